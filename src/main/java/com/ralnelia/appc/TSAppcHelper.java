/*
 * Builds an AppCCloud match-app ad view inside the container held by a TSAdViewParam, with a
 * DefaultAdView placeholder beneath it. createAppcAdView adds the placeholder, registers the ad
 * view with AppCCloud and requests a refresh, then leaves the ad hidden and the placeholder
 * showing. When TSAdAppcView.onShow receives app data, it fills the inflated layout, and its
 * AdListenerWrapper swaps the visibility of the two views. Both views size themselves from fixed
 * dip dimensions per AdSize, converted through a display-metrics cache held in a static field.
 */
package com.ralnelia.appc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.translator.l10.l2.lite.main.R;

import net.app_c.cloud.sdk.AppCCloud;
import net.app_c.cloud.sdk.AppCMatchApp;

public abstract class TSAppcHelper  {
	private static final String TAG = "TSAppcHelper";
	/**
	 * Cached on the first Dip2Pixel call and reused for every later conversion, whichever context
	 * asks.
	 */
	static DisplayMetrics displayMetrics;
	/**
	 * Created on the first createAppcAdView call and shared by every view this helper adds: full
	 * width, with height wrapping the content.
	 */
	private ViewGroup.LayoutParams mlayoutParam;
	/**
	 * Replaced by a new AppCCloud on each createAppcAdView call; that same instance is handed to
	 * the ad view built in that call.
	 */
	private AppCCloud mAppC;

	//  default view
	private void createDefaultAd( TSAdViewParam param  )	{
		// Any existing child means the container was already set up, so a second call on the same
		// container adds no further placeholder.
		if (param.mContainer.getChildCount() > 0)	return;

		DefaultAdView defaultView =  new DefaultAdView(param);
		param.mContainer.addView(defaultView, mlayoutParam);
	}


	public TSAdAppcView createAppcAdView (TSAdViewParam param) throws Exception {
		if( mlayoutParam == null )
				mlayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		//AppcAD Start
		mAppC = new AppCCloud(param.mActivity);


		// The placeholder goes in while the container is still empty, and the ad view is then
		// added hidden; showAd(false) finds both and shows only the placeholder until onShow
		// reports content.
		createDefaultAd(param);

		TSAdAppcView adView = new TSAdAppcView(param, mAppC );
		mAppC.Ad.setMatchAppView(adView);
		mAppC.Ad.refreshMatchApp();


		adView.setVisibility(View.GONE);
		param.mContainer.addView(adView, mlayoutParam);

		// onShow calls mListener.showAd, so the view needs this wrapper set before any content
		// arrives.
		AdListenerWrapper listner = new AdListenerWrapper(param) ;
		adView.setAdListener(  listner    );

		listner.showAd(false);
		param.mContainer.setVisibility(View.VISIBLE);

		return	adView;
	}


	/**
	 * Asks the view's AppCCloud instance for a fresh match-app; the view does nothing if it was
	 * built without one.
	 */
	public void requestAppcAd(TSAdAppcView view) {
		Log.d(TAG, "requestAd for View:" + view);
		view.loadAd();
	}

