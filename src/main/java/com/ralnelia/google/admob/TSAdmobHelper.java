/*
 * Creates AdMob AdView banners inside the container held by a TSAdViewParam, with a DefaultAdView
 * placeholder beneath, and loads ads into them. Publisher IDs are registered per AdSize,
 * optionally per country, and must be set before createAdView, because the ad unit ID is chosen at
 * that point from the device's default locale. requestAd builds a plain request, or in debug mode
 * one that marks a fixed device and any added test devices. AdListenerWrapper shows the ad and
 * hides the placeholder on load or open, reverses that on failure, and forwards every event to the
 * caller's listener.
 */
package com.ralnelia.google.admob;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

public abstract class TSAdmobHelper {
	private static final String TAG = "TSAdmobHelper";
	static DisplayMetrics displayMetrics;
	/**
	 * When true, requestAd marks the test devices on each request.
	 */
	private boolean mbDebugMode;

	private ArrayList<String> mTestDeviceID;


	/**
	 * Fallback ad unit ID for each size, used when no country-specific ID matches.
	 */
	private Hashtable<AdSize, String> mDefPublisherID;
	/**
	 * Per size, a map from lower-case country code to ad unit ID.
	 */
	private Hashtable<AdSize, Hashtable<String, String>> mPublisherIdSet;

	public TSAdmobHelper( boolean debugMode) {
		mbDebugMode = debugMode;

		mDefPublisherID = new Hashtable<AdSize, String>();
		mPublisherIdSet = new Hashtable<AdSize, Hashtable<String, String>>();
	}

	/**
	 * Replaces any earlier default for the size; a null defID throws, because Hashtable rejects
	 * null values.
	 */
	public void setDefaultPublisherID(AdSize adSize, String defID )	{
		if( mDefPublisherID.containsKey(adSize) )	{
			mDefPublisherID.remove(adSize);
		}

		mDefPublisherID.put(adSize, defID);
	}

	/**
	 * Null or empty codes and IDs are ignored. Keys should be lower case, because getADMobBannerID
	 * looks up the lower-cased device country.
	 */
	public void addPublisherID(AdSize adSize, String countryCode, String id)	{
		if (countryCode == null || countryCode.length() < 1)		return;
		if (id == null || id.length() < 1)	return;

		// The first ID for a size creates its country map; later IDs add to that map or replace
		// the entry for the same country.
		if (	!mPublisherIdSet.containsKey(adSize)	)
		{
			Hashtable<String,String> subSet = new Hashtable<String, String>();
			subSet.put(countryCode, id);
			mPublisherIdSet.put(adSize, subSet);
		}else	{
			Hashtable<String,String> subSet = mPublisherIdSet.get(adSize);
			if (subSet.containsKey(countryCode))	{
				subSet.remove(countryCode);
			}
			subSet.put(countryCode, id);
		}
	}

	public void addTestDevice( String testDeviceID )	{
		// IDs shorter than two characters are dropped; the list is created on the first accepted
		// ID and keeps duplicates.
		if( testDeviceID == null || testDeviceID.length() <= 1 )		return;

		if( mTestDeviceID == null )		mTestDeviceID = new ArrayList<String>();

		mTestDeviceID.add(testDeviceID);
	}
		
	
//  default view 
	private void createDefaultAd( TSAdViewParam param  )	{
		// Any existing child means the container was already set up, so a second call on the same
		// container adds no further placeholder.
		if (param.mContainer.getChildCount() > 0)	return;
		DefaultAdView defaultView =  new DefaultAdView(param  );
		param.mContainer.addView(defaultView, mlayoutParam);
	}

	/**
	 * Created on the first createAdView call and shared by every view added: full width, with
	 * height wrapping the content.
	 */
	private ViewGroup.LayoutParams mlayoutParam;
	public  AdView createAdView( TSAdViewParam param) throws Exception	{
		if( mlayoutParam == null )
				mlayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The placeholder goes in while the container is still empty, and the ad view is then
		// added hidden; showAd(false) finds both and shows only the placeholder until onAdLoaded.
		createDefaultAd(param);

		AdView adView = new AdView(param.mActivity);
		adView.setAdSize(param.mSize);
		// The ID is null when neither a country ID nor a default ID was registered for this size.
		adView.setAdUnitId(getADMobBannerID(param.mSize));
		adView.setVisibility(View.GONE);
		param.mContainer.addView(adView, mlayoutParam);
		
		AdListenerWrapper listner = new AdListenerWrapper(param) ;
		adView.setAdListener(  listner    );

		listner.showAd(false);
		param.mContainer.setVisibility(View.VISIBLE);
		
		return	adView;
	}

	public void requestAd(AdView view) {
		AdRequest adRequest = null;
		// Outside debug mode this plain request is used as is; in debug mode it is replaced by one
		// from a builder carrying the test devices.
		adRequest = new AdRequest.Builder().build();

		if( mbDebugMode )	{
			Log.d(TAG, "requestAd as debug mode");
			AdRequest.Builder builder = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			if(mTestDeviceID != null )	{
				Iterator<String> iIter = mTestDeviceID.iterator();
				while(iIter.hasNext() ){
					String deviceID = iIter.next();

					builder.addTestDevice(deviceID);
					Log.d(TAG, "add test device id :" + deviceID);
				}
			}
			adRequest = builder.build();
		}

		if(adRequest != null)
			view.loadAd(adRequest);
	}

