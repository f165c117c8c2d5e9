/*
 * Runs a home-screen widget that shows one sentence, in either the user's language or the other
 * selected language. Its buttons swap the language, draw a new sentence, open the translator or
 * open the sentence's detail screen. Taps come back as broadcasts to onReceive, which sets the
 * static isToggle and IS_SHOW_USER_LANG flags and the shared DTO display flag, then calls onUpdate
 * or starts StartMain. Unless it is only toggling, onUpdate picks a random sentence through
 * DatabaseHelper, falls back to shared preferences for the id and texts, saves them back, builds
 * the RemoteViews and click PendingIntents, and schedules the next refresh with AlarmManager.
 */
package com.ralnelia.translator.l10.main.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceMain;
import com.ralnelia.translator.l10.main.StartMain;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.util.Calendar;
import java.util.Locale;

/**
 * A new provider object may be created for each broadcast, so state that must last between taps is
 * kept in static fields or in the widget_prefs preferences, not in instance fields.
 */
public class TodaySentenceWidget extends AppWidgetProvider {
    /**
     * These keys hold the texts shown last, so the widget can redraw the same sentence after the
     * static fields are lost.
     */
    private static final String WIDGET_USER_TEXT_KEY = "widget_user_text";
    private static final String WIDGET_TARGET_TEXT_KEY = "widget_target_text";
    public static final String WIDGET_PREFERENCE_KEY = "widget_prefs";
    public static final String WIDGET_SENTENCE_ID_KEY = "widget_sentence_id";
    /**
     * Each action string is matched in onReceive and set on the broadcast intents built in
     * onUpdate.
     */
    public static final String GO_DETAIL = "com.ralnelia.translator.l10.l2.lite.main.go_detail";
    public static final String TRANS ="com.ralnelia.translator.l10.l2.lite.main.langTrans" ;
    public static final String REFRESH = "com.ralnelia.translator.l10.l2.lite.main.widgetRefresh";
    /**
     * Extra name used for the isToggle value carried by the refresh intent.
     */
    private static final String ISTOGGLE_KEY = "isToggle";

    /**
     * When true, the next onUpdate reuses the current sentence and only changes the shown
     * language; onReceive sets it before calling onUpdate.
     */
    public static boolean isToggle = false;
    /**
     * Flipped on each TRANS tap; its value goes out in the trans intent's extras and is read back
     * here on the next tap.
     */
    public static boolean IS_SHOW_USER_LANG = false;

    private  String other_sentence;
    private  String user_sentence;

    private static String targetText;
    private static String userText;
    private static int _id;
    /**
     * Set at the start of onUpdate and passed to the DatabaseHelper constructor.
     */
    private Context mContext;

    /**
     * Opened in onUpdate only when not toggling and closed at the end of that call;
     * getSentenceData uses it and needs it open.
     */
    private DatabaseHelper db;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without these extras, such as the system's update broadcast, give false, so
        // onUpdate then loads a new sentence.
        isToggle = intent.getBooleanExtra(ISTOGGLE_KEY, false);
        IS_SHOW_USER_LANG = intent.getBooleanExtra("IS_SHOW_USER_LANG", false);