	/**
	 * Returns the first TSAdAppcView among the direct children in order, or null when there is
	 * none.
	 */
	private static TSAdAppcView getAdViewInContainer(ViewGroup parent)	{
		int cnt = parent.getChildCount();
		for (int i = 0; i < cnt ; i++)	{
			View v = parent.getChildAt(i);
			if (v instanceof TSAdAppcView) {
				return (TSAdAppcView)v;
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
	 * Converts dip to pixels as dip times the display density, so at density 2.0, 50 dip becomes
	 * 100 px; if no metrics can be obtained, the dip value is returned unchanged.
	 */
	private static float Dip2Pixel(Context context, float dip) {
		if( displayMetrics == null )
			displayMetrics = context.getResources().getDisplayMetrics();

		if( displayMetrics == null )	return	dip;
		return	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
	}

	/**
	 * Bridges the AppCCloud match-app callback to the caller's own listener and toggles the ad
	 * view and placeholder opposite to each other.
	 */
	public static class	AdListenerWrapper implements AppCMatchApp.OnAppCMatchAppListener {
		private TSAdViewParam mAdParam;
		public AdListenerWrapper(TSAdViewParam param)		{
			mAdParam = param;
		}

		/**
		 * true shows the ad view and hides the placeholder, and false does the reverse; a child
		 * that is not found is skipped without error.
		 */
		private void showAd(boolean bAdOK)		{
			int advisibility = (bAdOK)?View.VISIBLE:View.GONE;
			int defVisibility = (bAdOK)?View.GONE:View.VISIBLE;

			TSAdAppcView adView = getAdViewInContainer(mAdParam.mContainer);
			if (adView != null)
				adView.setVisibility(advisibility);

			View defView = getDefAdViewInContainer(mAdParam.mContainer);
			if (defView != null)
				defView.setVisibility(defVisibility);
		}

		@Override
		public void onMatchAppCreateLayout(String appTitle, String appDesc, String rating, Bitmap appIcon, Bitmap appCardImage) {
			android.util.Log.d(TAG, "onMatchAppCreateLayout");
			// Forwarded only when the caller set a match listener on the param; otherwise the
			// event is only logged.
			if (mAdParam.mMatchListener != null)
				mAdParam.mMatchListener.onMatchAppCreateLayout( appTitle,  appDesc,  rating,  appIcon,  appCardImage);
		}

	}


	/**
	 * Holds the layout inflated for the ad size and fills its tagged title, description and icon
	 * views when match-app data arrives.
	 */
	public static class TSAdAppcView extends RelativeLayout{
		TSAdViewParam mAdParam;
		LayoutInflater mInflater;
		AdListenerWrapper mListener;

		private View convertView;
		private TextView mBtnappC,mBtnappC_title,mBtnappC_desc;
		private ImageView mAppcImg;

		private AppCCloud mAppC;


		public TSAdAppcView(TSAdViewParam param, AppCCloud appC )	{
			super(param.mContainer.getContext());
			mAdParam = param;
			mInflater =	(LayoutInflater)mAdParam.mContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Expects mSize to be BANNER or MEDIUM_RECTANGLE, the only sizes that inflate a
			// layout, because the tag lookups below read from convertView. Only the medium
			// rectangle layout has a description view looked up, so mBtnappC_desc stays null for
			// banners.
			if (mAdParam.mSize == AdSize.BANNER)// appc layout
				convertView=mInflater.inflate(R.layout.appc_banner,null);
			else if (mAdParam.mSize == AdSize.MEDIUM_RECTANGLE)// appc layout
			{
				convertView=mInflater.inflate(R.layout.appc_mrect,null);
				mBtnappC_desc=(TextView)convertView.findViewWithTag("tv_appc_desc");
			}
			mBtnappC_title=(TextView)convertView.findViewWithTag("tv_appc_title");
			mBtnappC=(TextView)convertView.findViewWithTag("tv_appc");
			mAppcImg= (ImageView) convertView.findViewWithTag("ic_appcicon");
			addView( convertView );

			mAppC = appC;

			// Without a match listener, the ad area takes no clicks.
			if (mAdParam.mMatchListener == null)	{
				setClickable(false);
				setOnClickListener(null);
			}


		}

		public void loadAd() {
			if ( mAppC != null)
				mAppC.Ad.refreshMatchApp();
		}

		public void setAdListener( AdListenerWrapper listner )	{
			mListener = listner;
		}

		/**
		 * Fills the layout first, then shows the ad and hides the placeholder through the wrapper
		 * set by setAdListener.
		 */
		public void onShow(String appTitle, String appDesc, String rating, Bitmap appIcon, Bitmap appCardImage) {
			android.util.Log.d(TAG, "onShow : " + appTitle +" | " + appDesc);
			onAdShow(appTitle, appDesc, rating, appIcon, appCardImage);
			mListener.showAd(true);

		}

		private void onAdShow(String appTitle, String appDesc, String rating, Bitmap appIcon, Bitmap appCardImage)
		{
			// Data missing a title or an icon leaves the layout as it was.
			if(appTitle != null && appIcon != null)
			{
				mBtnappC.setText(appTitle);
				mBtnappC.setTextColor(Color.BLACK);

				// Guarded by size because mBtnappC_desc is only looked up for the medium rectangle
				// layout.
				if(mAdParam.mSize==AdSize.MEDIUM_RECTANGLE)
				{
					mBtnappC_desc.setText(appDesc);
					mBtnappC_desc.setTextColor(Color.BLACK);
				}
				// Scales the icon by four on each side, so a 48x48 bitmap becomes 192x192.
				int X = appIcon.getWidth()*4;
				int Y = (int)(appIcon.getHeight()*4.0f);
				Bitmap imageResized = Bitmap.createScaledBitmap(appIcon, X, Y, true);
				BitmapDrawable icon = new BitmapDrawable(imageResized);
				mAppcImg.setBackgroundDrawable(icon);

				// Detaches and re-adds the same inflated layout after its children have been
				// updated.
				removeAllViews();
				addView(convertView);
			}
		}

		/**
		 * Sizes are fixed in dip per ad size (banner 400x50 and medium rectangle 300x251, with
		 * banner as the fallback) and converted to pixels before the bounds handed to
		 * RelativeLayout are derived from them.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width, height;
			float fw=400, fh =50;

			if (mAdParam.mSize == AdSize.BANNER)	{
				fw = 400;
				fh = 50;
			}else if( mAdParam.mSize == AdSize.MEDIUM_RECTANGLE )	{
				fw = 300;
				fh = 251;
			}
			width = (int)Dip2Pixel( getContext(), fw);
			height = (int)Dip2Pixel( getContext(), fh);

			int finalleft = l;
			int finalTop = t;
			int finalRight = finalleft+resolveSize(width, r-l);
			int finalBottom = finalTop-resolveSize(height, t-b);
			super.onLayout(changed, finalleft, finalTop, finalRight, finalBottom);
		}

		@Deprecated
		public void stop()	{

		}

	}


	/**
	 * Placeholder shown while no ad is displayed; it draws the caller's default drawable or stays
	 * transparent.
	 */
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

		/**
		 * Uses the same dip dimensions as the ad view and lets resolveSize apply the parent's
		 * limit: at density 2.0 a banner wants 800x100 px, an AT_MOST width of 720 px trims it to
		 * 720, and EXACTLY takes the parent's size.
		 */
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
}
