/*
 * Drives the language-pair picker. It reads the saved user and target language indexes from
 * private preferences into DTO and builds a two-button dialog whose buttons open item lists. On
 * confirm it writes the chosen pair back, refreshes the widget, and then either relaunches the
 * calling screen or reports the change through a LanguageChangedListener. getMLanguage must run
 * before anything reads mLanguages or the text arrays, so each dialog builder calls it first. The
 * class also builds the info and translation dialogs and offers static lookups that pick a
 * localized resource string by DTO's user language, with English as the fallback.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.CateList;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.RecentAndBookMark;
import com.ralnelia.translator.l10.main.RecentList;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.SentenceList;
import com.ralnelia.translator.l10.main.SentenceMain;
import com.ralnelia.translator.l10.main.SettingConfigue;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.translator.l10.main.widget.TodaySentenceWidget;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one Context. That Context must be an Activity whenever a dialog
 * handler runs, because the handlers cast it to call finish or removeDialog.
 */
public class LanguageSelectDialog {
    /**
     * Buttons that open the user and target lists. Their texts are display names, which confirm
     * maps back to indexes with returnLanguage. They are assigned in onCreateShowDialog, so
     * showLanguageList needs that method to have run first.
     */
    public Button user_lang_sp;
    public Button other_lang_sp;
    /**
     * Holds the name last picked in a list. The confirm handler reads the button texts into its
     * own locals instead of this field.
     */
    String selectedLanguage = null;
    private Context context;
    /**
     * Private preferences file "LANGUAGE", holding the int keys user_lang and other_lang.
     */
    private SharedPreferences pref;
    /**
     * Screen started after a saved language change. The constructor chooses it from the Context's
     * class, and it stays null for any class not listed there.
     */
    private Intent intent;
    /**
     * Stays 0 unless the two-argument constructor sets it.
     */
    private int request;
    /**
     * Region flags that choose which subset of names inputOther_lang1 offers as targets. mIs10L is
     * tested first, so while it is true the full list is used whatever the other flags hold.
     */
    private boolean mIsCJK = false, mIsEUR = false, mIsSEA = false, mIs10L = true;

    /**
     * Kept so that each list's item handler can close the dialog that raised it.
     */
    AlertDialog userDialog = null;
    AlertDialog otherDialog = null;

    private Activity activity;

    private LanguageChangedListener mLanguageChangedListener;
    /**
     * Static list shared by every instance. checkVoiceFiles replaces it on each call, so it always
     * holds the missing or bad files from the latest check.
     */
    private static ArrayList<String> mFileList;

    int infoTitleDrawable;

    /**
     * Localized text arrays filled by getMLanguage. Indexes read here are lang_sel_sen 0 to 4,
     * lang_sel_alert 0 and 1, and info_dial_words 0 to 2.
     */
    private String[] info_dial_words;
    private String[] lang_sel_sen;
    private String[] lang_sel_alert;

    /**
     * Request codes for showLanguageList: which side of the pair its list picks.
     */
    public final static int OTHER_LANG_SEL = 1;
    public final static int USER_LANG_SEL = 2;

