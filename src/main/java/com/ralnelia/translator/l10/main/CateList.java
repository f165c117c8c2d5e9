/*
 * Lists the categories of a theme, or the subcategories of one category header, as a child screen
 * of TabHost_FirstTab. onCreate reads the extras, may show the purchase popup instead, and
 * otherwise fills a SentenceAdapter from DatabaseHelper. Alongside the adapter it builds two lists
 * kept parallel to its rows. onItemClick takes the row id as a header _id, decides whether the row
 * leads to another CateList or to SentenceList, and asks the parent tab to start that child. Back
 * and the back key close this child through the parent.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.util.SearchEngine.SentenceAdapter;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;
import java.util.Date;

/**
 * The categories of one theme, a child of TabHost_FirstTab. Started with "category" (and the
 * category header's _id in "s_id_name2") it lists that category's subcategories instead.
 */
public class CateList extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Extra that carries the theme letter; its first character indexes AppStrings.CATEGORY_NAMES.
	 */
	public static final String THEME_KEY = "com.ralnelia.translator.l10.main.themeIntentKey";

	private String mTheme;
	/**
	 * 0 means the theme's top level. Any other value means this screen lists the subcategories of
	 * that category.
	 */
	private int mCategory;
	private int mHeaderId;
	/**
	 * Index i holds columns 4 and 5 of cursor row i, so the position onItemClick gets picks the
	 * same row's category and subcategory.
	 */
	private ArrayList<Integer> mCategories = new ArrayList<Integer>();
	private ArrayList<Integer> mSubCategories = new ArrayList<Integer>();
	private TSPurchaseConfirmPopup mPurchasePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_list);

		mTheme = getIntent().getStringExtra(THEME_KEY);
		mCategory = getIntent().getIntExtra("category", 0);
		mHeaderId = getIntent().getIntExtra("s_id_name2", 0);
		TextView title = (TextView) findViewById(R.id.browse_title);
		// The theme name is the title only at the top level: theme "C" gives index 'C' - 'A' = 2.
		// At the subcategory level the title is replaced from the database below.
		if (mCategory == 0 && mTheme != null)
			title.setText(AppStrings.CATEGORY_NAMES[mTheme.charAt(0) - 'A']);

		// Lite version: only the themes SentenceMain marks with isA open.
		if (DTO.isIS_LITE_VERSION() && !getIntent().getBooleanExtra("isA", true)) {
			// Returns before the database is opened, so no list is built behind the popup.
			showPurchasePopup();
			return;
		}

		int user = DTO.getUser_lang();
		int other = DTO.getOther_lang();
		DatabaseHelper db = new DatabaseHelper(this, user, other, false);
		db.openDataBase();
		Cursor c;
		// The top level queries by theme alone, while a subcategory listing queries by this
		// category.
		if (mCategory == 0) {
			c = db.getSentences(mTheme, false, user, other);
		} else {
			title.setText(db.getSubCategoryName(mHeaderId));
			c = db.getSentences(0, mCategory, 0, mTheme, false, user, other);
		}
		SentenceAdapter adapter = new SentenceAdapter(this, this);
		// Column 0 becomes the row id, columns 1 and 2 pass through db.getSentence, and columns 4
		// and 5 feed the parallel lists. Those lookups need the database open, so it is closed
		// only after the loop.
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			adapter.add(c.getInt(0), db.getSentence(c.getString(1), false), db.getSentence(c.getString(2), false));
			mCategories.add(c.getInt(4));
			mSubCategories.add(c.getInt(5));
		}
		c.close();
		db.close();

		((ListView) findViewById(R.id.browse_listview)).setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's row id is taken as the tapped category header's _id.
		int headerId = (int) id;
		boolean hasSub = false;
		// Only the top level checks for subcategories. Inside a subcategory listing hasSub stays
		// false, so every tap opens SentenceList and the screens never go deeper than two levels.
		if (mCategory == 0) {
			DatabaseHelper db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);
			db.openDataBase();
			hasSub = db.isNeedSubCategory(headerId);
			db.close();
		}

		Intent i;
		if (hasSub) {
			// The new CateList also gets the row's category, set below, which makes it take the
			// subcategory branch when that value is non-zero.
			i = new Intent(this, CateList.class);
			i.putExtra(THEME_KEY, mTheme);
			i.putExtra("s_id_name2", headerId);
		} else {
			i = new Intent(this, SentenceList.class);
			i.putExtra("theme", mTheme);
			i.putExtra("subcategory", mSubCategories.get(position).intValue());
			// s_id_name is the header _id less 2, as SentenceDetail's Back passes it.
			i.putExtra("s_id_name", headerId - 2);
			// is_2step tells SentenceList's Back how many CateList screens to rebuild. "1111"
			// rebuilds one; "1234" rebuilds two and also needs s_id_name2.
			if (mCategory == 0) {
				i.putExtra("is_2step", "1111");
			} else {
				i.putExtra("is_2step", "1234");
				i.putExtra("s_id_name2", mHeaderId);
			}
		}
		// Set for both kinds of target.
		i.putExtra("category", mCategories.get(position).intValue());
		((TabHost_FirstTab) getParent()).startChildActivity("some id", i);
	}

	private void showPurchasePopup() {
		// Built on the parent because this activity runs inside the tab host.
		mPurchasePopup = new TSPurchaseConfirmPopup(getParent(), TSAdmobHelperImple.getInstance(),
				new TSPurchaseConfirmPopup.Callback() {
					@Override
					public String getProductPriceString(boolean bRefresh) {
						return null;
					}

					@Override
					public Date getProductDiscountStartDay() {
						return null;
					}

					@Override
					public Date getProductDiscountEndDay() {
						return null;
					}

					@Override
					public void onPurchaseConfirmViewDone(boolean result) {
						// Closes the popup first. A true result then opens the store page.
						mPurchasePopup.dimiss();
						if (result)
							DefaultAd_ClickAction();
						// Nothing records a purchase, so the theme stays closed either way.
						onBackPressed();
					}
				}, TSPurchaseConfirmPopup.TYPE_PURCHASE);
		mPurchasePopup.show();
	}

	private void DefaultAd_ClickAction() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The store is chosen by UpdateAPI.getS_Market(). A market not listed here returns without
		// starting anything.
		if (UpdateAPI.getS_Market().equals("google") || UpdateAPI.getS_Market().equals("naver")) {
			intent.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));
		} else if (UpdateAPI.getS_Market().equals("olleh")) {
			intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
			intent.putExtra("N_ID", "A");
			intent.putExtra("KEYWORD", "TS 회화 번역기");
		} else if (UpdateAPI.getS_Market().equals("tstore")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.vendor.example/tr"));
		} else if (UpdateAPI.getS_Market().equals("ozstore")) {
			intent = new Intent();
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
			intent.putExtra("Recognition", true);
			intent.putExtra("SearchWord", "회화번역기");
		} else if (UpdateAPI.getS_Market().equals("samsungA")) {
			intent.setData(Uri.parse("market://search?q=" + getResources().getString(R.string.market_query)));
		} else
			return;

		// startActivity throws when no app handles the intent; the exception is swallowed, so the
		// tap does nothing.
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Asks the tab host to close this child instead of finishing only this activity.
		getParent().finishFromChild(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent through onBackPressed, so both paths close the screen
		// the same way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