	/**
	 * Reads the default locale's country, falls back to "us" when it is empty, and lower-cases it,
	 * so a KR locale gives the key "kr". A country entry for the size wins, then the size's
	 * default, otherwise null.
	 */
	private String getADMobBannerID( AdSize size ){
		Locale locale;

		locale = Locale.getDefault();
		String countryName = locale.getCountry();
		if (countryName == null || countryName.length() < 1)			countryName = "us";

		countryName = countryName.toLowerCase(locale);

		
		if (mPublisherIdSet.containsKey(size)) {
			Hashtable<String, String> subSet = mPublisherIdSet.get(size);
			if (subSet.containsKey(countryName)) {
				return subSet.get(countryName);
			}
		}

		if ( mDefPublisherID.containsKey(size) )
				return mDefPublisherID.get(size);
		return	null;
	}

	/**
	 * Returns the first AdView among the direct children in order, or null when there is none.
	 */
	private static AdView getAdViewInContainer(ViewGroup parent)	{
		int cnt = parent.getChildCount();
		for (int i = 0; i < cnt ; i++)	{
			View v = parent.getChildAt(i);
			if (v instanceof AdView) {
				return (AdView)v;
			}
		}
		return null;
	}

	private static DefaultAdView getDefAdViewInContainer(ViewGroup parent)	{
		int cnt = parent.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View v = parent.getChildAt(i);
			if (v instanceof DefaultAdView) {
				return (DefaultAdView) v;
			}
		}
		return null;
	}

	/**
	 * Same conversion as in the App-C helper: dip times density, with metrics cached in this
	 * class's own static field.
	 */
	private static float Dip2Pixel(Context context, float dip) {
		if( displayMetrics == null )
			displayMetrics = context.getResources().getDisplayMetrics();

		if( displayMetrics == null )	return	dip;
		return	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
	}

	static class DefaultAdView extends View	{
		TSAdViewParam mAdParam;
		public DefaultAdView( TSAdViewParam param  )	{
			super(param.mContainer.getContext());
			mAdParam = param;

			if (mAdParam.mDefaultData != null && mAdParam.mDefaultData.mDrawableID != 0)	{
				this.setBackgroundResource(mAdParam.mDefaultData.mDrawableID);
			}else {
				this.setBackgroundColor(Color.TRANSPARENT);
			}

			// Clickable only when a listener is set; a click reports the param's mAdTag to that
			// listener.
			if (mAdParam.mDefaultData != null && mAdParam.mDefaultData.mListner != null)	{
				setClickable(true);
				setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mAdParam.mDefaultData.mListner.onClickDefaultAd(mAdParam.mDefaultData.mAdTag);
					}
				});
			}else	{
				setClickable(false);
				setOnClickListener(null);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width, height;
			float fw= 400, fh =50;
			if (mAdParam.mSize == AdSize.BANNER)	{
				fw = 400;
				fh = 50;
			}else if( mAdParam.mSize == AdSize.MEDIUM_RECTANGLE )	{
				fw = 300;
				fh = 251;
			}

			width = (int)Dip2Pixel( getContext(), fw);
			
			height = (int)Dip2Pixel( getContext(), fh);

			setMeasuredDimension(
					resolveSize(width, widthMeasureSpec), 
					resolveSize(height, heightMeasureSpec));
		}
	}


	/**
	 * Relays AdMob events to the caller's listener after adjusting visibility; onAdClosed and
	 * onAdLeftApplication only relay.
	 */
	public static class	AdListenerWrapper extends AdListener	{
		private TSAdViewParam mAdParam;
		public AdListenerWrapper(TSAdViewParam	param)		{
			mAdParam = param;
		}

		/**
		 * true shows the ad view and hides the placeholder, and false does the reverse; a child
		 * that is not found is skipped.
		 */
		private void showAd(boolean bAdOK)		{
			int advisibility = (bAdOK)?View.VISIBLE:View.GONE;
			int defVisibility = (bAdOK)?View.GONE:View.VISIBLE;

			AdView adView = getAdViewInContainer(mAdParam.mContainer);
			if (adView != null)
				adView.setVisibility(advisibility);

			View defView = getDefAdViewInContainer(mAdParam.mContainer);
			if (defView != null)
				defView.setVisibility(defVisibility);
		}

		@Override
		public void onAdClosed() {
			Log.e(TAG,  "onAdClosed");
			if (mAdParam.mListener != null)
				mAdParam.mListener.onAdClosed();
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.e(TAG,  "onAdFailedToLoad- errorcode : " + errorCode);
			// A failed load brings the placeholder back before the caller is notified.
			showAd(false);
			if (mAdParam.mListener != null)
				mAdParam.mListener.onAdFailedToLoad(errorCode);
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLeftApplication() {
			Log.e(TAG,  "onAdLeftApplication");
			if (mAdParam.mListener != null)
				mAdParam.mListener.onAdLeftApplication();
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			Log.e(TAG,  "onAdLoaded");
            // Swaps in the ad before notifying the caller, so the listener sees it already
            // visible.
            showAd(true);

			if (mAdParam.mListener != null)
				mAdParam.mListener.onAdLoaded();
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			Log.e(TAG,  "onAdOpened");
			showAd(true);
			
			if (mAdParam.mListener != null)
				mAdParam.mListener.onAdOpened();
			super.onAdOpened();
		}
		
	}
}
