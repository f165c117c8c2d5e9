/*
 * Base for calls to one HTTP endpoint. A subclass builds RequestParams and calls callAPI, which
 * posts them asynchronously and later reports the outcome through the subclass's onCallResult. The
 * scheme and client come from mbUseHTTPS, the rest of the URL from fixed constants, and each call
 * adds a header carrying the app's package name. A success maps to RES_CODE_SUCCESS or
 * RES_CODE_ERROR_NO_RESPONSE by response status, and a failure maps to
 * RES_CODE_ERROR_CANT_CONNECT. sendFakeResult lazily creates a Handler that queues a JSON-shaped
 * result message without touching the network.
 */
package com.ralnelia.netapi.api.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class NetAPI {
	static class FakeResultSender extends Handler {
		NetAPI mAPI;
		public FakeResultSender(NetAPI api) {
			mAPI = api;
		}
		
		@Override
		public void handleMessage(Message msg) {
		}

		/**
		 * Builds text such as { "res": { "rcode": "120", "rdesc": "..." }}, with the code as a
		 * quoted string, and posts it as message 0 after 300 ms.
		 */
		public void sendFakeResult(int resCode, String resDesc) {
			StringBuffer json = new StringBuffer();
			json.append("{ \"res\": {");
			json.append(" \"rcode\": \"").append(String.valueOf(resCode)).append("\"");
			json.append(", \"rdesc\": \"").append(resDesc).append("\"");
			json.append("}}");

			Message msg = obtainMessage(0);
			msg.obj = json.toString();
			sendMessageDelayed(msg, 300);
		}
	}

	
	protected static final String ERR_TAG = "tssSaveDataApi";
	
	/**
	 * Of these codes, callAPI and its handlers produce only RES_CODE_SUCCESS,
	 * RES_CODE_ERROR_NO_RESPONSE and RES_CODE_ERROR_CANT_CONNECT.
	 */
	public static final int RES_CODE_SUCCESS = 0;

	public static final int RES_CODE_INVALID_AUTHCODE = 100;
	public static final int RES_CODE_REG_EXPIRED = 110;
	public static final int RES_CODE_USE_EXPIRED = 120;

	public static final int RES_CODE_APP_ID_MISMATCH = 130;
	
	public static final int RES_CODE_INVALID_USERINFO = 200;
	public static final int RES_CODE_USERINF_MISMATCH = 300;
	
	public static final int RES_CODE_OFFSET_OVERFLLOW = 400;
	
	public static final int RES_CODE_ERROR_PARAM = 900;
	public static final int RES_CODE_ERROR_UNKNOWN = 999;
	public static final int RES_CODE_ERROR_CANT_CONNECT = 9999;
	public static final int RES_CODE_ERROR_NO_RESPONSE = 9998;
	
	public static final int API_ID_REGAUTHCODE = 0;
	public static final int API_ID_SAVEUSERINFO = 1;
	public static final int API_ID_CHANGEDEVICE = 2;
	public static final int API_ID_GETDBVERSION = 3;
	public static final int API_ID_DOWNLOADDB = 4;

	private static final String[] API_FILES = {
		"save_log.php",
	};
	
	private static final String SERVER_HOST_URL = "api.example/save_translate/";

	private static final String HTTP_HEADER_EXTRA = "x-tss-packagename";
	
	/**
	 * When true, callAPI uses MyAsyncHttpClient over https; when false, it uses a plain
	 * AsyncHttpClient over http. Subclasses may change it before calling.
	 */
	protected boolean mbUseHTTPS = true;
	protected int mApiID;
	protected Context mContext;
	
	private FakeResultSender mFakeResultSender;
	
	protected void log_e(String msg){Log.e(ERR_TAG, msg);}
	protected void log_d(String msg){Log.d(ERR_TAG, msg);}
	
	public NetAPI(Context context, int apiId) {
		mContext = context;
		mApiID = apiId;
	}
	
	protected abstract void onCallResult(boolean breRetry, int resCode, String resDesc, JSONObject resData);

	protected boolean callAPI(RequestParams params) {
		try {
			AsyncHttpClient client;
			StringBuffer url = new StringBuffer();
			if(mbUseHTTPS) {
				client = new MyAsyncHttpClient();
				url.append("https://");
			}else {
				client = new AsyncHttpClient();
				url.append("http://");
			}
			// The endpoint file is API_FILES[0] whatever mApiID holds.
			url.append(SERVER_HOST_URL).append(API_FILES[0]);

			client.addHeader(HTTP_HEADER_EXTRA, mContext.getPackageName());
			client.post(url.toString(), params, new AsyncHttpResponseHandler() {
				@Override
			    public void onSuccess(int iRespose, Header[] responseHeaders, byte[] responseBody) {
					// A successful response reports RES_CODE_SUCCESS to onCallResult, or
					// RES_CODE_ERROR_NO_RESPONSE if its status is -1.
					doProcNewrokResult(iRespose);
			    }

				@Override
				public void onFailure(int respCode, Header[] responseHeaders, byte[] responseBody, Throwable error)  {
					error.printStackTrace();
					// The Throwable's text becomes the result description.
					onCallResult(false, RES_CODE_ERROR_CANT_CONNECT, error.toString(), null);
				}
			});
			// Returns as soon as the request is queued; an exception while setting up returns
			// false and no callback fires.
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void doProcNewrokResult(int iRespose) {
		boolean bSuccess = (iRespose != -1);
		if(!bSuccess)
			onCallResult(false, RES_CODE_ERROR_NO_RESPONSE, "respose: " + iRespose, null);
		else
			onCallResult(false, RES_CODE_SUCCESS, "respose: " + iRespose, null);
	}

	/**
	 * The sender is created on first use and reused for later calls on this instance.
	 */
	protected void sendFakeResult(final int resCode, final String resDesc) {
		if(mFakeResultSender == null)
			mFakeResultSender = new FakeResultSender(this);
		mFakeResultSender.sendFakeResult(resCode, resDesc);
	}
}
