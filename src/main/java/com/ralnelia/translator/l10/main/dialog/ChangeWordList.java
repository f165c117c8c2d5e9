/*
 * Builds a dialog that lists replacement words for one word slot of a sentence and reports each
 * choice to a shared ChangeWordClickListener. setItems takes the base word list. When the database
 * holds user-added words for this sentence and slot, a worker thread merges them in, fetching any
 * missing translation over HTTP and saving it back, then posts UPDATE_LIST so the handler rebuilds
 * the adapter. Rows from originWordsLength on are user words whose database ids sit in
 * added_words_ids. Deleting one removes it from the database and from both arrays, then rebuilds
 * the list through the same handler.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.api.translate.Language;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.ChangeWordClickListener;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.UserAddWord;
import com.ralnelia.translator.l10.main.widget.DeleteButtonArea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ChangeWordList extends AlertDialog.Builder {

	private ListView changeWordList;
	private DatabaseHelper db;
	private String[] items_origin;
	/**
	 * Static, so every instance shares it and the static getTranslatedWord can reach it; the most
	 * recent setItems call sets it.
	 */
	private static ChangeWordClickListener mListener;
	private Context mContext;
	private int sentenceId, buttonPosition;
	private ChangeWordListAdapter mChangeWordListAdapter;
	private static final int UPDATE_LIST = 1;
	/**
	 * Stays null until makeNewList runs; getView and onItemClick treat null as "user-word ids not
	 * loaded".
	 */
	private int[] added_words_ids;
	/**
	 * Count of base words, shared by all instances; a row index at or above it (and below
	 * items.length) is a user-added word.
	 */
	private static int originWordsLength;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so
	 * UPDATE_LIST sent from the worker rebuilds the adapter on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_LIST) {
				
				setListAdapter();
			}
		}
	};

	/**
	 * sentenceId and buttonPosition select which user-added words are loaded, and buttonPosition
	 * is passed back with every listener call.
	 */
	public ChangeWordList(Context context, int sentenceId, int buttonPosition) {
		this(context);
		this.sentenceId = sentenceId;
		this.buttonPosition = buttonPosition;
	}

	private ChangeWordList(Context context) {
		super(context);
		mContext = context;
		changeWordList = new ListView(context);
		db = new DatabaseHelper(context, DTO.getUser_lang(), DTO.getOther_lang(), false);
	}

	@Override
	public AlertDialog.Builder setView(View view) {
		// Every view set on this builder gets the inverse background.
		setInverseBackgroundForced(true);
		return super.setView(view);
	}


	public void setItems(String[] items_origin, ChangeWordClickListener mListener) {
		this.items_origin = null;
		
		// Set before the worker starts so getView can tell base rows from user rows even while the
		// merge is pending.
		originWordsLength = items_origin.length;
		
		db.openDataBase();
		
		// With user words present, makeNewList may make network calls, so it runs on a worker
		// thread, which then closes the database and shows the whole list through UPDATE_LIST.
		if (db.getUserAddWordCount(sentenceId, buttonPosition) != 0) {
			
			final String[] origin = items_origin;
			// The base words are shown at once, and the merged list replaces them when the worker
			// posts UPDATE_LIST.
			this.items_origin = items_origin;
			new Thread() {
				@Override
				public void run() {
					String[] items = makeNewList(origin);
					// The database is closed only after makeNewList finishes, because it reads
					// rows and may update them.
					db.close();
					ChangeWordList.this.items_origin = items;
					mHandler.sendEmptyMessage(UPDATE_LIST);
				}
			}.start();
			
		} else {
			// 기본의 문장대로 사용
			this.items_origin = items_origin;
			db.close();
		}
		ChangeWordList.mListener = mListener;
		// On the worker path this first adapter holds only the base words.
		setListAdapter();
		this.setView(changeWordList);
	}
	
	private void setListAdapter() {
		
		// One device model gets its own row layout; every other model uses the default layout.
		if (Build.MODEL.equals("Dell Streak")) {
			
			mChangeWordListAdapter = new ChangeWordListAdapter(mContext, R.layout.change_word_items_for_dell, items_origin);
		} else {
			
			mChangeWordListAdapter = new ChangeWordListAdapter(mContext, R.layout.change_word_items, items_origin);
		}
		changeWordList.setAdapter(mChangeWordListAdapter);
		
	}
	

	private class ChangeWordListAdapter extends ArrayAdapter<String>
			implements AdapterView.OnItemClickListener, View.OnClickListener {
		private Context mContext;
		private String[] items;
		private int layout_resId;
		private ListView listView;

		public ChangeWordListAdapter(Context context, int layout_resId,
				String[] items) {
			super(context, layout_resId, items);

			mContext = context;
			this.layout_resId = layout_resId;
			this.items = items;

		}

		@Override
		public int getCount() {
			// One extra row follows the items for the add button; 3 words give 4 rows, and index 3
			// is the add row.
			return items.length + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;

			listView = (ListView) parent;
			
			if (convertView == null && position > items.length) {
				LayoutInflater li = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.plus_only_layout, null);
			} else if (convertView == null) {
				LayoutInflater li = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(layout_resId, null);
			} else {
				v = convertView;
			}
			
			// Any of these views can be null depending on the inflated layout, hence the null
			// checks below.
			TextView change_word = (TextView) v.findViewById(R.id.change_word);
			TextView added_word_info = (TextView) v.findViewById(R.id.added_word_info);
			
			DeleteButtonArea delete_area = (DeleteButtonArea) v.findViewById(R.id.delete_area);
			ImageButton add_button = (ImageButton) v.findViewById(R.id.add_button);
			
			if (change_word != null) {
				// 8: Thai
				if (DTO.getUser_lang() == Sentence.THA || 
						DTO.getOther_lang() == Sentence.THA) {
					change_word.setTypeface(SentenceDetail.thaiFont);
				} else {
					change_word.setTypeface(SentenceDetail.nomalFont);
				}
			}
			
			// The trailing row hides the word and the delete area and shows only the add button.
			if (position == items.length) {
				if (add_button != null) {
					if (change_word != null) {
						change_word.setVisibility(View.GONE);
					}
					if (delete_area != null) {
						delete_area.setVisibility(View.GONE);
					}
					add_button.setVisibility(View.VISIBLE);
					add_button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mListener.onWordChagned(0, buttonPosition, null, 3);
						}
					});
				}
				
			} else if (position > originWordsLength-1 && position < items.length) {
				//사용자 단어장 View
				if (add_button != null) {
					// Rows in this range are user words; with 3 base words and 2 user words, items
					// has length 5, rows 3 and 4 are user words and row 5 is the add row.
					add_button.setVisibility(View.GONE);
				}
				if (change_word != null) {
					change_word.setVisibility(View.VISIBLE);
				}
				change_word.setText(items[position]);
				delete_area.setVisibility(View.VISIBLE);
				
				// Without loaded ids a user row cannot be deleted, so its delete area stays
				// hidden.
				if (added_word_info != null && added_words_ids == null) {
					delete_area.setVisibility(View.GONE);
					
				} else if (added_word_info != null && added_words_ids != null) {
					
					// Stores "id;position" for onClick to parse; row 4 with 3 base words stores
					// added_words_ids[1] followed by ";4".
					added_word_info.setText(added_words_ids[position-originWordsLength] + ";" + position);
				}
				
			} else {

				if (add_button != null) {
					add_button.setVisibility(View.GONE);
				}
				if (change_word != null) {
					change_word.setVisibility(View.VISIBLE);
				}
				delete_area.setVisibility(View.GONE);
				change_word.setText(items[position]);
			}
			
			if (delete_area != null) {
				delete_area.setOnClickListener(this);
			}
			// The item click listener is set again on the whole ListView each time a row is drawn.
			listView.setOnItemClickListener(this);

			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			// Tapping the add row sends the same call as the add button in getView.
			if (position == items.length) {
				mListener.onWordChagned(0, buttonPosition, null, 3);
				
			} else if (position > originWordsLength-1) {
				
				if (added_words_ids == null) {
					mListener.onWordChagned(position, buttonPosition, null, 1);
					
				} else {
					// The row text is passed only when ids are loaded; otherwise the user row is
					// reported like a base row.
					mListener.onWordChagned(position, buttonPosition, items[position], 2);
				}
				
			} else {
				mListener.onWordChagned(position, buttonPosition, null, 1);
			}
		}

		
		@Override
		public void onClick(View v) {
			// Reads the "id;position" text that getView wrote for this row.
			TextView added_word_info = (TextView) v.findViewById(R.id.added_word_info);
			String added_info = added_word_info.getText().toString();
			StringTokenizer st = new StringTokenizer(added_info, ";");
			int addedWordId = Integer.parseInt(st.nextToken());
			int position = Integer.parseInt(st.nextToken());
				// The listener is told before the database delete and before the list changes.
				mListener.onWordChagned(0, buttonPosition, null, 4);

				db.openDataBase();
				db.deleteUserAddWord(addedWordId);
				db.close();
				
				
				remakeItems(position);
		}
		
		/**
		 * Copies items_origin without the element at removedPosition, for example removing index 1
		 * from [a,b,c] gives [a,c], and added_words_ids without that word's id.
		 */
		public void remakeItems(int removedPosition) {
			
			int newLength = items_origin.length-1;
			
			String[] newItems = new String[newLength];
			
			int allowance = 0;
			// Once i reaches removedPosition, every later read shifts one ahead; if the last index
			// is removed, i never equals it and the last element is simply left out.
			for (int i = 0; i < newLength; i++) {
				if (i == removedPosition) {
					allowance++;
				}
				
				newItems[i] = items_origin[i+allowance];
				
			}
			
			items_origin = newItems;
			int[] newIds = new int[added_words_ids.length - 1];
			for (int i = 0; i < newIds.length; i++)
				newIds[i] = added_words_ids[i < removedPosition - originWordsLength ? i : i + 1];
			added_words_ids = newIds;
			// A new adapter is needed because the current one still holds the old items array.
			mHandler.sendEmptyMessage(UPDATE_LIST);
		}

	}
	
	/**
	 * Runs on the worker thread with the database already opened by setItems; it may update stored
	 * words.
	 */
	private String[] makeNewList(String[] originItems) {
		
		ArrayList<UserAddWord> addedWords = db.getUserAddWords(sentenceId, buttonPosition, false);
		int newLength = addedWords.size();
		String[] addedItems = new String[newLength];
		
		// Entry i holds the database id of added word i, which maps to row originWordsLength + i.
		added_words_ids = new int[addedWords.size()];
		
		UserAddWord word = null;
		for (int i = 0; i < newLength; i++) {
			boolean userChanged = false, otherChanged = false;

			word = addedWords.get(i);
			
			String addedWord = "";
			String addedTrans = "";
			// A stored word counts only if it is longer than one character; otherwise it is
			// translated from the English word and flagged to be saved.
			if (word.getUser_word()!= null && word.getUser_word().length() > 1) {
				addedWord = word.getUser_word();
			} else {
				addedWord = getTranslatedWord(word.getEng_word(), DTO.getUser_lang(), Language.ENGLISH);
				userChanged = true;
			}
			
			if (word.getOther_word() != null && word.getOther_word().length() > 1) {
				addedTrans = word.getOther_word();
			} else {
				addedTrans = getTranslatedWord(word.getEng_word(), DTO.getOther_lang(), Language.ENGLISH);
				otherChanged = true;
			}
			
			if (otherChanged || userChanged) {
				// Only the sides fetched from the network are written back, as chosen by the two
				// flags.
				db.updateUserAddWord(addedWord, addedTrans, userChanged, otherChanged, word.get_id());
			}
			
			// Each user row reads "word (translation)".
			addedItems[i] = addedWord + " (" + addedTrans + ")";
			
			
		}
		
		// Base words come first and user words after, matching the split at originWordsLength.
		String[] newItems = new String[originItems.length + addedItems.length];
		
		for (int i = 0; i < originItems.length; i++) {
			newItems[i] = originItems[i];
		}
		
		for (int i = originItems.length; i < (originItems.length + addedItems.length); i++) {
			newItems[i] = addedItems[i-originItems.length];
			added_words_ids[i-originItems.length] = addedWords.get(i-originItems.length).get_id();
		}
		
		return newItems;
		
	}
	
	/**
	 * Builds a translate request from sourceLang to the target language and returns the first quoted
	 * string of the reply, or "" when the request fails.
	 */
	public static String getTranslatedWord(String orig_word, int targetLangId, Language sourceLang) {
		StringBuilder url = new StringBuilder();
		url.append("http://translate.googleapis.com/translate_a/single?client=gtx&v=2.0");
		
		String result = "";
		try {
			url.append("&sl=").append(sourceLang);
			url.append("&tl=").append(SentenceDetail.getLanguage(targetLangId));
			url.append("&dt=").append("ex");
			url.append("&dt=").append("ld");
			url.append("&dt=").append("md");
			url.append("&dt=").append("qca");
			url.append("&dt=").append("rw");
			url.append("&dt=").append("ss");
			url.append("&dt=").append("t");
			url.append("&ie=").append("UTF-8");
			url.append("&oe=").append("UTF-8");
			// The word is URL-encoded as UTF-8; any exception up to here skips getTrans and
			// returns "".
			url.append("&q=").append(URLEncoder.encode(orig_word, "UTF-8"));

			result = getTrans(url.toString());
			
			// The listener is told true only when getTrans returned a translation.
			if (mListener != null) {
				// Called from whichever thread runs this method, the worker thread when reached
				// through makeNewList.
				mListener.onTranslate(result != null);
			}
			
		} catch (Exception e) {
			if (mListener != null) {
				mListener.onTranslate(false);
			}
		}
		
		// Null becomes "", so callers and the database never receive null.
		return result == null ? "" : result;
	}
	
	/**
	 * Returns the parsed text only for HTTP status 200; any other status or exception gives null.
	 */
	private static String getTrans(String url) {
		HttpGet m_get;
		String restoredText = null;

		StringBuffer sb = new StringBuffer();

		HttpResponse m_response;

		int m_code;
		InputStream content = null;
		try {
			m_get = new HttpGet(url);
			m_response = new DefaultHttpClient().execute(m_get);
			content = m_response.getEntity().getContent();
			m_code = m_response.getStatusLine().getStatusCode();
			if (m_code == 200) {
				restoredText = toString(content);					
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try{
				// The body stream is closed on every path, success or failure.
				if (content != null)
				content.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}

		return restoredText;
	}
	
	
	/**
	 * Reads the whole body as UTF-8 lines joined with newlines, then splits on double quotes and
	 * takes element 1.
	 */
	private static String toString(InputStream is) { 
		String restoredText = null; 
		StringBuilder total = new StringBuilder(); 
		String line; 
		if (is != null) { 
			try { 
				BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8")); 
				while ((line = r.readLine()) != null) { 
					total.append(line).append('\n'); 
				} 
			} catch (Exception e) { } 
			String text = total.toString(); 
			if (text != null) { 
				try { 
					// the translation is the first quoted value of the response
					restoredText = text.split("\"")[1]; 
				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
			} 
		} 
		return restoredText; 
	}

}
