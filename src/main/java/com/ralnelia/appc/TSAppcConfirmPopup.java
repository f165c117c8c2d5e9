/*
 * Builds a non-cancelable alert dialog whose content is a TSAppcConfirmView. The view is inflated
 * from one of three layouts chosen by type and receives the helper, callback and type before the
 * dialog is created. onShow and isShowing only have an effect after show has succeeded. dimiss and
 * the dialog's dismiss listener both hide the view and clear the reference, so whichever runs
 * first does the hiding.
 */
package com.ralnelia.appc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;

import java.util.Date;

public class TSAppcConfirmPopup extends AlertDialog.Builder {

	/**
	 * The confirm view reports true from the purchase or quit button and false from the later or
	 * cancel button. It reads the price with getProductPriceString(false).
	 */
	public interface Callback {
		void onPurchaseConfirmViewDone(boolean appc);
		Date getProductDiscountStartDay();
		Date getProductDiscountEndDay();
		String getProductPriceString(boolean discounted);
	}

	/**
	 * show maps DISCOUNT and QUIT to their own layouts. Any other value, including an unknown one,
	 * falls back to the plain confirm layout.
	 */
	public static final int TYPE_PURCHASE_CONFIRM = 0;
	public static final int TYPE_DISCOUNT = 1; 
	public static final int TYPE_QUIT = 2; 


	private Context mContext = null;
	private TSAppcConfirmView mChildView = null;
	private AlertDialog mDialog = null;
	private Callback mCallback = null;
	private TSAppcHelper mHelper = null;
	private int mType;

	public TSAppcConfirmPopup(Context context, TSAppcHelper appcHelper, Callback callback, int type) {
		super(context);
		mContext = context;
		mCallback = callback;
		mHelper = appcHelper;
		mType = type;
		// The back key cannot close the dialog, so it ends through a button or dimiss.
		setCancelable(false);
	}

	/**
	 * The view is hidden and cleared first, so the dismiss listener fired by mDialog.dismiss()
	 * finds null and does nothing more.
	 */
	public void dimiss() {
		if(mChildView != null) {
			mChildView.hideNow();
			mChildView = null;
		}

		if(mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public AlertDialog show() {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Resources res = mContext.getResources();
		// Layouts are looked up by name at runtime. getIdentifier returns 0 for a missing name,
		// and show then returns null without building a dialog.
		int layoutID = 0;
		if(mType == TYPE_DISCOUNT) {
			layoutID = res.getIdentifier("purchase_bargain_confirm", "layout", mContext.getPackageName());
		}else if(mType == TYPE_QUIT){
			layoutID = res.getIdentifier("appc_quit_confirm", "layout", mContext.getPackageName());
		}else {
			layoutID = res.getIdentifier("appc_confirm", "layout", mContext.getPackageName());	
		}

		if(layoutID==0) return null;

		// The layout's root must be a TSAppcConfirmView, otherwise this cast throws.
		mChildView = (TSAppcConfirmView)inflater.inflate(layoutID, null);
		if(mChildView == null) return null;

		mChildView.setAppcHelper(mHelper);
		mChildView.setCallback(mCallback);
		mChildView.setType(mType);
		// The view has to be set before create() so that the built dialog contains it.
		setView(mChildView);
		mDialog = create();
		// Covers dismissals that do not go through dimiss, so the ad view is still removed.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mChildView != null) {
					mChildView.hideNow();
					mChildView = null;
				}
			}
		});
		
		mDialog.show();
		mChildView.showNow();
		return mDialog;
	}
	
	public boolean isShowing() {
		if(mDialog == null) {
			return false;
		}else {
			return mDialog.isShowing();
		}
	}
	
	/**
	 * Passes ad content to the view. It is ignored before show or after the view has been
	 * dismissed.
	 */
	public void onShow(String title, String text1, String text2, Bitmap image1, Bitmap image2) {
		if(mChildView == null) return;
		
		mChildView.showNow(title, text1, text2, image1, image2);
	}
}
