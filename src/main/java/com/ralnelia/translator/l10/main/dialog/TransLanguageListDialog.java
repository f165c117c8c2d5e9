/*
 * Builds an alert dialog listing language names, each row drawn from lang_list_items with a flag
 * image beside the name. The builder's standard item list is replaced by a custom ListView. A row
 * tap calls the stored DialogInterface listener with a null dialog and the row position. The flag
 * for each row is chosen from mFlag by comparing the row's text with a reference language array at
 * the next index.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.vo.Sentence;

public class TransLanguageListDialog extends AlertDialog.Builder {

	CharSequence[] mItems;
	Context mContext;
	DialogInterface.OnClickListener mListener;
	TextView tv;
	/**
	 * Both static fields are overwritten each time a row is drawn, so they hold the values from
	 * the most recently rendered row. The same applies to the tv field.
	 */
	public static String get_Lang;
	public static String[] languageKor;
	
	/**
	 * There are ten flags, and the row position, or that position plus one, is used as the index.
	 */
	private Integer[] mFlag = { R.drawable.flag_korea,
			R.drawable.flag_america,
			R.drawable.flag_japan,
			R.drawable.flag_china,
			R.drawable.flag_france,
			R.drawable.flag_germany,
			R.drawable.flag_spain,
			R.drawable.flag_thailand,
			R.drawable.flag_vietnam,
			R.drawable.flag_indonesia};

	public TransLanguageListDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public AlertDialog.Builder setItems(CharSequence[] items,
			DialogInterface.OnClickListener listener) {
		setInverseBackgroundForced(true);
		this.mItems = items;
		ListView lv = new ListView(mContext);
		lv.setFastScrollEnabled(false);
		this.setView(lv);
		LanguageList adapt = new LanguageList(mContext, 0);
		lv.setAdapter(adapt);
		this.mListener = listener;
		return this;
	}

	private class LanguageList extends ArrayAdapter<String> implements
			AdapterView.OnItemClickListener {

		public LanguageList(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Resources res = mContext.getResources();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Rows are reused when the ListView supplies a convertView, so every visible field is
			// reset below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lang_list_items, null);
			}

			ImageView flagImage = (ImageView) convertView
					.findViewById(R.id.change_word_image);

			tv = (TextView) convertView.findViewById(R.id.change_word);

			if (tv != null) {
				if ( DTO.getUser_lang() == Sentence.THA) {
					tv.setTypeface(SentenceDetail.thaiFont);
				} else {
					tv.setTypeface(SentenceDetail.nomalFont);
				}
				tv.setText(mItems[position]);
				tv.setPadding(50, 0, 0, 0);
				languageKor = res.getStringArray(R.array.language_kor);
				get_Lang = tv.getText().toString();
				
				// The list skips the current language, so the flag index shifts past it
				if(AppStrings.LANGUAGES == null){
					
					// For example, at position 3, a name equal to languageKor[4] gets mFlag[3],
					// and any other name gets mFlag[4]. The AppStrings.LANGUAGES branch makes the
					// same choice when that array is set.
					if (!get_Lang.equals(languageKor[position + 1]))
						flagImage.setImageResource(mFlag[position + 1]);
					else
						flagImage.setImageResource(mFlag[position]);
				}else{
					
					if (!get_Lang.equals(AppStrings.LANGUAGES[position + 1]))
						flagImage.setImageResource(mFlag[position + 1]);
					else
						flagImage.setImageResource(mFlag[position]);
				}
			}
			
			((ListView) parent).setOnItemClickListener(this);

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The listener receives null for the dialog argument, so only the position is
			// meaningful, and this code does not dismiss the dialog.
			mListener.onClick(null, position);
		}

	}

}