    /**
     * Loads the saved pair into DTO and, when that pair is unusable, builds the picker at once. It
     * then picks the relaunch intent from the Context's concrete class.
     */
    public LanguageSelectDialog(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("LANGUAGE", Activity.MODE_PRIVATE);

        try {
            // 값 불러오기
            int userLang = pref.getInt("user_lang", 0);
            int otherLang = pref.getInt("other_lang", 0);

            DTO.setUser_lang(userLang);
            DTO.setOther_lang(otherLang);
            // A pair is unusable if either side is NONSELECTION or above 10, the highest case
            // getAppTitle handles.
            if (DTO.getUser_lang() == Sentence.NONSELECTION || DTO.getOther_lang() == Sentence.NONSELECTION || DTO.getUser_lang() > 10 || DTO.getOther_lang() > 10) {
                // This runs getMLanguage and assigns the button fields; the dialog it returns is
                // not shown here. Any exception in this block is only printed, and construction
                // still goes on to choose the intent.
                onCreateShowDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The settings screen and the main screen both restart into SentenceMain.
        if (context instanceof SettingConfigue || context instanceof SentenceMain) {
            intent = new Intent(context, SentenceMain.class);
        }
        else if (context instanceof SentenceList) {
            intent = new Intent(context, SentenceList.class);
        }
        else if (context instanceof SentenceDetail) {
            intent = new Intent(context, SentenceDetail.class);
            // 0 here; the two-argument constructor puts its request in after this(context).
            intent.putExtra("request", request);

            // The widget action is copied onto the new intent so that a detail screen opened from
            // the widget is relaunched the same way.
            SentenceDetail sd = (SentenceDetail)context;
            if (null != sd.getWidgetAction() && sd.getWidgetAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
                intent.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
            }
        }
        else if (context instanceof RecentList) {
            // A recent-list caller is relaunched into RecentAndBookMark with request 1, the same
            // value the recent branch below uses.
            intent = new Intent(context, RecentAndBookMark.class);
            intent.putExtra("request", 1);
        }
        else if (context instanceof CateList) {
            intent = new Intent(context, CateList.class);
        }
        else if (context instanceof RecentAndBookMark) {
            intent = new Intent(context, RecentAndBookMark.class);
            // The request comes from RecentAndBookMark's static flags. If neither flag is set, the
            // intent carries no request extra.
            if (RecentAndBookMark.isRecent) {
                intent.putExtra("request", 1);
            }
            else if (RecentAndBookMark.isInterest) {
                intent.putExtra("request", 2);
            }
        }
    }

    /**
     * Stores request for callers that read it later, and in the detail screen's restart intent.
     */
    public LanguageSelectDialog(Context context, int request) {
        // this(context) runs first, so the extra written there is 0; the line below overwrites it
        // for the detail screen.
        this(context);
        this.request = request;
        if (context instanceof SentenceDetail) {
            intent.putExtra("request", request);
        }

    }

    /**
     * With a listener set, confirm reports through it instead of saving the pair and relaunching
     * the screen itself.
     */
    public void setOnLanguageChangedListener(LanguageChangedListener mListener) {
        this.mLanguageChangedListener = mListener;
    }

    /**
     * Fills mLanguages and the three text arrays from resources that match DTO's user language.
     */
    public void getMLanguage() {
        if (DTO.getUser_lang() == Sentence.NONSELECTION) {
            // setLocale is called before the branch below, so any change it makes to the user
            // language is seen when the arrays are picked.
            SettingConfigue.setLocale(context);
        }

        // Each branch loads four arrays for the same language, so names, alerts, labels and info
        // words always agree.
        if(DTO.getUser_lang() == Sentence.KOR) {
            mLanguages = context.getResources().getStringArray(R.array.language_kor);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_kor);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_kor);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_kor);
        } else if(DTO.getUser_lang() == Sentence.ENG) {
            mLanguages = context.getResources().getStringArray(R.array.language_eng);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_eng);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_eng);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_eng);
        } else if(DTO.getUser_lang() == Sentence.JAP) {
            mLanguages = context.getResources().getStringArray(R.array.language_jap);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_jap);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_jap);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_jap);
        } else if(DTO.getUser_lang() == Sentence.CHI) {
            mLanguages = context.getResources().getStringArray(R.array.language_chi);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_chi);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_chi);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_chi);
        } else if(DTO.getUser_lang() == Sentence.DEU) {
            mLanguages = context.getResources().getStringArray(R.array.language_deu);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_deu);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_deu);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_deu);
        } else if(DTO.getUser_lang() == Sentence.FRA) {
            mLanguages = context.getResources().getStringArray(R.array.language_fra);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_fra);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_fra);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_fra);
        } else if(DTO.getUser_lang() == Sentence.ESP) {
            mLanguages = context.getResources().getStringArray(R.array.language_esp);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_esp);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_esp);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_esp);
        } else if(DTO.getUser_lang() == Sentence.THA) {
            mLanguages = context.getResources().getStringArray(R.array.language_tha);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_tha);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_tha);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_tha);
        } else if(DTO.getUser_lang() == Sentence.IDN) {
            mLanguages = context.getResources().getStringArray(R.array.language_idn);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_idn);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_idn);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_idn);
        } else if(DTO.getUser_lang() == Sentence.VNM) {
            mLanguages = context.getResources().getStringArray(R.array.language_vnm);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_vnm);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_vnm);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_vnm);
        } else {
            // Any value that matches no branch gets the Korean arrays.
            mLanguages = context.getResources().getStringArray(R.array.language_kor);
            lang_sel_alert = context.getResources().getStringArray(R.array.lang_sel_aler_kor);
            lang_sel_sen = context.getResources().getStringArray(R.array.lang_sel_kor);
            info_dial_words = context.getResources().getStringArray(R.array.info_words_kor);
        }
    }

    /**
     * Item arrays for the two lists. user_languages omits slot 0 of mLanguages, and
     * other_languages also omits the user's own language.
     */
    private CharSequence[] user_languages, other_languages;

    /**
     * Display names indexed by language index. Slot 0 is a placeholder meaning nothing is chosen,
     * which confirm checks for.
     */
    private String[] mLanguages;

    /**
     * Builds and shows a new list dialog on each call. Any requestCode other than the two
     * constants builds nothing.
     */
    public void showLanguageList(int requestCode) {
        LanguageListDialog builder = new LanguageListDialog(context);
        // Consumes a long-press of the menu key. Every other key returns false and keeps its
        // default handling.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        if (event.isLongPress()) {
                            return true;
                        }
                }
                return false;
            }
        });

        switch (requestCode){
            case OTHER_LANG_SEL :
                otherDialog = builder.setItems(
                        other_languages,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 여기서 아이템 선택에 대해 처리합니다.
                                selectedLanguage = other_languages[which].toString();
                                other_lang_sp.setText(selectedLanguage);

                                if(otherDialog != null)
                                    if(otherDialog.isShowing()) {
                                        otherDialog.dismiss();
                                        otherDialog.cancel();
                                    }
                            }
                        }).create();
                otherDialog.show();
                break;

            case USER_LANG_SEL :
                userDialog = builder.setItems(
                        user_languages,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 여기서 아이템 선택에 대해 처리합니다.
                                selectedLanguage = mLanguages[which + 1];

                                // A new user language changes which targets are valid. The target
                                // list is rebuilt and the target button is reset to the
                                // placeholder, so the user must pick a target again.
                                other_languages = inputOther_lang1(selectedLanguage);
                                user_lang_sp.setText(selectedLanguage);
                                other_lang_sp.setText(mLanguages[0]);

                                if (user_lang_sp.getText().toString().equals(mLanguages[0])){
                                    other_lang_sp.setText(mLanguages[0]);
                                }

                                // The list closes itself after a pick, so the user returns to the
                                // pair dialog.
                                if(userDialog != null)
                                    if(userDialog.isShowing()) {
                                        userDialog.dismiss();
                                        userDialog.cancel();
                                    }
                            }
                        }).create();
                userDialog.show();
                break;
        }
    }

    /**
     * Builds the pair dialog and returns it without showing it. It also assigns user_lang_sp,
     * other_lang_sp, user_languages and other_languages, which the list and confirm handlers rely
     * on.
     */
    public AlertDialog onCreateShowDialog() {
        // Must come first, because every line below reads mLanguages or lang_sel_sen.
        getMLanguage();

        LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = factory.inflate(R.layout.languagesel_main, null);

        user_lang_sp = (Button) textEntryView.findViewById(R.id.user_language_selection);
        user_lang_sp.setSingleLine();

        ArrayAdapter<String> adspin1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mLanguages);
        adspin1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        user_languages = inputUserLanguages();

        // The button shows the name at the saved index. For example, a user_lang of 2 shows
        // mLanguages[2], so the saved index has to fall inside the array.
        user_lang_sp.setText(mLanguages[DTO.getUser_lang()]);

        //목표 언어 목록에서 내 모국어 제외
        other_languages = inputOther_lang1(mLanguages[DTO.getUser_lang()]);
        other_lang_sp = (Button) textEntryView.findViewById(R.id.user_language_selection1);
        other_lang_sp.setSingleLine();
        other_lang_sp.setText(mLanguages[DTO.getOther_lang()]);

        user_lang_sp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLanguageList(USER_LANG_SEL); //내언어
            }
        });

        other_lang_sp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLanguageList(OTHER_LANG_SEL); //목표언어
            }
        });

        TextView user_lang = (TextView) textEntryView.findViewById(R.id.user_lang_tv);
        TextView target_lang = (TextView) textEntryView.findViewById(R.id.target_lang_tv);

        Button confirm = (Button) textEntryView.findViewById(R.id.langsel_confirm);
        Button cancel = (Button) textEntryView.findViewById(R.id.langsel_cancel);

        // Slot 0 of lang_sel_sen is the title, slots 1 and 2 are the two labels, and slots 3 and 4
        // are the button texts.
        confirm.setText(lang_sel_sen[3]);
        cancel.setText(lang_sel_sen[4]);

        // Loads the static typefaces before thaiFont or nomalFont is read below.
        SentenceDetail.getFont(context);
        // Thai text gets its own typeface on every label and button, and every other language gets
        // the normal one.
        if (DTO.getUser_lang() == Sentence.THA) {
            confirm.setTypeface(SentenceDetail.thaiFont);
            cancel.setTypeface(SentenceDetail.thaiFont);

            user_lang.setTypeface(SentenceDetail.thaiFont);
            target_lang.setTypeface(SentenceDetail.thaiFont);

            user_lang_sp.setTypeface(SentenceDetail.thaiFont);
            other_lang_sp.setTypeface(SentenceDetail.thaiFont);
        } else {
            confirm.setTypeface(SentenceDetail.nomalFont);
            cancel.setTypeface(SentenceDetail.nomalFont);

            user_lang.setTypeface(SentenceDetail.nomalFont);
            target_lang.setTypeface(SentenceDetail.nomalFont);

            user_lang_sp.setTypeface(SentenceDetail.nomalFont);
            other_lang_sp.setTypeface(SentenceDetail.nomalFont);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the Context to be an Activity, for removeDialog and finish.
                Activity mContext = (Activity)context;

                // A button that still shows the placeholder blocks saving. The user-side alert is
                // checked before the target-side one.
                if (user_lang_sp.getText().toString().equals(mLanguages[0])) {
                    //내언어가 없습니다.->토스트메시지 출력
                    Toast.makeText(context, lang_sel_alert[0], Toast.LENGTH_LONG).show();
                }
                else if (other_lang_sp.getText().toString().equals(mLanguages[0])) {
                    //목표 언어가 없습니다.->토스트메시지 출력
                    Toast.makeText(context, lang_sel_alert[1], Toast.LENGTH_LONG).show();
                }
                else {
                    String selectedLanguage = user_lang_sp.getText().toString();
                    String selectedLanguage1 = other_lang_sp.getText().toString();

                    // Button texts are mapped back to indexes. Text that matches no name maps to
                    // 0.
                    int index = returnLanguage(selectedLanguage);
                    int index2 = returnLanguage(selectedLanguage1);

                    // Voice preparation runs once here with the old DTO pair and again at the end
                    // with the pair as it stands then.
                    SentenceList.prepareVoiceFile(context, null); // Preparing Voice

                    if (mLanguageChangedListener == null) {
                        // An unchanged pair just closes the dialog, with no save, widget refresh
                        // or relaunch.
                        if (DTO.getUser_lang() == index && DTO.getOther_lang() == index2) {
                            mContext.removeDialog(DTO.LANGUAGE_SELECT);
                            return;
                        }

                        // Each stays 0 only if its button text is null. Otherwise DTO takes the
                        // new index and the same value is stored below.
                        int user_lang = 0;
                        if (null != selectedLanguage) {
                            DTO.setUser_lang(returnLanguage(selectedLanguage));
                            user_lang = DTO.getUser_lang();
                        }

                        int other_lang = 0;
                        if (null != selectedLanguage1) {
                            DTO.setOther_lang(returnLanguage(selectedLanguage1));
                            other_lang = DTO.getOther_lang();
                        }

                        // 값 저장하기
                        try {
                            SharedPreferences.Editor editor = pref.edit();

                            editor.putInt("user_lang", user_lang);
                            editor.putInt("other_lang", other_lang);
                            // commit writes synchronously, so the new pair is on disk before the
                            // screen is relaunched.
                            editor.commit();

                            // DTO is given the same index and index2 it received above. If the
                            // save throws, those values remain from the lines above.
                            DTO.setUser_lang(index);
                            DTO.setOther_lang(index2);
                        } catch (Exception e) {
                        }

                        widgetRefresh(context);

                        //언어 선택후 새로고침
                        context.startActivity(intent);
                        // A detail screen stays alive and only drops its dialog. Every other
                        // screen finishes, leaving the relaunched copy.
                        if (!(context instanceof SentenceDetail)) {
                            mContext.finish();
                        } else {
                            mContext.removeDialog(DTO.LANGUAGE_SELECT);
                        }
                    } else {
                        // An unchanged pair reports false, except in the settings screen, which
                        // always takes the save path below.
                        if (DTO.getUser_lang() == index && DTO.getOther_lang() == index2 && !(context instanceof SettingConfigue)) {
                            mLanguageChangedListener.onLanguageChanged(false, DTO.getUser_lang(), DTO.getOther_lang());
                        } else {
                            // Run before the new pair is saved and reported.
                            SettingConfigue.setFirstStart(context);
                            // 값 저장하기
                            try {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("user_lang", index);
                                editor.putInt("other_lang", index2);
                                editor.commit();
                                DTO.setUser_lang(index);
                                DTO.setOther_lang(index2);
                                widgetRefresh(context);
                            } catch (Exception e) {
                            }

                            // Listeners receive the new indexes before the voice-file check, so
                            // they can switch language first.
                            mLanguageChangedListener.onLanguageChanged(true, index, index2);
                            // Java evaluates arguments left to right. checkVoiceFiles therefore
                            // replaces mFileList before the field is read, and the listener gets
                            // the list from this check, for the voice files of both chosen
                            // languages.
                            mLanguageChangedListener.checkNeededFileDownload(checkVoiceFiles(null, context,
                                    new String[]{SettingConfigue.mLangVoiceFiles[index], SettingConfigue.mLangVoiceFiles[index2]}), mFileList);
                        }
                    }

                    SentenceList.prepareVoiceFile(context, null); // Preparing Voice
                }
            }
        });

        // Cancel reports no change, with 0 for both indexes, before closing anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mLanguageChangedListener != null) {
                    mLanguageChangedListener.onLanguageChanged(false, 0, 0);
                }

                Activity mContext = (Activity)context;
                // In the settings screen, cancel restarts the app's package through
                // ActivityManager. Elsewhere it only removes the managed dialog.
                if (context instanceof SettingConfigue) {
                    ActivityManager mAm = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    mAm.restartPackage(context.getPackageName());
                } else {
                    mContext.removeDialog(DTO.LANGUAGE_SELECT);
                }
            }
        });

        //버튼 텍스트 내 모국어와 목표 언어 설정
        user_lang.setText(lang_sel_sen[1]);
        target_lang.setText(lang_sel_sen[2]);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(textEntryView);
        // The Thai title uses a custom title view so it can carry the Thai typeface; the default
        // title takes no typeface.
        if(DTO.getUser_lang() == Sentence.THA) {
            LayoutInflater inflater2 = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater2.inflate(R.layout.dialog_title_layout, null);

            ImageView icon=(ImageView)layout.findViewById(R.id.icon);
            TextView alertTitle = (TextView)layout.findViewById(R.id.alertTitle);

            icon.setImageResource(R.drawable.icon_language_white);

            SentenceDetail.getFont(context);
            alertTitle.setTypeface(SentenceDetail.thaiFont);
            alertTitle.setText(lang_sel_sen[0]);
            builder.setCustomTitle(layout);
        } else {
            builder.setIcon(R.drawable.icon_language_white).setTitle(lang_sel_sen[0]);
        }
        // Back restores the buttons to the saved pair, dropping any picks not yet confirmed. In
        // settings it also finishes the Activity and consumes the key.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        if (event.isLongPress()) {
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_BACK:
                        user_lang_sp.setText(mLanguages[DTO.getUser_lang()]);
                        other_lang_sp.setText(mLanguages[DTO.getOther_lang()]);

                        if (context instanceof SettingConfigue) {
                            Activity mContext = (Activity)context;
                            mContext.finish();
                            return true;
                        }

                        break;
                }
                // Returning false lets back and other keys keep their default dialog handling.
                return false;
            }
        });

        return builder.create();
    }

    /**
     * Asks the widget provider to redraw after a language change. It does nothing when no provider
     * is registered or the widget id is 0.
     */
    public static void widgetRefresh(Context context) {
        if (DTO.getProvider() != null && TodaySentenceWidget.get_id() != 0) {
            Intent mIntent = new Intent("com.ralnelia.translator.l10.l2.lite.main.widgetRefresh");
            mIntent.putExtra("isToggle", false);

            // The intent is passed straight to the provider's onReceive rather than broadcast, so
            // it runs at once on the calling thread.
            DTO.getProvider().onReceive(context, mIntent);
        }
    }

    /**
     * Returns true only when every named voice file exists and passes SettingConfigue.checkSize.
     * Otherwise it puts the missing or wrong-sized names in mFileList, and notifies mlistener if
     * one is given. An empty voiceFiles array returns true.
     */
    public static boolean checkVoiceFiles(LanguageChangedListener mlistener, Context c, String[] voiceFiles) {
        String voiceFilePath = "";
        boolean mIsFileExists = true;
        // Reset on every call, so names left by an earlier check never carry over.
        mFileList = new ArrayList<String>();

        // A file is listed when it is missing or when it exists but fails the size check. For
        // example, with two names where only the second is absent, mFileList ends as that second
        // name and the method returns false.
        for (int i = 0; i < voiceFiles.length; i++) {
            voiceFilePath = VoiceFile.getVoiceFilePath(c, voiceFiles[i]);
            if (!FileSystem.isFileExists(c, voiceFilePath)) {
                mFileList.add(voiceFiles[i]);
            }
            else {
                if(!SettingConfigue.checkSize(c, voiceFiles[i], voiceFilePath)) {
                    mFileList.add(voiceFiles[i]);
                }
            }
        }

        // mIsFileExists is never changed, so this path returns true.
        if (mFileList.size() == 0) {
            return mIsFileExists;
        }

        if (mlistener != null)
            mlistener.checkNeededFileDownload(false, mFileList);

        return false;
    }

    /**
     * Copies mLanguages without its placeholder slot. With 11 names, the result has 10, starting
     * at mLanguages[1].
     */
    private CharSequence[] inputUserLanguages() {
        CharSequence[] cs = new CharSequence[mLanguages.length -1];

        for(int i = 1; i < mLanguages.length; i++){
            cs[i-1] = mLanguages[i];
        }

        return cs;
    }

    /**
     * Builds the target list: it takes the region subset, drops the user's language, then drops
     * the first entry, which is the placeholder in every subset.
     */
    private String[] inputOther_lang1(String user_language) {
        List<String> aList = new ArrayList<String>();

        CharSequence[] temp = null;

        // Each regional subset keeps mLanguages[0] at position 0, which the final copy below
        // depends on.
        if (mIs10L)
            temp = mLanguages;
        else if(mIsCJK){
            temp = new CharSequence[5];
            temp[0] = mLanguages[0];
            temp[1] = mLanguages[1];    //한국어
            temp[2] = mLanguages[2];    //영어
            temp[3] = mLanguages[3];    //일본어
            temp[4] = mLanguages[4];    //중국어
        }else if(mIsEUR){
            temp = new CharSequence[5];
            temp[0] = mLanguages[0];
            temp[1] = mLanguages[2];    //영어
            temp[2] = mLanguages[5];    //프랑스어
            temp[3] = mLanguages[6];    //독일어
            temp[4] = mLanguages[7];    //스페인어
        }else if(mIsSEA){
            temp = new CharSequence[5];
            temp[0] = mLanguages[0];
            temp[1] = mLanguages[2];    //영어
            temp[2] = mLanguages[8];    //태국어
            temp[3] = mLanguages[9];    //베트남어
            temp[4] = mLanguages[10];    //인도네시아어
        }
        else {
            temp = mLanguages;
        }

        // Only the entry equal to user_language is skipped. When user_language is the placeholder
        // itself, the placeholder is kept, so position 0 still holds it.
        for(int i = 0; i < temp.length; i++) {
            CharSequence cs = temp[i];
            if (cs.toString().equals(user_language)) {
                if (user_language.equals(mLanguages[0])) {
                    aList.add(cs.toString());
                }
            } else {
                aList.add(cs.toString());
            }
        }

        // Copies everything after position 0. With the full 11 names and user_language equal to
        // mLanguages[3], the filtered list has 10 entries and the result has 9.
        String[] cs = new String[aList.size() - 1];

        for(int j = 1; j < aList.size(); j++) {
            cs[j - 1] = aList.get(j);
        }

        return cs;
    }

    /**
     * Linear search for the first equal name. If none matches it returns 0, the placeholder index,
     * which confirm reads as no language.
     */
    public int returnLanguage(String language){
        int index = 0;
        for (int i = 0; i < mLanguages.length; i++){
            if(mLanguages[i].equals(language)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public AlertDialog showInformationDialog(){
        Log.d("LanguageSelectD","showInformationDialog ***706");
        getMLanguage();

        LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View textEntryView = factory.inflate(R.layout.info, null);

        String appname = getAppTitle(context);

        String versionname = getVersionName(context);

        SpannableStringBuilder msg = new SpannableStringBuilder();
        // The label is chosen by the store code from UpdateAPI.getS_Market(), and any unknown code
        // gives a single space.
        String sTMarket = "Google Play Store";
        if(UpdateAPI.getS_Market().equals("google"))
            sTMarket = "Google Play Store";
        else if (UpdateAPI.getS_Market().equals("olleh"))
            sTMarket = "KT 올레마켓";
        else if (UpdateAPI.getS_Market().equals("tstore"))
            sTMarket = "T Store";
        else if (UpdateAPI.getS_Market().equals("ozstore"))
            sTMarket = "U+ 앱마켓";
        else if (UpdateAPI.getS_Market().equals("samsungA"))
            sTMarket = "Samsung Apps";
        else if (UpdateAPI.getS_Market().equals("kddi"))
            sTMarket = "KDDI AU";
        else if (UpdateAPI.getS_Market().equals("naver"))
            sTMarket = "N스토어";
        else if (UpdateAPI.getS_Market().equals("ollehappfree"))
            sTMarket = "올레 앱프리";
        else
            sTMarket = " ";

        String appVersion = appname + " " + versionname;
        String sCoptr = "Copyright 2010~2013\nSample Works Co.,Ltd.\nAll Rights reserved.\nhttp://m.sampleworks.example";

        if(UpdateAPI.getS_Market().equals("tstore"))
            sCoptr = "Copyright 2010~2013\nSample Works Co.,Ltd.\nAll Rights reserved.\nhttp://m.sampleworks.example/tr";

        msg.append(appVersion).append("\n");
        msg.append(sTMarket).append("\n");
        msg.append(sCoptr);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //화면에 display된 정보를 받아옵니다.
        Display dis = wm.getDefaultDisplay();

        TextView versionname_tv = (TextView)textEntryView.findViewById(R.id.version_info);
        versionname_tv.setText(msg);

        TextView intro_tv = (TextView)textEntryView.findViewById(R.id.intro_txt);

        intro_tv.setText(appname);

        // The padding depends on whether the default display reports a height of exactly 480
        // pixels.
        if(dis.getHeight() == 480)
            versionname_tv.setPadding(0, 10, 0, 20);
        else
            versionname_tv.setPadding(0, 30, 0, 10);

        // Stored so the key and button handlers can remove the managed dialog by its id.
        activity = (Activity)context;

        LinearLayout bg = (LinearLayout)textEntryView.findViewById(R.id.info_bg);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back removes the dialog by id and consumes the key, so the default dismiss never runs.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        activity.removeDialog(DTO.INFO_DIALOG);
                        return true;

                    case KeyEvent.KEYCODE_MENU:
                        if (event.isLongPress()) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // Title and button text come from info_dial_words, which getMLanguage filled at the start
        // of this method.
        builder.setView(textEntryView)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(info_dial_words[0])
                .setPositiveButton(info_dial_words[1],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                activity.removeDialog(DTO.INFO_DIALOG);
                            }
                        });
        return builder.create();
    }

    /**
     * Builds a dialog like the about dialog, but with no store line and with a background chosen
     * by the user language. Both of its buttons only remove it.
     */
    public AlertDialog showTransDialog(){
        getMLanguage();

        LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View textEntryView = factory.inflate(R.layout.info, null);

        String appname = getAppTitle(context);

        String versionname = getVersionName(context);

        SpannableStringBuilder msg = new SpannableStringBuilder();
        // A blank line stands where the about dialog shows the store label.
        msg.append(appname +" "+ versionname).append("\n");
        msg.append("\n");

        String sCoptr = "Copyright 2010~2012\nSample Works Co.,Ltd.\nAll Rights reserved.\nhttp://m.sampleworks.example";
        if(UpdateAPI.getS_Market().equals("tstore"))
            sCoptr = "Copyright 2010~2012\nSample Works Co.,Ltd.\nAll Rights reserved.\nhttp://m.sampleworks.example/tr";

        msg.append(sCoptr);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //화면에 display된 정보를 받아옵니다.
        Display dis = wm.getDefaultDisplay();

        TextView versionname_tv = (TextView)textEntryView.findViewById(R.id.version_info);
        versionname_tv.setText(msg);

        if(dis.getHeight() == 480)
            versionname_tv.setPadding(0, 10, 0, 20);
        else
            versionname_tv.setPadding(0, 30, 0, 10);

        activity = (Activity)context;

        LinearLayout bg = (LinearLayout)textEntryView.findViewById(R.id.info_bg);
        // getInfoBg uses the same language codes as the string lookups below.
        bg.setBackgroundResource(getInfoBg());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back removes the dialog by its own id, DTO.TRANS_DIALOG, and consumes
                        // the key.
                        activity.removeDialog(DTO.TRANS_DIALOG);
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        if (event.isLongPress()) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        builder.setView(textEntryView)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(info_dial_words[0])
                .setPositiveButton(info_dial_words[1],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                activity.removeDialog(DTO.TRANS_DIALOG);
                            }
                        })
                .setNegativeButton(info_dial_words[2],
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                activity.removeDialog(DTO.TRANS_DIALOG);
                            }
                        });
        return builder.create();
    }

    /**
     * Reads versionName from the package manager and returns an empty string if the package lookup
     * fails.
     */
    public static String getVersionName(Context c){
        String versionname = "";

        try {
            versionname = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return versionname;
    }

    /**
     * Maps the store code to a display label. Unknown codes give an empty string here, while the
     * about dialog uses a single space.
     */
    public static String getMartket(){
        String sTMarket = "Google Play Store";
        if(UpdateAPI.getS_Market().equals("google"))
            sTMarket = "Google Play Store";
        else if (UpdateAPI.getS_Market().equals("olleh"))
            sTMarket = "KT olleh Market";
        else if (UpdateAPI.getS_Market().equals("tstore"))
            sTMarket = "T Store";
        else if (UpdateAPI.getS_Market().equals("ozstore"))
            sTMarket = "U+ AppMarket";
        else if (UpdateAPI.getS_Market().equals("samsungA"))
            sTMarket = "Samsung Apps";
        else if (UpdateAPI.getS_Market().equals("kddi"))
            sTMarket = "KDDI AU";
        else if (UpdateAPI.getS_Market().equals("naver"))
            sTMarket = "N스토어";
        else if (UpdateAPI.getS_Market().equals("ollehappfree"))
            sTMarket = "올레 앱프리";
        else
            sTMarket = "";

        return sTMarket;
    }

    /**
     * Picks the app title by the numeric user language. Codes 1 and 3 to 10 each have their own
     * title, and 2 or any other value gives the English one.
     */
    public static String getAppTitle(Context c){
        String appname = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                appname = c.getResources().getString(R.string.info_title_kor);
                break;

            case 3:
                appname = c.getResources().getString(R.string.info_title_jap);
                break;

            case 4:
                appname = c.getResources().getString(R.string.info_title_chi);
                break;

            case 6:
                appname = c.getResources().getString(R.string.info_title_deu);
                break;

            case 7:
                appname = c.getResources().getString(R.string.info_title_esp);
                break;

            case 5:
                appname = c.getResources().getString(R.string.info_title_fra);
                break;

            case 8:
                appname = c.getResources().getString(R.string.info_title_tha);
                break;

            case 9:
                appname = c.getResources().getString(R.string.info_title_vnm);
                break;

            case 10:
                appname = c.getResources().getString(R.string.info_title_idn);
                break;

            default:
                appname = c.getResources().getString(R.string.info_title_eng);
                break;
        }

        return appname;
    }

    /**
     * This lookup and those below handle only codes 1, 3 and 4 (Korean, Japanese and Chinese
     * resources). Every other code, Thai included, gets English.
     */
    public static String getEmailPrefTitle(Context c){
        String emailPrefTitle = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                emailPrefTitle = c.getResources().getString(R.string.emailpref_title_kor);
                break;

            case 3:
                emailPrefTitle = c.getResources().getString(R.string.emailpref_title_jap);
                break;

            case 4:
                emailPrefTitle = c.getResources().getString(R.string.emailpref_title_chi);
                break;

            default:
                emailPrefTitle = c.getResources().getString(R.string.emailpref_title_eng);
                break;
        }

        return emailPrefTitle;
    }

    /**
     * Title string for the recommend feature, chosen by the same four-way rule.
     */
    public static String getRecommendTitle(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.recommend_title_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.recommend_title_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.recommend_title_chi);
                break;

            default:
                text = c.getResources().getString(R.string.recommend_title_eng);
                break;
        }

        return text;
    }

    /**
     * Subject text for a recommendation, using the same codes as the title.
     */
    public static String getRecommendSubject(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.recommend_1_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.recommend_1_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.recommend_1_chi);
                break;

            default:
                text = c.getResources().getString(R.string.recommend_1_eng);
                break;
        }

        return text;
    }

    /**
     * Body text for a recommendation, kept in step with the subject lookup above.
     */
    public static String getRecommendBody(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.recommend_2_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.recommend_2_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.recommend_2_chi);
                break;

            default:
                text = c.getResources().getString(R.string.recommend_2_eng);
                break;
        }

        return text;
    }

    /**
     * Label for the current version, by user language.
     */
    public static String getCurVer(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.cur_ver_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.cur_ver_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.cur_ver_chi);
                break;

            default:
                text = c.getResources().getString(R.string.cur_ver_eng);
                break;
        }

        return text;
    }

    /**
     * Label for the latest version, by user language.
     */
    public static String getLastVer(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.last_ver_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.last_ver_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.last_ver_chi);
                break;

            default:
                text = c.getResources().getString(R.string.last_ver_eng);
                break;
        }

        return text;
    }

    /**
     * Title for the update notice.
     */
    public static String getUpdateTitle(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.update_title_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.update_title_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.update_title_chi);
                break;

            default:
                text = c.getResources().getString(R.string.update_title_eng);
                break;
        }

        return text;
    }

    /**
     * Second update body text; the method below picks the first.
     */
    public static String getUpdateBoby2(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.update_body_kor2);
                break;

            case 3:
                text = c.getResources().getString(R.string.update_body_jap2);
                break;

            case 4:
                text = c.getResources().getString(R.string.update_body_chi2);
                break;

            default:
                text = c.getResources().getString(R.string.update_body_eng2);
                break;
        }

        return text;
    }

    public static String getUpdateBoby(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.update_body_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.update_body_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.update_body_chi);
                break;

            default:
                text = c.getResources().getString(R.string.update_body_eng);
                break;
        }

        return text;
    }

    /**
     * Title text for the update preference.
     */
    public static String getDontUpdateTitle(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.updatepref_title_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.updatepref_title_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.updatepref_title_chi);
                break;

            default:
                text = c.getResources().getString(R.string.updatepref_title_eng);
                break;
        }

        return text;
    }

    /**
     * Body text for the update preference.
     */
    public static String getDontUpdateBoby(Context c){
        String text = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                text = c.getResources().getString(R.string.updatepref_body_kor);
                break;

            case 3:
                text = c.getResources().getString(R.string.updatepref_body_jap);
                break;

            case 4:
                text = c.getResources().getString(R.string.updatepref_body_chi);
                break;

            default:
                text = c.getResources().getString(R.string.updatepref_body_eng);
                break;
        }

        return text;
    }


    /**
     * Summary text for the e-mail preference, taking the same three localized cases as its title
     * lookup.
     */
    public static String getEmailSummaryTitle(Context c){
        String emailSummaryTitle = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                emailSummaryTitle = c.getResources().getString(R.string.emailpref_summary_kor);
                break;

            case 3:
                emailSummaryTitle = c.getResources().getString(R.string.emailpref_summary_jap);
                break;

            case 4:
                emailSummaryTitle = c.getResources().getString(R.string.emailpref_summary_chi);
                break;

            default:
                emailSummaryTitle = c.getResources().getString(R.string.emailpref_summary_eng);
                break;
        }

        return emailSummaryTitle;
    }

    /**
     * Text for the e-mail dialog, by user language.
     */
    public static String getEmailDialogText(Context c) {
        String warningMsg = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang) {
            case 1:
                warningMsg = c.getResources().getString(R.string.email_dlg_kor);
                break;

            case 3:
                warningMsg = c.getResources().getString(R.string.email_dlg_jap);
                break;

            case 4:
                warningMsg = c.getResources().getString(R.string.email_dlg_chi);
                break;

            default:
                warningMsg = c.getResources().getString(R.string.email_dlg_eng);
                break;
        }

        return warningMsg;
    }

    /**
     * Main starting text for e-mail, with the same fallback to English.
     */
    public static String getEmailMainStartText(Context c){
        String warningMsg = "";

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                warningMsg = c.getResources().getString(R.string.email_main_kor);
                break;

            case 3:
                warningMsg = c.getResources().getString(R.string.email_main_jap);
                break;

            case 4:
                warningMsg = c.getResources().getString(R.string.email_main_chi);
                break;

            default:
                warningMsg = c.getResources().getString(R.string.email_main_eng);
                break;
        }

        return warningMsg;
    }

    /**
     * Chooses the background drawable for showTransDialog. Codes 1, 3 and 4 have their own, and
     * all others use the English one.
     */
    private int getInfoBg(){
        int infoBgDrawable;

        int user_lang = DTO.getUser_lang();
        switch (user_lang){
            case 1:
                infoBgDrawable = R.drawable.bg_info_kor;
                break;
            case 3:
                infoBgDrawable = R.drawable.bg_info_jap;
                break;
            case 4:
                infoBgDrawable = R.drawable.bg_info_chi;
                break;
            default:
                infoBgDrawable = R.drawable.bg_info_eng;
                break;
        }

        return infoBgDrawable;
    }
}
