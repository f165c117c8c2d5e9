/*
 * Carries what an ad helper needs to build an ad: the activity, the FrameLayout container and the
 * AdSize. It also holds optional placeholder data, plus the AdMob and match-app listeners that the
 * helpers forward events to.
 */
package com.ralnelia.google.admob;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import net.app_c.cloud.sdk.AppCMatchApp;

public class TSAdViewParam	{
	public Activity	mActivity;
	public AdSize	mSize;
	public FrameLayout	mContainer;
	public DefaultAdData	mDefaultData;
	public AdListener	mListener;
	public static interface		onDefaultAdClickListner	{
		public void onClickDefaultAd(int AdTag);
	}
	public static class DefaultAdData {
		public int mDrawableID;
		public int mAdTag;
		public onDefaultAdClickListner mListner;
		public DefaultAdData(int drawableID, int adTag, onDefaultAdClickListner listner) {
			mDrawableID = drawableID;
			mAdTag = adTag;
			mListner = listner;
		}
	}

	public TSAdViewParam( Activity activity,  FrameLayout container, AdSize size )	{
		this.mActivity = activity;
		this.mContainer = container;
		this.mSize = size;
	}

	public void setListner(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Stores placeholder data only when both a nonzero drawable and a listener are given;
	 * otherwise it is cleared, and the placeholder is then transparent and takes no clicks.
	 */
	public void setDefaultAd(int defaultDrawableID, int adTag, onDefaultAdClickListner listner ) {
		if (defaultDrawableID != 0 && listner != null)
			this.mDefaultData = new DefaultAdData(defaultDrawableID, adTag, listner);
		else
			this.mDefaultData = null;
	}

	public AppCMatchApp.OnAppCMatchAppListener mMatchListener;
	public void setMatchListner(AppCMatchApp.OnAppCMatchAppListener listener) {
		mMatchListener = listener;
	}
	
}
