/*
 * Shows a quit-confirmation dialog with a banner ad below it. onCreate inflates a transparent,
 * title-less layout and calls init(), which loads fonts and shared strings and hides every panel.
 * onCreate then fills in the title and button labels, shows the panels and builds an ad view
 * inside ad_container. The ad's default banner opens a store page that depends on the market
 * UpdateAPI reports. OK finishes this activity and every activity in DTO.currentActivitis, then
 * restarts the package; Cancel closes only this dialog.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.ralnelia.appc.TSAppcHelper;
import com.ralnelia.appc.TSAppcHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.updateapi.UpdateAPI;

import net.app_c.cloud.sdk.AppCCloud;
import net.app_c.cloud.sdk.AppCMatchApp;
import com.ralnelia.translator.l10.main.vo.Sentence;

/**
 * Also acts as the match-app listener, passing the content it receives straight to the ad view.
 */
public class AppcDialog extends Activity implements View.OnClickListener ,AppCMatchApp.OnAppCMatchAppListener{
	private AppCCloud mAppC;
	private Context mContext;
	private TextView mBtnappC;
	private ImageView mAppcImg;
	private LinearLayout mTitlePanel;
	private LinearLayout mButtonPanel;
	private Button mOkBtn;
	private Button mCancelBtn;
	
