/*
 * Acts as the root of each purchase-confirm layout and stays hidden (GONE) until showNow(). On the
 * first showNow(), findAllViews locates child views by tag, fills in texts and the Thai typeface
 * by dialog type, and attaches button listeners; the view then becomes visible and shows a
 * medium-rectangle ad in the tagged ad container. The buy-now button reports true and the later
 * button reports false to the Callback through doNotifyPurchase, which first hides the view.
 * setAdmobHelper, setCallback and setType have to be called before the first showNow(), because
 * the setup runs only once.
 */
package com.ralnelia.google.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.AppDrawables;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.TSDataType;
import com.ralnelia.translator.l10.main.TSDialogManager;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;

public class TSPurchaseConfirmView extends LinearLayout {
	/**
	 * Set once findAllViews has finished; later calls return at once, so changing the type
	 * afterwards has no effect on the texts.
	 */
	protected boolean               mbViewIsInit = false;
	protected TSPurchaseConfirmPopup.Callback mCallback;
    private Context                 mContext;	
    private TSAdmobHelper           mAdmobHelper;
    private FrameLayout             mAdContainer;// 광고 컨테이너
    private AdView mAdView; 
	private TextView                mPriceView;
	/**
	 * The price view's original layout text, kept as a format; for example "Price %s" with price
	 * "$1.99" gives "Price $1.99".
	 */
	private String                  mPriceStringFormat;

	private int mType;
	
