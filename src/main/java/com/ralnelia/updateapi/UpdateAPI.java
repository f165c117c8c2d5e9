/*
 * Static helper that asks an app-management server over HTTP for the app's latest published
 * version and for a shortened share link, caching each answer in static fields. getCurrentVersion
 * reads the installed package name and version once; the server calls build query URLs from it,
 * fetch with retrieveStream, parse with createJSONObject and accept a reply only when app.result
 * equals SUCCESS, ignoring case. getLatestVersion reuses a server answer for four hours after it
 * was parsed. setMarkget and setOSVersion change query parameters used by later version requests.
 */
package com.ralnelia.updateapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UpdateAPI {
	/**
	 * 1000 * 60 * 60 * 4 = 14,400,000 ms.
	 */
	private final static long s_VersionValidTime = 1000 * 60 * 60 * 4;		//4 hours
	private static final String ERR_TAG = "UpdateAPI";
	private static final String s_ServerURL = "http://m.appserver.example/appmng/api.php";
	private static final String s_DownloadURL = "http://m.appserver.example/appmng/download.php";
	
	private static VersionInfo s_curVer = null;
	private static VersionInfo s_LatestVersion = null; 
	/**
	 * Sent as the market parameter of version queries unless replaced through setMarkget.
	 */
	private static String s_Market = "google";
	private static String s_OSVer = null;
	private static String s_ShareURL = null;
	
	public static String getS_Market() {
		return s_Market;
	}
	
	public static boolean setOSVersion(String osVer)
	{
		s_OSVer = osVer;
		return true;
	}
	
	public static boolean setMarkget(String mkt)
	{
		if(mkt == null)
			return false;
		else
		{
			s_Market = mkt;
			return true;
		}
	}
	
	/**
	 * The short link is cached only after a successful reply; on any failure the long download URL
	 * is returned uncached, so the next call tries again.
	 */
	public static String getURLForShare(Context _context)
	{
		String url;
		if(s_ShareURL == null)
		{
			url = s_DownloadURL + "?os=android" + "&pkg=" + 
					UpdateAPI.getCurrentVersion(_context).mPackageName;

			try
			{
				StringBuffer sURL = new StringBuffer();
				sURL.append(s_ServerURL);
				sURL.append("?op=short");
				sURL.append("&url=");
				// The long URL is encoded because it travels inside the url parameter of the
				// shortening request.
				sURL.append(URLEncoder.encode(url, "UTF-8"));
				
				InputStream is = retrieveStream(sURL.toString());
				if(is == null)
					return url;
				
				JSONObject orJson = createJSONObject(is);
				JSONObject appJson = orJson.getJSONObject("app");
				String result = appJson.getString("result");
				if(result.compareToIgnoreCase("SUCCESS") != 0)
				{
					Log.e(ERR_TAG, 	"Server return FAIL :" + result);
					return url;
				}
				// The server sends the URL encoded, so it is decoded before caching.
				s_ShareURL = URLDecoder.decode(appJson.getString("url"), "UTF-8");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return url;
			}
		}
		
		return s_ShareURL;
	}
	public static VersionInfo getCurrentVersion(Context _context)
	{
		// Read once from the package manager; on failure the cache is reset to null so a later
		// call retries.
		if(s_curVer == null)
		{
			s_curVer = new VersionInfo();
			try {
				PackageInfo packageInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
				s_curVer.mPackageName = packageInfo.packageName;
				s_curVer.mVersionString = packageInfo.versionName;
				// For example, "1.2.3" becomes 123.
				s_curVer.mVersionInt = VersionInfo.versionFromString(s_curVer.mVersionString);
			} catch (Exception e) {
				s_curVer = null;
			}
		}
		
		return s_curVer;
	}
	
	public static VersionInfo getLatestVersion(Context _context)
	{
		VersionInfo latest;
		boolean bExpired = false;
		if(s_LatestVersion != null)
		{
			Date date = new Date();			
			// mCheckTime is set when the VersionInfo is constructed, which is when the server
			// reply was parsed, so the age counts from that moment.
			if(date.getTime() - s_LatestVersion.mCheckTime.getTime() >= s_VersionValidTime)
				bExpired = true;
		}
		
		if(s_LatestVersion == null || bExpired == true)
		{
			// A failed refresh keeps the older cached value, so a stale answer, or null if none
			// was ever fetched, is returned.
			latest = getVersionFromServer(_context);
			if(latest != null)
				s_LatestVersion = latest;
		}
		return s_LatestVersion;
	}
	
	private static VersionInfo getVersionFromServer(Context _context)
	{
		VersionInfo ver = getCurrentVersion(_context);
		if(ver == null || ver.mPackageName == null)
			return null;

		
		StringBuffer sURL = new StringBuffer();
		
		sURL.append(s_ServerURL);
		sURL.append("?op=ver");
		sURL.append("&pkg=");
		sURL.append(ver.mPackageName);
		sURL.append("&os=android");
		if(s_OSVer != null)
		{
			sURL.append("&osver=");
			sURL.append(s_OSVer);
		}
		// The result looks like
		// api.php?op=ver&pkg=<package>&os=android[&osver=<os>]&market=google.
		sURL.append("&market=").append(s_Market);
		
		InputStream is;
		try
		{
			is = retrieveStream(sURL.toString());
			if(is == null)
				return null;
			
			JSONObject orJson= createJSONObject(is);
			JSONObject appJson = orJson.getJSONObject("app");
			
			String result = appJson.getString("result");
			if(result.compareToIgnoreCase("SUCCESS") != 0)
			{
				Log.e(ERR_TAG, 	"Server return FAIL :" + result);
				return null;
			}
			
			VersionInfo info = new VersionInfo();
			
			info.mDownloadURL = URLDecoder.decode(appJson.getString("url"), "UTF-8");
			// Also copies the download URL onto the cached current-version object, so it is
			// reachable through getCurrentVersion.
			ver.mDownloadURL = info.mDownloadURL;
			info.mPackageName = ver.mPackageName;
			info.mVersionString = appJson.getString("verstr");
			// A non-numeric verint throws, and the catch turns that into a null result.
			info.mVersionInt = Integer.parseInt(appJson.getString("verint"));
			return info;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static InputStream retrieveStream(String url) 
			throws Exception
	{
		// Replaces the calling thread's StrictMode policy with permitAll on API levels above 9,
		// allowing network access on that thread from then on.
		if (android.os.Build.VERSION.SDK_INT > 9) {
		      StrictMode.ThreadPolicy policy = 
		          new StrictMode.ThreadPolicy.Builder().permitAll().build();
		         StrictMode.setThreadPolicy(policy);
		}
		
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			// A non-200 status becomes an exception that the callers catch and turn into their
			// fallback results.
			if (statusCode != HttpStatus.SC_OK) {
				throw new Exception("Invalid HTTP status :" + statusCode);
			}
			HttpEntity getResponseEntity = getResponse.getEntity();
			return getResponseEntity.getContent();
		} catch (IOException e) {
			// An IOException aborts the request and is rethrown as a generic exception; the status
			// exception above passes through unchanged.
			getRequest.abort();
			throw new Exception("Can't connect to server");
		}
	}
	
	private static JSONObject createJSONObject(InputStream is)
		throws Exception
	{
		// Reads 1024-byte chunks until read returns -1; a zero-length read just loops again.
		int size = 1024;
		int len;
		StringBuffer sb = new StringBuffer();
		byte[] buf = new byte[size];
		while(true)
		{
			len = is.read(buf,0,size);
			if(len < 0)
				break;
			if(len > 0)
				sb.append(new String(buf, 0, len));
		}
		return new JSONObject(sb.toString());
	}


}
