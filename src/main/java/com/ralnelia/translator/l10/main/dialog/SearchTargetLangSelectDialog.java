/*
 * Builds an alert dialog whose body is a white ListView of the given language names. Tapping a row
 * passes its index to a SearchTargetLangSelectedListener. setItems must run before the dialog is
 * created, because it stores the items that the adapter counts and draws and installs the list
 * view.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.vo.Sentence;

public class SearchTargetLangSelectDialog extends AlertDialog.Builder {
	private SearchTargetLangSelectedListener mListener;
	private CharSequence[] items;
	private Context mContext;

	public SearchTargetLangSelectDialog(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	 * This is an overload taking this class's own listener type, not the builder's standard
	 * setItems, so no DialogInterface click handling is set up.
	 */
	public AlertDialog.Builder setItems(CharSequence[] items,
			SearchTargetLangSelectedListener listener) {
		setInverseBackgroundForced(true);
		this.items = items;
		this.mListener = listener;

		ListView lv = new ListView(mContext);
		lv.setBackgroundColor(Color.WHITE);
		TargetLangList adapter = new TargetLangList(mContext, 0);
		lv.setAdapter(adapter);

		this.setView(lv);
		return this;
	}

	private class TargetLangList extends ArrayAdapter<CharSequence> implements
			AdapterView.OnItemClickListener {
		public TargetLangList(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			// The count comes from the outer items array, not the adapter's own storage, which
			// stays empty.
			return items.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txv = new TextView(mContext);
			if (DTO.getUser_lang() == Sentence.THA) {
				txv.setTypeface(SentenceDetail.thaiFont);
			} else {
				txv.setTypeface(SentenceDetail.nomalFont);
			}
			txv.setPadding(10, 20, 10, 20);
			txv.setTextSize(25);
			txv.setTextColor(Color.BLACK);
			txv.setText(items[position]);
			((ListView) parent).setOnItemClickListener(this);

			return txv;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no listener set, taps are ignored, and this code never dismisses the dialog.
			if (mListener != null)
				mListener.onTargetLangSelected(position);
		}
	}

	public interface SearchTargetLangSelectedListener {
		public void onTargetLangSelected(int index);
	}
}
