/*
 * Acts as the dialog's content view and starts hidden. On the first showNow it finds its children
 * by tag, sets button and message labels by type and Thai font by user language, fills in the
 * price and wires both buttons. It also builds an ad view in the ad container, with a fallback
 * banner that opens a store page. setCallback and setType must come before the first showNow,
 * because the labels and price are read only once. A button click hides the view and reports the
 * choice to the callback.
 */
package com.ralnelia.appc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.AppDrawables;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.TSDialogManager;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;

public class TSAppcConfirmView extends LinearLayout {

	private Context mContext = null;
	protected TSAppcConfirmPopup.Callback mCallback = null;
	/**
	 * Guards the one-time view lookup. Changing type or callback after the first showNow does not
	 * change the labels.
	 */
	protected boolean mbViewIsInit = false;

	private TSAppcHelper mAppcHelper = null;
	TSAppcHelper.TSAdAppcView mAdAppcView = null;

	private FrameLayout mAdContainer = null;
	private TextView mPriceView = null;
	private String mPriceStringFormat = null;
	private int mType;


	public TSAppcConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setVisibility(View.GONE);
		mContext = context;
	}

	public void setAppcHelper(TSAppcHelper helper) {
		mAppcHelper = helper;
	}

	/**
	 * With show true, the ad view is created once and reused, a new ad is requested on every call,
	 * and the container is made visible. If creation fails, for example because the context is not
	 * an Activity, the failure is caught and the container is still shown, just without a request.
	 * With show false, the reference is cleared and the container is hidden.
	 */
	private void showAppcAd(boolean show) {
		if(show && mAdContainer != null && mAppcHelper != null) {
			if(mAdAppcView == null) {
				try {
					TSAdViewParam param = new TSAdViewParam((Activity)mContext, mAdContainer, AdSize.BANNER);
					AppDrawables.getInstance();
					// When the fallback banner is clicked, the store to open depends on
					// UpdateAPI's market string. An unrecognised market returns without launching
					// anything.
					param.setDefaultAd(AppDrawables.BANNER_DRAWABLE, 0, new TSAdViewParam.onDefaultAdClickListner() {
						@Override
						public void onClickDefaultAd(int index) {
							// Opens the store page that matches the distribution market
							Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
							if(UpdateAPI.getS_Market().equals("google") || UpdateAPI.getS_Market().equals("naver")) {
								String query = getResources().getString(R.string.market_query);
								marketLaunch.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));
							}else if(UpdateAPI.getS_Market().equals("olleh")) {
								// The olleh store is opened by MIME type with search extras rather
								// than a URI.
								marketLaunch.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
								marketLaunch.putExtra("N_ID","A");
								marketLaunch.putExtra("KEYWORD","TS 회화 번역기");
							}else if(UpdateAPI.getS_Market().equals("tstore")) {
								Uri uri = Uri.parse("http://m.translator.example/tr");
								// For tstore the intent is replaced with a plain web view of a
								// URL.
								marketLaunch = new Intent(Intent.ACTION_VIEW, uri);
							}else if(UpdateAPI.getS_Market().equals("ozstore")) {
								// For ozstore, an explicit component in that store's app receives
								// the search word.
								marketLaunch = new Intent();
								marketLaunch.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
								marketLaunch.putExtra("Recognition", true);
								marketLaunch.putExtra("SearchWord", "회화번역기");
							}else if(UpdateAPI.getS_Market().equals("samsungA")) {
								String query = getResources().getString(R.string.market_query);
								// samsungA runs a market search with the market_query string
								// resource.
								marketLaunch.setData(Uri.parse("market://search?q=" + query));
							}else{
								return;
							}
							// Errors from the launch, such as having no app to handle the intent,
							// are swallowed so the click does nothing.
							try {
								mContext.startActivity(marketLaunch);
							} catch (Exception e) {}
						}
					});
					mAdAppcView = mAppcHelper.createAppcAdView(param);
				} catch (Exception e) {
					e.printStackTrace();
					mAdAppcView = null;
				}
			}

			if(mAdAppcView != null) {
				mAppcHelper.requestAppcAd(mAdAppcView);
			}
			mAdContainer.setVisibility(View.VISIBLE);
		}else {
			if(mAdAppcView != null) {
				// Only the reference is cleared here. The view is not removed from the container.
				mAdAppcView = null;
			}

			if(mAdContainer != null) {
				mAdContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The layout's original label text is used as a format template. If that text is "Price: %s"
	 * and the callback returns "1,100", the label shows "Price: 1,100". A null or empty price
	 * hides the label. A missing view, template or callback leaves everything unchanged.
	 */
	private void applyPriceString() {
		String priceString = null;
		if(mPriceView == null) {
			return;
		}

		if(mPriceStringFormat == null) {
			return;
		}

		if(mCallback == null) {
			return;
		}

		priceString = mCallback.getProductPriceString(false);
		if(priceString == null || priceString.length() < 1) {
			mPriceView.setVisibility(View.GONE);
		}else {
			mPriceView.setText(String.format(mPriceStringFormat, priceString));
			mPriceView.setVisibility(View.VISIBLE);
		}
	}

	protected void findAllViews() {
		if(mbViewIsInit) return;

		TextView priceView = (TextView)findViewWithTag("confirm_purchase_price");
		if(priceView != null) {
			mPriceView = priceView;
			// The template is captured before applyPriceString overwrites the text.
			mPriceStringFormat = priceView.getText().toString();
			applyPriceString();
		}

		// The Thai font and the string singletons are loaded before any of their static labels are
		// read below.
		if(null == SentenceDetail.thaiFont)
			SentenceDetail.getFont(getContext());
		TSDialogManager.DialogStringManager.getInstance(getContext());
		AppStrings.getInstance(getContext());		   

		mAdContainer = (FrameLayout)findViewWithTag("ad_container");
		Button purchaseBtn = (Button)findViewWithTag("btn_purchase_now");
		TextView content = (TextView)findViewWithTag("tv_confirm_purchase");

		if(purchaseBtn != null) {
			// TYPE_QUIT swaps the labels for quit and cancel.
			if(mType==TSAppcConfirmPopup.TYPE_QUIT) {
				if(DTO.getUser_lang()==Sentence.THA) {
					content.setTypeface(SentenceDetail.thaiFont);
					purchaseBtn.setTypeface(SentenceDetail.thaiFont);
				}
				purchaseBtn.setText(TSDialogManager.DialogStringManager.QUIT);
				content.setText(TSDialogManager.DialogStringManager.QUIT_CONFIRM);
			}else {
				if(DTO.getUser_lang()==Sentence.THA) {
					content.setTypeface(SentenceDetail.thaiFont);
					purchaseBtn.setTypeface(SentenceDetail.thaiFont);
				}
				purchaseBtn.setText(TSDialogManager.DialogStringManager.BTN_BUYNOW);
				content.setText(TSDialogManager.DialogStringManager.DAY3_AFTER_POPUP);
			}
			// For TYPE_QUIT, true means the user confirmed quitting.
			purchaseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doNotifyPurchase(true);
				}
			});
		}

		Button laterBtn = (Button)findViewWithTag("btn_purchase_later");
		if(laterBtn != null) {
			if(mType==TSAppcConfirmPopup.TYPE_QUIT) {
				// In quit mode the later button gets the cancel label and keeps its default font.
				laterBtn.setText(AppStrings.CANCEL_STRING);
			}else {
				if(DTO.getUser_lang()==Sentence.THA) {
					content.setTypeface(SentenceDetail.thaiFont);
					laterBtn.setTypeface(SentenceDetail.thaiFont);
				}
				laterBtn.setText(TSDialogManager.DialogStringManager.BTN_LATER);
			}
			laterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doNotifyPurchase(false);
				}
			});
		}

		// Set even when tags were not found, so a missing view is never looked up again.
		mbViewIsInit = true;
	}

	public void showNow() {
		if(!mbViewIsInit) {
			findAllViews();
		}

		this.setVisibility(View.VISIBLE);
		// An ad is requested only when the layout contains an ad_container.
		if(mAdContainer != null) {
			showAppcAd(true);
		}
	}

	/**
	 * Removes the ad view from the container and hides this view. The container's own visibility
	 * is left as it was.
	 */
	public void hideNow() {
		if(mAdAppcView != null) {
			mAdContainer.removeView(mAdAppcView);
			mAdAppcView = null;
		}
		this.setVisibility(View.GONE);
	}

	/**
	 * The view is hidden before the callback runs. The dialog itself is not dismissed here.
	 */
	protected void doNotifyPurchase(boolean purchase) {
		hideNow();
		if(mCallback != null) {
			mCallback.onPurchaseConfirmViewDone(purchase);
		}
	}

	public void setCallback(TSAppcConfirmPopup.Callback callback) {
		mCallback = callback;
	}

	public void setType(int type) {
		mType = type;
	}

	/**
	 * Passes ad content to the current ad view. It does nothing when no ad view exists.
	 */
	public void showNow(String title, String text1, String text2, Bitmap imageBanner, Bitmap imageLogo) {
		if(mAdAppcView == null) return;
		
		mAdAppcView.onShow(title, text1, text2, imageBanner, imageLogo);
	}
}