	public TSPurchaseConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
		mContext = context;
	}
	
    public void setAdmobHelper(TSAdmobHelper helper)
    {
    	mAdmobHelper = helper;
    }
    
	/**
	 * When b is true and both the container and the helper exist, the ad view is created once and
	 * reused, a new ad is requested on every call, and the container is shown. Otherwise the ad is
	 * paused and the container is hidden.
	 */
	private void showAd(boolean b)
	{
		if(b && mAdContainer != null && mAdmobHelper != null){
			if(mAdView == null) {
				try { 
					// The context must be an Activity; a failed cast is caught below, which leaves
					// mAdView null while the container is still made visible.
					TSAdViewParam param = new TSAdViewParam((Activity)getContext(), mAdContainer, AdSize.MEDIUM_RECTANGLE);
					// The fallback drawable opens a store page that depends on
					// UpdateAPI.getS_Market(); for a market name not listed here, the click does
					// nothing.
					param.setDefaultAd(AppDrawables.getInstance().M_RECT_BANNER_DRAWABLE, 0, new TSAdViewParam.onDefaultAdClickListner() {
						public void onClickDefaultAd(int adTag) {
							Intent intent=null;

							if( UpdateAPI.getS_Market().equals("google") || UpdateAPI.getS_Market().equals("naver")) {

								getResources().getString(R.string.market_query);
								intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));
							}
							else if( UpdateAPI.getS_Market().equals("olleh")) {
								intent = new Intent(Intent.ACTION_VIEW);
								intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
								intent.putExtra("N_ID", "A");
								intent.putExtra("KEYWORD", "TS \ufffd\uc276\ufffd\uc195 \u8e30\ub349\ubfed\u6e72\ufffd");
							}
							else if( UpdateAPI.getS_Market().equals("tstore")) {
								Uri uri = Uri.parse("http://m.translator-vendor.example/tr");
								intent = new Intent(Intent.ACTION_VIEW, uri);
							}
							else if( UpdateAPI.getS_Market().equals("ozstore")) {
								intent = new Intent();
								intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
								intent.putExtra("Recognition", true);
								intent.putExtra("SearchWord", "\ufffd\uc276\ufffd\uc195\u8e30\ub349\ubfed\u6e72\ufffd");
							}
							else if( UpdateAPI.getS_Market().equals("samsungA")) {

								intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+getResources().getString(R.string.market_query)));
							}
							else
								return;

							// A failure to start the activity, for example when no app handles the
							// intent, is swallowed.
							try {  
								mContext.startActivity(intent);
							} catch(Exception e) {
							} 
						}
					});
					mAdView = mAdmobHelper.createAdView(param);
				} 
				catch (Exception e) { 
					e.printStackTrace(); 
					mAdView = null; 
				} 
			}
			if (mAdView != null) { 
				mAdmobHelper.requestAd(mAdView); 
			} 

			mAdContainer.setVisibility(View.VISIBLE);	
		}
		else{
			if (mAdView != null) {
				mAdView.pause();
			}
			if(mAdContainer != null) {
				mAdContainer.setVisibility(View.GONE);
			}
		} 

	}
	
	// 광고 뷰가 있으면 광고를 요청한다.
	protected void showADmob( )
	{
		// Does nothing until showAd has created the ad view.
		if(mAdView != null) {
			mAdmobHelper.requestAd(mAdView);
		}
	}	
	
    /**
     * Inflates the lux_mrect layout, puts the given text in its body and the OK label on its
     * button.
     */
    private View getLuxAdContent(final String text)
    {
		AppStrings.getInstance(getContext());

		android.view.LayoutInflater layoutinflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutinflator.inflate(com.ralnelia.translator.l10.l2.lite.main.R.layout.lux_mrect, null);
    	
    	TextView tx = (TextView) v.findViewById( com.ralnelia.translator.l10.l2.lite.main.R.id.tv_body );
    	tx.setText(text);
    	TextView btnOk = (TextView) v.findViewById( com.ralnelia.translator.l10.l2.lite.main.R.id.okBtn );
    	btnOk.setText(AppStrings.OK_STRING);
    	btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
    	    	
    	return v;
}
    
    /**
     * Cached from the first context passed in and then reused by every later call.
     */
    static DisplayMetrics displayMetrics = null;
    /**
     * Converts dip to pixels; for example, 10 dip at density 2.0 gives 20 px. If no metrics are
     * available, the dip value is returned unchanged.
     */
    private static float Dip2Pixel(Context ctx, float dip)
    {
    	if (displayMetrics == null) {
    		displayMetrics = ctx.getResources().getDisplayMetrics();
    	}
    	if (displayMetrics == null) {
    		return dip;
    	}
        return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dip,  displayMetrics );
    }


	/**
	 * A null or empty price hides the price view rather than showing the format with a blank
	 * price.
	 */
	private void applyPriceString() {
		if(mPriceView == null || mPriceStringFormat == null || mCallback == null) return;
		
		String str = mCallback.getProductPriceString(false);
		if(str == null || str.length() < 1) {
			mPriceView.setVisibility(View.GONE);
		}
		else {
			mPriceView.setText(String.format(mPriceStringFormat, str));
			mPriceView.setVisibility(View.VISIBLE);
		}	}

	protected void findAllViews()
	{
		if(mbViewIsInit) return;

		// The format is read from the layout text before applyPriceString overwrites it; a second
		// read would get the formatted price instead.
		TextView tv = (TextView) findViewWithTag("confirm_purchase_price");
		if(tv != null) {
			mPriceView = tv;
			mPriceStringFormat = tv.getText().toString();
			applyPriceString();
	    }

		if(SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(getContext());
		}
		TSDialogManager.DialogStringManager.getInstance(getContext());
		AppStrings.getInstance(getContext());

	    // A layout without one of these tags gives null here, and the matching block below is
	    // skipped.
	    mAdContainer          = (FrameLayout) findViewWithTag("ad_container");      
		Button mConfirmBuyNowBtn   = (Button) findViewWithTag("btn_purchase_now");
		TextView mConfirmdText         = (TextView) findViewWithTag("tv_confirm_purchase");

		if(mConfirmBuyNowBtn != null) {
			// QUIT shows quit texts, PURCHASE shows buy-now with the market warning, and every
			// other type, such as the default or DISCOUNT, shows DAY3_AFTER_POPUP.
			if(mType == TSPurchaseConfirmPopup.TYPE_QUIT) {
				if(DTO.getUser_lang() == Sentence.THA)
				{
					mConfirmdText.setTypeface(SentenceDetail.thaiFont);
					mConfirmBuyNowBtn.setTypeface(SentenceDetail.thaiFont);  
				}
				
				mConfirmBuyNowBtn.setText( TSDialogManager.DialogStringManager.QUIT);
				mConfirmdText.setText(TSDialogManager.DialogStringManager.QUIT_CONFIRM);
			} else if(mType == TSPurchaseConfirmPopup.TYPE_PURCHASE) {
				if(DTO.getUser_lang() == Sentence.THA)
				{
					mConfirmdText.setTypeface(SentenceDetail.thaiFont);
					mConfirmBuyNowBtn.setTypeface(SentenceDetail.thaiFont);  
				}

				mConfirmBuyNowBtn.setText(TSDialogManager.DialogStringManager.BTN_BUYNOW);
				mConfirmdText.setText( AppStrings.MARKET_WARINING );
			} else {
				if(DTO.getUser_lang() == Sentence.THA)
				{
					mConfirmdText.setTypeface(SentenceDetail.thaiFont);
					mConfirmBuyNowBtn.setTypeface(SentenceDetail.thaiFont);  
				}
				
				mConfirmBuyNowBtn.setText(TSDialogManager.DialogStringManager.BTN_BUYNOW);
				mConfirmdText.setText( TSDialogManager.DialogStringManager.DAY3_AFTER_POPUP );
			}
			mConfirmBuyNowBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doNotifyPurchase(true);
				}
			});
		}

		// QUIT labels this button with the cancel string. The other types use BTN_LATER2 when
		// TSDataType.isIsValid4() is true, and BTN_LATER otherwise.
		Button mConfirmLaterBtn = (Button) findViewWithTag("btn_purchase_later");
		if(mConfirmLaterBtn != null) {
			if(mType == TSPurchaseConfirmPopup.TYPE_QUIT) {
				mConfirmLaterBtn.setText(AppStrings.CANCEL_STRING);
			} else if(mType == TSPurchaseConfirmPopup.TYPE_PURCHASE) {
				if(DTO.getUser_lang() == Sentence.THA)
				{
					mConfirmLaterBtn.setTypeface(SentenceDetail.thaiFont); 
				}
			
				if(TSDataType.isIsValid4())
					mConfirmLaterBtn.setText( TSDialogManager.DialogStringManager.BTN_LATER2 );
				else
					mConfirmLaterBtn.setText( TSDialogManager.DialogStringManager.BTN_LATER );
			} else {
				if(DTO.getUser_lang() == Sentence.THA)
				{
					mConfirmLaterBtn.setTypeface(SentenceDetail.thaiFont); 
				}
				
				if(TSDataType.isIsValid4())
					mConfirmLaterBtn.setText( TSDialogManager.DialogStringManager.BTN_LATER2 );
				else
					mConfirmLaterBtn.setText( TSDialogManager.DialogStringManager.BTN_LATER );
			}
			mConfirmLaterBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doNotifyPurchase(false);
					// Runs after the callback, so the flag is set even when the callback has
					// already closed the dialog.
					TSDataType.setIsValid3(true);
				}
			});
		}

		mbViewIsInit = true;
	}
	
	private boolean IsLocaleJP()
	{
        Configuration sysConfig = getResources().getConfiguration();
        // Expects the locale string to have at least two characters; a shorter one makes substring
        // throw.
        boolean res =  sysConfig.locale.toString().substring(0,2).compareTo("ja") == 0;
        if(res)
        {
        	return true;
        }
        else
        {
        	return false;
        }
	}

	
	public void showNow() {
		if(!mbViewIsInit) {
			findAllViews();

		}
		setVisibility(View.VISIBLE);

		// A layout without an ad container gets no ad at all.
		if(mAdContainer != null) {
			showAd(true);
		}
		
	}
	/**
	 * Pauses the ad instead of destroying it, so a later showNow() reuses the same ad view.
	 */
	public void hideNow() {
		if (mAdView != null) {
			mAdView.pause();
		}
		setVisibility(View.GONE);
	}

	/**
	 * Hides the view before reporting, so the callback always sees it hidden; the dialog itself is
	 * not dismissed here.
	 */
	protected void doNotifyPurchase(boolean result) {
		hideNow();		
		if(mCallback != null) {
			mCallback.onPurchaseConfirmViewDone(result);
		}
	}
	
	public void setCallback(TSPurchaseConfirmPopup.Callback callback) {
		mCallback = callback;
	}
	
	public void setType(int type){
		mType = type;
	}

}
