/*
 * Shows the answers stored for one question sentence as a dialog-styled Activity, then either
 * opens the chosen answer in SentenceDetail or records that no answer applied. onCreate loads the
 * divider and no-answer text for the other-language code, binds views and fonts, and reads the
 * question text and id from the Intent. It then loads the answer rows from the database into an
 * AnswerItems array and hands it to AnswerListAdapter. The adapter draws one row per answer plus a
 * final no-answer row, and its click handler either starts SentenceDetail with ANSWER_ACTION or
 * sets the static isNoAnswer flag before finishing.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.AppStrings;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.AnswerItems;
import com.ralnelia.translator.l10.main.vo.Sentence;

public class QuestionNAnswerDialog extends Activity implements View.OnClickListener {
	private AnswerListAdapter mAnswerListAdapter;
	private ListView answer_list;
	private TextView question_tv, qna_divider;
	private Button qna_cancel;
	private DatabaseHelper db;
	private int _id;
	private String question_string;
	private String divider_str;
	private String noAnswer;
	/**
	 * Static, so its value outlives this Activity; this class only ever sets it to true, in
	 * onItemClick when the trailing no-answer row is tapped.
	 */
	public static boolean isNoAnswer;

	/**
	 * Set as the action on the Intent that opens SentenceDetail for a chosen answer.
	 */
	public final static String ANSWER_ACTION = "com.ralnelia.translator.l10.main.ANSWER_ACTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.question_and_answer);
		getMLanguage();

		initializeWidgets();

		getIntentExtras();

		setValues();

		getListView();

		setAdapter();

		addActionListener();
	}

	/**
	 * Other-language codes 1 to 10 each pick a localized pair; any other code leaves divider_str
	 * and noAnswer null, so the divider and the no-answer row show empty text.
	 */
	private void getMLanguage() {
		Resources res = getResources();
		switch (DTO.getOther_lang()) {
		case 1:
			divider_str = res.getString(R.string.qna_divider_str_kor);
			noAnswer = res.getString(R.string.none_answert_kor);
			break;
		case 2:
			divider_str = res.getString(R.string.qna_divider_str_eng);
			noAnswer = res.getString(R.string.none_answert_eng);
			break;
		case 3:
			divider_str = res.getString(R.string.qna_divider_str_jap);
			noAnswer = res.getString(R.string.none_answert_jap);
			break;
		case 4:
			divider_str = res.getString(R.string.qna_divider_str_chi);
			noAnswer = res.getString(R.string.none_answert_chi);
			break;
		case 5:
			divider_str = res.getString(R.string.qna_divider_str_fra);
			noAnswer = res.getString(R.string.none_answert_fra);
			break;
		case 6:
			divider_str = res.getString(R.string.qna_divider_str_deu);
			noAnswer = res.getString(R.string.none_answert_deu);
			break;
		case 7:
			divider_str = res.getString(R.string.qna_divider_str_esp);
			noAnswer = res.getString(R.string.none_answert_esp);
			break;
		case 8:
			divider_str = res.getString(R.string.qna_divider_str_tha);
			noAnswer = res.getString(R.string.none_answert_tha);
			break;
		case 9:
			divider_str = res.getString(R.string.qna_divider_str_vnm);
			noAnswer = res.getString(R.string.none_answert_vnm);
			break;
		case 10:
			divider_str = res.getString(R.string.qna_divider_str_idn);
			noAnswer = res.getString(R.string.none_answert_idn);
			break;
		default:
			break;
		}
	}

	private void getIntentExtras() {
		question_string = getIntent().getStringExtra("question_string");
		// When the extra is absent the id is 0, and the answer query runs with that value.
		_id = getIntent().getIntExtra("_id", 0);
	}

	private void initializeWidgets() {
		question_tv = (TextView) findViewById(R.id.question_tv);
		qna_divider = (TextView) findViewById(R.id.qna_divider);
		answer_list = (ListView) findViewById(R.id.answer_list);
		qna_cancel = (Button) findViewById(R.id.qna_cancel);
		
		// The question and divider are in the other language and the cancel button is in the user
		// language, so each gets the Thai font only when its own language is Thai.
		if (DTO.getOther_lang() == Sentence.THA) {
			question_tv.setTypeface(SentenceDetail.thaiFont);
			qna_divider.setTypeface(SentenceDetail.thaiFont);
		} else {
			question_tv.setTypeface(SentenceDetail.nomalFont);
			qna_divider.setTypeface(SentenceDetail.nomalFont);
		}
		if (DTO.getUser_lang() == Sentence.THA) {
			qna_cancel.setTypeface(SentenceDetail.thaiFont);
		} else {
			qna_cancel.setTypeface(SentenceDetail.nomalFont);
		}

		// The helper is only constructed here; getListView opens and closes it.
		db = new DatabaseHelper(QuestionNAnswerDialog.this, DTO.getUser_lang(),
				DTO.getOther_lang(), false);
	}

	private void addActionListener() {
		qna_cancel.setOnClickListener(QuestionNAnswerDialog.this);
	}

	private void setValues() {
		question_tv.setText(question_string);
		qna_cancel.setText(AppStrings.CANCEL_STRING);
		qna_divider.setText(divider_str);
	}

	/**
	 * Column 0 of each cursor row becomes the answer ID, column 1 is expanded by getDetail into
	 * the word list USER_TEXT, and column 2 is resolved by getSentence into TARGET_TEXT. The array
	 * is sized from getCount before iterating, and the cursor and database are both closed before
	 * onCreate continues, so the adapter works only from the built array.
	 */
	private void getListView() {
		db.openDataBase();
		Cursor c = db.getAnswerItemsNew(_id);
		AnswerItems[] items = new AnswerItems[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			AnswerItems item = new AnswerItems();
			item.ID = c.getInt(0);
			item.USER_TEXT=db.getDetail(c.getString(1),false,null);
			item.TARGET_TEXT = db.getSentence(c.getString(2),false);
			
			items[i] = item;
			i++;
		}
		c.close();
		mAnswerListAdapter = new AnswerListAdapter(this, 0, items);

		db.close();
	}

	private void setAdapter() {
		answer_list.setAdapter(mAnswerListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qna_cancel:
			finish();
			break;
		}
	}

	private class AnswerListAdapter extends ArrayAdapter<AnswerItems> implements
			AdapterView.OnItemClickListener {
		private LayoutInflater mInflater;
		private AnswerItems[] mItems;
		private int mCount;
		private ListView lv;

		/**
		 * The items array is kept in mItems because getView and onItemClick index it directly and
		 * use its length to tell answer rows from the extra row. For example, with 3 answers
		 * positions 0 to 2 are answers and position 3 is the no-answer row.
		 */
		public AnswerListAdapter(Context context, int textViewResourceId,
				AnswerItems[] objects) {
			super(context, textViewResourceId, objects);
			this.mItems = objects;
			this.mInflater = LayoutInflater.from(context);
		}

		// One extra row at the end for the "no answer" entry
		@Override
		public int getCount() {
			return (this.mCount = mItems.length + 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call rather than reusing convertView.
			convertView = mInflater.inflate(R.layout.mainlist, parent, false);
			View mainlist = convertView;
			lv = (ListView) parent;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mainlist = inflater.inflate(R.layout.mainlist, parent, false);
			}
			TextView Atonce1Item1text = (TextView) mainlist
					.findViewById(R.id.AtOnceListText1);

			if (position != mItems.length) {
				TextView AtOnceListText[] = {
						(TextView) mainlist.findViewById(R.id.AtOnceListText01),
						(TextView) mainlist.findViewById(R.id.AtOnceListText02),
						(TextView) mainlist.findViewById(R.id.AtOnceListText03),
						(TextView) mainlist.findViewById(R.id.AtOnceListText04),
						(TextView) mainlist.findViewById(R.id.AtOnceListText05),
						(TextView) mainlist.findViewById(R.id.AtOnceListText06),
						(TextView) mainlist.findViewById(R.id.AtOnceListText07) };
				// All seven word views start hidden, and only those filled by the loop below are
				// made visible.
				for (int i = 0; i < 7; i++) {
					AtOnceListText[i].setVisibility(View.GONE);
					if ( DTO.getOther_lang() == Sentence.THA) {
						AtOnceListText[i]
								.setTypeface(SentenceDetail.thaiFont);
					}
				}
				if (DTO.getUser_lang() == Sentence.THA) {
					if (Atonce1Item1text != null) {
						Atonce1Item1text
						.setTypeface(SentenceDetail.thaiFont);
					}
				}
				TextView idText = (TextView) mainlist.findViewById(R.id._idText);
				if (idText != null) {
					idText.setText(Integer.toString(mItems[position].ID));
				}
				StringBuffer str_length = new StringBuffer();
				float str_GAP = 0;
				// Index i is used for both the word list and the seven views; words past the
				// seventh are not shown.
				for (int i = 0; i < mItems[position].USER_TEXT.size() && i < AtOnceListText.length; i++) {
					String str = "";
						// A word entry with at least two elements and a first element other than
						// "0" shows element 1 and adds one to str_GAP. Any other entry shows
						// element 1 if present, otherwise element 0, and does not count a gap.
						if (mItems[position].USER_TEXT.get(i).length > 1
								&& !mItems[position].USER_TEXT.get(i)[0].equals("0")) {
							str = DTO.getEliminateBlank(mItems[position].USER_TEXT.get(i)[1]);
							str_length.append(str);
							str_GAP++;
						} else {
							if (mItems[position].USER_TEXT.get(i).length > 1) {
								str = DTO.getEliminateBlank(mItems[position].USER_TEXT
										.get(i)[1]);
							}else {
								str = DTO.getEliminateBlank(mItems[position].USER_TEXT
										.get(i)[0]);
							}

							str_length.append(str);
						}
					
					// Stop adding words once the line would exceed the available width
					Paint tmpPaint = new Paint();
					// The check adds 8 per counted gap to the measured width of all text so far.
					// For example, 280 of text with 2 gaps gives 296, which is over 294, so this
					// word is shown on one line and no later words are added.
					tmpPaint.setTextSize(24);
					if (tmpPaint.measureText(str_length, 0,
							str_length.length()) + str_GAP * 8 > 294) {
						AtOnceListText[i].setSingleLine(true);
						AtOnceListText[i].setText(str);
						AtOnceListText[i].setVisibility(View.VISIBLE);
						break;
					}
					AtOnceListText[i].setText(str);
					AtOnceListText[i].setVisibility(View.VISIBLE);
				}
				if (Atonce1Item1text != null) {
					Atonce1Item1text.setText(mItems[position].TARGET_TEXT);
				}
			}else{
				// The no-answer row reuses the first word view for noAnswer text. INVISIBLE hides
				// the target text but keeps its space in the layout.
				TextView AtOnceListText01 = (TextView) mainlist
						.findViewById(R.id.AtOnceListText01);
				if (DTO.getOther_lang() == Sentence.THA) {
					AtOnceListText01.setTypeface(SentenceDetail.thaiFont);
				} else {
					AtOnceListText01.setTypeface(SentenceDetail.nomalFont);
				}
				AtOnceListText01.setText(noAnswer);
				if (Atonce1Item1text != null) {
					Atonce1Item1text.setVisibility(View.INVISIBLE);
				}
			}	

			
			// The selector and click listener are set on the parent ListView each time a row is
			// built. The long-click listener returns false, so it does not consume the event.
			lv.setSelector(R.drawable.list_bg_selected);

			lv.setOnItemClickListener(this);

			lv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					return false;
				}
			});
			return mainlist;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {
			// For an answer row, the sentence ID is parsed from the first child of ll_2 in the
			// tapped row. Its index in DTO's id list is stored when found; otherwise the stored
			// position is left unchanged. The ID is then sent to SentenceDetail and this dialog
			// closes.
			if (position < mItems.length) {
				TextView Atonce1Item1text = (TextView) v
						.findViewById(R.id.AtOnceListText1);
				Atonce1Item1text.setBackgroundDrawable(null);

				LinearLayout linear = (LinearLayout) v
						.findViewById(R.id.ll_2);
				TextView dbid2 = (TextView) linear.getChildAt(0);
				int sentenceID = Integer.parseInt(dbid2.getText().toString());

				for (int i = 0; i < DTO.getIdList().length; i++) {
					if (sentenceID == DTO.getIdList()[i]) {
						DTO.setIdListPosition(i);
						break;
					}
				}

				Intent intent = new Intent(getApplication(),
						SentenceDetail.class);
				intent.setAction(ANSWER_ACTION);
				intent.putExtra("com.ralnelia.translator.l10.main.sentenceId",
						sentenceID);
				startActivity(intent);
				finish();
			} else {
				isNoAnswer = true;
				finish();
			}
		}
	}
}