	/**
	 * Stays null until onCreate builds it, and stays null if building throws; in that case no ad
	 * is requested.
	 */
	TSAppcHelper.TSAdAppcView mAdAppcView;
	FrameLayout mAdViewContainer;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal has to come before setContentView, because the platform rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.appc_dialog);
		mContext = this;
		mAppC = new AppCCloud(this);
		// init has to run before the lines below, since it assigns mTitlePanel, mButtonPanel and
		// both buttons and loads the font and string singletons they read.
		init();
		
	    TextView message = (TextView)findViewById(R.id.message);
	    
        if(DTO.getUser_lang()== Sentence.THA)
        {	
        	message.setTypeface(SentenceDetail.thaiFont);
        }
        else
        {	
        	message.setTypeface(SentenceDetail.thaiFont);
        }    
		mTitlePanel.setVisibility(View.VISIBLE);

		TextView title = (TextView)findViewById(R.id.alertTitle);
		ImageView line  = (ImageView)findViewById(R.id.titleDivider);
		 
		 if(DTO.getUser_lang()== Sentence.THA)	
			 title.setTypeface(SentenceDetail.thaiFont);
		
		 title.setText(getResources().getString(R.string.appc_popup_title));
		// The message text is set but then hidden, so the dialog shows only the title, divider,
		// buttons and ad.
		message.setText(TSDialogManager.DialogStringManager.QUIT_CONFIRM);		
		message.setVisibility(View.GONE);
		line.setVisibility(View.VISIBLE);		
		mButtonPanel.setVisibility(View.VISIBLE);
		mOkBtn.setVisibility(View.VISIBLE);
		mOkBtn.setText(TSDialogManager.DialogStringManager.QUIT);
		mCancelBtn.setVisibility(View.VISIBLE);
		mCancelBtn.setText(AppStrings.CANCEL_STRING);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        
        mAdViewContainer = (FrameLayout)findViewById(R.id.ad_container);

        // If the layout has no ad container, the ad step is skipped and the dialog still works.
        if(mAdViewContainer != null)
        {
            TSAppcHelperImple r = TSAppcHelperImple.getInstance();
    		if(mAdAppcView == null)
    		{
    			try
    			{	
	    			TSAdViewParam tAdViewParam = new TSAdViewParam(this, mAdViewContainer,AdSize.BANNER); 
	    			// The fallback banner uses tag 0, and a click on it goes to
	    			// DefaultAd_ClickAction.
	    			tAdViewParam.setDefaultAd(AppDrawables.getInstance().BANNER_DRAWABLE, 0, new TSAdViewParam.onDefaultAdClickListner() {
	    				@Override
	    				public void onClickDefaultAd(int adTag) {
	    					DefaultAd_ClickAction();
	    				}
	    			});
	    			
					mAdAppcView = r.createAppcAdView(tAdViewParam);
    			}
    			catch (Exception e) {
    				mAdAppcView = null;
				}
    		}
    		if(mAdAppcView != null)
	    		r.requestAppcAd(mAdAppcView);
        }
	}

	 /**
	  * Loads the Thai font only when the static field is still null, so repeated dialogs reuse it.
	  * Starts with all panels hidden, and picks the Thai or the normal font for the buttons from
	  * DTO's user language.
	  */
	 private void init()
	    {
		 	if (SentenceDetail.thaiFont==null )
				SentenceDetail.getFont(mContext);
		 	
		 	AppStrings.getInstance(mContext);		 	
	        TSDialogManager.DialogStringManager.getInstance(mContext);

	        mTitlePanel  = (LinearLayout)findViewById(R.id.topPanel);        
	        mButtonPanel = (LinearLayout)findViewById(R.id.buttonPanel);
	        mOkBtn = (Button)findViewById(R.id.okBtn);
	        mCancelBtn = (Button)findViewById(R.id.cancelBtn);
            mButtonPanel.setVisibility(View.GONE);
            mTitlePanel.setVisibility(View.GONE);
            mOkBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            
	        if(DTO.getUser_lang()== Sentence.THA)
	        {	mOkBtn.setTypeface(SentenceDetail.thaiFont);	
				mCancelBtn.setTypeface(SentenceDetail.thaiFont);
	        }
	        else
	        {	mOkBtn.setTypeface(SentenceDetail.nomalFont);	
				mCancelBtn.setTypeface(SentenceDetail.nomalFont);        	
	        }    
	    }
	 /**
	  * Picks the store intent from the market string. google and naver share one details URI.
	  * olleh uses a typed search intent with extras. tstore replaces the intent with a web URI.
	  * ozstore targets an explicit component. samsungA searches for the market_query resource. Any
	  * other market returns without launching anything, and a failing startActivity is swallowed.
	  */
	 private void DefaultAd_ClickAction()
	  {
			Intent it = new Intent(Intent.ACTION_VIEW);

			if (UpdateAPI.getS_Market().equals("google")
					|| UpdateAPI.getS_Market().equals("naver"))
			{
				getResources().getString(R.string.market_query);
				Uri uri = Uri
						.parse("market://details?id=com.ralnelia.translator.l10.main");
				it.setData(uri);
			}

			else if (UpdateAPI.getS_Market().equals("olleh"))
			{
				it.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
				it.putExtra("N_ID", "A");
				it.putExtra("KEYWORD", "TS 회화 번역기");
			}

			else if (UpdateAPI.getS_Market().equals("tstore"))
			{
				Uri uri = Uri.parse("http://m.vendor.example/tr");
				it = new Intent(Intent.ACTION_VIEW, uri);
			}

			else if (UpdateAPI.getS_Market().equals("ozstore"))
			{
				it = new Intent();
				it.setClassName("android.lgt.appstore",
						"android.lgt.appstore.SearchResultList");
				it.putExtra("Recognition", true);
				it.putExtra("SearchWord", "회화번역기");
			}
			else if (UpdateAPI.getS_Market().equals("samsungA"))
			{
				it.setData(Uri.parse("market://search?q="+ 
						getResources().getString(R.string.market_query)));
			}
			else
			{
				return;
			}

			try
			{
				startActivity(it);
			}
			
			catch (Exception e)
			{
				return;
			}
	  }

	@Override
	public void onClick(View v) {
		// Quit path: this dialog finishes first, then each registered activity. If iterating
		// throws, the catch runs the same loop a second time.
		if (v.getId() == R.id.okBtn)
		{
			// Quit
			finish();
			try
			{
				for(Activity act : DTO.currentActivitis)
				{
					act.finish();
				}
			} catch (Exception e)
			{
				for(Activity act : DTO.currentActivitis)
				{
					act.finish();
				}
			}
	    	// After the screens are closed, the system activity service is asked to restart this
	    	// app's package by name.
	    	ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);  

		   am.restartPackage(getPackageName());  
		}
		else if (v.getId() == R.id.cancelBtn)
		{
			finish();
		}
	}

	@Override
	public void onMatchAppCreateLayout(String appTitle, String appDesc, String rating,Bitmap appIcon, Bitmap appCardImage) {
		// Forwards the title, description, rating, icon and card image unchanged to the ad view
		// built in onCreate.
		mAdAppcView.onShow(appTitle, appDesc, rating, appIcon, appCardImage);
	}
}
