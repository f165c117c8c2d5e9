/*
 * Shows a translucent promo screen whose background image and two button labels follow DTO's user
 * language. The OK button opens a list dialog of app titles, each row with an icon. Picking the
 * first row opens a store page that depends on the market; any other row opens the CJK app's
 * listing. Cancel only closes the screen. onCreate loads strings and fonts, finds the views, fills
 * in values and attaches listeners, in that order.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.ralnelia.translator.l10.main.vo.Sentence;

public class Event extends Activity implements View.OnClickListener {

	private Button mBtns_Buy;
	private Button mBtns_Cancel;
	
	private View mView_Bg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The theme is set before setContentView so the inflated views use the translucent style.
		setTheme(R.style.Theme_Translucent);
		
		setContentView(R.layout.event);
		
		AppStrings.getInstance(this);
		// Unlike AppcDialog, this loads fonts every time, without checking a cached field.
		SentenceDetail.getFont(this);

		initWidget();
		
		// setValues uses the views initWidget found, so this order can't be swapped.
		setValues();
		
		addActionListeners();
		
	}
	private void initWidget()
	{
		mView_Bg= findViewById(R.id.event);
		
		mBtns_Buy = (Button)findViewById(R.id.evt_ok);
		mBtns_Cancel = (Button)findViewById(R.id.evt_cancel);
	
	}
	
	private void setValues()
	{
		mView_Bg.setBackgroundResource( getEventBgDrawable() );

		mBtns_Buy.setText(getTextOK());
		mBtns_Cancel.setText(getTextCancel());
		
	}
	
	/**
	 * Starts from the English label, so a language code outside the five listed keeps English.
	 */
	private String getTextCancel()
	{
		String txtC = getString(R.string.event_cancel_eng);
		
		
		if(DTO.getUser_lang()==Sentence.KOR)
			txtC = getString(R.string.event_cancel_kor);
		else if(DTO.getUser_lang()==Sentence.ENG)
			txtC = getString(R.string.event_cancel_eng);
		else if(DTO.getUser_lang()==Sentence.CHI)
			txtC = getString(R.string.event_cancel_chi);
		else if(DTO.getUser_lang()==Sentence.JAP)
			txtC = getString(R.string.event_cancel_jap);
		else if(DTO.getUser_lang()==Sentence.THA)
			txtC = getString(R.string.event_cancel_tha);		

		return txtC;
	}
	
	private String getTextOK()
	{
		String txtC = getString(R.string.event_ok_eng);
		
		
		if(DTO.getUser_lang()==Sentence.KOR)
			txtC = getString(R.string.event_ok_kor);
		else if(DTO.getUser_lang()==Sentence.ENG)
			txtC = getString(R.string.event_ok_eng);
		else if(DTO.getUser_lang()==Sentence.CHI)
			txtC = getString(R.string.event_ok_chi);
		else if(DTO.getUser_lang()==Sentence.JAP)
			txtC = getString(R.string.event_ok_jap);
		else if(DTO.getUser_lang()==Sentence.THA)
			txtC = getString(R.string.event_ok_tha);		

		return txtC;
	}
	
	private void addActionListeners()
	{
		mBtns_Buy.setOnClickListener(this);
		mBtns_Cancel.setOnClickListener(this);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	Resources.Theme theme;
	
    @Override
        protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {

        super.onApplyThemeResource(theme, resid, first);

        // Keeps the most recent theme the framework applies; each later call replaces it.
        this.theme = theme;
    }
	
	
	
	/**
	 * Thai has no branch here, so when user_lang is Sentence.THA this returns event_en_img, the
	 * same as an unknown code.
	 */
	private int getEventBgDrawable(){
		
		int imgRes=R.drawable.event_en_img;	
		if(DTO.getUser_lang()==Sentence.KOR)
			imgRes=R.drawable.event_kor_img;
		else if(DTO.getUser_lang()==Sentence.ENG)
			imgRes=R.drawable.event_en_img;
		else if(DTO.getUser_lang()==Sentence.CHI)
			imgRes=R.drawable.event_chi_img;
		else if(DTO.getUser_lang()==Sentence.JAP)
			imgRes=R.drawable.event_jp_img;

		return imgRes;
	}
	
	@Override
	public void onClick(View v) {
		
		if( v.getId() == R.id.evt_ok)
		{
	
			// The dialog is built by onCreateDialog the first time this id is shown and reused
			// after that.
			showDialog(DIALOG_CHOOSE_APPTILT);	
			
		}
		
		else if( v.getId() == R.id.evt_cancel)
		{
			finish();
		}
		
	}
	
	private static final int DIALOG_CHOOSE_APPTILT = 1212;
	
	/**
	 * As with the background image, Thai and unknown codes get the English title array.
	 */
	private int getEventApptilteRes()
	{
		int appTitlesRes = R.array.items_rainbow_eng;
		
		if(DTO.getUser_lang() == Sentence.KOR)
			appTitlesRes = R.array.items_rainbow_kor;
		else if(DTO.getUser_lang() == Sentence.ENG)
			appTitlesRes = R.array.items_rainbow_eng;
		else if(DTO.getUser_lang() == Sentence.CHI)
			appTitlesRes = R.array.items_rainbow_chi;
		else if(DTO.getUser_lang() == Sentence.JAP)
			appTitlesRes = R.array.items_rainbow_jap;
					
		return appTitlesRes;
		
	}
	
	/**
	 * Caches a row's two views so recycled rows skip findViewById.
	 */
	class RainbowViewHolder
	{
		ImageView ivPhoto;
		TextView tvName;
	}
	
	/**
	 * Each row shows a title from mDataList and an icon chosen by its position.
	 */
	class RainbowAdapter extends ArrayAdapter<String>
	{
		private final String TAG = "RainbowAdapter";
		private Context mContext;
		private List<String> mDataList;
		private final int resId;
		private List<String> mPics;
		
		public RainbowAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			mContext = context;
			mDataList = objects;
			resId = textViewResourceId;
			// items_rainbow_pics is indexed by the same position as the titles, so it needs at
			// least as many entries or getView throws.
			mPics = new ArrayList( Arrays.asList(getContext().getResources().getStringArray(R.array.items_rainbow_pics)) );
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			
			RainbowViewHolder holder;

			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(resId, null);
				
				holder = new RainbowViewHolder();
				// Photo (Image)
		        holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_image);		       
		        holder.tvName = (TextView) convertView.findViewById(R.id.tv_item); 
		        convertView.setTag( holder );

			}else{
				
				holder = (RainbowViewHolder)convertView.getTag();
			}


			String item = mDataList.get(position);

			if (item != null) 
			{				
				
				// getIdentifier returns 0 when no drawable has that name.
				int pic_res = getContext().getResources().getIdentifier(mPics.get(position), "drawable", "com.ralnelia.translator.l10.l2.lite");
				int icon_res;
				// Row 0 gets icon_10l and every later row gets icon_cjk.
				if(position == 0) icon_res = R.drawable.icon_10l;
				else icon_res = R.drawable.icon_cjk;
				
				holder.ivPhoto.setImageResource(icon_res);
				holder.tvName.setText(item);
			}
			
			return convertView;
		}
	
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		RainbowAdapter adapter = null;		
		
			String[] items = null;			 
			items =getResources().getStringArray( getEventApptilteRes() );

			ArrayList<String> data = new ArrayList(Arrays.asList(items));
			// The adapter inflates alist_items for each row and gets the title list for the user's
			// language.
			adapter = new RainbowAdapter(Event.this, R.layout.alist_items, data);	
			
		
		
		return new AlertDialog.Builder(this)
			.setAdapter(adapter, new DialogInterface.OnClickListener() {												
				@Override
				public void onClick(DialogInterface dialog, int i)
				{
					
					
					
					// Row 0 launches only for google or tstore. For another market such as naver,
					// nothing starts and this activity stays open.
					if(i == 0)
					{
						if ("google".equals(UpdateAPI.getS_Market()))
						{
							Intent it = new Intent( Intent.ACTION_VIEW );
							Uri uri = Uri.parse("market://details?id=com.ralnelia.translator.l10.main");
							it.setData(uri); 
							
							startActivity( it );
							finish();
						}
						else if ("tstore".equals(UpdateAPI.getS_Market()))
						{	
							Intent it = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.parse("http://m.vendor.example/tr");
							it = new Intent(Intent.ACTION_VIEW,uri);							
														
							startActivity( it );								
							finish();
						}
					}
					else
					{
						// Any row after the first opens the CJK app's details page, whatever the
						// market.
						Intent it = new Intent( Intent.ACTION_VIEW );
						Uri uri = Uri.parse("market://details?id=com.ralnelia.translator.l10.cjk.main");
						it.setData(uri); 
						startActivity( it );
						finish();
					}
				}
			})
			
			.create();
		
	}


}
