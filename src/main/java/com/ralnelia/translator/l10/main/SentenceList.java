package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.util.SearchEngine.SentenceAdapter;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.util.ArrayList;

/**
 * The sentences of one category or subcategory, a child of TabHost_FirstTab. It also holds the
 * voice members other screens call; the voice files themselves are prepared by SentenceOptions.
 */
public class SentenceList extends Activity implements AdapterView.OnItemClickListener {

	public interface PrepareCompleteListener {
		void onPrepareComplete();
	}

	public static String[] mFileList;
	public static boolean isPlayFail = false;
	public static ArrayList<Sentence> mVoiceData = new ArrayList<Sentence>();

	/**
	 * Only forwards to SentenceOptions, which does the work.
	 */
	public static void prepareVoiceFile(Context context, PrepareCompleteListener listener) {
		SentenceOptions.prepareVoiceFile(context, listener);
	}

	private String mTheme;
	private int mCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_list);

		Intent intent = getIntent();
		mTheme = intent.getStringExtra("theme");
		mCategory = intent.getIntExtra("category", 0);

		DatabaseHelper db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);
		db.openDataBase();
		// s_id_name is the header _id less 2.
		((TextView) findViewById(R.id.browse_title)).setText(db.getSubCategoryName(intent.getIntExtra("s_id_name", 0) + 2));
		SentenceAdapter adapter = new SentenceAdapter(this, this);
		// Also sets DTO's id list, which the detail screen's previous/next walk.
		Cursor c = db.getSentencesTheme(mTheme, mCategory, intent.getIntExtra("subcategory", -1));
		adapter.addRows(db, c);
		c.close();
		db.close();

		ListView list = (ListView) findViewById(R.id.browse_listview);
		list.setAdapter(adapter);
		// The detail's Back leaves the row it was opened from; a fresh list starts at the top.
		list.setSelection(DTO.getList_position());
		// Reset right after use so that the next list opened starts at the top.
		DTO.setList_position(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int sentenceId = (int) id;
		// If the id is not in DTO's list, the id list position keeps its earlier value.
		for (int i = 0; i < DTO.getIdList().length; i++) {
			if (sentenceId == DTO.getIdList()[i]) {
				DTO.setIdListPosition(i);
				break;
			}
		}
		Intent i = new Intent(this, SentenceDetail.class);
		i.setAction(SentenceDetail.GO_DETAIL);
		i.putExtra(SentenceDetail.SEN_ID_INTENT_KEY, sentenceId);
		i.putExtra("list_position", position);
		((TabHost_FirstTab) getParent()).startChildActivity("some id", i);
	}

	@Override
	public void onBackPressed() {
		if (SentenceDetail.GO_DETAIL.equals(getIntent().getAction())) {
			// Opened from a detail that had no list beneath it: rebuild the way up to the theme.
			TabHost_FirstTab parent = (TabHost_FirstTab) getParent();
			// Clearing first leaves the rebuilt stack as the only one: the theme list, plus the
			// subcategory list on top for "1234".
			parent.StackClear();
			Intent i = new Intent(this, CateList.class);
			i.putExtra(CateList.THEME_KEY, mTheme);
			parent.startChildActivity("some id", i);
			if ("1234".equals(getIntent().getStringExtra("is_2step"))) {
				i = new Intent(this, CateList.class);
				i.putExtra(CateList.THEME_KEY, mTheme);
				i.putExtra("category", mCategory);
				i.putExtra("s_id_name2", getIntent().getIntExtra("s_id_name2", 0));
				parent.startChildActivity("some id", i);
			}
		} else {
			// Opened from a CateList, so the parent takes Back.
			getParent().finishFromChild(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
