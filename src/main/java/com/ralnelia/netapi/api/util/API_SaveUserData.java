/*
 * Uploads one UserData record to the save endpoint through NetAPI. callAPI checks the six fields,
 * puts them into form parameters and hands them to the shared POST. The inherited response
 * handlers then call back into onCallResult. Results reach the caller only through the
 * OnSaveUserInfoRes callback given at construction, which may be null to ignore them.
 */
package com.ralnelia.netapi.api.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class API_SaveUserData extends NetAPI{
	public interface OnSaveUserInfoRes {
		public void onSaveUserInfoResultReceived(boolean breRetry, int resCode, String resDesc, UserData data);
	}
	
	private OnSaveUserInfoRes mCallback;

	public API_SaveUserData(Context context, OnSaveUserInfoRes callback) {
		super(context, API_ID_SAVEUSERINFO);
		mCallback = callback;
	}

	@Override
	protected void onCallResult(boolean breRetry, int resCode, String resDesc, JSONObject resData) {
		if(mCallback != null)
			mCallback.onSaveUserInfoResultReceived(breRetry, resCode, resDesc, null);
	}

	public boolean callAPI(String authCode, UserData userData) {
		// A null field skips the upload and returns false, as a request that cannot be built does.
		if(userData.getPackageName() == null) { log_d("INVALID getPackageName"); return false;}
		if(userData.getStore() == null) { log_d("INVALID getStore"); return false;}
		if(userData.getSL() == null) { log_d("INVALID getSL"); return false;}
		if(userData.getTL() == null) { log_d("INVALID getTL"); return false;}
		if(userData.getSrc_str() == null) { log_d("INVALID getSrc_str"); return false;}
		if(userData.getDst_str() == null) { log_d("INVALID getDst_str"); return false;}
		
		// The keys pkg, store, sl, tl, src_str and dst_str become the form field names in the POST
		// body.
		RequestParams params = new RequestParams();
		params.put("pkg", userData.getPackageName());
		params.put("store", userData.getStore());
		params.put("sl", userData.getSL());
		params.put("tl", userData.getTL());
		params.put("src_str", userData.getSrc_str());
		params.put("dst_str", userData.getDst_str());
		
		// True means only that the request was queued; the outcome arrives later through the
		// callback.
		return super.callAPI(params);
	}
}
