package com.ralnelia.translator.l10.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.TabHost_FirstTab;
import com.ralnelia.translator.l10.main.TabHost_SecondTab;
import com.ralnelia.translator.l10.main.TabHost_fourthTab;
import com.ralnelia.translator.l10.main.TabHost_thirdTab;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.util.ArrayList;

/**
 * Runs one phrase search off the UI thread. Every new engine takes the next search number, so
 * callers drop the results of any older engine by comparing it with mSearchNum.
 */
public class SearchEngine extends Thread {

	public interface SearchCompleteListener {
		void onSearchCompleted(SentenceAdapter adapter, int searchNum);
	}

	/**
	 * ++ on a static int is not atomic, so engines must all be created on one thread.
	 */
	public static int mSearchNum = 0;

	private Context mContext;
	private SearchCompleteListener mListener;
	private String mKeyword;
	private int mNum;

	public SearchEngine(Context context, SearchCompleteListener listener, String keyword) {
		mContext = context;
		mListener = listener;
		mKeyword = keyword;
		// The number is taken in the constructor, not in run, so it follows the order of the
		// searches whatever order the threads run in.
		mNum = ++mSearchNum;
	}

	@Override
	public void run() {
		// No listener is passed, so the adapter opens the detail screen itself on a tap.
		SentenceAdapter adapter = new SentenceAdapter(mContext, null);
		// A fresh helper per search, opened and closed on this worker thread.
		DatabaseHelper db = new DatabaseHelper(mContext, DTO.getUser_lang(), DTO.getOther_lang(), false);
		db.openDataBase();
		// Search gives null for a keyword with nothing to look for; that is an empty result.
		Cursor c = db.Search(mKeyword);
		if (c != null) {
			adapter.addRows(db, c);
			c.close();
		}
		db.close();
		// Called on this worker thread; listeners post the UI work to their handler.
		mListener.onSearchCompleted(adapter, mNum);
	}

	/**
	 * Rows of sentences in the user and the other language. Search results open the detail
	 * screen themselves (action GO_SEARCH); the browse lists pass their own item listener.
	 */
	public static class SentenceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private Context mContext;
		private AdapterView.OnItemClickListener mItemListener;
		private ArrayList<Integer> mIds = new ArrayList<Integer>();
		private ArrayList<String> mUserTexts = new ArrayList<String>();
		private ArrayList<String> mOtherTexts = new ArrayList<String>();

		public SentenceAdapter(Context context, AdapterView.OnItemClickListener listener) {
			mContext = context;
			// Without a listener the adapter is its own, which gives the search-result behaviour.
			mItemListener = (listener != null) ? listener : this;
		}

		public void add(int id, String userText, String otherText) {
			mIds.add(id);
			mUserTexts.add(userText);
			mOtherTexts.add(otherText);
		}

		/** Adds every row of a cursor whose columns 0..2 are _id, user text and other text. */
		public void addRows(DatabaseHelper db, Cursor c) {
			// Texts are resolved here, on the worker thread, so getView does no database work.
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				add(c.getInt(0), db.getSentence(c.getString(1), false), db.getSentence(c.getString(2), false));
			}
		}

		@Override
		public int getCount() {
			return mIds.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is the user-language text.
			return mUserTexts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the sentence _id, so onItemClick's id argument is that sentence id.
			return mIds.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; its texts are set again for every position.
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.browse_row, parent, false);
			}
			TextView user = (TextView) v.findViewById(R.id.browse_user_text);
			TextView other = (TextView) v.findViewById(R.id.browse_other_text);
			// The language pair is read from DTO on every call, not fixed when the adapter is
			// made.
			if (DTO.getUser_lang() == Sentence.THA)
				user.setTypeface(SentenceDetail.thaiFont);
			if (DTO.getOther_lang() == Sentence.THA)
				other.setTypeface(SentenceDetail.thaiFont);
			user.setText(mUserTexts.get(position));
			other.setText(mOtherTexts.get(position));
			// The adapter sets the item listener, its own or the one passed in, on its list.
			((ListView) parent).setOnItemClickListener(mItemListener);
			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list may carry a footer (the ad container) after the rows.
			if (position >= mIds.size())
				return;

			// The whole result list and the tapped position go to DTO, copied into an int array at
			// tap time.
			int[] ids = new int[mIds.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = mIds.get(i);
			DTO.setIdList(ids);
			DTO.setIdListPosition(position);

			Intent i = new Intent(mContext, SentenceDetail.class);
			i.setAction("GO_SEARCH");
			i.putExtra(SentenceDetail.SEN_ID_INTENT_KEY, mIds.get(position).intValue());

			// The list's activity runs inside a tab's activity group; the detail screen starts as
			// a child of that group so it stays in the same tab. A host of any other type starts
			// nothing.
			Activity host = ((Activity) mContext).getParent();
			if (host instanceof TabHost_FirstTab) {
				((TabHost_FirstTab) host).startChildActivity("some id", i);
			} else if (host instanceof TabHost_SecondTab) {
				((TabHost_SecondTab) host).startChildActivity("some id", i);
			} else if (host instanceof TabHost_thirdTab) {
				((TabHost_thirdTab) host).startChildActivity("some id", i);
			} else if (host instanceof TabHost_fourthTab) {
				((TabHost_fourthTab) host).startChildActivity("some id", i);
			}
		}
	}
}
