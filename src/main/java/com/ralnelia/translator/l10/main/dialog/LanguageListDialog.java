/*
 * Builds a language picker dialog: setItems swaps the standard item list for a ListView whose
 * adapter draws each item's text beside a flag and sends taps to the listener given to setItems.
 * The flag is picked by comparing the item text with the language name at the next position, taken
 * from a list for the current user language, or from AppStrings.LANGUAGES when that is set.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.vo.Sentence;

public class LanguageListDialog extends AlertDialog.Builder {
	public LanguageListDialog(Context context) {
		super(context);
		mContext = context;
	}

	CharSequence[] mItems;
	DialogInterface.OnClickListener mListener;
	@Override
	public AlertDialog.Builder setItems(CharSequence[] items,
			DialogInterface.OnClickListener listener) {
		// Does not call the superclass version; the items array is kept by reference and drives
		// the row count, and the builder returns itself for chaining.
		setInverseBackgroundForced(true);
		mItems = items;
		
		ListView lv = new ListView(mContext);
		lv.setFastScrollEnabled(false);
		setView(lv);
		// Rows come from the overridden getView, which inflates its own layout, so no row resource
		// is given here.
		ListAdapter adapter = new LanguageList(mContext, 0);
		lv.setAdapter(adapter);
		mListener = listener;

		return this;
	}

	/**
	 * Ten flags; getView reads position + 1, which stays in range only for positions up to 8.
	 */
	private Integer[] mFlag = { R.drawable.flag_korea,
			R.drawable.flag_america, R.drawable.flag_japan,
			R.drawable.flag_china, R.drawable.flag_france,
			R.drawable.flag_germany, R.drawable.flag_spain,
			R.drawable.flag_thailand, R.drawable.flag_vietnam,
			R.drawable.flag_indonesia };

	Context mContext;
	TextView tv;

    /**
     * Static and overwritten on every getView call with the array for the current user language.
     */
    public static String[] mLanguages;
    public static String get_Lang;
    private class LanguageList extends ArrayAdapter<String> implements
			AdapterView.OnItemClickListener {
		public LanguageList(Context context, int textViewResId) {
			super(context, textViewResId);
		}

		@Override
		public int getCount() {
			// The count comes from mItems, since no strings are ever added to the adapter itself.
			return mItems.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Resources res = mContext.getResources();
			
			            
			// Recycled rows are reused; only a missing one is inflated.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.lang_list_items, null);								
				
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.change_word_image);

			tv = (TextView) convertView.findViewById(R.id.change_word);
	
            
			if (tv != null) {
				// 태국어
				if(DTO.getUser_lang() == Sentence.THA)
				tv.setTypeface(SentenceDetail.thaiFont);
				else
				tv.setTypeface(SentenceDetail.nomalFont);
				tv.setText(mItems[position]);
				tv.setPadding(50, 0, 0, 0);
				
				// getLocaleArray then replaces this with the array for the current user language.
				mLanguages = res.getStringArray(R.array.language_jap); 
				getLocaleArray();
				get_Lang = tv.getText().toString();
				
				// 항목 이름이 다음 언어 이름과 다르면 다음 국기를 보여준다
				if(AppStrings.LANGUAGES == null)
				{
					// Example: if the item at position 0 differs from the name at index 1, it gets
					// mFlag[1], the America flag; if they are equal, mFlag[0].
					if(!get_Lang.equals(mLanguages[position + 1]))
					{
						iv.setImageResource(mFlag[position + 1]);
					}
					else
					{
						iv.setImageResource(mFlag[position]);
					}
				}
				else
				{
					if(!get_Lang.equals(AppStrings.LANGUAGES[position + 1]))
					{
						iv.setImageResource(mFlag[position + 1]);
					}
					else
					{
						iv.setImageResource(mFlag[position]);
					}
				}
			}
			ListView lv = (ListView) parent;

			// The click listener is set on the parent list each time a row is drawn.
			lv.setOnItemClickListener(this);

			return convertView;
		}
		/**
		 * Picks the name array by the user language constant; an unmatched value falls back to the
		 * Korean array.
		 */
		private void getLocaleArray() {
			if (DTO.getUser_lang() == Sentence.KOR)// 한국어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_kor); 
			} else if (DTO.getUser_lang() == Sentence.ENG)// 영어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_eng); 
			} else if (DTO.getUser_lang() == Sentence.JAP)// 일본어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_jap); 
			} else if (DTO.getUser_lang() == Sentence.CHI)// 중국어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_chi); 
			} else if (DTO.getUser_lang() == Sentence.DEU)// 독일어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_deu); 
			} else if (DTO.getUser_lang() == Sentence.FRA)// 프랑스어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_fra); 
			} else if (DTO.getUser_lang() == Sentence.ESP)// 스페인어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_esp); 
			} else if (DTO.getUser_lang() == Sentence.THA)// 태국어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_tha); 
			} else if (DTO.getUser_lang() == Sentence.IDN)// 인도네시아어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_idn); 
			} else if (DTO.getUser_lang() == Sentence.VNM)// 베트남어
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_vnm); 
			} else// 기본값 (한국어)
			{
				mLanguages = mContext.getResources().getStringArray(
						R.array.language_kor); 
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The dialog argument is null, so the listener must not rely on it; nothing here
			// dismisses the dialog.
			mListener.onClick(null, position);
		}

	}
}