        // Both flags are cleared so onUpdate opens the database and picks a new random sentence.
        if (intent.getAction().equals(REFRESH)) {
            isToggle = false;
            IS_SHOW_USER_LANG = false;
            // Every instance of this provider is redrawn, not only the one that was tapped.
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, TodaySentenceWidget.class);
            int[] widgetId = widgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, widgetManager, widgetId);
            return;
        } else if (intent.getAction().equals(TRANS)) {
            // With isToggle true, onUpdate skips the database and reuses the saved id and texts.
            // IS_SHOW_USER_LANG was just read from the extra onUpdate stored, so flipping it here
            // alternates on each tap.
            isToggle = true;
            if (IS_SHOW_USER_LANG) {
                IS_SHOW_USER_LANG = false;
            } else {
                IS_SHOW_USER_LANG = true;
            }
            // onUpdate checks this DTO flag to choose between other_sentence and user_sentence, so
            // flipping it swaps the displayed language.
            if(DTO.isShowMetheOtherLang()) {
            	DTO.setShowMetheOtherLang(false);
            }else {
            	DTO.setShowMetheOtherLang(true);
            }
            
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, TodaySentenceWidget.class);
            int[] widgetId = widgetManager.getAppWidgetIds(widgetComponent);
            onUpdate(context, widgetManager, widgetId);
            return;

        } else if (intent.getAction().equals(GO_DETAIL)) {
            // Each activity in DTO.currentActivitis is finished inside its own try, so one failure
            // does not stop the rest before StartMain is started.
            try {

                if (DTO.currentActivitis != null) {

                    for (Activity ac : DTO.currentActivitis) {

                        try {
                            ac.finish();
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
            // The incoming intent is reused, so its extras, including the sentence id added in
            // onUpdate, reach StartMain; FLAG_ACTIVITY_NEW_TASK is needed to start an activity
            // from a receiver context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String package_name = context.getPackageName();
            intent.setComponent(new ComponentName(package_name,
                    "com.ralnelia.translator.l10.main.StartMain"));
            context.startActivity(intent);


            return;
        } else if (intent.getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail_noti")) {
            // Same steps as GO_DETAIL, but this path also puts isFromWidget=false into the extras.
            try {

                if (DTO.currentActivitis != null) {

                    for (Activity ac : DTO.currentActivitis) {

                        try {
                            ac.finish();
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isFromWidget", false);
            String package_name = context.getPackageName();
            intent.setComponent(new ComponentName(package_name,
                    "com.ralnelia.translator.l10.main.StartMain"));
            context.startActivity(intent);



            return;
        } else {
            // Any other action, including the standard widget broadcasts, goes to
            // AppWidgetProvider, which calls onUpdate for update broadcasts.
            super.onReceive(context, intent);
        }

    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        this.mContext = context;

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.main2);

        // Both views get the placeholder because which one is visible depends on the language.
        views.setTextViewText(R.id.widget_textview, "Loading...");
        views.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context, "Loading..."));

        // Default languages must be in DTO before DatabaseHelper receives the pair and before
        // SEARCH_LANG_CODES is indexed below.
        setLang(context);

        boolean dbOpened = false;


        int sentenceId;

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFERENCE_KEY, Context.MODE_PRIVATE);
        ComponentName thisWidget = new ComponentName(context,
                TodaySentenceWidget.class);

        // This first push shows the placeholder while the database work runs; the full views are
        // pushed again near the end.
        appWidgetManager.updateAppWidget(thisWidget, views);
        // ----------
        Intent refreshIntent = new Intent(context, TodaySentenceWidget.class);

        refreshIntent.setAction(REFRESH);
        Intent transIntent = new Intent(context, TodaySentenceWidget.class);

        transIntent.setAction(TRANS);


        // A new random sentence is loaded only when not toggling; dbOpened records that db was
        // opened so it is closed exactly once at the end.
        if (!isToggle) {

            db = new DatabaseHelper(this.mContext, DTO.getUser_lang(),
                    DTO.getOther_lang(), false);

            db.openDataBase();

            getSentenceData();
            dbOpened = true;

        }
        // Example: if getSentenceData set _id to 57, then 57 is used; if _id is still 0, for
        // example when toggling after a process restart, the id saved in widget_prefs is used, or
        // 0 if none was saved.
        sentenceId = get_id() != 0 ? get_id() : prefs.getInt(WIDGET_SENTENCE_ID_KEY, 0);
        set_id(sentenceId);

        // Static texts and id are preferred; the stored preferences are the fallback when the
        // statics are null or 0, as after a process restart.
        if (getUserText() != null) {
            user_sentence = getUserText();
        } else {
            user_sentence = prefs.getString(WIDGET_USER_TEXT_KEY, null);
        }

        if (getTargetText() != null) {
            other_sentence = getTargetText();
        } else {
            other_sentence = prefs.getString(WIDGET_TARGET_TEXT_KEY, null);
        }


        // The array is indexed below by language number minus one, so it must be filled before the
        // views are built.
        if (SentenceMain.SEARCH_LANG_CODES == null) {
            SentenceMain.setSEARCH_LANG_CODES(context);
        }

        // routine for update widget
        SharedPreferences.Editor editor = prefs.edit();
        // Saved on every update so a later call with empty statics shows the same sentence again;
        // commit writes before returning.
        editor.putString(WIDGET_USER_TEXT_KEY, user_sentence);
        editor.putString(WIDGET_TARGET_TEXT_KEY, other_sentence);
        editor.putInt(WIDGET_SENTENCE_ID_KEY, sentenceId);
        editor.commit();


        // language 8 (Thai) is rendered as an image with the Thai font
        if (IS_SHOW_USER_LANG == true) {
            // When DTO.isShowMetheOtherLang is set, the other language's sentence is shown and the
            // button carries the user language code; otherwise the reverse. The button therefore
            // names the language a tap switches to, e.g. user language 1 gives
            // SEARCH_LANG_CODES[0].
            if(DTO.isShowMetheOtherLang()) {
            	// Thai goes into the image view as a bitmap and the text view is hidden; for other
            	// languages only the text view is visible.
            	if (DTO.getOther_lang() == Sentence.THA) {
                    views.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context, other_sentence));
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.GONE);
                    views.setViewVisibility(R.id.widget_textview2, View.VISIBLE);

                } else {
                    views.setTextViewText(R.id.widget_textview, other_sentence);
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_textview2, View.GONE);

                }
            }else {
            	if (DTO.getUser_lang() == Sentence.THA) {
                    views.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context, user_sentence));
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.GONE);
                    views.setViewVisibility(R.id.widget_textview2, View.VISIBLE);

                } else {
                    views.setTextViewText(R.id.widget_textview, user_sentence);
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_textview2, View.GONE);

                }
            }
            // The current flag travels in the trans intent so onReceive can flip it on the next
            // tap.
            transIntent.putExtra("IS_SHOW_USER_LANG", IS_SHOW_USER_LANG);
            refreshIntent.putExtra(ISTOGGLE_KEY, isToggle);
        } else {
        	// Same language and Thai choice as in the branch above.
        	if(DTO.isShowMetheOtherLang()) {
        		if (DTO.getOther_lang() == Sentence.THA) {
                    views.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context, other_sentence));
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.GONE);
                    views.setViewVisibility(R.id.widget_textview2, View.VISIBLE);

                } else {
                    views.setTextViewText(R.id.widget_textview, other_sentence);
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getUser_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_textview2, View.GONE);

                }
        	}else {
        		if (DTO.getUser_lang() == Sentence.THA) {
                    views.setImageViewBitmap(R.id.widget_textview2, makeThaiImage(context, user_sentence));
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.GONE);
                    views.setViewVisibility(R.id.widget_textview2, View.VISIBLE);

                } else {
                    views.setTextViewText(R.id.widget_textview, user_sentence);
                    views.setTextViewText(R.id.lang_change_btn, SentenceMain.SEARCH_LANG_CODES[DTO.getOther_lang() - 1]);
                    views.setViewVisibility(R.id.widget_textview, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_textview2, View.GONE);

                }
        	}
            transIntent.putExtra("IS_SHOW_USER_LANG", IS_SHOW_USER_LANG);
            refreshIntent.putExtra(ISTOGGLE_KEY, isToggle);
        }

        // Closes only a database opened in this call; on a toggle db was not opened here.
        if (dbOpened) {
            db.close();
        }


        // open detail page
        Intent detailIntent = new Intent(context, TodaySentenceWidget.class);
        detailIntent.setAction(GO_DETAIL);
        // onReceive's GO_DETAIL branch forwards this extra to StartMain unchanged.
        detailIntent.putExtra("com.ralnelia.translator.l10.main.sentenceId", sentenceId);
        // FLAG_UPDATE_CURRENT replaces the stored extras, so a tap opens the sentence shown now.
        // All broadcasts use request code 0, but their actions differ, so they stay separate
        // PendingIntents.
        PendingIntent detail_pi = PendingIntent.getBroadcast(context, 0, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widget_textview, detail_pi);
        views.setOnClickPendingIntent(R.id.widget_textview2, detail_pi);

        // open translator page
        Intent iTrans = new Intent(context, StartMain.class);

        // The translator button starts StartMain directly, without finishing the tracked
        // activities.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0,
                iTrans, 0);

        views.setOnClickPendingIntent(R.id.button01, mainPendingIntent);

        // refresh click listener
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.refreshBtn, refreshPendingIntent);

        // translate click listener
        PendingIntent transPendingIntent = PendingIntent.getBroadcast(context, 0, transIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.lang_change_btn, transPendingIntent);

        DTO.setProvider(this);

        // This second push replaces the placeholder with the sentence and the click handlers.
        appWidgetManager.updateAppWidget(thisWidget, views);

        /***************************
         * 알람 붙이는 부분.
         ***************************/
        int user_setting_range = getRefreshTime(context);// refresh interval in seconds

        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(System.currentTimeMillis());
        // Example: with the default 1800 seconds the alarm is set for 30 minutes from now.
        mCal.add(Calendar.SECOND, user_setting_range);

        AlarmManager amAlarmManager = (AlarmManager) (context
                .getSystemService(Context.ALARM_SERVICE));

        // A one-shot alarm that sends the refresh broadcast, which leads back to onUpdate and sets
        // the alarm again. Reusing the same PendingIntent replaces any alarm already pending, so
        // only one refresh stays scheduled.
        amAlarmManager.set(AlarmManager.RTC_WAKEUP, mCal.getTimeInMillis(),
                refreshPendingIntent);


    }

    /**
     * RemoteViews cannot apply a custom typeface, so the text is drawn with the Thai font into a
     * bitmap. The TextView is never attached to a window; layout(0, 0, w, h) sizes it by hand so
     * the drawing cache can be built.
     */
    private Bitmap makeThaiImage(Context context, String strMainText) {

        int w = (int) context.getResources().getDimension(R.dimen.widget_tv_width);
        int h = (int) context.getResources()
                .getDimension(R.dimen.widget_tv_height);

        int nFontSizeInSP = (int) context.getResources()
                .getDimension(R.dimen.widget_text_size);

        // Loads SentenceDetail.thaiFont before setTypeface reads it.
        SentenceDetail.getFont(context);


        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.blank);

        tv.layout(0, 0, w, h);

        tv.setMaxLines(2);

        tv.setTypeface(SentenceDetail.thaiFont);

        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(nFontSizeInSP);
        tv.setTextColor(Color.WHITE);
        tv.setText(strMainText);

        // The drawing cache is a bitmap of the laid-out view and is returned as it is.
        tv.setDrawingCacheEnabled(true);
        tv.buildDrawingCache();

        return tv.getDrawingCache();
    }

    /**
     * Converts the stored time_value setting to seconds, e.g. "4" gives 60*60*12 = 43200; a
     * missing or unknown value keeps 1800.
     */
    private int getRefreshTime(Context context) {
        SharedPreferences refreshSettingsValue = context.getSharedPreferences(
                "refreshSettingsValue", Context.MODE_PRIVATE);

        int rangeSecond = 60 * 30;// default 30min

        String time_value = refreshSettingsValue.getString("time_value", null);

        if (time_value != null) {// 1:5m 2:30m 3:1h 4:12h 5:1day

            if (time_value.equals("1")) {
                rangeSecond = 60 * 5;
            } else if (time_value.equals("2")) {
                rangeSecond = 60 * 30;
            } else if (time_value.equals("3")) {
                rangeSecond = 60 * 60;
            } else if (time_value.equals("4")) {
                rangeSecond = 60 * 60 * 12;
            } else if (time_value.equals("5")) {
                rangeSecond = 60 * 60 * 24;
            }

        }

        return rangeSecond;

    }

    private void setLang(Context context) {

        Locale l = context.getResources().getConfiguration().locale;

        String locale = l.toString();

        // The first two characters of the locale string act as the language code, e.g. "ko_KR"
        // gives "ko".
        String lang_str = locale.substring(0, 2);

        if (DTO.getUser_lang() == Sentence.NONSELECTION) {// select user lang
            LanguageSelectDialog ls = new LanguageSelectDialog(context);
        }

        // =====================================================
        if (DTO.getUser_lang() == Sentence.NONSELECTION) {// select user lang

            if (lang_str.compareTo("ja") == 0) {// jap
                DTO.setUser_lang(3);

            } else if (lang_str.compareTo("ko") == 0) {// kor
                DTO.setUser_lang(1);

            } else if (lang_str.compareTo("zh") == 0) {// chi

                DTO.setUser_lang(4);

            } else {// eng

                DTO.setUser_lang(2);

            }
        }

        // This runs after the user language is resolved, because the default other language
        // depends on it.
        if (DTO.getOther_lang() == Sentence.NONSELECTION) {
            if (DTO.getUser_lang() == Sentence.ENG) {
                DTO.setOther_lang(1);
            } else {
                DTO.setOther_lang(2);
            }
        }

    }

    /**
     * Uses db, which must already be open; onUpdate opens it before calling this.
     */
    public void getSentenceData() {


        int limit = 0;

        if (DTO.isIS_LITE_VERSION()) {
            limit = 610; // sub 0~ 609
        } else {
            limit = 4002;
        }


        // Starting at 10000, above both limits, forces at least one draw. Draws give 0 to 9999 and
        // repeat until below the limit, e.g. with limit 610 a draw of 4321 is dropped and 215
        // kept.
        int randomId = 10000;
        // create a random id below the limit
        while (randomId >= limit) {
            randomId = (int) (Math.random() * 10000);
        }

        try {
            if(randomId == 0) {
            	randomId = 2;
            }
            // If getRandomID throws, _id keeps its previous value and the detail lookup below uses
            // that; failures in both calls are ignored.
            _id = db.getRandomID(randomId);
        } catch (Exception e1) {
        }
        try {
            db.getSentenceDetailForWidget(_id);
        } catch (Exception e) {

        }


    }

    // ////////////////
    public static int get_id() {
        // 0 means no sentence was set in this process; onUpdate then falls back to the id in
        // widget_prefs.
        return _id;
    }

    public static void set_id(int _id) {
        TodaySentenceWidget._id = _id;
    }

    public static String getUserText() {
        // null means no text was set in this process; onUpdate then reads the saved text from
        // widget_prefs.
        return userText;
    }

    public static void setUserText(String userText) {
        TodaySentenceWidget.userText = userText;
    }

    public static String getTargetText() {
        return targetText;
    }

    public static void setTargetText(String targetText) {
        TodaySentenceWidget.targetText = targetText;
    }

}
