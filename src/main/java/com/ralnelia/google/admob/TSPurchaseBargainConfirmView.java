/*
 * Shows a discounted purchase offer: it fills in the discount period and the original and
 * discounted prices from mCallback. It also wires the buy-now and buy-later buttons to
 * doNotifyPurchase with true and false. Child views are found by tag, and any that are missing are
 * skipped.
 */
package com.ralnelia.google.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TSPurchaseBargainConfirmView	extends	TSPurchaseConfirmView {
	private ViewGroup mPriceLayoutView;
	private TextView mOrginPriceView;
	 private TextView mDiscountPriceView;
	private SimpleDateFormat sDateFormat;
	
	public TSPurchaseBargainConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findAllViews() {
		// Runs once per view; the flag is set only at the end, after every lookup and applyPrice
		// have completed.
		if( mbViewIsInit )	return;

		mPriceLayoutView = (ViewGroup)findViewWithTag("layout_price");
		
		TextView tView = (TextView)findViewWithTag("tv_bargain_duration");
		if( tView != null )	{
			// The period shows as "start ~ end" in yyyy.MM.dd with an English locale, so the
			// digits stay the same whatever the device language; if either date is null, the text
			// view is hidden.
			Date aDate[] = new Date[]{mCallback.getProductDiscountStartDay(), mCallback.getProductDiscountEndDay() };
			if (sDateFormat == null) {
				sDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
			}
			if( aDate[0] != null &&  aDate[1] != null)	{

				tView.setText(sDateFormat.format(aDate[0]) + " ~ " + sDateFormat.format(aDate[1]) );
			}else	{
				tView.setVisibility(View.GONE);
			}
		}

		tView = (TextView) findViewWithTag("tv_price_orgin");
		if (tView != null)		{
			mOrginPriceView = tView;
		}

		tView = (TextView) findViewWithTag("tv_price_bargain");
		if (tView != null)		{
			mDiscountPriceView = tView;
		}

		// Buy now reports true, buy later reports false.
		Button btn = (Button)findViewWithTag("btn_purchase_now");
		if( btn != null )	{
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doNotifyPurchase(true);
				}
			});
		}

		btn = (Button)findViewWithTag("btn_purchase_later");
		if( btn != null )	{
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doNotifyPurchase(false);
				}
			});
		}

		applyPrice();
	
		mbViewIsInit = true;
	}

	private void applyPrice()	{
		// Returns without change unless all three price views and the callback exist. A null or
		// empty price string on either side hides the whole price layout; otherwise both prices
		// are shown as given.
		if( mPriceLayoutView == null || mOrginPriceView == null || mDiscountPriceView == null || mCallback == null
				)	return;

		String oriPrice = mCallback.getProductPriceString(false);
		String discPirce = mCallback.getProductPriceString(true);

		if (oriPrice == null || discPirce == null || oriPrice.length() < 1 || discPirce.length() < 1) {
			mPriceLayoutView.setVisibility(View.GONE);
		}else {
			mOrginPriceView.setText(oriPrice);
			mDiscountPriceView.setText(discPirce);
			mPriceLayoutView.setVisibility(View.VISIBLE);
		}
	}
}
