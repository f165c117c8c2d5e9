/*
 * Builds a form-encoded POST for one of three operations: device registration, licence check or
 * app launch. It sends the form with ten-second connect and read time-outs and parses the whole
 * reply body as one JSON object. The public methods only name the operation and pair field names
 * with values, and post does all of the I/O.
 */
package com.selrefen.appfree.lvl.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The licence server's client: each call posts its form to the server and gives its JSON answer,
 * never null: a time-out gives {result: TIMEOUT}, any other failure {result: "__ETC_ERROR_OCCUR__"}.
 */
public class ConnectionManager {
	public static String SUC_OK = "SUC_OK";
	public static String TIMEOUT = "__TIMEOUT__";

	private static final String LICENSE_URL = "https://appfree-lvl.example/lvl/api.php";
	private static final int TIMEOUT_MS = 10000;

	public JSONObject registDevice(String msisdn, String mac, String uuid, String model, String osVer) {
		return post("regist_device", "msisdn", msisdn, "mac", mac, "uuid", uuid, "model", model, "os_ver", osVer);
	}

	public JSONObject checkLicense(String token, String appId, String nw, String phone) {
		return post("check_license", "token", token, "app_id", appId, "nw", nw, "msisdn", phone);
	}

	public JSONObject appLaunch(String token, String appId, String nw, String phone) {
		return post("app_launch", "token", token, "app_id", appId, "nw", nw, "msisdn", phone);
	}

	private JSONObject post(String op, String... params) {
		try {
			// The params array alternates name and value, and a null value is sent empty:
			// registDevice with a null mac sends "mac=". Only the values are URL-encoded. An odd
			// count overruns the array and ends as "__ETC_ERROR_OCCUR__".
			StringBuilder form = new StringBuilder("op=" + op);
			for (int i = 0; i < params.length; i += 2) {
				form.append('&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(LICENSE_URL).openConnection();
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For status 400 and up the error stream is read, so a JSON error body from the server
			// is still parsed. A null stream leaves the body empty, which fails parsing and gives
			// the generic error.
			InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			con.disconnect();
			return new JSONObject(body.toString("UTF-8"));
		} catch (SocketTimeoutException e) {
			return result(TIMEOUT);
		} catch (Exception e) {
			return result("__ETC_ERROR_OCCUR__");
		}
	}

	/**
	 * The message is set to an empty string, so a failure answer has the same two keys as the code
	 * expects from the server.
	 */
	private static JSONObject result(String code) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("result", code);
			jo.put("message", "");
		} catch (JSONException e) {
		}
		return jo;
	}
}
