/*
 * Shows a non-cancelable AlertDialog whose content is a TSPurchaseConfirmView, inflated from a
 * layout picked by dialog type through a lookup of the resource name at runtime. show() passes the
 * helper, callback and type to the view, wraps it in a dialog, shows the dialog and then makes the
 * view visible. The dismiss listener and dimiss() both hide the child view and clear the
 * reference, so whichever runs second finds null and skips that step.
 */
package com.ralnelia.google.admob;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.Date;

/////////////////////////////////////////////////////////////////
// 구입 권유 창
public class TSPurchaseConfirmPopup extends AlertDialog.Builder {
	
	public static final int TYPE_PURCHASE_CONFIRM = 0;    // 구입을 권장하는 다이얼로그(기본)
	public static final int TYPE_DISCOUNT = 1;            // 할인 정보를 보여주는 다이얼로그
	public static final int TYPE_QUIT = 2;                // 프로그램 종료시 뜨는 다이얼로그
	public static final int TYPE_PURCHASE = 3;            // 구입 확인 다이얼로그
	
	// Activity callback
	public interface Callback {
		public String getProductPriceString(boolean  bRefresh);
		public Date   getProductDiscountStartDay();
	    public Date   getProductDiscountEndDay();
	    public void   onPurchaseConfirmViewDone(boolean result);
	} 

		
	private Callback mCallback;
	private Context  mContext;
	private TSAdmobHelper mHelper;
	private TSPurchaseConfirmView mChildView;
	private AlertDialog mDialog;
	
	private int mType;
	
	public TSPurchaseConfirmPopup(Context context,  TSAdmobHelper helper, Callback callback, int type) {
		super(context);
		mContext = context;
		mCallback = callback;
		mHelper   = helper;
		mType     = type;
		// The back key cannot close the dialog, so the user has to choose one of the view's
		// buttons.
		setCancelable(false);
	}
	
	public void dimiss() {
		if(mChildView != null) {
			mChildView.hideNow();
			mChildView = null;
		}
		if(mDialog != null) {
			mDialog.dismiss();
       	}
	}
	public AlertDialog show() {
		Log.d("TSPurConPopup", "show ***86");
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources resource = mContext.getResources();
		int tresID;

		// Any type value not matched here, including TYPE_PURCHASE_CONFIRM, uses the default
		// "purchase_confirm" layout.
		if (mType == TYPE_DISCOUNT){
			tresID = resource.getIdentifier("purchase_bargain_confirm", "layout", mContext.getPackageName());			
		} else if(mType == TYPE_QUIT) {
			tresID = resource.getIdentifier("purchase_quit_confirm", "layout", mContext.getPackageName());
		} else if(mType == TYPE_PURCHASE) {
			tresID = resource.getIdentifier("purchase_purchase_confirm", "layout", mContext.getPackageName());
		} else {	
			tresID = resource.getIdentifier("purchase_confirm", "layout", mContext.getPackageName());
		}
		// getIdentifier returns 0 when the package has no layout of that name; show() then returns
		// null and creates no dialog.
		if(tresID == 0) {
			return null;
		}
		// The root element of the chosen layout must be a TSPurchaseConfirmView, or this cast
		// throws ClassCastException.
		mChildView = (TSPurchaseConfirmView)factory.inflate(tresID, null);
		if(mChildView == null) {
			return null;
		}

		// These must be set before showNow(), because the view reads the type and callback only
		// once, during its first setup.
		mChildView.setAdmobHelper(mHelper);	
		mChildView.setCallback(mCallback);
		mChildView.setType(mType);
		setView(mChildView);


		mDialog = create();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mChildView != null) {
					mChildView.hideNow();
					mChildView = null;
				}
			}			
        });
		
		mDialog.show();	
		// The view is made visible only after the dialog is on screen; its ad is requested at this
		// point.
		mChildView.showNow();
		return mDialog;
	}
	
	public boolean isShowing() {
		// Returns false before show() has built a dialog, and also when show() returned early.
		return mDialog == null ? false : mDialog.isShowing();
	}
	
}
