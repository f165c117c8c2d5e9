/*
 * Wraps a prebuilt SQLite sentence database that keeps one table per language, where rows with the
 * same _id in two tables are translations of each other. Most queries join the user-language table
 * as "user" with the target-language table as "other" on _id, and filter by THEME, CATEGORY,
 * SUBCATEGORY and CONTENTSLIST, where -1 marks header rows. getDetail splits the encoded
 * TEXTCONTENTS strings into word slots and getSentence flattens them into plain text, while TB_QA
 * links question ids to answer ids. openDataBase must succeed before any query, because every
 * query goes through mDataBase. The USER_ADD_WORD table holds user-entered words and is created on
 * demand when an operation on it throws.
 */
package com.ralnelia.translator.l10.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnelia.translator.l10.main.BookMarkList;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.RecentList;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceList;
import com.ralnelia.translator.l10.main.dialog.ChangeWordList;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.util.VNMStrTypeChange;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.DebugLog;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.UserAddWord;
import com.ralnelia.translator.l10.main.widget.TodaySentenceWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * onCreate and onUpgrade are empty because the database file is opened directly by path in
 * openDataBase. The helper's own create and upgrade path is not used for that.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The join key between language tables; result columns alias it back to _id so Android cursor
	 * adapters can find it.
	 */
	public static final String WMINDEX = "_id";
	public static final String TEXTTYPE = "TEXTTYPE";
	public static final String THEME = "THEME";
	public static final String CATEGORY = "CATEGORY";
	public static final String SUBCATEGORY = "SUBCATEGORY";
	public static final String CONTENTSLIST = "CONTENTSLIST";
	public static final String TEXTCONTENTS = "TEXTCONTENTS";
	public static final String VOICEID = "VOICEID";
	public static final String PLAYVOICECONTENTS = "PLAYVOICECONTENTS";
	public static final String VOICECONTENTS = "VOICECONTENTS";
	public static final String CONVERTWORDS = "CONVERTWORDS";

	/**
	 * TB_QA columns: STID holds a question's _id and ANSWER holds its answer ids joined by commas,
	 * as getQACount and getQAList split them.
	 */
	public static final String sentenceID = "STID";
	public static final String answerID = "ANSWER";

	/**
	 * Static, so the constructor and setDBFileName change the file name for every instance;
	 * openDataBase resolves its path from the current value.
	 */
	private static String DB_NAME = "sentence07.db";
	private SQLiteDatabase mDataBase;
	private Context mContext;
	/**
	 * Holds the last cursor from Search and the detail queries. Search returns it still open, so
	 * the caller must close it.
	 */
	private Cursor mResult;

	/**
	 * Table names that getTable picks from language codes; both getSentences overloads that take
	 * language codes overwrite them for all later queries.
	 */
	private String mUserTable;
	private String mOtherTable;

	/**
	 * The super call receives DB_NAME as it stands before this constructor reassigns it.
	 * openDataBase uses the value set here.
	 */
	public DatabaseHelper(Context ctx, int user_lang, int other_lang, boolean reload_db) {
		super(ctx, DB_NAME, null, 1);
		if (reload_db) {
			// A reload takes the last name in CopyFile.LastDbFiles; otherwise the fixed name is
			// used.
			DB_NAME = CopyFile.LastDbFiles[CopyFile.LastDbFiles.length - 1];
		} else {
			DB_NAME = "sentence10.db";
		}
		this.mContext = ctx;
		mUserTable = getTable(user_lang);
		mOtherTable = getTable(other_lang);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Opens the file at the app's database path with flags 0, which is
	 * SQLiteDatabase.OPEN_READWRITE. Any failure is swallowed and null is returned, and mDataBase
	 * is then also null, so callers must check the result.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {
		Boolean dbopen = false;

		try {
			mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getAbsolutePath(), null, 0);
			dbopen = true;
		} catch (Exception e) {
			dbopen = false;
		}

		if (!dbopen) {
			mDataBase = null;
		}

		return mDataBase;

	}

	@Override
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	/**
	 * Normalizes the typed text and runs a LIKE search on both languages, stores the matching ids
	 * in DTO in cursor order, and returns the cursor rewound to its first row. It returns null for
	 * blank, delimiter-only or fully trimmed-away input.
	 */
	public Cursor Search(String input) {
		String tempStr = input;
		int spcae_num = 0;

		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) == ' ')
				spcae_num++;
		}
		// An empty string also passes here, since its space count 0 equals its length 0, so it
		// returns null on the next check.
		if (spcae_num == input.length() || input.equals("."))
			tempStr = "";

		if (tempStr == null || tempStr.length() == 0)
			return null;

		// 베트남어 타이핑 및 달기 교체
		tempStr = VNMStrTypeChange.StringToTypeChagne(tempStr);
		// Doubling single quotes keeps the text inside the quoted LIKE literal: it's becomes
		// it''s.
		tempStr = tempStr.replaceAll("'", "''");
		// inputStr keeps the escaped but untrimmed text, and only the other-language LIKE uses it.
		String inputStr = tempStr;

		int substring_start = 0;

		// Counts leading spaces (code point 32) so the substring below can skip them.
		for (int i = 0; i < tempStr.length(); i++) {
			// 공백이면 글자수 증가
			if (tempStr.codePointAt(i) == 32) {
				substring_start++;
			} else {
				break;
			}
		}
		// 처음 글자가 공백이면 substring으로 건너뜀
		tempStr = tempStr.substring(substring_start, inputStr.length());

		// 끝 글자가 공백이거나 '.' 면 스트링 길이를 줄임
		while (true) {
			// Strips trailing spaces and dots one character at a time. For example, "  hello. "
			// becomes "hello. " after the leading cut, then "hello.", then "hello".
			if (tempStr.length() > 0 && (tempStr.substring(tempStr.length() - 1, tempStr.length()).equals(" ") || tempStr.substring(tempStr.length() - 1, tempStr.length()).equals("."))) {
				tempStr = tempStr.substring(0, tempStr.length() - 1);
			} else {
				break;
			}
		}

		// Input such as "..." survives the first check but trims down to nothing here.
		if (tempStr.length() == 0)
			return null;

		String table = mUserTable + " user, " + mOtherTable + " other";
		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user 교체1
				"other." + TEXTCONTENTS};// user 교체2 & other 교체
		// Builds user._id = other._id and (user.TEXTCONTENTS like '%trimmed%' or
		// other.TEXTCONTENTS like '%untrimmed%') and user.CONTENTSLIST <> -1, so category header
		// rows never match.
		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append("other.");// other 교체
		selection.append(WMINDEX);
		selection.append(" and (user.");// user 교체2
		selection.append(TEXTCONTENTS);
		selection.append(" like '%");
		selection.append(tempStr);
		selection.append("%' or other.");// other 교체
		selection.append(TEXTCONTENTS);
		selection.append(" like '%");
		selection.append(inputStr);
		selection.append("%')");
		selection.append(" and user.");// user 교체3
		selection.append(CONTENTSLIST);
		selection.append(" <> " + "-1" + "");

		// These single characters are the delimiters that getDetail and getSentence tokenize on in
		// stored text, so searching for one alone returns null.
		if (tempStr.equals("[") || tempStr.equals("]") || tempStr.equals("^") || tempStr.equals(";"))
			return null;

		// The first argument true makes the query DISTINCT.
		mResult = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);

		// The array is sized from the count, so each row's _id fills one slot in cursor order.
		int[] id_arry = new int[mResult.getCount()];
		int idx = 0;
		int column = mResult.getColumnIndex("_id");

		while (mResult.moveToNext()) {
			id_arry[idx] = mResult.getInt(column);
			idx++;
		}

		DTO.setIdList(id_arry);

		// The id loop left the cursor after the last row, so it is rewound before it is returned.
		mResult.moveToFirst();

		return mResult;
	}

	/**
	 * Returns header rows for a theme. With contentlist false it keeps rows where SUBCATEGORY = -1
	 * and CONTENTSLIST = -1, which are category headers. With true it keeps rows where
	 * CONTENTSLIST <> -1. CATEGORY 0 is always excluded. Result columns: 0 _id, 1 user text, 2
	 * other text, 3 theme, 4 category, 5 subcategory, 6 contents list, 7 and 8 other-language
	 * voice columns, 9 and 10 user-language voice columns.
	 */
	public Cursor getSentences(String theme, boolean contentlist, int userLang, int otherLang) {
		mUserTable = getTable(userLang);
		mOtherTable = getTable(otherLang);
		String table = mUserTable + " user, " + mOtherTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체
				"user." + THEME, // user 교체3
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST, // user 교체
				"other." + PLAYVOICECONTENTS, // other 교체
				"other." + VOICECONTENTS, // other 교체
				"user." + PLAYVOICECONTENTS, // user 교체
				"user." + VOICECONTENTS // user 교체
		};

		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = other.");// other 교체
		selection.append(WMINDEX);
		selection.append(" and user.");// user 교체2
		selection.append(CATEGORY);
		// The trailing " and user." is completed by SUBCATEGORY below, or straight by THEME when
		// contentlist is true.
		selection.append(" <> 0" + " and user.");
		
		if (!contentlist) {
			selection.append(SUBCATEGORY);
			selection.append(" = -1" + " and user.");// user 교체3
		}
		
		selection.append(THEME);
		selection.append(" = '");
		selection.append(theme);
		
		if (contentlist) {
			selection.append("' and user.contentsList <> -1"); // user 교체4
		} else {
			selection.append("' and user.contentsList = -1");
		}
		
		Cursor result = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);
		DebugLog.debug("result.getCount() = " + result.getCount());
		return result;
	}

	/**
	 * Lists the sub-category rows (SUBCATEGORY <> -1) of one numeric category within the theme
	 * named by themeName. contentlist picks CONTENTSLIST = -1 headers or <> -1 content rows, and
	 * the column layout matches the other overload. Only category, themeName and contentlist shape
	 * the filter.
	 */
	public Cursor getSentences(int theme, int category, int subcategory, String themeName, boolean contentlist, int userLang, int otherLang) {
		mUserTable = getTable(userLang);
		mOtherTable = getTable(otherLang);
		String table = mUserTable + " user, " + mOtherTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체
				"user." + THEME, // user 교체3
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST, // user 교체
				"other." + PLAYVOICECONTENTS, // other 교체
				"other." + VOICECONTENTS, // other 교체
				"user." + PLAYVOICECONTENTS, // user 교체
				"user." + VOICECONTENTS // user 교체
		};

		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append("other.");// other 교체
		selection.append(WMINDEX);
		selection.append(" and user.");// user 교체2
		selection.append(CATEGORY);
		selection.append(" = ");
		selection.append(category);
		selection.append(" and user.");// user 교체3
		selection.append(SUBCATEGORY);
		selection.append(" <> -1" + " and user.");
		selection.append(THEME);
		selection.append(" = '");
		selection.append(themeName);
		if (contentlist) {
			selection.append("' and user.contentsList <> -1"); // user 교체4
		} else {
			selection.append("' and user.contentsList = -1");
		}
		Cursor result = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);
		DebugLog.debug("result.getCount() = " + result.getCount());
		return result;
	}

	/**
	 * Finds the header row of the given theme and category and checks whether the row after it needs a sub category.
	 * 
	 * @param theme
	 * @param cate
	 * @param subcate
	 * @param subName
	 * @return
	 */
	public boolean isNeedSubCategory2(String theme, int cate, int subcate, int subName) {
		String table = mUserTable;
		String[] columns = { WMINDEX };

		StringBuffer selection = new StringBuffer();
		selection.append(THEME);
		selection.append(" = '");
		selection.append(theme);

		selection.append("' and ");
		selection.append(CATEGORY);
		selection.append(" = ");
		selection.append(cate);

		selection.append(" and ");
		selection.append(SUBCATEGORY);
		selection.append(" = -1 and ");

		selection.append(CONTENTSLIST);
		selection.append(" = -1");

		// The header row must exist; with an empty cursor, getInt(0) throws.
		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToNext();
		int id = result.getInt(0);
		result.close();
		return isNeedSubCategory(id);
	}

	/**
	 * Returns the _id of the category header row (SUBCATEGORY = -1 and CONTENTSLIST = -1) for the
	 * theme and category. Only theme and cate shape the query, and the row must exist.
	 */
	public int getSubCategory(String theme, int cate, int subcate, int subName) {
		String table = mUserTable;
		String[] columns = { WMINDEX, SUBCATEGORY, TEXTCONTENTS };

		StringBuffer selection = new StringBuffer();
		selection.append(THEME);
		selection.append(" = '");
		selection.append(theme);

		selection.append("' and ");
		selection.append(CATEGORY);
		selection.append(" = ");
		selection.append(cate);

		selection.append(" and ");
		selection.append(SUBCATEGORY);
		selection.append(" = -1 and ");

		selection.append(CONTENTSLIST);
		selection.append(" = -1");

		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToNext();
		int id = result.getInt(0);
		result.getInt(1);
		result.getString(2);
		result.close();
		return id;
	}

	/**
	 * Looks for header rows before curid that carry sub-category number sub, and returns the _id
	 * of the last row returned, which is the closest one when rows come back in _id order. It
	 * throws if there is none.
	 */
	public int getSubCategoryID(int curid, int sub) {
		String table = mUserTable;
		String[] columns = { WMINDEX, TEXTCONTENTS };

		StringBuffer selection = new StringBuffer();
		selection.append(WMINDEX);
		selection.append(" < '");
		selection.append(curid);
		selection.append("' and ");
		selection.append(SUBCATEGORY);
		selection.append(" = '");
		selection.append(sub);
		selection.append("' and ");
		selection.append(CONTENTSLIST);
		selection.append(" = -1");

		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToLast();
		int id = result.getInt(0);
		result.getString(1);
		result.close();
		return id;

	}

	/**
	 * Same walk-back as getSubCategoryID, but it matches category headers (SUBCATEGORY = -1)
	 * instead of a given sub-category number.
	 */
	public int getSubCategoryID2(int curid, int sub) {
		String table = mUserTable;
		String[] columns = { WMINDEX, TEXTCONTENTS };

		StringBuffer selection = new StringBuffer();
		selection.append(WMINDEX);
		selection.append(" < '");
		selection.append(curid);
		selection.append("' and ");
		selection.append(SUBCATEGORY);
		selection.append(" = -1 ");
		selection.append(" and ");
		selection.append(CONTENTSLIST);
		selection.append(" = -1");

		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToLast();
		int id = result.getInt(0);
		result.getString(1);
		result.close();
		return id;

	}

	/**
	 * Returns the raw encoded TEXTCONTENTS of row curid, not the flattened text that getSentence
	 * would give.
	 */
	public String getSubCategoryName(int curid) {
		String table = mUserTable;
		String[] columns = { SUBCATEGORY, CONTENTSLIST, TEXTCONTENTS };

		StringBuffer selection = new StringBuffer();
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(curid);
		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToNext();
		result.getInt(0);
		result.getInt(1);
		String name = result.getString(2);
		result.close();
		return name;
	}

	/**
	 * Looks at the row that follows curid, so it assumes a header's children come right after it
	 * in _id order.
	 */
	public boolean isNeedSubCategory(int curid) {
		int nextNum = (curid + 1);
		String table = mUserTable;
		String[] columns = { SUBCATEGORY, CONTENTSLIST };

		StringBuffer selection = new StringBuffer();
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(nextNum);
		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToNext();
		int subcategory = result.getInt(0);
		int contentlist = result.getInt(1);

		// Both alternatives together reduce to contentlist != -1, whatever the subcategory. For
		// example, a next row with CONTENTSLIST 3 returns false because sentences follow directly,
		// while a next row with CONTENTSLIST -1 returns true because another header follows.
		if (((subcategory == -1) && (contentlist != -1)) || ((subcategory != -1) && (contentlist != -1))) {
			result.close();
			return false;
		} else {
			result.close();
			return true;
		}
	}

	/**
	 * True when row curid itself has a sub-category number, meaning its SUBCATEGORY is not -1.
	 */
	public boolean isNeedSubCategoryDetail(int curid) {
		String table = mUserTable;
		String[] columns = { SUBCATEGORY, CONTENTSLIST };

		StringBuffer selection = new StringBuffer();
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(curid);
		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToNext();
		int subcategory = result.getInt(0);
		result.getInt(1);

		if (subcategory == -1) {
			result.close();
			return false;
		} else {
			result.close();
			return true;
		}
	}

	/**
	 * Returns the _id of the row after curid, which equals curid + 1 whenever that row exists. It
	 * throws when it does not.
	 */
	public int isNeedSubCategoryID(int curid) {
		int nextNum = (curid + 1);
		String table = mUserTable;
		String[] columns = { TEXTCONTENTS, WMINDEX };

		StringBuffer selection = new StringBuffer();
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(nextNum);
		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToNext();
		result.getString(0);
		int SubCategoryID = result.getInt(1);
		result.close();
		return SubCategoryID;
	}

	/**
	 * For each input id it loads the joined row, and it builds one Sentence list with each id
	 * once, in first-seen order. It also fills the static mVoiceList of BookMarkList or RecentList
	 * in step with it. With QAmode on, the answers of each question follow it and are flagged qa.
	 */
	public ArrayList<Sentence> getSentences(ArrayList<Sentence> arrayList, boolean QAmode) {
		ArrayList<Sentence> sentenceList = new ArrayList<Sentence>();
		// Any context other than BookMarkList resets and fills RecentList.mVoiceList.
		if (mContext instanceof BookMarkList) {
			BookMarkList.mVoiceList = new ArrayList<Sentence>();
		} else {
			RecentList.mVoiceList = new ArrayList<Sentence>();
		}
		for (int i = 0; i < arrayList.size(); i++) {
			int _id = arrayList.get(i).getId();
			String table = mUserTable + " user, " + mOtherTable + " other";

			String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user
																						// 교체1
					"other." + TEXTCONTENTS, // user 교체2 & other 교체

					"user." + THEME, // user 교체2
					"user." + CATEGORY, // user 교체
					"user." + SUBCATEGORY, // user 교체
					"user." + CONTENTSLIST, // user 교체
					"other." + PLAYVOICECONTENTS, // other 교체
					"other." + VOICECONTENTS, // other 교체
					"user." + PLAYVOICECONTENTS, // user 교체
					"user." + VOICECONTENTS // user 교체
			};

			StringBuffer selection = new StringBuffer();
			selection.append("user.");// user 교체1
			selection.append(WMINDEX);
			selection.append(" = other.");// other 교체
			selection.append(WMINDEX);

			selection.append(" and user.");// user 교체2
			selection.append(WMINDEX);
			selection.append(" = ");
			selection.append(_id);

			Cursor result = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);

			while (result.moveToNext()) {
				Sentence s = new Sentence();
				Sentence voice = new Sentence();

				int id = result.getInt(0);
				String user_langs = result.getString(1);
				String other_langs = result.getString(2);

				s.setId(id);
				s.setUserText(user_langs);
				// Only the other text is flattened for display; the user text stays raw and is
				// also split into slots through getDetail.
				s.setOtherText(getSentence(other_langs, false));
				s.setUser_langs(getDetail(result.getString(1), false, null));
				if ((mContext instanceof BookMarkList) || (mContext instanceof RecentList)) {

					// Indices 7 to 10 follow the column array: other PLAYVOICECONTENTS, other
					// VOICECONTENTS, user PLAYVOICECONTENTS and user VOICECONTENTS.
					String other_voice = result.getString(7);
					String other_answer_voice = result.getString(8);
					String user_voice = result.getString(9);
					String user_answer_voice = result.getString(10);

					// "0000" 으로 시작하면 VOICECONTENTS 컬럼의 음성을 사용
					if (other_voice.subSequence(0, 4).equals("0000")) {
						voice.setOtherVoices(getDetail(other_answer_voice, false, null));
					} else {
						voice.setOtherVoices(getDetail(other_voice, false, null));
					}
					if (user_voice.subSequence(0, 4).equals("0000")) {
						voice.setUserVoices(getDetail(user_answer_voice, false, null));
					} else {
						voice.setUserVoices(getDetail(user_voice, false, null));
					}
					voice.setOtherText(getSentence(result.getString(2), false));
					voice.setUserText(getSentence(result.getString(1), false));
				}
				// isExist stays true while id is not yet in sentenceList, so repeated ids in
				// arrayList are skipped.
				boolean isExist = true;

				for (int j = 0; j < sentenceList.size(); j++) {
					Sentence tmp = sentenceList.get(j);
					if (tmp.getId() == id)
						isExist = false;
				}
				if (isExist) {
					s.setQa(false);
					// A voice entry is added for every kept sentence, and it is empty outside the
					// two list screens. This keeps mVoiceList index-aligned with sentenceList.
					if (mContext instanceof BookMarkList) {
						BookMarkList.mVoiceList.add(voice);
					} else {
						RecentList.mVoiceList.add(voice);
					}
					sentenceList.add(s);

					if (QAmode) {
						if (getQACount(id) > 0) {
							Cursor item = getAnswerItemsNew(id);
							while (item.moveToNext()) {
								Sentence s2 = new Sentence();
								Sentence voiceSen = new Sentence();

								// The answer cursor joins the tables in reverse, so column 1 holds
								// the other-language text and column 2 the user-language text.
								int id2 = item.getInt(0);
								String user_langs2 = item.getString(2);
								String other_langs2 = item.getString(1);

								s2.setId(id2);
								s2.setUserText(user_langs2);
								s2.setOtherText(getSentence(other_langs2, false));
								s2.setUser_langs(getDetail(item.getString(2), false, null));
								if ((mContext instanceof BookMarkList) || (mContext instanceof RecentList)) {
									String other_voice2 = item.getString(7);
									String other_answer_voice2 = item.getString(8);
									String user_voice2 = item.getString(9);
									String user_answer_voice2 = item.getString(10);
									// 답변 커서는 user/other 테이블이 뒤바뀌어 있음
									if (user_voice2.subSequence(0, 4).equals("0000")) {
										voiceSen.setOtherVoices(getDetail(user_answer_voice2, false, null));
									} else {
										voiceSen.setOtherVoices(getDetail(user_voice2, false, null));
									}
									if (other_voice2.subSequence(0, 4).equals("0000")) {
										voiceSen.setUserVoices(getDetail(other_answer_voice2, false, null));
									} else {
										voiceSen.setUserVoices(getDetail(other_voice2, false, null));
									}
									voiceSen.setOtherText(getSentence(item.getString(1), false));
									voiceSen.setUserText(getSentence(item.getString(2), false));
									// Answer voices are appended only on the two list screens,
									// where they stay aligned with the answer sentences added
									// below.
									if (mContext instanceof BookMarkList) {
										BookMarkList.mVoiceList.add(voiceSen);
									} else {
										RecentList.mVoiceList.add(voiceSen);
									}
								}
								s2.setQa(true);
								sentenceList.add(s2);
							}
							item.close();

						}
					}
				}
			}

			result.close();
		}

		return sentenceList;
	}

	/**
	 * Selects the content rows (CONTENTSLIST <> -1) of one theme, category and sub-category,
	 * without DISTINCT. getList then rewrites the DTO id list, including answer ids in list mode.
	 * After getList the cursor sits on its last row, so callers should reposition it.
	 */
	public Cursor getSentencesTheme(String theme, int category, int subCategory) {
		String table = mUserTable + " user, " + mOtherTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체

				"user." + THEME, // user 교체2
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST, // user 교체
				"other." + PLAYVOICECONTENTS, // other 교체
				"other." + VOICECONTENTS, // other 교체
				"user." + PLAYVOICECONTENTS, // user 교체
				"user." + VOICECONTENTS // user 교체
		};

		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = other.");// other 교체
		selection.append(WMINDEX);
		selection.append(" and user." + THEME + "='" + theme + "'");// user 교체1
		selection.append(" and user." + CATEGORY + " = " + category);// user 교체2
		selection.append(" and user." + SUBCATEGORY + " = " + subCategory);// user 교체3
		selection.append(" and user." + CONTENTSLIST + " <> -1");// user 교체3

		Cursor result = mDataBase.query(table, columns, selection.toString(), null, null, null, null, null);
		result.moveToFirst();
		getList(result);
		DebugLog.debug("cursor.length = " + result.getCount());

		return result;
	}

	/**
	 * Walks every row by position and collects ids through addSetence. A row that throws is
	 * printed and skipped, and the flattened ids replace DTO's id list. It returns true in every
	 * case.
	 */
	private boolean getList(Cursor result) {
		List<StcItem> sentenceList = new ArrayList<StcItem>();
		for (int i = 0; i < result.getCount(); i++) {
			result.moveToPosition(i);
			try {
				addSetence(sentenceList, result.getInt(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 현재 데이터를 바꾼다.
		int[] nIds = new int[sentenceList.size()];
		for (int i = 0; i < nIds.length; i++) {
			nIds[i] = sentenceList.get(i).getSentenceID();
		}

		DTO.setIdList(nIds);

		return true;
	}

	/**
	 * Adds sentenceId as a question item unless it is already present. In DTO list mode it then
	 * appends each answer id from getAnswerItemsNew in cursor order. For example, question 120
	 * with ANSWER "121,122" yields 120, 121, 122.
	 */
	private void addSetence(List<StcItem> sentenceList, int sentenceId) throws Exception {
		if (sentenceList == null) {
			// Rejects a null list before the loop would dereference it.
			throw new NullPointerException("contactList is null");
		}

		boolean isExist = true;

		for (int j = 0; j < sentenceList.size(); j++) {
			StcItem selectSetId = sentenceList.get(j);
			if (selectSetId.getSentenceID() == sentenceId)
				isExist = false;
		}

		if (isExist) {

			sentenceList.add(new StcItem(sentenceId, false));

			if (DTO.isMode_List()) {
				if (getQACount(sentenceId) > 0) {
					Cursor item = getAnswerItemsNew(sentenceId);
					for (int n = 0; n < item.getCount(); n++) {
						item.moveToPosition(n);
						sentenceList.add(new StcItem(item.getInt(0), true));
					}
					item.close();
				}
			}
		}

	}

	/**
	 * Pairs a sentence id with a flag that marks it as an answer. getList reads only the id.
	 */
	public class StcItem {
		private int sentenceID;
		private boolean isAnswer;

		public StcItem(int nSetId, boolean nIsAnswer) {
			this.sentenceID = nSetId;
			this.isAnswer = nIsAnswer;
		}

		public boolean isAnswer() {
			return isAnswer;
		}

		public void setAnswer(boolean isAnswer) {
			this.isAnswer = isAnswer;
		}

		public int getSentenceID() {
			return sentenceID;
		}

		public void setSentenceID(int sentenceID) {
			this.sentenceID = sentenceID;
		}
	}

	/**
	 * Reads every TB_QA row, with no filter, and appends one Sentence per row to the static
	 * SentenceList.mVoiceData.
	 */
	public void getSentencesQA(String _table, int _id, int _category) {
		String tablename = QA_TABLE;

		String[] columns = { sentenceID, answerID };

		Cursor result = mDataBase.query(tablename, columns, null, null, null, null, null, null);

		while (result.moveToNext()) {
			Sentence s = new Sentence();
			String other_voice = result.getString(7);
			String other_answer_voice = result.getString(8);
			String user_voice = result.getString(9);
			String user_answer_voice = result.getString(10);

			if (other_voice.subSequence(0, 4).equals("0000")) {
				s.setOtherVoices(getDetail(other_answer_voice, false, null));
			} else {
				s.setOtherVoices(getDetail(other_voice, false, null));
			}
			if (user_voice.subSequence(0, 4).equals("0000")) {
				s.setUserVoices(getDetail(user_answer_voice, false, null));
			} else {
				s.setUserVoices(getDetail(user_voice, false, null));
			}

			s.setOtherText(getSentence(result.getString(2), false));
			s.setUserText(getSentence(result.getString(1), false));

			SentenceList.mVoiceData.add(s);
		}

		result.moveToFirst();
		DebugLog.debug("cursor.length = " + result.getCount());
	}

	public ArrayList<String[]> getDetail(String insertString, boolean mode, String target) {

		ArrayList<String> sentenceSet = new ArrayList<String>();
		ArrayList<String[]> wordSet = new ArrayList<String[]>();

		StringTokenizer token = new StringTokenizer(insertString, "[^");
		// dataset only fixes the loop count at the number of '[' or '^' separated segments.
		String[] dataset = new String[token.countTokens()];
		for (int i = 0; i < dataset.length; i++) {

			String segment = token.nextToken();
			StringTokenizer pieces = new StringTokenizer(segment, "]");
			while (pieces.hasMoreTokens()) {
				String piece = pieces.nextToken();
				String[] slot;
				StringTokenizer tk = new StringTokenizer(piece, ";");

				if (tk.countTokens() == 1) {
					wordSet.add(new String[] { piece });
					sentenceSet.add(piece);
					continue;
				}

				slot = new String[tk.countTokens()];

				for (int index = 0; index < slot.length; index++) {
					slot[index] = tk.nextToken();
				}
				// In translate mode each slot is passed to getKeywordIndex, which records which
				// field holds target for that slot number; getSentence uses that later.
				if (mode) {
					// index for translate
					getKeywordIndex(slot, null, target);
				}

				wordSet.add(slot);
				sentenceSet.add(slot[1]);
			}
		}

		return wordSet;
	}

	public String getSentence(String insertString, boolean question) {

		ArrayList<String> sentenceSet = new ArrayList<String>();

		StringTokenizer token = new StringTokenizer(insertString, "[^");
		String[] dataset = new String[token.countTokens()];
		for (int i = 0; i < dataset.length; i++) {
			String segment = token.nextToken();
			StringTokenizer pieces = new StringTokenizer(segment, "]");
			while (pieces.hasMoreTokens()) {
				String piece = pieces.nextToken();
				String[] slot;
				StringTokenizer tk = new StringTokenizer(piece, ";");

				if (tk.countTokens() == 1) {
					sentenceSet.add(piece);
					continue;
				}

				// In question mode the slot number 1 to 4 selects the field index stored by
				// getKeywordIndex, which defaults to 1. Other numbers drop the slot, and a
				// non-numeric first field throws NumberFormatException.
				if (question) {
					slot = new String[tk.countTokens()];
					for (int index = 0; index < slot.length; index++) {
						slot[index] = tk.nextToken();
					}

					switch (Integer.parseInt(slot[0])) {
						case 1:
							sentenceSet.add(slot[mChangeWord1_index]);
							break;
						case 2:
							sentenceSet.add(slot[mChangeWord2_index]);
							break;
						case 3:
							sentenceSet.add(slot[mChangeWord3_index]);
							break;
						case 4:
							sentenceSet.add(slot[mChangeWord4_index]);
							break;
						default:
							break;
					}

				} else {
					// A slot has at least two fields here, so both nextToken calls succeed and the
					// word after the number is used.
					tk.nextToken();// 번호 제외
					sentenceSet.add(tk.nextToken());
				}
			}
		}

		String sentence = "";
		for (String temp : sentenceSet) {
			sentence += temp + " ";
		}

		return sentence;
	}

	/**
	 * Builds a DetailVO for row wmID, which must exist or the first getInt throws. The text type
	 * is filled with the answer count from TB_QA, and the voice list follows the same "0000" rule
	 * as the list screens.
	 */
	public DetailVO getSentenceDatail(int wmID) {

		String table = mUserTable + " user, " + mOtherTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user
																					// 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체

				"user." + THEME, // user 교체2
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST, // user 교체
				"other." + PLAYVOICECONTENTS, // other 교체
				"other." + VOICECONTENTS, // other 교체
				"user." + TEXTTYPE // other 교체
		};

		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = other.");// other 교체
		selection.append(WMINDEX);

		selection.append(" and user.");// user 교체2
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(wmID);

		mResult = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);
		mResult.moveToNext();

		DetailVO detailsentence = new DetailVO();

		detailsentence.set_Id(mResult.getInt(0));
		detailsentence.setTheme(mResult.getString(3));
		detailsentence.setCategory(mResult.getInt(4));
		detailsentence.setSubCategory(mResult.getInt(5));
		detailsentence.setContentsList(mResult.getInt(6));
		detailsentence.setTextType(getQACount(wmID)); // 질문-답변 수

		String user_langs = mResult.getString(1);
		String other_voice = mResult.getString(7);
		String other_answer_voice = mResult.getString(8);
		String other_langs = mResult.getString(2);
		// A value starting with "0000" makes the voice list come from the VOICECONTENTS column, as
		// in getSentences.
		if (other_voice.subSequence(0, 4).equals("0000")) {
			detailsentence.setVoiceFiles(getDetail(other_answer_voice, false, null));
		} else {
			detailsentence.setVoiceFiles(getDetail(other_voice, false, null));
		}
		detailsentence.setUserLangs(getDetail(user_langs, false, null));
		detailsentence.setOtherLangs(getDetail(other_langs, false, null));

		mResult.close();
		return detailsentence;
	}

	/**
	 * Loads pronunciation slots for row wmID from the pronunciation table of the target language.
	 * An _id of 0 in the result means there is no data: either the language has no table, or the
	 * row is missing.
	 */
	public DetailPIN getSentenceDatailPin(int wmID, int user, int other) {

		int userLang = user;
		int otherLang = other;

		DetailPIN pin_detailsentence = new DetailPIN();

		// For target code 4 with user code 1 or 3, two columns are read. The reading in the user's
		// script and PRO_EN are joined, with a line-break slot between them.
		if (otherLang == 4) {
			if (userLang == 1 || userLang == 3) {
				String table, pin_kor_column, pin_columns;
				table = getPinTable(otherLang);
				pin_kor_column = getColumn(userLang, otherLang);
				pin_columns = "PRO_EN";
				if ("notable".equals(table) || "no".equals(pin_kor_column)) {
					pin_detailsentence.set_Id(0);
					return pin_detailsentence;
				}
				String query_table = table + " user";
				String[] query_columns = { "user." + pin_kor_column, "user." + pin_columns };

				StringBuffer query_select = new StringBuffer();
				query_select.append("user.");
				query_select.append(WMINDEX);
				query_select.append(" = ");
				query_select.append(wmID + "");

				mResult = mDataBase.query(true, query_table, query_columns, query_select.toString(), null, null, null, null, null);
				if (mResult.getCount() == 0) {
					mResult.close();
					pin_detailsentence.set_Id(0);
					return pin_detailsentence;
				}
				mResult.moveToNext();
				String pin_kor = mResult.getString(0);// pin
				String pin_rome = mResult.getString(1);// pin

				pin_detailsentence.set_Id(wmID);
				pin_detailsentence.setPinLangs(getJoinPinArray(getDetail(pin_kor, false, null), getDetail(pin_rome, false, null)));

				mResult.close();
			} else {
				String table, pin_kor_column;
				table = getPinTable(otherLang);
				pin_kor_column = getColumn(userLang, otherLang);
				if ("notable".equals(table) || "no".equals(pin_kor_column)) {
					pin_detailsentence.set_Id(0);
					return pin_detailsentence;
				}
				String query_table = table + " user";
				String[] query_columns = { "user." + pin_kor_column };

				StringBuffer query_select = new StringBuffer();
				query_select.append("user.");
				query_select.append(WMINDEX);
				query_select.append(" = ");
				query_select.append(wmID + "");

				mResult = mDataBase.query(true, query_table, query_columns, query_select.toString(), null, null, null, null, null);
				if (mResult.getCount() == 0) {
					mResult.close();
					pin_detailsentence.set_Id(0);
					return pin_detailsentence;
				}
				mResult.moveToNext();
				String pin_kor = mResult.getString(0);// pin

				pin_detailsentence.set_Id(wmID);
				pin_detailsentence.setPinLangs(getDetail(pin_kor, false, null));

				mResult.close();
			}
		} else {
			String table, pin_kor_column;
			table = getPinTable(otherLang);
			pin_kor_column = getColumn(userLang, otherLang);
			if ("notable".equals(table) || "no".equals(pin_kor_column)) {
				pin_detailsentence.set_Id(0);
				return pin_detailsentence;
			}

			String query_table = table + " user";
			String[] query_columns = { "user." + pin_kor_column };

			StringBuffer query_select = new StringBuffer();
			query_select.append("user.");
			query_select.append(WMINDEX);
			query_select.append(" = ");
			query_select.append(wmID + "");

			mResult = mDataBase.query(true, query_table, query_columns, query_select.toString(), null, null, null, null, null);
			if (mResult.getCount() == 0) {
				mResult.close();

				pin_detailsentence.set_Id(0);
				return pin_detailsentence;
			}
			mResult.moveToNext();
			String pin_kor = mResult.getString(0);// pin

			pin_detailsentence.set_Id(wmID);
			pin_detailsentence.setPinLangs(getDetail(pin_kor, false, null));

			mResult.close();
		}
		return pin_detailsentence;
	}

	/**
	 * Mutates p1 and returns it: p1's slots, then a one-element "\n" slot, then all of p2's slots.
	 */
	private ArrayList<String[]> getJoinPinArray(ArrayList<String[]> p1, ArrayList<String[]> p2) {
		p1.add(new String[] { "\n" });
		p1.addAll(p2);
		return p1;
	}

	/**
	 * True for exactly five (other, user) code pairs: (1,2), (3,2), (4,2), (4,3) and (4,1).
	 */
	private boolean eable_pin(int userLang, int otherLang) {
		if (otherLang == 1 && userLang == 2)
			return true;
		if (otherLang == 3 && userLang == 2)
			return true;
		if (otherLang == 4 && userLang == 2)
			return true;
		if (otherLang == 4 && userLang == 3)
			return true;
		if (otherLang == 4 && userLang == 1)
			return true;
		return false;
	}

	/**
	 * Only target codes 3, 4 and 1 have pronunciation tables; any other code returns the "notable"
	 * marker that getSentenceDatailPin checks.
	 */
	private String getPinTable(int otherLang) {
		switch (otherLang) {
			case 3:
				return PIN_JP_TABLE;
			case 4:
				return PIN_CH_TABLE;
			case 1:
				return PIN_KO_TABLE;
			default:
				return "notable";
		}

	}

	/**
	 * Returns PRO_KR for user 1 with target 4, PRO_JP for user 3 with target 4, and PRO_EN for
	 * every other pair.
	 */
	private String getColumn(int userLang, int otherLang) {

		if (userLang == 1 && otherLang == 4) {
			return "PRO_KR";
		}
		if (userLang == 3 && otherLang == 4) {
			return "PRO_JP";
		}
		return "PRO_EN";
	}

	/**
	 * Counts the comma-separated ids in the ANSWER value of the first matching TB_QA row. For
	 * example, "121,122" gives 2. With no row it returns 0.
	 */
	public int getQACount(int curid) {
		String tablename = QA_TABLE;
		String[] columns = { answerID };

		// STID=Number 문제만 검색
		String selection = sentenceID + "=" + "'" + curid + "'";
		Cursor result = mDataBase.query(tablename, columns, selection, null, null, null, null);
		int c = 0;

		if (result.getCount() > 0) {
			result.moveToNext();
			c = result.getString(0).split(",").length;
		}
		result.close();
		return c;
	}

	/**
	 * Returns the answer ids as strings in stored order, or null when the question has no TB_QA
	 * row.
	 */
	public String[] getQAList(int curid) {
		String tablename = QA_TABLE;
		String[] columns = { answerID };

		// STID=Number 문제만 검색
		String selection = sentenceID + "=" + "'" + curid + "'";
		Cursor result = mDataBase.query(tablename, columns, selection, null, null, null, null);
		String[] c = null;

		if (result.getCount() > 0) {
			result.moveToNext();
			c = result.getString(0).split(",");
		}
		result.close();
		return c;
	}

	/**
	 * Per slot number 1 to 4, the field index that getSentence uses in question mode.
	 * getKeywordIndex sets them, so getDetail in translate mode must run first or the default 1
	 * applies. They are shared across all calls on this instance.
	 */
	private int mChangeWord1_index = 1;
	private int mChangeWord2_index = 1;
	private int mChangeWord3_index = 1;
	private int mChangeWord4_index = 1;

	/**
	 * Finds the last keyword field that contains target at any position and records that field
	 * index for the slot number in keyword[0]. Keywords are lowercased, but target is not. The
	 * method returns 1 when nothing matches, or when the match is at index 0.
	 */
	public int getKeywordIndex(String[] keyword, String[] translate, String target) {
		int index = 1;
		int foundIndex = 1;
		char[] targetChars = target.toCharArray();
		String field;
		for (int keywordArrayIndex = 0; keywordArrayIndex < keyword.length; keywordArrayIndex++) {
			field = keyword[keywordArrayIndex];
			// With a translate array, the translation at the same index is appended, so a match
			// may also come from it.
			if (translate != null) {
				field += translate[keywordArrayIndex];
			}
			// Tries a plain substring match starting at every position in the lowercased field.
			char[] fieldChars = field.toLowerCase().toCharArray();
			for (int start = 0; start < fieldChars.length; start++) {
				int fieldIndex = start;
				int targetIndex = 0;
				int matchCount = 0;
				try {
					// Running past the end of the field throws, and that is caught, which leaves
					// matchCount short so it is not a match. For example, keyword
					// {"1","apple","pear"} with target "pe" matches only at field 2, which sets
					// mChangeWord1_index to 2.
					for (; targetIndex < targetChars.length && fieldChars[fieldIndex] == targetChars[targetIndex]; fieldIndex++, targetIndex++) {
						matchCount++;
					}
				} catch (ArrayIndexOutOfBoundsException aie) {

				}

				if (matchCount == targetChars.length) {
					switch (Integer.parseInt(keyword[0])) {
						case 1:
							mChangeWord1_index = keywordArrayIndex;
							break;
						case 2:
							mChangeWord2_index = keywordArrayIndex;
							break;
						case 3:
							mChangeWord3_index = keywordArrayIndex;
							break;
						case 4:
							mChangeWord4_index = keywordArrayIndex;
							break;
						default:
							break;
					}
					foundIndex = keywordArrayIndex;
					// The break leaves only the position loop, so later fields are still checked.
					break;
				}
			}
		}

		return foundIndex != 0 ? foundIndex : index;
	}

	/**
	 * Selects the answer rows listed in TB_QA for curid. The tables are swapped, so "user" here is
	 * the other language. With no answers the selection is empty, so the query has no WHERE and
	 * returns every row pair of the two tables.
	 */
	public Cursor getAnswerItemsNew(int curid) {
		int item_count = getQACount(curid);
		// Both calls read the same TB_QA row, so answer_ints has item_count entries.
		String answer_ints[] = getQAList(curid);

		StringBuffer sb = new StringBuffer();

		// For answers "121,122" this builds user._id = other._id and user._id = '121' and
		// other._id = '121' or user._id = '122' and other._id = '122'. Each alternative pins both
		// tables to the same id, so each answer row pairs with its own translation.
		for (int i = 0; i < item_count; i++) {
			if (i == 0)
				sb.append("user." + WMINDEX + " = other." + WMINDEX + " and ");

			sb.append("user." + WMINDEX + " = '" + answer_ints[i] + "'");
			sb.append(" and ");
			sb.append("other." + WMINDEX + " = '" + answer_ints[i] + "'" + " ");

			if (i != item_count - 1) {
				sb.append(" or ");
			}
		}

		// The tables are swapped, so in this cursor "user" is the other language, and the answer
		// rows read as spoken in the target language.
		String table = mOtherTable + " user, " + mUserTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user
																					// 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체

				"user." + THEME, // user 교체2
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST, // user 교체
				"other." + PLAYVOICECONTENTS, // other 교체
				"other." + VOICECONTENTS, // other 교체
				"user." + PLAYVOICECONTENTS, // user 교체
				"user." + VOICECONTENTS // user 교체
		};
		// The cursor is returned open; callers close it after reading.
		return mDataBase.query(table, columns, sb.toString(), null, null, null, null);
	}

	/**
	 * Scans the TEXTTYPE of rows after curid. It adds 10 for each type-1 row before answers begin,
	 * then adds the length of the first run of type-2 rows. For example, types 1, 1, 2, 2, 0 give
	 * 10 + 10 + 2 = 22. If the run never ends, the count is not added.
	 */
	private int getAnswerItemsIds(int curid) {
		Cursor result = mDataBase.query(mUserTable, new String[] { TEXTTYPE }, WMINDEX + " > " + curid, null, null, null, null);
		boolean isAnswerStarted = false;
		int ids = 0;
		int count = 0;
		while (result.moveToNext()) {
			int textType = result.getInt(0);
			if (isAnswerStarted && textType != 2) {
				ids += count;
				break;
			}
			if (textType == 2) {
				isAnswerStarted = true;
			}
			if (textType == 1 && !isAnswerStarted) {
				ids += 10;
				count--;
			}
			count++;
		}
		return ids;
	}

	/**
	 * On any exception it creates USER_ADD_WORD and retries. If the CREATE itself throws, that
	 * exception leaves the method.
	 */
	public int deleteUserAddWord(int _id) {
		try {
			return mDataBase.delete(USER_ADD_WORD, "_id = " + _id, null);
		} catch (Exception e) {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return deleteUserAddWord(_id);
		}

	}

	/**
	 * Only the columns flagged as edited are written, each chosen from DTO's current language
	 * codes through getAddedCulumns.
	 */
	public int updateUserAddWord(String udata, String odata, boolean isUserEdited, boolean isOtherEdited, int _id) {

		try {
			ContentValues values = new ContentValues();
			if (isUserEdited) {
				values.put(getAddedCulumns(DTO.getUser_lang()), udata);
			}
			if (isOtherEdited) {
				values.put(getAddedCulumns(DTO.getOther_lang()), odata);
			}

			return mDataBase.update(USER_ADD_WORD, values, "_id = " + _id, null);
		} catch (Exception e) {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return updateUserAddWord(udata, odata, isUserEdited, isOtherEdited, _id);
		}

	}

	/**
	 * Stores one word pair under a sentence and button, and returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public long insertUserAddWord(String udata, String odata, int sentenceId, int button_index) {
		try {
			ContentValues values = new ContentValues();

			values.put("sentence_id", sentenceId);
			values.put("button_info", button_index);

			// When neither language is English, an English translation of udata is stored as well.
			// getUserAddWords reads it back as the English word.
			values.put(getAddedCulumns(DTO.getUser_lang()), udata);
			if (DTO.getOther_lang() == Sentence.ENG || DTO.getUser_lang() == Sentence.ENG) {
				values.put(getAddedCulumns(DTO.getOther_lang()), odata);
			} else {
				values.put(getAddedCulumns(DTO.getOther_lang()), odata);
				values.put(getAddedCulumns(2), ChangeWordList.getTranslatedWord(udata, 2, SentenceDetail.getLanguage(DTO.getUser_lang())));// 영문도 저장
			}

			return mDataBase.insert(USER_ADD_WORD, null, values);
		} catch (Exception e) {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return insertUserAddWord(udata, odata, sentenceId, button_index);
		}

	}

	/**
	 * With isAll it reads every row by column position in the MAKE_USER_ADD_WORD_TABLE order.
	 * Otherwise it reads the _id, user-language, other-language and English words for one sentence
	 * and button. An empty table gives an empty list.
	 */
	public ArrayList<UserAddWord> getUserAddWords(int sentence_id, int button_info, boolean isAll) {
		ArrayList<UserAddWord> list = null;
		Cursor index;
		try {
			list = new ArrayList<UserAddWord>();
			if (isAll) {
				index = mDataBase.query(USER_ADD_WORD, null, null, null, null, null, null);
				boolean isOldDB = false;
				// The current schema has 14 columns, ending with USER_INPUT_LANG; a 13-column
				// table lacks it, and that field is then left unset. Any other count is read as
				// the current schema.
				if (index.getColumnCount() == 14) {
					isOldDB = false;
				} else if (index.getColumnCount() == 13) {
					isOldDB = true;
				}
				while (index.moveToNext()) {
					UserAddWord ua = new UserAddWord();
					ua.set_id(index.getInt(0));
					ua.setSentence_id(index.getInt(1));
					ua.setKO_WORD(index.getString(2));
					ua.setEN_WORD(index.getString(3));
					ua.setJP_WORD(index.getString(4));
					ua.setZN_WORD(index.getString(5));
					ua.setFR_WORD(index.getString(6));
					ua.setDE_WORD(index.getString(7));
					ua.setES_WORD(index.getString(8));
					ua.setTH_WORD(index.getString(9));
					ua.setID_WORD(index.getString(10));
					ua.setVI_WORD(index.getString(11));
					ua.setBUTTON_INFO(index.getInt(12));
					if (!isOldDB) {
						ua.setUSER_INPUT_LANG(index.getInt(13));
					}
					list.add(ua);
				}
			} else {
				index = mDataBase.query(USER_ADD_WORD, new String[] { "_id", getAddedCulumns(DTO.getUser_lang()), getAddedCulumns(DTO.getOther_lang()),
						getAddedCulumns(2) }, "sentence_id = " + sentence_id + " and button_info = " + button_info, null, null, null, null);
				while (index.moveToNext()) {
					UserAddWord ua = new UserAddWord();
					ua.set_id(index.getInt(0));
					ua.setUser_word(index.getString(1));
					ua.setOther_word(index.getString(2));
					ua.setEng_word(index.getString(3));
					list.add(ua);
				}

			}
			index.close();
		} catch (Exception e) {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return getUserAddWords(sentence_id, button_info, isAll);
		}

		return list;
	}

	/**
	 * Returns the number of stored words for one sentence and button.
	 */
	public int getUserAddWordCount(int sentence_id, int button_info) {
		int count = 0;
		Cursor index;
		try {
			index = mDataBase.query(USER_ADD_WORD, new String[] { "count(_id)" }, "sentence_id = " + sentence_id + " and button_info = " + button_info, null, null, null,
					null);

			index.moveToNext();
			count = index.getInt(0);
			index.close();
		} catch (Exception e) {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			return getUserAddWordCount(sentence_id, button_info);
		}

		return count;
	}

	/**
	 * Restores a saved word list into the current file, keeping the original _id values. The first
	 * CREATE fails harmlessly when the table already exists.
	 */
	public void backupUserAddedWords(ArrayList<UserAddWord> list) {
		try {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
		} catch (Exception e) {
			// the table may already exist
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				UserAddWord ua = list.get(i);
				ContentValues values = new ContentValues();
				values.put("_id", ua.get_id());
				values.put("sentence_id", ua.getSentence_id());
				values.put(KO_WORD, ua.getKO_WORD());
				values.put(EN_WORD, ua.getEN_WORD());
				values.put(JP_WORD, ua.getJP_WORD());
				values.put(ZN_WORD, ua.getZN_WORD());
				values.put(FR_WORD, ua.getFR_WORD());
				values.put(DE_WORD, ua.getDE_WORD());
				values.put(ES_WORD, ua.getES_WORD());
				values.put(TH_WORD, ua.getTH_WORD());
				values.put(ID_WORD, ua.getID_WORD());
				values.put(VI_WORD, ua.getVI_WORD());
				values.put("BUTTON_INFO", ua.getBUTTON_INFO());
				values.put("USER_INPUT_LANG", ua.getUSER_INPUT_LANG());
				// SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, so
				// rows whose _id is already present are skipped.
				mDataBase.insert(USER_ADD_WORD, null, values);
			}
		} catch (Exception e) {
			mDataBase.execSQL(MAKE_USER_ADD_WORD_TABLE);
			backupUserAddedWords(list);
		}
	}

	/**
	 * Changes the static file name used by later openDataBase calls on any instance.
	 */
	public void setDBFileName(String fileName) {
		DB_NAME = fileName;
	}

	/**
	 * Uses the same language codes as getTable: 9 maps to VI_WORD and 10 to ID_WORD, although the
	 * table stores ID_WORD before VI_WORD. Unknown codes return null.
	 */
	private String getAddedCulumns(int code) {
		switch (code) {
			case 1:
				return KO_WORD;
			case 2:
				return EN_WORD;
			case 3:
				return JP_WORD;
			case 4:
				return ZN_WORD;
			case 5:
				return FR_WORD;
			case 6:
				return DE_WORD;
			case 7:
				return ES_WORD;
			case 8:
				return TH_WORD;
			case 9:
				return VI_WORD;
			case 10:
				return ID_WORD;
		}
		return null;
	}

	/**
	 * Unknown codes return null, which then appears literally as "null" in the joined table
	 * string.
	 */
	private String getTable(int code) {
		switch (code) {
			case 1:
				return KOREAN_TABLE;
			case 2:
				return ENGLISH_TABLE;
			case 3:
				return JAPANESE_TABLE;
			case 4:
				return CHINESE_TABLE;
			case 5:
				return FRANCH_TABLE;
			case 6:
				return DEUTSCHLAND_TABLE;
			case 7:
				return SPANISH_TABLE;
			case 8:
				return THAILAND_TABLE;
			case 9:
				return VIETNAMESE_TABLE;
			case 10:
				return INDONESIA_TABLE;
		}
		return null;
	}

	/**
	 * Returns the first sentence id at or after the given id (only theme A in the lite version).
	 * 
	 * @param limitByUser
	 *            smallest id to look for
	 */
	public int getRandomID(int limitByUser) throws Exception {

		int Id;

		String[] columns = { WMINDEX };

		String selection = WMINDEX + " >= " + limitByUser + " and " + CONTENTSLIST + " <> -1";
		if (DTO.isIS_LITE_VERSION()) {
			selection = WMINDEX + " >= " + limitByUser + " and " + THEME + " == 'A'" + " and " + CONTENTSLIST + " <> -1";
		}
		// DISTINCT with limit "1" keeps a single row. When no id at or above limitByUser remains,
		// getInt throws, and the method's throws clause passes that on.
		mResult = mDataBase.query(true, mUserTable, columns, selection.toString(), null, null, null, null, "1");
		mResult.moveToNext();
		Id = mResult.getInt(0);

		mResult.close();
		return Id;

	}

	/**
	 * Pushes row wmID's id and both flattened texts into TodaySentenceWidget's static setters; the
	 * row must exist.
	 */
	public void getSentenceDetailForWidget(int wmID) throws Exception {

		String table = mUserTable + " user, " + mOtherTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user
																					// 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체

				"user." + THEME, // user 교체2
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST // user 교체
		};

		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = other.");// other 교체
		selection.append(WMINDEX);

		selection.append(" and user.");// user 교체2
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(wmID);

		mResult = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);
		mResult.moveToNext();

		TodaySentenceWidget.set_id(mResult.getInt(0));
		String user_langs = mResult.getString(1);
		String other_langs = mResult.getString(2);
		TodaySentenceWidget.setUserText(getSentence(user_langs, false));

		TodaySentenceWidget.setTargetText(getSentence(other_langs, false));
		mResult.close();

	}

	/**
	 * Returns only the flattened target-language text of row wmID, with the trailing space that
	 * getSentence adds.
	 */
	public String getSentenceTodayNoti(int wmID) throws Exception {

		String table = mUserTable + " user, " + mOtherTable + " other";

		String[] columns = { "user." + WMINDEX + " _id", "user." + TEXTCONTENTS, // user
																					// 교체1
				"other." + TEXTCONTENTS, // user 교체2 & other 교체

				"user." + THEME, // user 교체2
				"user." + CATEGORY, // user 교체
				"user." + SUBCATEGORY, // user 교체
				"user." + CONTENTSLIST // user 교체
		};

		StringBuffer selection = new StringBuffer();
		selection.append("user.");// user 교체1
		selection.append(WMINDEX);
		selection.append(" = other.");// other 교체
		selection.append(WMINDEX);

		selection.append(" and user.");// user 교체2
		selection.append(WMINDEX);
		selection.append(" = ");
		selection.append(wmID);

		mResult = mDataBase.query(true, table, columns, selection.toString(), null, null, null, null, null);
		mResult.moveToNext();
		String langs = mResult.getString(2);
		String sentece = getSentence(langs, false);
		mResult.close();
		return sentece;
	}

	/**
	 * The 14 columns in this order are the positions that getUserAddWords reads in its isAll
	 * branch. USER_INPUT_LANG defaults to 0.
	 */
	private static final String MAKE_USER_ADD_WORD_TABLE = "CREATE TABLE USER_ADD_WORD (_id INTEGER PRIMARY KEY, sentence_id INTEGER, KO_WORD TEXT, EN_WORD TEXT, JP_WORD TEXT, ZN_WORD TEXT, FR_WORD TEXT, DE_WORD TEXT, ES_WORD TEXT, TH_WORD TEXT, ID_WORD TEXT, VI_WORD TEXT, BUTTON_INFO INTEGER, USER_INPUT_LANG INTEGER default 0);";

	public static final String USER_ADD_WORD = "USER_ADD_WORD";
	public static final String ENGLISH_TABLE = "TS_DB_ENG";
	public static final String KOREAN_TABLE = "TS_DB_KOR";
	public static final String JAPANESE_TABLE = "TS_DB_JPN";
	/**
	 * Pronunciation tables keyed by the same _id as the sentence tables, holding PRO_KR, PRO_JP or
	 * PRO_EN columns as getColumn selects them.
	 */
	public static final String PIN_JP_TABLE = "tb_pronounce_JPN";
	public static final String PIN_KO_TABLE = "tb_pronounce_KOR";
	public static final String FRANCH_TABLE = "TS_DB_FRA";
	public static final String DEUTSCHLAND_TABLE = "TS_DB_DEU";
	public static final String SPANISH_TABLE = "TS_DB_ESP";
	public static final String THAILAND_TABLE = "TS_DB_THA";
	public static final String VIETNAMESE_TABLE = "TS_DB_VNM";
	public static final String INDONESIA_TABLE = "TS_DB_IDN";
	public static final String CHINESE_TABLE = "TS_DB_CHN";
	public static final String PIN_CH_TABLE = "tb_pronounce_CHN";
	/**
	 * Maps each question's STID to its comma-separated answer ids.
	 */
	public final static String QA_TABLE = "TB_QA";
	public static final String KO_WORD = "KO_WORD";
	public static final String EN_WORD = "EN_WORD";
	public static final String JP_WORD = "JP_WORD";
	public static final String ZN_WORD = "ZN_WORD";
	public static final String FR_WORD = "FR_WORD";
	public static final String DE_WORD = "DE_WORD";
	public static final String ES_WORD = "ES_WORD";
	public static final String TH_WORD = "TH_WORD";// 태국
	public static final String ID_WORD = "ID_WORD";// 인도네시아
	public static final String VI_WORD = "VI_WORD";// 베트남
}
