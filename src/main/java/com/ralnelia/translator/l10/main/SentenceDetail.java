/*
 * Shows one phrase-book sentence inside a tab host. It loads the sentence, its pin text and its
 * answer sentences from the database, then lays out the user-language and target-language texts as
 * rows of buttons. The user can swap changeable words, play audio, search, bookmark and share.
 * onCreate and onReCreate read the sentence id from the intent and fill mVo and mPin. onResume
 * then builds the changeable-word lists and calls printUserText, whose MakeText threads compute
 * line layouts and post messages to mHandler, which draws the buttons on the UI thread. The
 * current word for each of the four changeable slots lives in buttonInfo and mIndexData, and words
 * the user typed live in the mAddChange…String fields behind the isUsedUserWord flags; layout,
 * share text, pin text and the voice playlist all read this shared state, while swipes, arrows and
 * answer taps replace this child activity with a new SentenceDetail in the parent tab host.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.api.translate.Language;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.ChangeWordList;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.dialog.QuestionNAnswerDialog;
import com.ralnelia.translator.l10.main.exception.BookMarkSizeFullException;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.util.TSToast;
import com.ralnelia.translator.l10.main.vo.ButtonInfo;
import com.ralnelia.translator.l10.main.vo.DetailPIN;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.IndexData;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.vo.VoiceFilePosition;
import com.ralnelia.tts.TTSEngine;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity is its own listener for the checkbox, clicks, accelerometer, gestures, keys, speech
 * engine init, change-word callbacks, media completion, language changes, file downloads, list
 * selection, search completion and touch. Every widget and helper registered here therefore calls
 * back into this one object and its shared fields, so a callback may run while another flow, such
 * as play-all, is changing the same fields.
 */
public class SentenceDetail extends Activity implements
   CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener,
   GestureDetector.OnGestureListener, View.OnKeyListener, TextToSpeech.OnInitListener,
   ChangeWordClickListener, MediaPlayer.OnCompletionListener, LanguageChangedListener, FileDownloadStatusListener,
   AdapterView.OnItemSelectedListener, SearchEngine.SearchCompleteListener, View.OnTouchListener {

   /**
    * Intent actions for the neighbouring-sentence screen. onReCreate checks LEFT_SWIPE to pick the
    * slide animation. goNextPage and onFling replace both with the go_detail action when this
    * screen was itself opened with that action, so the replacement keeps the widget behaviour.
    */
   private static final String LEFT_SWIPE = "com.ralnelia.rightnow.l10.main.left_swipe";
   private static final String RIGHT_SWIPE = "com.ralnelia.rightnow.l10.main.right_swipe";
   /**
    * Compared with the sum of absolute accelerometer components in onSensorChanged, just before
    * the tilt test that decides whether a shake starts playback.
    */
   private static final int ROTATE = 13;

   private Menu menus; // 옵션 메뉴
   private ListView answer_list; // 답변 리스트
   private LinearLayout answer_area; // 답변 리스트 부모 레이아웃
   private LinearLayout answer_layout;
   private TextView qna_divider; // 질문 고정 텍스트
   private TextView lang2PinText;
   private VersionInfo curVer; // 현재 버전
   private VersionInfo latestVer; // 최신 버전

   // 예문 페이지 제스처 처리
   private GestureDetector gestureScanner;

   /**
    * Request code from the launching intent's "request" extra, 0 when absent. It is handed to
    * LanguageSelectDialog when dialog DTO.LANGUAGE_SELECT is built.
    */
   private int mRequest;
   /**
    * Copy of DTO.getIdList() taken on the go_detail path in onReCreate, used only to find the
    * index of _id in the browsing list.
    */
   private int[] idList;

   private ArrayList<Sentence> ids;
   /**
    * Action of the launching intent, captured in initializeValues. onReCreate replaces null with
    * an empty string. It chooses the swipe animation, the extras forwarded on navigation, the
    * back-key behaviour, whether flings are ignored, and which sentence context the options menu
    * passes on.
    */
   private String action;

   boolean isSwipe;

   private String noAnswer, divider_str; // 답변 / 질문 고정 텍스트 문자열
   private DatabaseHelper db;
   /**
    * Entry 0 to 3 belongs to slot 1 to 4. getListPosition is the column of the selected word
    * inside each String[] token row; makeSentenceTexts writes it and getSendMessage and
    * getSendPinText read it.
    */
   private ArrayList<ButtonInfo> buttonInfo; // 각 버튼위치에 대한 리스트 위치
   private ArrayList<VoiceFilePosition> voiceInfo; // 각 버튼위치에 대한 음성파일 위치
   private int addedButtonPosition; // 단어 추가 대상 버튼위치
   /**
    * Written by a MakeText worker thread and read by writeUserText after mHandler receives
    * USER_TEXT_MAKE_COMPLETE, so the UI only reads a list that the thread has finished building.
    */
   private ArrayList<ArrayList<SentenceInfo>> userSentenceInfo; // 유저언어 줄별 단어 정보
   /**
    * Same hand-off as userSentenceInfo, but for the target language and the
    * OTHER_TEXT_MAKE_COMPLETE message.
    */
   private ArrayList<ArrayList<SentenceInfo>> otherSentenceInfo; // 타겟언어 줄별 단어 정보
   private ArrayList<Button[]> buttons;
   /**
    * Fling limits used by onFling, in pixels and pixels per second. A swipe must move more than
    * 100 px horizontally, drift no more than 250 px vertically and pass 200 px/s horizontal
    * velocity.
    */
   private static final int SWIPE_MIN_DISTANCE = 100;
   private static final int SWIPE_MAX_OFF_PATH = 250;
   private static final int SWIPE_THRESHOLD_VELOCITY = 200;

   private TextView info_text; // 화면 최 하단에 정보를 보여주는 TextView
   private EditText mKeywordEt;
   TextView mToastTv;

   private RelativeLayout mSearchView; // 검색 View
   private LinearLayout mDetailPage; // 자세히 보기 View
   private ImageButton mQuestion; // 보내기 버튼
   private ImageButton mSearchBtn; // 검색 버튼
   private CheckBox mAddCheckBox; // 즐겨 찾기 추가 버튼
   private ListView mSearchResultList; // 검색 결과 리스트 부분
   private TextView mNoResults; // 결과 없을 시 보여주는 TextView
   private TextView searchLabel; // 검색 View 의 라벨

   /**
    * Index of the current sentence in the shared DTO id list, updated on each navigation. The
    * playback loops also advance it once per clip and wrap it to 0 at
    * SentenceOptions.mVoiceFile.getItemCount().
    */
   private int position;

   /**
    * Set by AnswerListAdapter.onItemClick when the extra no-answer row is chosen, right before
    * finish().
    */
   public static boolean isNoAnswer; // 답변 없을시 표시해주는 boolean 변수

   /**
    * Guard for checkbox changes made by code. While it is true, the next onCheckedChanged skips
    * the bookmark write, and that call then resets it to false. initializeValues and
    * checkAddedInterest set it before the box is synced with the stored bookmarks.
    */
   private boolean isAdded;
   /**
    * Snapshot of mIme.isActive(mKeywordEt), taken when the search menu item is chosen, so the
    * keyboard is toggled only when its state differs from the state wanted for the new search-view
    * visibility.
    */
   private boolean inputMethodIsActive;

   /**
    * Labels for the change-word dialog, built by createChangeWordList as "user word (target
    * word)", one per selectable word of a slot.
    */
   private String[] items;

   private InputMethodManager mIme;
   /**
    * Current word index per slot. It comes from the intent's "indexData" extra or is a fresh
    * IndexData. makeSentenceTexts updates it during the target-language pass, and playVoice and
    * playVoiceAll read it to pick the clip column for each changeable voice row.
    */
   private IndexData mIndexData;

   /**
    * ButtonInfo for slots 1 to 4, seeded from mIndexData in initializeValues and collected into
    * buttonInfo in slot order.
    */
   ButtonInfo mFirstBtnInfo;
   ButtonInfo mSecondBtnInfo;
   ButtonInfo mThirdBtnInfo;
   ButtonInfo mFourthBtnInfo;

   private int mAddChangeWordBtnPosition; // 변경 단어 다이얼로그에서 추가하기를 눌렀을 경우, 추가할
                       // 대상이 되는 버튼의 위치

   // 예문 상세 ui들
   private View mTitleView;
   private Button mLeftTitle;
   private View mRightTitle;
   private View mLeftTitleUpdateImg;
   private View mFlagArea;
   public ImageButton mNowPlaying, mNowAllPlaying;

   LinearLayout other_sentences1, user_sentences1;
   private View mLeftSlide; // 왼쪽으로 Slide 해주는 이미지
   private View mRightSlide; // 오른쪽으로 Slide 해주는 이미지
   private LanguageSelectDialog lsd;
   private String mCurVer; // 현재 버전
   private String mLastVer; // 최신 버전
   private String mUpdateTitle, mUpdateBody, mUpdateBody2; // 최신 버전 공지
                         // 메시지
   private String WhereMarket = "google";

   private String[] mNeededFilesList; // 목표 언어의 필요한 음성 파일 리스트
   private ImageButton mSpeechBtn;
   /**
    * Dialog ids 101 to 104 are slot number plus 100. onClick turns a button hint of "3" into
    * showDialog(103), and onCreateDialog fills that dialog with slot 3's words.
    */
   public static final int FIRST_CHANGE_WORD_DIALOG = 101;
   public static final int SECOND_CHANGE_WORD_DIALOG = 102;
   public static final int THIRD_CHANGE_WORD_DIALOG = 103;
   public static final int FORTH_CHANGE_WORD_DIALOG = 104;
   /**
    * Intent extra holding the sentence id. onReCreate falls back to 1 when it is absent.
    */
   public static final String SEN_ID_INTENT_KEY = "com.ralnelia.translator.l10.main.sentenceId";

   public static final String GO_DETAIL = "com.ralnelia.rightnow.l10.main.SentenceDetail";
   /**
    * Message codes that worker threads and callbacks post to mHandler, so dialogs and views are
    * changed only on the UI thread.
    */
   public static final int FINISH_TRANSLATE = 1;
   public static final int FAIL_TRANSLATE = 2;
   public static final int DOWNLOAD_FINISH = 3;
   public static final int DOWNLOAD_FAIL = 4;
   public static final int USER_TEXT_MAKE_COMPLETE = 5;
   public static final int OTHER_TEXT_MAKE_COMPLETE = 6;
   public static final int VOICE_FILE_PREPARE_COMPLETE = 7;

   /**
    * Bounds for the recent-sentence list kept by AddRecent. When the list already holds 50 or more
    * entries, index 24 is removed before the new head is inserted. Example: 50 entries → remove
    * index 24 → 49 → insert at 0 → 50.
    */
   private final int FIRST_POSITION_IN_DATA = 0;
   private final int LAST_POSITION_IN_DATA = 24;
   private final int DATA_MAX_SIZE = 50;

   // 문자열 추가를 위한 임시 변수
   private String mAddChangeUserWordString1, mAddChangeUserWordString2, mAddChangeUserWordString3, mAddChangeUserWordString4;
   private String mAddChangeOtherWordString1, mAddChangeOtherWordString2, mAddChangeOtherWordString3, mAddChangeOtherWordString4;

   /**
    * Typefaces shared by every drawing path. getFont loads them lazily, and code that draws text
    * checks thaiFont for null first.
    */
   public static Typeface thaiFont;
   public static Typeface nomalFont; // 다국어 처리를 위해
   /**
    * Line widths and text sizes loaded in getDimens. The STRINGLENGTH values are the pixel limits
    * makeSentenceTexts wraps against: first user line, following user lines, and target lines.
    */
   private static int USERTEXTSIZE;
   private static int TARGETTEXTSIZE;
   private float STRINGLENGTH;
   private float STRINGLENGTH_NEXTLINE;
   private float OTHER_STRINGLENGTH;
   private LinearLayout ll, ll2;
   private static Toast mToast; // 사용자 정의 뷰를 쓰는 토스트
   private static Toast mToast2; // 클립보드 복사 시에 쓰이는 토스트
   private static int TOAST_OFFSET_X;
   private static int TOAST_OFFSET_Y; // 토스트 위치 조정
   private static int offsetX; // 토스트 위치 조정
   private static int offsetY;
   /**
    * Animation taken from info_text's background when a shake is detected. The delayed runnable in
    * onSensorChanged stops it after 2400 ms.
    */
   private static AnimationDrawable ad;

   private TextToSpeech mTTS;
   private SearchEngine mEngine;
   private boolean isSpeechInput = false;
   /**
    * Number of mChangeWordsCntTable rows that play-all has stepped through in the current cycle.
    * StartPlayAll resets it to 0 after the last row.
    */
   int playingCnt = 0;

   /**
    * mVo holds the sentence's token rows, voice rows, theme and category ids. mPin holds the
    * pin-text rows. A get_Id() of 0 means the sentence has no pin text.
    */
   private DetailVO mVo;
   private DetailPIN mPin;
   /**
    * Token rows for the share text and the pin text, refreshed from mVo and mPin whenever the
    * sentence is reloaded.
    */
   ArrayList<String[]> sendMessageValues;
   ArrayList<String[]> sendPinValues;
   /**
    * Handler bound to the thread that creates the activity, the UI thread. Every view change
    * requested from MakeText, ActionTranslate, the search engine or download callbacks goes
    * through it.
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
         // Search result arrived. Results are shown only when there are matches and isRedraw is
         // true. An empty result with a non-empty keyword shows the no-results text. Any other
         // case returns to the detail page. If there are matches but isRedraw is false, nothing
         // changes.
         case 1001: // 검색 완료
            removeDialog(1005);
            if ((mAdapter != null) && (mAdapter.getCount() > 0)) {
               if (isRedraw) {
                  mSearchResultList.setVisibility(View.VISIBLE);
                  mDetailPage.setVisibility(View.GONE);
                  mNoResults.setVisibility(View.GONE);
                  mLeftSlide.setVisibility(View.GONE);
                  mRightSlide.setVisibility(View.GONE);
                  mSearchResultList.setAdapter(mAdapter);
               }
            } else if ((mAdapter != null) && (mAdapter.getCount() == 0) && (mKeywordEt.getText().length() != 0)) {
               mSearchResultList.setVisibility(View.GONE);
               mDetailPage.setVisibility(View.GONE);
               mNoResults.setVisibility(View.VISIBLE);
            } else {
               mSearchResultList.setVisibility(View.GONE);
               mDetailPage.setVisibility(View.VISIBLE);
               mNoResults.setVisibility(View.GONE);
            }
            break;
         // Reopens the add-word dialog after the user confirmed it with empty text.
         case 1004:
            showDialog(1004);
            break;
         // Download status 3 swaps the download dialog for notice 1012.
         case 1012:
            removeDialog(1007);
            showDialog(1012);
            break;
         case 1013:
            showDialog(1013);
            break;
         // Redraws the slot that received a typed word. list_position 100 tells makeSentenceTexts
         // to use the added word instead of a list column.
         case FINISH_TRANSLATE: // 번역 성공
            removeDialog(1005);
            printUserText(mAddChangeWordBtnPosition, 100, false);
            break;
         case FAIL_TRANSLATE: // 번역 실패
            Toast.makeText(SentenceDetail.this, AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
            removeDialog(1005);
            break;
         // Drawing is done here, not in MakeText, because views may only be changed on the UI
         // thread.
         case USER_TEXT_MAKE_COMPLETE:
            writeUserText(userSentenceInfo);
            break;
         case OTHER_TEXT_MAKE_COMPLETE:
            writeOtherText(otherSentenceInfo);
            break;
         // Download succeeded: all managed dialogs close and the unpack progress dialog 1010 stays
         // up until onDecompressComplete removes it.
         case DOWNLOAD_FINISH:
            removeAllDialog();
            showDialog(1010);
            break;
         case DOWNLOAD_FAIL:
            removeDialog(1007);
            showDialog(1014);
            break;
         }
      }
   };
   /**
    * Lays the answer rows directly into answer_area as children, each made with getView and no
    * recycled view. getCount includes the extra no-answer row, so three answers produce four
    * children.
    */
   private void setAdapter(){

       // The adapter is also set on answer_list, and getView casts its parent argument to
       // ListView, so answer_list must stay the parent passed in the loop below.
       answer_list.setAdapter(mAnswerListAdapter);

       // 스크롤뷰 안에 리스트뷰에서 리스트뷰의 높이 설정
       answer_area.removeAllViews();
       for (int i = 0; i < mAnswerListAdapter.getCount(); i++) {
           View item = mAnswerListAdapter.getView(i, null, answer_list);
                      LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.MATCH_PARENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT);

           answer_area.addView(item, lparams);
       }


}
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The call order below matters: getDimens before initializeWidgets (toast offsets),
      // initializeValues before onReCreate (language ids and db), and onReCreate before the
      // pin-text lines (mPin).
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.sentence_detail);
      // With no user language chosen, languages are first initialised through SettingConfigue.
      if (DTO.getUser_lang() == Sentence.NONSELECTION)
         SettingConfigue.initailizeLangs(this);

      // Intent's
      Intent intent = getIntent();
      DTO.setRecentChanged(true); // 최근 대화 재 설정여부 판단을 위해 쓰임

      other_sentences1 = ((LinearLayout) findViewById(R.id.other_sentences));
      user_sentences1 = (LinearLayout) findViewById(R.id.user_sentences);

      // Must run before initializeWidgets, which reads TOAST_OFFSET_X and TOAST_OFFSET_Y into the
      // static toast offsets.
      getDimens();
      DTO.setLastActivity(this);
      // Screens opened with detail request 1 or 2 are not added to DTO.currentActivitis; every
      // other launch is.
      if (DTO.getDetailRequest() == 1 || DTO.getDetailRequest() == 2) {
      } else {
         DTO.currentActivitis.add(this);
      }
      AppStrings.getInstance(this);
      AppDrawables.getInstance();
      // 모든 위젯을 초기화 하는 함수
      initializeWidgets();
      // 다른 멤버 변수들을 초기화 하는 함수
      initializeValues();

      // Loads mVo, mPin and the answer list for the intent's sentence id. Everything after this
      // line reads them.
      onReCreate(intent); // 초기화 이후에 넘어온 ID 값을 비교하여, 데이터를 갱신해줌

      // A pin id of 0 means there is no pin text, so the label is cleared.
      if (mPin.get_Id() != 0) {
         if (mPin.getPinLangs() != null) {
            sendPinValues = mPin.getPinLangs();
         }
         lang2PinText.setText(getSendPinText());
      } else
      {
         lang2PinText.setText("");
      }

      // 모든 위젯들의 listener들을 등록함.
      addActionListeners();

      if (thaiFont == null)
         getFont(this);

      curVer = DTO.getCurVer();
      latestVer = DTO.getLatestVer();

      WhereMarket = UpdateAPI.getS_Market();

      // The update badge is shown only when a latest version is known and compares greater than
      // the current version.
      if (latestVer != null) {
         if (latestVer.compare(curVer) > 0) {
            mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
         } else {
            mLeftTitleUpdateImg.setVisibility(View.GONE);
         }
      } else {
         mLeftTitleUpdateImg.setVisibility(View.GONE);
      }

      // The full wake lock is created here but held only by ScreenLockState(false), which the
      // playback paths call, and released by ScreenLockState(true).
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());

      // Keeps the screen on, full screen, and lets the activity show over the lock screen.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
   }

   /**
    * Built by getListView, and only when the sentence's text type is non-zero.
    */
   private AnswerListAdapter mAnswerListAdapter;


   /**
    * Static so other screens can load the shared typefaces. The Thai face comes from the app
    * assets and the normal face from a fixed system font path.
    */
   public static void getFont(Context context) {
      thaiFont = Typeface.createFromAsset(context.getAssets(), "TSThai.ttf");
      nomalFont = Typeface.createFromFile("/system/fonts/DroidSans.ttf");
   }

   /**
    * Inflates the custom toast layout and keeps its first child in mToastTv, the view showToast
    * writes messages into. The typeface follows the user language.
    */
   private View getToastView() {
      LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      final LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.transient_notification, null);
      mToastTv = (TextView) lay.getChildAt(0);
      if (thaiFont == null)
         getFont(this);
      if (DTO.getUser_lang() == Sentence.THA)
         mToastTv.setTypeface(thaiFont);
      else
         mToastTv.setTypeface(nomalFont);
      return lay;

   }

   /**
    * Reads the base wrap widths and text sizes, then scales the widths for some device models and
    * screen-width buckets. Example: in the SCREEN_480x800 bucket a base STRINGLENGTH of 300 px
    * becomes 408 px. In the SCREEN_400x240 bucket 70, 50 and 60 px are added to the first-line,
    * next-line and target widths.
    */
   private void getDimens() {
      Resources res = getResources();
      STRINGLENGTH = res.getDimension(R.dimen.stringlength);
      OTHER_STRINGLENGTH = res.getDimension(R.dimen.other_stringlength);
      STRINGLENGTH_NEXTLINE = res.getDimension(R.dimen.stringlength_nextline);
      USERTEXTSIZE = (int) res.getDimension(R.dimen.usertextsize);
      TARGETTEXTSIZE = (int) res.getDimension(R.dimen.targettextsize);
      TOAST_OFFSET_X = (int) res.getDimension(R.dimen.add_word_toast_x);
      TOAST_OFFSET_Y = (int) res.getDimension(R.dimen.add_word_toast_y);

      // For the listed device models the user widths grow by 30 percent and the target width by 55
      // percent, before any screen bucket is considered.
      if (Build.MODEL.equals("Dell Streak")) {
         STRINGLENGTH *= 1.5;
         OTHER_STRINGLENGTH *= 1.5;
         STRINGLENGTH_NEXTLINE *= 1.5;
      } else if (Build.MODEL.contains("M380")) {
         STRINGLENGTH *= 1.30;
         OTHER_STRINGLENGTH *= 1.55;
         STRINGLENGTH_NEXTLINE *= 1.30;
      } else if (Build.MODEL.contains("M480")) {
         STRINGLENGTH *= 1.30;
         OTHER_STRINGLENGTH *= 1.55;
         STRINGLENGTH_NEXTLINE *= 1.30;
      } else if (Build.MODEL.contains("SHV-E150")) {
         STRINGLENGTH *= 1.30;
         OTHER_STRINGLENGTH *= 1.55;
         STRINGLENGTH_NEXTLINE *= 1.30;
      } else if (getScreenType() == SCREEN_720x480) {
         //
      } else if (getScreenType() == SCREEN_400x240) {
         STRINGLENGTH += 70;
         STRINGLENGTH_NEXTLINE += 50;
         OTHER_STRINGLENGTH += 60;
      } else if (getScreenType() == SCREEN_320x240) {
         //
      } else if (getScreenType() == SCREEN_480x800) {
         STRINGLENGTH *= 1.36;
         STRINGLENGTH_NEXTLINE *= 1.36;
         OTHER_STRINGLENGTH *= 1.36;
      }
   }

   private final int SCREEN_720x480 = 0;
   private final int SCREEN_400x240 = 1;
   private final int SCREEN_320x240 = 2;
   private final int SCREEN_480x800 = 3;

   /**
    * Maps the display width to a bucket. 720 gives SCREEN_400x240, 800 gives SCREEN_480x800, 600
    * gives SCREEN_320x240, and any other width, or a missing window service, gives SCREEN_720x480.
    * getDimens relies on this mapping, not on the constant names.
    */
   public int getScreenType() {
      int ret = SCREEN_720x480;
      WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
      if (wm == null) return ret;

      Display disp = wm.getDefaultDisplay();
      int w = disp.getWidth();
      int h = disp.getHeight();

      if (w == 720) {
         return SCREEN_400x240;
      } else if (w == 800) {
         return SCREEN_480x800;
      } else if (w == 600) {
         return SCREEN_320x240;
      } else {
         ret = SCREEN_720x480;
      }
      return ret;
   }

   /**
    * When either language is unset, a LanguageSelectDialog is constructed first. If a language is
    * still unset afterwards, the app goes to StartMain and this screen finishes.
    */
   private void ifHaveNotLangInfo() {
      if (DTO.getUser_lang() == Sentence.NONSELECTION || DTO.getOther_lang() == Sentence.NONSELECTION) {
         new LanguageSelectDialog(this);
         if (DTO.getUser_lang() == Sentence.NONSELECTION || DTO.getOther_lang() == Sentence.NONSELECTION) {
            Intent intent = new Intent(this, StartMain.class);
            startActivity(intent);
            finish();
         }
      }
   }

   /**
    * 답변 리스트 데이터를 불러오는 부분
    */
   private void getListView() {
      // The database is opened here and closed after the adapter is built. Each answer row stores
      // its id, the user-language token rows from getDetail and the target text from getSentence.
      db.openDataBase();

      Cursor c = db.getAnswerItemsNew(_id);

      // The array is sized by the cursor count, so every slot is filled by the loop below.
      AnswerItems[] ai = new AnswerItems[c.getCount()];

      int count = 0;
      while (c.moveToNext()) {
         AnswerItems a_item = new AnswerItems();
         a_item.ID = c.getInt(0);
         a_item.USER_TEXT = db.getDetail(c.getString(1), false, null);
         a_item.TARGET_TEXT = db.getSentence(c.getString(2), false);

         ai[count] = a_item;
         count += 1;
      }

      c.close();
      mAnswerListAdapter = new AnswerListAdapter(this, 0, ai);
      db.close();
   }

   // 재 랜더링 해줄때 사용하는 함수
   private void onReCreate(Intent intent) {
      // May start StartMain and finish this activity. The loading below still runs with the
      // language ids captured in initializeValues.
      ifHaveNotLangInfo();
      int user_id;
      int other_id;

      user_id = mFirstUserLang;
      other_id = mFirstOtherLang;

      // Without the extra, sentence 1 is shown.
      _id = intent.getIntExtra(SEN_ID_INTENT_KEY, 1);

      db = new DatabaseHelper(this, user_id, other_id, false);
      db.openDataBase();
      mVo = db.getSentenceDatail(_id);
      mPin = db.getSentenceDatailPin(_id, user_id, other_id);
      db.close();
      getMLanguage();

      // Text type 0 hides the answer section. Any other value loads answers and fills answer_area.
      if (mVo.getTextType() != 0)
      {
         getListView();
         answer_layout.setVisibility(View.VISIBLE);
         setAdapter();
      }
      else
         answer_layout.setVisibility(View.GONE);

      // Local flag from this intent. A swipe launch copies the voice rows and calls onResume so
      // the new sentence is drawn immediately.
      boolean isSwipe = intent.getBooleanExtra("isSwipe", false);

      if (isSwipe) {
         voiceIds = mVo.getVoiceFiles();
         onResume();
      }

      // Only the go_detail action gets special work. It prepares the voice file and may swap _id
      // for the id stored in widget preferences (default 100). It also copies voice, share and pin
      // rows, and records the sentence's index in the DTO id list.
      if (action != null) {
         if (action.equals(LEFT_SWIPE)) {
            overridePendingTransition(android.R.anim.slide_out_right,
               android.R.anim.slide_in_left);
         } else if (action
            .equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
            SentenceList.prepareVoiceFile(SentenceDetail.this, null);
            boolean intentCheck = intent.getBooleanExtra("isFromWidget", true);

            // The stored widget id replaces _id when _id is 0 or when the isFromWidget extra is
            // true or missing, because that extra defaults to true.
            if (_id == 0 || intentCheck) {
               SharedPreferences sharedPref = getSharedPreferences("widget_prefs", 0);
               _id = sharedPref.getInt("widget_sentence_id", 100);
            }

            voiceIds = mVo.getVoiceFiles();
            sendMessageValues = mVo.getOtherLangs();

            if (mPin.get_Id() != 0) {
               sendPinValues = mPin.getPinLangs();
            }

            // Finds _id in the shared list. If an id appears twice, the last match sets position
            // and the DTO index.
            if (!isSwipe) {
               getIdList();

               idList = DTO.getIdList();

               for (int i = 0; i < idList.length; i++) {
                  if (_id == idList[i]) {
                     position = i;
                     DTO.setIdListPosition(i);
                  }
               }
            }

         }
      } else {
         // An empty action lets later code call action.equals without a null check.
         action = "";
      }

      AppStrings.getInstance(this);
      AppDrawables.getInstance();
   }

   /**
    * Called on the MakeText worker thread once a layout list is stored in its field.
    * Implementations only post a message to mHandler.
    */
   interface MakeCompleteListener {
      public static final int ISUSERLANG = 1;
      public static final int ISOTHERLANG = 2;
      public void onMakeCompleted(int langKind);
   }

   /**
    * Starts two MakeText threads, one per language, that rebuild the layouts with slot
    * button_position set to word list_position. button_position 0 matches no slot, so every slot
    * keeps its current word. list_position 100 selects the user-added word for that slot. The
    * threads run concurrently and both write buttonInfo for the chosen slot.
    */
   public void printUserText(int button_position, int list_position,
               boolean isVoiceCheck) {
      new MakeText(true, button_position, list_position, new MakeCompleteListener() {
         public void onMakeCompleted(int langKind) {
            mHandler.sendEmptyMessage(USER_TEXT_MAKE_COMPLETE);
         }
      }).start();

      printOtherText(button_position, list_position);
   }



   /**
    * Starts only the target-language thread. printUserText calls it after starting the
    * user-language thread.
    */
   public void printOtherText(int button_position, int list_position) {
      new MakeText (false, button_position, list_position, new MakeCompleteListener() {
         public void onMakeCompleted(int langKind) {
            mHandler.sendEmptyMessage(OTHER_TEXT_MAKE_COMPLETE);
         }
      }).start();
   }

   // UI 에 예문을 출력하는 부분

   // sentenceInfo : 예문 구성 문장들의 정보를 가지고 있는 Arraylist
   private void writeUserText(ArrayList<ArrayList<SentenceInfo>> sentenceInfo) {
      // The first wrapped line goes into user_first_line. Later lines become new horizontal rows
      // added after basic_sentence, which is re-added because removeAllViews detached it from
      // sentenceParent.
      LinearLayout sentenceParent = (LinearLayout) findViewById(R.id.user_sentences);
      LinearLayout firstLine = (LinearLayout) findViewById(R.id.user_first_line);
      LinearLayout basic_sentence = (LinearLayout) findViewById(R.id.basic_sentence);
      firstLine.removeAllViews();
      sentenceParent.removeAllViews();
      sentenceParent.addView(basic_sentence);
      LinearLayout sentence = null;
      // Changeable tokens are drawn at size 27 on bg_convert_view_native and become clickable with
      // their slot number in the hint. Fixed tokens have no background. Both use text colour -1,
      // which is Color.WHITE.
      int user_lang = DTO.getUser_lang();
      Button btn;
      for (int length = 0; length < sentenceInfo.size(); length++) {
         if (length == 0) {
            for (int i = 0; i < sentenceInfo.get(length).size(); i++) {
               SentenceInfo info = sentenceInfo.get(length).get(i);

               if (info.getChangedPosition() != 0) {
                  btn = writeButton(info.getWord(), info.getChangedPosition(), R.drawable.bg_convert_view_native, 27, -1, user_lang);
                  firstLine.addView(btn);
               } else {
                  btn = writeButton(info.getWord(), 0, 0, 27, -1, user_lang);
                  firstLine.addView(btn);
               }
            }
         } else {
            sentence = new LinearLayout(this);
            sentence.setOrientation(LinearLayout.HORIZONTAL);
            sentence.setLayoutParams(new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.WRAP_CONTENT,
               ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i < sentenceInfo.get(length).size(); i++) {
               SentenceInfo info = sentenceInfo.get(length).get(i);
               if (info.getChangedPosition() != 0) {
                  btn = writeButton(info.getWord(),
                     info.getChangedPosition(),
                     R.drawable.bg_convert_view_native, 27, -1,
                     user_lang);
                  sentence.addView(btn);
               } else {
                  btn = writeButton(info.getWord(), 0, 0, 27, -1, user_lang);
                  sentence.addView(btn);
               }
            }
            sentenceParent.addView(sentence);
         }
      }
   }

   private void writeOtherText(
      ArrayList<ArrayList<SentenceInfo>> sentenceInfo) {

      // Every target line becomes a new horizontal row. pin_text is re-added last so the pin label
      // sits under the rows, and the label is refreshed from mPin.
      LinearLayout sentenceParent = (LinearLayout) findViewById(R.id.other_sentences);
      LinearLayout pin_text = (LinearLayout) findViewById(R.id.pin_text);
      sentenceParent.removeAllViews();
      int other_lang = DTO.getOther_lang();

      Button btn;
      for (int j = 0; j < sentenceInfo.size(); j++) {
         LinearLayout sentence = new LinearLayout(this);
         sentence.setOrientation(LinearLayout.HORIZONTAL);
         sentence.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

         for (int i = 0; i < sentenceInfo.get(j).size(); i++) {
            SentenceInfo info = sentenceInfo.get(j).get(i);
            // Changeable target tokens are size 33, in the rgb(7,157,211) colour, on
            // bg_convert_view_foreign. Fixed tokens are size 33 black.
            if (info.getChangedPosition() != 0) {
               btn = writeButton(info.getWord(),
                  info.getChangedPosition(),
                  R.drawable.bg_convert_view_foreign,
                  33,
                  Color.rgb(7, 157, 211),
                  other_lang);
               sentence.addView(btn);
            } else {
               btn = writeButton(info.getWord(), 0, 0, 33, Color.BLACK, other_lang);
               sentence.addView(btn);
            }
         }
         sentenceParent.addView(sentence);
      }
      sentenceParent.addView(pin_text);
      if (mPin.get_Id() != 0) {
         if (mPin.getPinLangs() != null) {
            sendPinValues = mPin.getPinLangs();
         }

         lang2PinText.setText(getSendPinText());
      } else {
         lang2PinText.setText("");
      }
   }

   // 실제 버튼 객체 생성 함수
   public Button writeButton(String text, int changedPosition, int backImg,
      int textSize, int textColor, int lang) {
      Button btn = new Button(this);

      if ((text.length() == 0) || (text.equals(" "))) {
         btn.setVisibility(View.GONE);
         return btn;
      }

      if (lang == Sentence.THA)
         btn.setTypeface(thaiFont);
      else
         btn.setTypeface(nomalFont);

      // A blank before ".", "?" or "!" is removed through DTO.getEliminateBlank, so punctuation
      // sits against the preceding word button.
      if ((text.equals(" .")) || (text.equals(" ?")) || (text.equals(" !"))) {
         btn.setText(DTO.getEliminateBlank(text));
      } else {
         btn.setText(text); // 버튼에 문자열을 넣어줌
      }
      // For the listed device models, size 27 (3*9) becomes 66 and size 33 (3*11) becomes 78.
      // Other sizes are unchanged.
      if(Build.MODEL.contains("M380")) {
         int c = textSize;
         if (c == 3*9) {
            c = 22*3;
         } else if(c == 3*11) {
            c = 26*3;
         }
         textSize = c;
      } else if(Build.MODEL.contains("M480")) {
         int c = textSize;
         if (c == 3*9) {
            c = 22*3;
         } else if(c == 3*11) {
            c = 26*3;
         }
         textSize = c;
      } else if(Build.MODEL.contains("SHV-E150")) {
         int c = textSize;
         if (c == 3*9) {
            c = 22*3;
         } else if(c == 3*11) {
            c = 26*3;
         }
         textSize = c;
      }
      btn.setBackgroundResource(backImg);
      btn.setTextSize(textSize);
      btn.setPadding(0, 0, 0, 0);
      btn.setTextColor(textColor);
      // Fixed tokens get no hint and no click listener, so onClick only ever sees changeable
      // buttons in its default branch.
      if (changedPosition == 0) {
         btn.setClickable(false);
         btn.setPadding(0, 0, 0, 0);
      } else {
         // The slot number is stored as text in the hint. Example: slot 2 stores "2", which
         // onClick turns into dialog 102.
         btn.setHint(Integer.toString(changedPosition));
         btn.setClickable(true);
         btn.setOnClickListener(this);
      }

      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
         ViewGroup.LayoutParams.WRAP_CONTENT,
         ViewGroup.LayoutParams.WRAP_CONTENT);

      btn.setLayoutParams(params);

      return btn;
   }

   // overWords : 버튼 끝에 오버되는 글자수 계산하는 함수
   // maxWidth : 버튼의 영역
   // textSize : 글자크기
   // text : 계산하고자 하는 문장
   // lang : 언어 종류
   private int getOverWordsCount(Paint paint, float maxWidth, int textSize,
      String text, int lang) {

      // Counts how many trailing characters must be cut before the remaining prefix measures below
      // maxWidth. Example: for "abcdef", if "abcd" is the longest prefix narrower than maxWidth,
      // the result is 2. textSize and lang are not used; the Paint already carries size and
      // typeface.
      StringBuffer compare = new StringBuffer(text);

      float measureFloat;

      int i = 0;
      while (true) {
         StringBuffer sb = new StringBuffer(compare.substring(0,
            compare.length() - i));

         measureFloat = paint.measureText(sb, 0, sb.length());

         if (measureFloat < maxWidth) {
            break;
         } else
            i++;
      }

      return i;
   }

   /**
    * 체크박스의 동작을 위한 인터페이스
    *
    * @param buttonView
    * @param isChecked
    */
   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      // Runs the bookmark write only for user taps. The box is unclickable during the write and
      // made clickable again in finally, even after an exception.
      if (!isAdded) {
         mAddCheckBox.setClickable(false);
         // The bookmark entry carries this sentence's id, the first user language and both token
         // row lists.
         Sentence s = new Sentence(_id, mFirstUserLang, mNewSentence);
         s.setUser_langs(mVo.getUserLangs());
         s.setOther_langs(mVo.getOtherLangs());

         // Marks bookmarks as changed so other screens reload them.
         DTO.setBookMarkChanged(true);

         try {
            if (isChecked) {
               if (mInter.addData(s, mFirstUserLang)) {
                  Toast.makeText(this, AppStrings.BOOKMARK_ADDED,
                     Toast.LENGTH_SHORT).show();
               }
            } else {
               if (mInter.deleteData(s, mFirstUserLang)) {
                  Toast.makeText(this, AppStrings.BOOKMARK_DELETED,
                     Toast.LENGTH_SHORT).show();
               }
            }
         } catch (BookMarkSizeFullException e) {
            Toast.makeText(this, AppStrings.BOOKMARK_FULL_WARNING,
               Toast.LENGTH_SHORT).show();
            mAddCheckBox.setChecked(false);
         } finally {
            mAddCheckBox.setClickable(true);
         }
      }

      isAdded = false;
   }

   // 사용자 정의 뷰 토스트 메시지 표시
   private void showToast(String message, int duration) {
      // Cancelling first replaces the visible toast immediately instead of queueing another one
      // behind it.
      mToast.cancel();
      mToastTv.setText(message);
      mToast.setDuration(duration);
      mToast.show();
   }

   // 기본 토스트 메시지 표시
   private void showToast2(String message, int duration) {
      mToast2.cancel();
      mToast2.setText(message);
      mToast2.setDuration(duration);
      mToast2.show();
   }

   // 파일명을 만들어주는 함수
   private String getFileName() {
      // Name is "A", then year, zero-based month, day, 12-hour hour, minute and second, without
      // zero padding, then a random number 0 to 99 and ".png". Two calls in the same second can
      // still collide when the random parts match.
      StringBuffer sb;
      Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);
      int hour = c.get(Calendar.HOUR);
      int min = c.get(Calendar.MINUTE);
      int sec = c.get(Calendar.SECOND);
      sb = new StringBuffer();

      sb.append("A").append(year).append(month).append(day).append(hour)
         .append(min).append(sec);

      int ran = (int) (Math.random() * 100);

      sb.append(ran).append(".png");

      return sb.toString();
   }

   // 이미지 파일 만들어지고 지우는 함수
   private File makeImage() {
      String iPath;
      // Images go into a hidden folder on external storage. The folder is emptied before each new
      // image, so only the latest share image is kept.
      iPath = Environment.getExternalStorageDirectory().getAbsolutePath()
         + File.separator + ".tsApp/.translator/.sendImage/";
      File imgFile;

      // Returns null when the folder check fails; sendMMS and sendEmail then show notice 1013.
      if (!FileSystem.isDirExists(SentenceDetail.this, iPath, true))
         return null;

      File f = new File(iPath);
      File[] fileList = f.listFiles();

      for (int i = 0; i < fileList.length; i++) {
         fileList[i].delete(); // 이전에 저장된 이미지 지우는 부분
      }

      imgFile = new File(iPath, getFileName());

      if (!imgFile.exists()) {
         try {
            imgFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      TextView tv = (TextView) inflater.inflate(
         R.layout.sended_imge_view, null).findViewById(R.id.send_textTv);

      // The TextView is laid out at a fixed 383 x 220 px without being attached to a window, which
      // gives the drawing cache a size to render into.
      tv.layout(0, 0, 383, 220);

      if (DTO.getOther_lang() == Sentence.THA)
         tv.setTypeface(thaiFont);
      else
         tv.setTypeface(nomalFont);

      // The image shows the same target-language text that is sent as message body or subject.
      tv.setText(getSendMessage());

      tv.setDrawingCacheEnabled(true);
      tv.buildDrawingCache();
      // drawing cache 를 이용해 이미지를 만든다.
      Bitmap bm = tv.getDrawingCache();

      FileOutputStream out;
      try {
         out = new FileOutputStream(imgFile);
         bm.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (IOException e) {
      }
      final File f2 = imgFile;
      // The image is deleted 180000 ms after creation through mHandler, whether or not the
      // receiving app has read it by then.
      mHandler.postDelayed(new Runnable() {
         @Override
         public void run() {
            if (f2.exists())
               f2.delete();
         }
      }, 180000); // 3분 후 삭제

      return imgFile;
   }

   // 클립보드에 저장하는 함수 ( 클립보드 사용)
   private void sendClipboard() {
      // Copies the assembled target-language sentence, not the on-screen buttons, then confirms
      // with the plain toast.
      ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      cm.setText(getSendMessage());
      showToast2(AppStrings.SAVED_CLIP_BOARD, Toast.LENGTH_SHORT);
   }

   // 이미지를 첨부하여 MMS 로 보내는 함수
   private void sendMMS() {

      // Builds a fresh PNG of the share text. A null file means the folder could not be prepared.
      File imgFile = makeImage();

      if (imgFile == null) {
         mHandler.sendEmptyMessage(1013);
         return;
      }

      // Location of the image uri
      Intent smsIntent = new Intent(Intent.ACTION_SEND);
      smsIntent.setType("image/png");
      smsIntent.putExtra("sms_body", getSendMessage());

      // FileProvider maps the file to a content URI. The authority has to match a provider
      // declared by the app, otherwise getUriForFile throws.
      Uri uri = FileProvider.getUriForFile(SentenceDetail.this, "com.ralnelia.translator.l10.l2.lite.fileprovider", imgFile);

      smsIntent.putExtra(Intent.EXTRA_STREAM, uri);

      // Setting the package and class for sms
      smsIntent.setClassName("com.android.mms",
         "com.android.mms.ui.ComposeMessageActivity");

      try {
         startActivity(smsIntent);
      } catch (Exception e) {
         Intent i = new Intent(Intent.ACTION_SEND);
         i.setType("image/png");
         i.putExtra("sms_body", getSendMessage());
         i.putExtra(Intent.EXTRA_STREAM, uri);

         startActivity(i);
      }
   }

   /**
    * Lists the activities that can handle the intent, via PackageManager.queryIntentActivities
    * with no flags.
    */
   public List<ResolveInfo> getIntentAvailable(Context context, Intent intent) {
      PackageManager packageManager = context.getPackageManager();
      return packageManager.queryIntentActivities(intent, 0);
   }

   // 이미지를 첨부하여 이메일로 보내는 함수
   private void sendEmail() {
      File imgFile = makeImage();

      if (imgFile == null) {
         mHandler.sendEmptyMessage(1013);
         return;
      }

      Intent intent = new Intent(Intent.ACTION_SEND);
      // The sentence goes in the subject and the PNG is attached as EXTRA_STREAM. A failure to
      // start falls back to a second ACTION_SEND without the default category.
      intent.setType("message/rfc822");
      intent.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());

      Uri uri = FileProvider.getUriForFile(SentenceDetail.this, "com.ralnelia.translator.l10.l2.lite.fileprovider", imgFile);

      intent.addCategory(Intent.CATEGORY_DEFAULT);
      List<Uri> attachments = new ArrayList<Uri>();
      attachments.add(uri);
      intent.putExtra(Intent.EXTRA_STREAM, uri);

      try {
         startActivity(intent);
      } catch (Exception e) {
         Intent i = new Intent(Intent.ACTION_SEND);
         i.setType("message/rfc822");
         i.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());
         i.putExtra(Intent.EXTRA_STREAM, uri);
         startActivity(i);
      }
   }

   /**
    * 클릭에 대한 인터페이스
    *
    * @param v
    */
   @Override
   public void onClick(View v) {
      // The named ids are fixed widgets. The default branch handles the token buttons created by
      // writeButton, identified by their hint.
      switch (v.getId()) {
         case R.id.lang_btn:
         case R.id.right_text:
            showDialog(DTO.LANGUAGE_SELECT);
            break;
         case R.id.speechInputBtn:
            startVoiceRecognitionActivity();
            break;
         case R.id.left_text:
            startActivity(new Intent(SentenceDetail.this, SentenceMain.class));
            break;
         case R.id.searchButton:
            this.searchAction();
            break;
         case R.id.speaker:
            // When any slot uses a word the user typed, no recorded clip exists for it, so the
            // text is spoken by playTTS. Otherwise any playback is stopped and the recorded clips
            // for the current words play.
            if (isUsedUserWord1 || isUsedUserWord2
               || isUsedUserWord3 || isUsedUserWord4) {
               playTTS();
            } else {
               StopPlaying(false);
               mNowPlaying.setPressed(false);
               mNowAllPlaying.setPressed(false);
               playVoice();
            }
            break;
         case R.id.speakerall:
            if (isUsedUserWord1 || isUsedUserWord2
               || isUsedUserWord3 || isUsedUserWord4) {
               playTTS();
            } else {
               //전체듣기할때 버튼을 전환을 해준다.
               if (mNowAllPlaying.isSelected()) {
                  // Each press toggles the play-all selection. Selected starts the cycle through
                  // all word combinations. Deselected stops playback and restores the static icon.
                  mNowAllPlaying.setSelected(false);
               } else {
                  mNowAllPlaying.setSelected(true);
               }

               if (mNowAllPlaying.isSelected()) { //전체 듣기가 선택되었다.
                  StopPlaying(true);
                  mNowPlaying.setPressed(false);
                  mNowAllPlaying.setPressed(false);
                  playVoiceAllinit();
               } else { //전체 듣기 선택이 해제되었다.
                  StopPlaying(false);

                  if (aniD2 != null) { //애니메이션 이미지가 존재할때
                     mNowAllPlaying.setBackgroundResource(R.drawable.bgspeaker_all);
                     mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
                     aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
                     if (aniD2.isRunning()) {
                        aniD2.stop();
                     }
                  }

                  //고정아이콘으로 바꾸어준다.
                  mNowAllPlaying.setImageResource(R.drawable.listening_icon);

               }
            }
            break;
         // The arrow buttons move through the shared id list the same way as a fling.
         case R.id.rightpage:
            goNextPage(true);
            break;
         case R.id.leftpage:
            goNextPage(false);
            break;
         case R.id.title_bar_img_new:
            showDialog(1009);
            break;
         case R.id.question:
            showDialog(1008);
            break;
         default:
            // Only changeable buttons have a non-null hint. The first slot row whose id equals the
            // hint opens dialog hint+100; a hint matching no row does nothing.
            Button changedBtn = (Button) v;
            for (int index = 0; index < mUserChangeWords.size(); index++) {
               if ((changedBtn.getHint() != null)
                     && (changedBtn.getHint().equals(mUserChangeWords.get(
                        index)[0]))) {
                  showDialog(Integer.parseInt(changedBtn.getHint()
                        .toString()) + 100);
                  break;
               }
            }
            break;
      }
   }

   // 좌우스크롤시 다른 예문으로 네비게이션 되는 함수
   private void goNextPage(boolean isNext) {
      // Moves to the next or previous id in the shared list and wraps at both ends. Example: with
      // 5 ids at index 4 the next index is 0, and from 0 the previous index is 4.
      int p = 0;

      // With one id or none, the theme query is rerun before the length is checked again. If there
      // are still fewer than two ids, nothing happens.
      if (DTO.getIdList().length <= 1)
         getIdList();

      if (DTO.getIdList().length > 1) {
         if (isNext) {
            p = DTO.getIdListPosition() + 1;
            if (p >= DTO.getIdList().length) {
               p = 0;
            }
            position = p;
            _id = DTO.getIdList()[p];
            DTO.setIdListPosition(p);
            Intent i = new Intent(this, SentenceDetail.class);
            i.setAction(RIGHT_SWIPE);
            i.putExtra("isSwipe", true);
            // A screen opened with the go_detail action passes that action on, with isFromWidget
            // false, so the next screen does not reload the widget's stored id.
            if( action!= null && action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
               i.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
               i.putExtra("isFromWidget", false);
            }
            i.putExtra(SEN_ID_INTENT_KEY, _id);
            overridePendingTransition(android.R.anim.slide_out_right,
               android.R.anim.slide_in_left);
            // The parent first finishes this child, then the matching tab host starts the new
            // detail screen in the same tab. A parent of none of the four tab-host classes gets no
            // replacement.
            getParent().finishFromChild(null);
            if (getParent() instanceof TabHost_FirstTab) {
               TabHost_FirstTab parentActivity = (TabHost_FirstTab) getParent();
               parentActivity.startChildActivity("some id", i);
            } else if (getParent() instanceof TabHost_SecondTab) {
               TabHost_SecondTab parentActivity = (TabHost_SecondTab) getParent();
               parentActivity.startChildActivity("some id", i);
            } else if (getParent() instanceof TabHost_thirdTab) {
               TabHost_thirdTab parentActivity = (TabHost_thirdTab) getParent();
               parentActivity.startChildActivity("some id", i);
            } else if (getParent() instanceof TabHost_fourthTab) {
               TabHost_fourthTab parentActivity = (TabHost_fourthTab) getParent();
               parentActivity.startChildActivity("some id", i);
            }
            overridePendingTransition(android.R.anim.slide_out_right,
               android.R.anim.slide_in_left);
         } else {
            p = DTO.getIdListPosition() - 1;

            if (p == -1) {
               p = DTO.getIdList().length - 1;
            }
            position = p;
            _id = DTO.getIdList()[p];
            DTO.setIdListPosition(p);
            Intent i = new Intent(getApplication(), SentenceDetail.class);
            i.setAction(LEFT_SWIPE);
            i.putExtra("isSwipe", true);
            if( action!= null && action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
               i.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
               i.putExtra("isFromWidget", false);
            }
            i.putExtra(SEN_ID_INTENT_KEY, _id);
            getParent().finishFromChild(null);

            if (getParent() instanceof TabHost_FirstTab) {
               TabHost_FirstTab parentActivity = (TabHost_FirstTab) getParent();
               parentActivity.startChildActivity("some id", i);
            } else if (getParent() instanceof TabHost_SecondTab) {
               TabHost_SecondTab parentActivity = (TabHost_SecondTab) getParent();
               parentActivity.startChildActivity("some id", i);
            } else if (getParent() instanceof TabHost_thirdTab) {
               TabHost_thirdTab parentActivity = (TabHost_thirdTab) getParent();
               parentActivity.startChildActivity("some id", i);
            } else if (getParent() instanceof TabHost_fourthTab) {
               TabHost_fourthTab parentActivity = (TabHost_fourthTab) getParent();
               parentActivity.startChildActivity("some id", i);
            }
         }
      }
   }

   // 예문의 테마, 카테고리, 서브카테고리 정보로 같은 주제의 예문들을 조회한다.
   private void getIdList() {
      // mVo may be null when this runs before a sentence was loaded, so it is fetched for the
      // theme, category and subcategory.
      if (mVo == null) {
         db.openDataBase();
         mVo = db.getSentenceDatail(_id);
         mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
         db.close();
      }
      String theme = mVo.getTheme();
      int category = mVo.getCategory();
      int subcategory = mVo.getSubCategory();
      db.openDataBase();
      // Runs the theme query and closes its cursor at once, without reading rows here.
      db.getSentencesTheme(theme, category, subcategory).close();
      db.close();

   }

   private void startVoiceRecognitionActivity() {
      // Free-form speech recognition. Its result comes back in onActivityResult under request code
      // 1234.
      Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
         RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
      intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
      startActivityForResult(intent, 1234);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Shows the recognised candidates as a list. Choosing one sets isSpeechInput before setText,
      // so the TextWatcher from addActionListeners runs a search once and clears the flag.
      if (requestCode == 1234 && resultCode == RESULT_OK) {
         final ArrayList<String> matches = data
            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
         final String[] s = new String[matches.size()];
         for (int i = 0; i < matches.size(); i++) {
            s[i] = matches.get(i);
         }
         AlertDialog.Builder ad = new AlertDialog.Builder(this);
         DialogInterface.OnClickListener dl = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               isSpeechInput = true;
               mKeywordEt.setText(matches.get(which));
               mKeywordEt.setSelection(mKeywordEt.getText().length());
            }
         };
         ad.setItems(s, dl);
         ad.create().show();
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   private void playTTS() {
      // In Thai mode speech output is refused with a toast naming the target language.
      if (Sentence.isThaiMode()) {
         showToast(AppStrings.LANGUAGES[DTO.getOther_lang()]
               + AppStrings.TTS_WARNING, Toast.LENGTH_LONG);
         return;
      }
      if (checkNetwork()) {
         // The engine is fetched with the parent activity. A second request while it is speaking
         // is ignored.
         TTSEngine engine = TTSEngine.getInstance(getParent());
         if (engine.isPlaying())
            return;
         engine.setCallback(new TTSEngine.Callback() {

            @Override
            public void onStartPlayTTS() {
               mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);
               // aniD starts as an empty AnimationDrawable, so this check passes. The animation
               // actually started is the speaker image's drawable, fetched on the next line.
               if (aniD != null) {
                  aniD = (AnimationDrawable) mNowPlaying.getDrawable();
                  aniD.start();
                  playState = true;
               }
            }

            @Override
            public void onStopPlayTTS(boolean error, int reason, int what) {
               if (aniD != null) {
                  if (aniD.isRunning()) {
                     aniD.stop();
                  }
               }
               mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
               playState = false;
            }
         });
         // Speaks the full share text in the target-language locale at normal rate.
         engine.playTTS(getSendMessage(), getLocale(), 1.0f);
      } else {
         // Without a usable network, notice 1022 is shown instead.
         showDialog(1022);
      }
   }

   private String getLocale() {
      // Maps the target language to a locale tag. English and any unlisted language fall back to
      // "en".
      String result = "en";
      switch (DTO.getOther_lang()) {
      case Sentence.VNM:
         result = "vi";
         break;
      case Sentence.KOR:
         result = "ko";
         break;
      case Sentence.JAP:
         result = "ja";
         break;
      case Sentence.CHI:
         result = "zh-CN";
         break;
      case Sentence.FRA:
         result = "fr";
         break;
      case Sentence.DEU:
         result = "de";
         break;
      case Sentence.ESP:
         result = "es";
         break;
      case Sentence.THA:
         result = "th";
         break;
      case Sentence.IDN:
         result = "id";
         break;

      default:
         break;
      }
      return result;
   }

   /**
    * Builds the play-all schedule as {slot, word number} pairs. Each changeable row adds a run
    * numbered 1 to row length minus 1 for every row sharing its slot. Example: slot 1 with three
    * words and slot 2 with two gives [1,1],[1,2],[1,3],[2,1],[2,2]. Returns the number of pairs.
    */
   private int MakeChangeWordTable() {
      mChangeWordsCntTable = new ArrayList<int[]>();

      if (mVo.getUserLangs() != null) {
         for (int a = 0; a < mVo.getUserLangs().size(); a++) {
            String[] u = mVo.getUserLangs().get(a);
            if ((u.length > 1) && !u[0].equals("0")) {
               for (int b = 0; b < mVo.getUserLangs().size(); b++) {
                  if (u[0].equals(mVo.getUserLangs().get(b)[0])) {
                     String[] o = mVo.getUserLangs().get(b);
                     for (int r = 1; r < o.length; r++) {
                        // index2 numbers the words within one run and is reset to 0 after it, so
                        // every run starts at 1.
                        index2++;
                        int[] temp = {
                           Integer.parseInt(mVo.getUserLangs()
                              .get(a)[0]), index2 };
                        mChangeWordsCntTable.add(temp);
                     }
                     index2 = 0;
                  }
               }
               index++;
            }
         }
         // index counts changeable rows while building and is set back to 1 afterwards.
         index = 1;
      } else {
         // With no user rows loaded yet, the sentence, pin and voice rows are fetched first, and
         // the same table is built from them.
         db.openDataBase();
         mVo = db.getSentenceDatail(_id);
         mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
         db.close();
         voiceIds = mVo.getVoiceFiles();
         for (int a = 0; a < mVo.getUserLangs().size(); a++) {
            String[] u = mVo.getUserLangs().get(a);
            if ((u.length > 1) && !u[0].equals("0")) {
               for (int b = 0; b < mVo.getUserLangs().size(); b++) {
                  if (u[0].equals(mVo.getUserLangs().get(b)[0])) {
                     String[] o = mVo.getUserLangs().get(b);
                     for (int r = 1; r < o.length; r++) {
                        index2++;
                        int[] temp = {
                           Integer.parseInt(mVo.getUserLangs()
                              .get(a)[0]), index2 };
                        mChangeWordsCntTable.add(temp);
                     }
                     index2 = 0;
                  }
               }
               index++;
            }
         }
         index = 1;
      }
      return mChangeWordsCntTable.size();
   }

   /*
    * 전체 듣기 초기화 하는 부분
    */
   private void playVoiceAllinit() {
      // Rebuilds the schedule, takes the wake lock so the screen stays on during the cycle, and
      // starts the first step.
      MakeChangeWordTable();
      ScreenLockState(false);
      StartPlayAll();
   }

   /*
    * 실제 전체듣기 들려주는 부분
    */
   private void playVoiceAll(boolean isVoiceAll) {
      // One clip per voice row. A changeable row uses the column given by mIndexData for its slot.
      // A fixed row uses column 1, or column 0 when it has a single entry. Example: row [slot "2",
      // clipA, clipB] with slot 2 at index 2 gives clipB. A slot outside 1 to 4 leaves a null
      // entry.
      mPlayList = new String[voiceIds.size()];

      for (int a = 0; a < mPlayList.length; a++) {

         if ((voiceIds.get(a).length > 1) && !voiceIds.get(a)[0].equals("0")) {
            switch (Integer.parseInt(voiceIds.get(a)[0])) {
            case 1:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord1_index()];
               break;
            case 2:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord2_index()];
               break;
            case 3:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord3_index()];
               break;
            case 4:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord4_index()];
               break;
            default:
               break;
            }
         } else {
            if (voiceIds.get(a).length > 1) {
               mPlayList[a] = voiceIds.get(a)[1];
            } else {
               mPlayList[a] = voiceIds.get(a)[0];
            }
         }
      }

      // Nothing plays while audio is already running or the activity is paused.
      if (!playState && !isSleep) {
         // 전체듣기 아이콘 설정
         mNowAllPlaying.setBackgroundResource(R.drawable.bgspeaker_all);
         // Switches the play-all button to its animated image and the single-play button to its
         // idle state, stopping the single-play animation if it is running.
         mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);

         //한단어 듣기 꺼준다.
         mNowPlaying.setBackgroundResource(R.drawable.bgspeaker);
         mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);

         if (aniD != null) { //한단어 듣기를 했었을 경우.
            aniD = (AnimationDrawable) mNowPlaying.getDrawable();
            if (aniD.isRunning()) {
               aniD.stop();
               mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
            }
         }

         aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
         aniD2.start();

         mNowPlaying.setPressed(false);
         mNowAllPlaying.setPressed(true);
         // StopPlaying(true) keeps the wake lock, releases any player and deletes the old combined
         // file before the new one is written. playState is set again right after because
         // StopPlaying clears it.
         StopPlaying(true);
         playState = true;

         //한단어듣기는 고정아이콘으로.
         mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
         // Concatenates the chosen clips into one file at SentenceOptions.mVoiceFilePath. The last
         // argument is true only for the first clip. A 300 ms silence is added at the end before
         // the player opens the file.
         FileOutputStream fileOs;
         try {
            fileOs = new FileOutputStream(SentenceOptions.mVoiceFilePath);
            for (int i = 0; i < mPlayList.length; i++) {
               SentenceOptions.mVoiceFile.appendToStream(fileOs, mPlayList[i], (i == 0));

               position++;
               if (position >= SentenceOptions.mVoiceFile.getItemCount()) {
                  position = 0;
               }
            }

            SentenceOptions.mVoiceFile.appendMuteToStreamForMilliSec(fileOs,
               300, false);

            fileOs.close();
            // true means the cycle should go on through mCompletion after this clip; false plays
            // through PlayFile(true), whose own completion handler also continues the cycle.
            if (isVoiceAll) {
               PlayFileAll();
            } else {
               PlayFile(true);
            }
         } catch (Exception e) {
            // Any failure writing or playing the file, such as a missing clip, stops the animation
            // and asks LanguageSelectDialog to check the target language's voice package. That
            // check may call checkNeededFileDownload.
            if (aniD2.isRunning()) {
               aniD2.stop();
               mNowAllPlaying.setImageResource(R.drawable.listening_icon);
            }
            playState = false;
            LanguageSelectDialog.checkVoiceFiles(SentenceDetail.this, SentenceDetail.this, new String[]{SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()]});
         }

      }
   }

   // 한 문장 음성 재생
   private void playVoice() {

      // 파일 재생을 위한 음성파일 위치
      mPlayList = new String[voiceIds.size()];
      // 조합형 문장구성을 위해 원시 음성파일 위치의 값을 설정해주는 부분
      for (int a = 0; a < mPlayList.length; a++) {

         // Same clip choice as playVoiceAll: slot rows use the mIndexData column, fixed rows use
         // column 1 or 0.
         if ((voiceIds.get(a).length > 1) && !voiceIds.get(a)[0].equals("0")) {

            switch (Integer.parseInt(voiceIds.get(a)[0])) {
            case 1:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord1_index()];
               break;
            case 2:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord2_index()];
               break;
            case 3:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord3_index()];
               break;
            case 4:
               mPlayList[a] = voiceIds.get(a)[mIndexData.getChangeWord4_index()];
               break;
            }
         } else {
            if (voiceIds.get(a).length > 1) {
               mPlayList[a] = voiceIds.get(a)[1];
            } else {
               mPlayList[a] = voiceIds.get(a)[0];
            }

         }
      }

      // Starts the single-play animation and turns off play-all. StopPlaying(false) deselects
      // play-all and releases the wake lock before the new file is built.
      if (!playState && !isSleep) {
         mNowPlaying.setBackgroundResource(R.drawable.bgspeaker);
         mNowPlaying.setImageResource(R.drawable.icon_speaker_gif);

         //전체듣기 아이콘을 끈다.
         mNowAllPlaying.setBackgroundResource(R.drawable.bgspeaker_all);
         mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
         if (aniD2 != null) { //전체듣기 animation이 동작되고 있었을경우
            aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
            if (aniD2.isRunning()) {
               aniD2.stop();
               mNowAllPlaying.setImageResource(R.drawable.listening_icon);
            }
         }


         aniD = (AnimationDrawable) mNowPlaying.getDrawable();
         aniD.start();

         mNowAllPlaying.setPressed(false);
         mNowPlaying.setPressed(true);
         StopPlaying(false);
         playState = true;
         //전체듣기는 고정아이콘으로
         mNowAllPlaying.setImageResource(R.drawable.listening_icon);
         FileOutputStream fileOs;
         try {
            fileOs = new FileOutputStream(SentenceOptions.mVoiceFilePath);

            for (int i = 0; i < mPlayList.length; i++) {
               SentenceOptions.mVoiceFile.appendToStream(fileOs, mPlayList[i], (i == 0));

               position++;
               if (position >= SentenceOptions.mVoiceFile.getItemCount()) {
                  position = 0;
               }
            }

            SentenceOptions.mVoiceFile.appendMuteToStreamForMilliSec(fileOs,
               300, false);

            fileOs.close();

            // false installs this activity as the completion listener, so playback just stops at
            // the end instead of continuing a cycle.
            PlayFile(false);
         } catch (Exception e) {

            if (aniD.isRunning()) {
               aniD.stop();
               mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
            }
            playState = false;
            // Same recovery as in playVoiceAll: a failed clip build or playback triggers the voice
            // package check for the target language.
            LanguageSelectDialog.checkVoiceFiles(SentenceDetail.this, SentenceDetail.this, new String[]{SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()]});

         }
      }

   }

   // 음성 파일 정지
   protected void StopPlaying(boolean isAllPlay) {
      // true keeps the screen awake for the next play-all step. false also deselects play-all and
      // releases the wake lock. Each release below swallows its own exception so the reset always
      // reaches the end.
      if (isAllPlay) {
         ScreenLockState(false);
      } else {
         if (mNowAllPlaying.isSelected()) {
            //전체듣기가 선택되었을 경우 해제 한다.
            mNowAllPlaying.setSelected(false);
         }
         ScreenLockState(true);
      }

      if (mMediaPlayer != null) {
         try {
            if (mMediaPlayer.isPlaying()) {
               mMediaPlayer.stop();
            }
         } catch (Exception e) {
         }
         try {
            mMediaPlayer.release();
         } catch (Exception e) {

         }
      }
      try {
         if (mTempFileIs != null) {
            mTempFileIs.close();
         }
      } catch (Exception e) {

      }

      // The stream is nulled with the player, so the next PlayFile opens a fresh descriptor.
      mTempFileIs = null;
      mMediaPlayer = null;
      mNowPlaying.setPressed(false);
      mNowAllPlaying.setPressed(false);

      playState = false;

      // The combined clip file is deleted on every stop. The play paths rewrite it after calling
      // StopPlaying, not before.
      File f = new File(SentenceOptions.mVoiceFilePath);
      if (f.exists()) {
         f.delete();
      }
   }

   /**
    * 전체 듣기 시작하는 부분
    */
   private void StartPlayAll() {
      StopPlaying(true);

      // With no changeable words, the same sentence replays after 1000 ms while play-all is still
      // selected. Completion of that play calls StartPlayAll again, so it loops.
      if ((mUserChangeWords == null | mUserChangeWords.size() <= 0)) { //변경 가능한 단어가 없습니다

         new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
               if(mNowAllPlaying.isSelected()) {
                  playVoiceAll(false);
               }
            }
         }, 1000);
      } else { //변경 가능한 단어가 있다.
         // Once playingCnt has passed every row, the slot of the last row is set back to its first
         // word, the counter is reset and the cycle restarts.
         if ((mChangeWordsCntTable == null | mChangeWordsCntTable.size() <= 0) | playingCnt >= mChangeWordsCntTable.size()) {
            //모든 조합을 재생한 후 처음부터 다시 시작
                  changeValue = mChangeWordsCntTable.get(playingCnt - 1)[0];
                  // Wraps the cycle: the slot of the last row is set back to word 1 and the
                  // schedule is rebuilt from the start.
                  printUserText(changeValue, 1, false);
                  playingCnt = 0;
                  playVoiceAllinit();

         } else {
            //현재 조합 보여주기
            playingCnt++;

            // From the third step on, a row with word number 1 starts a new slot. The previous
            // row's slot is first set back to word 1, and the new row is drawn 2000 ms later.
            // Example with [1,1],[1,2],[2,1],[2,2]: step 3 resets slot 1 and then shows slot 2
            // word 1, and step 5 wraps.
            if(playingCnt > 2 && mChangeWordsCntTable.get(playingCnt - 1)[1] == 1) { // 예문 하나 완성

               changeValue = mChangeWordsCntTable.get(playingCnt - 2)[0];
               printUserText(changeValue, 1, false);

               new Handler().postDelayed(new Runnable() {

               @Override
               public void run() {
                     printUserText(mChangeWordsCntTable.get(playingCnt-1)[0], mChangeWordsCntTable.get(playingCnt-1)[1], false);
               }
               }, 2000);

            } else {
               // Within a run the new word is drawn at once. The clip plays 2000 ms later, after
               // the layout threads have finished.
               printUserText(mChangeWordsCntTable.get(playingCnt-1)[0],  mChangeWordsCntTable.get(playingCnt-1)[1], false);
            }

            // 음성 재생하기
            new Handler().postDelayed(new Runnable() {

               @Override
               public void run() {
                  // Play-all may have been turned off during the delay, so the selection is
                  // checked again before playing.
                  if (mNowAllPlaying.isSelected()) {
                     playVoiceAll(true);
                  }
               }
               }, 2000);
            }
      }
   }

   /**
    * Both start as empty AnimationDrawables so their null checks pass before any speaker image is
    * set. They are later replaced by the ImageButtons' animated drawables.
    */
   public AnimationDrawable aniD = new AnimationDrawable();
   public AnimationDrawable aniD2 = new AnimationDrawable();
   /**
    * Counters used only while MakeChangeWordTable builds the schedule.
    */
   private int index = 1;
   private int index2 = 0;

   /**
    * Slot that StartPlayAll sets back to word 1 when a run or the whole cycle ends.
    */
   int changeValue = 0;
   private ArrayList<int[]> mChangeWordsCntTable;

   protected void PlayFile(final boolean isFirstPlay) {
      // Opens the combined clip file through a FileInputStream kept in mTempFileIs, so StopPlaying
      // can close it after the player is released. Any failure here stops playback with
      // StopPlaying(false).
      try {
         mMediaPlayer = new MediaPlayer();

         mTempFileIs = new FileInputStream(SentenceOptions.mVoiceFilePath);
         FileDescriptor fd = mTempFileIs.getFD();

         mMediaPlayer.setDataSource(fd);

         mMediaPlayer.prepare();

         // true: on completion, stop, reset the play-all animation, and continue the cycle when
         // still selected. false: this activity's onCompletion just stops.
         if (isFirstPlay) {
            mMediaPlayer
               .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                  public void onCompletion(MediaPlayer mp) {

                     StopPlaying(true);

                     if(aniD2.isRunning() & !mNowAllPlaying.isSelected()) {
                        aniD2.stop();
                        mNowAllPlaying.setImageResource(R.drawable.listening_icon);
                     } else {
                        if(aniD2 != null) {
                           aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
                           if(aniD2.isRunning()) {
                              aniD2.stop();
                              mNowAllPlaying.setImageResource(R.drawable.listening_icon);
                           }
                        }
                     }

                     if (mNowAllPlaying.isSelected()) { //전체듣기가 Selected 되었으면.
                        StartPlayAll();
                     }
                  }
               });
         } else {
            mMediaPlayer.setOnCompletionListener(this);
         }

         mMediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
         StopPlaying(false);
      }
   }

   protected void PlayFileAll() {
      // Same as PlayFile but always hands completion to mCompletion. Failures stop with
      // StopPlaying(true), which keeps the wake lock.
      try {
         mMediaPlayer = new MediaPlayer();

         mTempFileIs = new FileInputStream(SentenceOptions.mVoiceFilePath);
         FileDescriptor fd = mTempFileIs.getFD();

         mMediaPlayer.setDataSource(fd);

         mMediaPlayer.prepare();

         mMediaPlayer.setOnCompletionListener(mCompletion);

         mMediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
         StopPlaying(true);
      }
   }

   private MediaPlayer.OnCompletionListener mCompletion = new MediaPlayer.OnCompletionListener() {

      public void onCompletion(MediaPlayer mp) {
         // Stops and releases the player, stops the play-all animation, and starts the next step
         // when play-all is still selected. Together with StartPlayAll this forms the play-all
         // loop.
         StopPlaying(true);

         if(aniD2.isRunning() & !mNowAllPlaying.isSelected()) {
            aniD2.stop();
            mNowAllPlaying.setImageResource(R.drawable.listening_icon);
         } else {
            if(aniD2 != null) {
               aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
               if(aniD2.isRunning()) {
                  aniD2.stop();
                  mNowAllPlaying.setImageResource(R.drawable.listening_icon);
               }
            }
         }

         if (mNowAllPlaying.isSelected()) { //전체듣기가 Selected 되었으면.
            StartPlayAll();
         }
      }
   };

   /**
    * 옵션 메뉴 선택 처리
    *
    * @param item
    * @return
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Every menu target gets the same intent. For go_detail and notification launches it also
      // carries this sentence's id, theme, category, subcategory and contents list, with action
      // GO_DETAIL.
      Intent next = new Intent();

      next.setClass(this, RecentAndBookMark.class);
      if (action != null) {
         if (action
            .equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
            next.putExtra("_id", _id);
            next.putExtra("category", mVo.getCategory());
            next.putExtra("theme", mVo.getTheme());
            next.putExtra("subcategory", mVo.getSubCategory());
            next.putExtra("contentsList", mVo.getContentsList());
            next.setAction(GO_DETAIL);
         }
      }

      if (action != null) {
         if (action
            .equals("com.ralnelia.translator.l10.l2.lite.main.go_detail_noti")) {
            next.putExtra("_id", _id);
            next.putExtra("category", mVo.getCategory());
            next.putExtra("theme", mVo.getTheme());
            next.putExtra("subcategory", mVo.getSubCategory());
            next.putExtra("contentsList", mVo.getContentsList());
            next.setAction(GO_DETAIL);
         }
      }
      // Handle item selection
      switch (item.getItemId()) {
      case R.id.main_interestWord_menu:

         // mode 2 opens bookmarks and mode 1 opens recent sentences. A previously stored DTO
         // activity is finished first, and this screen is registered as the detail activity.
         mode = 2;
         if (DTO.getActivity() != null) {
            DTO.getActivity().finish();
            DTO.setActivity(null);
         }
         next.putExtra("request", 2);
         next.putExtra("lang", mFirstUserLang);
         next.putExtra("other_lang", mFirstOtherLang);

         startActivity(next);
         DTO.setDetailActivity(this);
         return true;
      case R.id.main_recentWord_menu:

         mode = 1;
         if (DTO.getActivity() != null) {
            DTO.getActivity().finish();
            DTO.setActivity(null);
         }
         next.putExtra("request", 1);
         next.putExtra("lang", mFirstUserLang);
         next.putExtra("other_lang", mFirstOtherLang);
         startActivity(next);
         DTO.setDetailActivity(this);
         return true;
      case R.id.main_Search_menu:
         // Toggles the search bar. The slide arrows are hidden while searching, and the keyboard
         // is toggled only when its current state differs from what the new visibility needs.
         inputMethodIsActive = mIme.isActive(mKeywordEt);
         if (mSearchView.getVisibility() == View.VISIBLE) {
            mSearchView.setVisibility(View.GONE);
            mLeftSlide.setVisibility(View.VISIBLE);
            mRightSlide.setVisibility(View.VISIBLE);
            if (inputMethodIsActive)
               mIme.toggleSoftInput(
                  InputMethodManager.SHOW_IMPLICIT,
                  InputMethodManager.HIDE_NOT_ALWAYS);
         } else {
            mKeywordEt.requestFocus();

            mSearchView.setVisibility(View.VISIBLE);
            mLeftSlide.setVisibility(View.GONE);
            mRightSlide.setVisibility(View.GONE);
            if (!inputMethodIsActive)
               mIme.toggleSoftInput(
                  InputMethodManager.SHOW_IMPLICIT,
                  InputMethodManager.HIDE_NOT_ALWAYS);
         }
         return true;
      case R.id.main_send_text:
         showDialog(1008);
         return true;
      case R.id.main_languageSet_menu:
         startActivity(new Intent(SentenceDetail.this, SentenceOptions.class));

         return true;
      case R.id.main_infomation_menu:
         showDialog(DTO.INFO_DIALOG);
         return true;
      default:
         return false;
      }
   }

   private void removeAllDialog() {
      // Removes every managed dialog listed here. removeDialog has no effect for ids never
      // created. Ids 1005, 1008 to 1014 and 1022 are not in this list and are removed at their own
      // call sites.
      removeDialog(FIRST_CHANGE_WORD_DIALOG);
      removeDialog(SECOND_CHANGE_WORD_DIALOG);
      removeDialog(THIRD_CHANGE_WORD_DIALOG);
      removeDialog(FORTH_CHANGE_WORD_DIALOG);
      removeDialog(3);
      removeDialog(DTO.LANGUAGE_SELECT);
      removeDialog(1007);
      removeDialog(1006);
      removeDialog(DTO.INFO_DIALOG);
      removeDialog(1004);
   }

   // 인터넷 연결 여부를 체크하는 부분
   protected boolean checkNetwork() {
      // true only when Wi-Fi or mobile data reports both available and connected. If both infos
      // are null, the result is false.
      ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      boolean wifi = false, mobile = false;
      boolean wifiA = false, mobileA = false;
      boolean result = false;
      NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

      if (wifiInfo != null) {
         wifiA = wifiInfo.isAvailable();
         wifi = wifiInfo.isConnected();
      }
      if (mobileInfo != null) {
         mobileA = mobileInfo.isAvailable();
         mobile = mobileInfo.isConnected();
      }

      if ((wifi && wifiA) || (mobile && mobileA)) {
         result = true;
      } else {
         result = false;
      }
      return result;
   }

   /**
    * 다이얼로그 액션을 위한 부분
    *
    * @param id
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      // Dialogs are built on the parent tab-host activity because this screen runs as a child
      // inside it. The key listener consumes long MENU presses and closes all managed dialogs on
      // BACK.
      AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
      AlertDialog dialog;
      LayoutInflater inflater =
         (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

      builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
         @Override
         public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
               if (event.isLongPress()) {
                  return true;
               }
               break;
            case KeyEvent.KEYCODE_BACK:
               removeAllDialog();
               break;
            }
            return false;
         }
      });

      switch (id) {
      // Each change-word case fills items for its slot and binds this activity as the
      // ChangeWordClickListener. Picking a word then reaches onWordChagned.
      case FIRST_CHANGE_WORD_DIALOG:
         createChangeWordList("1");
         ChangeWordList changeList1 = new ChangeWordList(
            getParent(), _id, 1);
         changeList1.setItems(items, this);
         dialog = changeList1.create();

         return dialog;
      case SECOND_CHANGE_WORD_DIALOG:
         createChangeWordList("2");
         ChangeWordList changeList2 = new ChangeWordList(
            getParent(), _id, 2);
         changeList2.setItems(items, this);
         dialog = changeList2.create();

         return dialog;
      case THIRD_CHANGE_WORD_DIALOG:
         createChangeWordList("3");
         ChangeWordList changeList3 = new ChangeWordList(
            getParent(), _id, 3);
         changeList3.setItems(items, this);
         dialog = changeList3.create();
         return dialog;
      case FORTH_CHANGE_WORD_DIALOG:
         createChangeWordList("4");
         ChangeWordList changeList4 = new ChangeWordList(
            getParent(), _id, 4);
         changeList4.setItems(items, this);
         dialog = changeList4.create();
         return dialog;
      case 1004:
         // Add-word dialog. OK stores the typed text for addedButtonPosition. Non-empty text shows
         // progress 1005 and translates on an ActionTranslate thread. Empty text shows a warning
         // and reopens the dialog through message 1004.
         View addChangeWordlayout = inflater.inflate(R.layout.add_word_layout, null);
         final EditText keywordEt = (EditText) addChangeWordlayout.findViewById(R.id.add_word_et);
         builder.setView(addChangeWordlayout)
            .setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  String s = keywordEt.getText().toString();

                  // The slot comes from addedButtonPosition, which onWordChagned sets for type 3
                  // before opening this dialog.
                  switch (addedButtonPosition) {
                  case 1:
                     mAddChangeUserWordString1 = s;
                     break;
                  case 2:
                     mAddChangeUserWordString2 = s;
                     break;
                  case 3:
                     mAddChangeUserWordString3 = s;
                     break;
                  case 4:
                     mAddChangeUserWordString4 = s;
                     break;
                  }
                  if ((s != null) && (s.length() >= 1)) {
                     keywordEt.setText("");
                     showDialog(1005);
                     ActionTranslate trans = new ActionTranslate(addedButtonPosition, false);
                     trans.start();
                  } else {
                     showToast(AppStrings.EMPTY_WARNING, Toast.LENGTH_LONG);
                     mHandler.sendEmptyMessage(1004);
                  }

               }
            })
            .setNegativeButton(AppStrings.CANCEL_STRING,
               new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                  }
               });

         mIme.showSoftInput(keywordEt, 0);
         dialog = builder.create();
         return dialog;
      case DTO.LANGUAGE_SELECT:
         // The language dialog reports back through onLanguageChanged.
         lsd = new LanguageSelectDialog(getParent(), mRequest);
         final AlertDialog lsDialog = lsd.onCreateShowDialog();
         lsd.setOnLanguageChangedListener(this);
         return lsDialog;
      case DTO.INFO_DIALOG:
         lsd = new LanguageSelectDialog(getParent());
         final AlertDialog infoDialog = lsd.showInformationDialog();
         return infoDialog;
      case 1022:
         // Notice title follows the user language: Korean text for Korean users, "Notice"
         // otherwise.
         final String msg;
         if (DTO.getUser_lang() == Sentence.KOR) {
            msg = "안내";
         } else {
            msg = "Notice";
         }
         final AlertDialog networkDialog = new AlertDialog.Builder(getParent()).create();
         networkDialog.setTitle(msg);
         networkDialog.setIcon(R.drawable.icon_02);
         networkDialog.setCancelable(false);
         networkDialog.setMessage(AppStrings.NETWORK_FAIL);
         networkDialog.setButton2(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
         });
         // Shows the dialog directly and returns null, so the activity manages nothing for id
         // 1022, and each showDialog(1022) builds a new dialog.
         networkDialog.show();
         return null;
      case 1008:
         // Share choices: index 0 copies, 1 sends by MMS, 2 sends by e-mail. The same actions are
         // reachable from the long-press context menu.
         String sendOptions[] = { getString(android.R.string.copy), "MMS", "E-mail" };
         builder.setItems(sendOptions, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
               if (which == 0) {
                  sendClipboard();
               } else if (which == 1) {
                  sendMMS();
               } else if (which == 2) {
                  sendEmail();
               }
            }

         });
         return builder.create();
      case 1009:
         // For the four recognised store keys, OK opens that store's listing with a store-specific
         // intent, and start failures are ignored. Any other key shows mUpdateBody2 with an OK
         // button only. Both messages include the current and latest version strings.
         if (WhereMarket.equals("google") ||
               WhereMarket.equals("olleh") ||
               WhereMarket.equals("tstore") ||
               WhereMarket.equals("ozstore")) {
            dialog =
               new AlertDialog.Builder(getParent()).setIcon(R.drawable.icon_02)
               .setTitle(mUpdateTitle).setMessage(mUpdateBody + "\n\n"
                  + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer
                  + ": " + latestVer.mVersionString)
               .setPositiveButton(AppStrings.OK_STRING,
                  new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog,
                                   int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        if(WhereMarket.equals("google")) {
                           i.setData(Uri
                             .parse("http://market.android.com/details?id="
                               + getPackageName()));
                        } else if(WhereMarket.equals("olleh")) {
                           i.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
                           i.putExtra("N_ID", "A");
                           i.putExtra("KEYWORD", "TS 회화 번역기");
                        }else if(WhereMarket.equals("tstore")) {
                           i = new Intent();
                           i.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
                           i.setAction("COLLAB_ACTION");
                           i.putExtra( "com.skt.skaf.COL.URI", "PRODUCT_VIEW/PRODUCT_ID/0".getBytes() );
                           i.putExtra( "com.skt.skaf.COL.REQUESTER", "A000Z00040");
                        }else if(WhereMarket.equals("ozstore")) {

                           i = new Intent();
                           i.setClassName("android.lgt.appstore",
                              "android.lgt.appstore.SearchResultList");
                           i.putExtra("Recognition", true);
                           i.putExtra("SearchWord", "회화번역기");
                        }
                        try {
                           startActivity(i);
                        } catch (Exception e) {
                          }

                     }
                  })
               .setNegativeButton(AppStrings.CANCEL_STRING,
                  new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog,
                                   int which) {
                     }
                  })
               .create();
         } else {
            dialog =
               new AlertDialog.Builder(getParent()).setIcon(R.drawable.icon_02)
               .setTitle(mUpdateTitle).setMessage(mUpdateBody2 + "\n\n"
                  + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer
                  + ": " + latestVer.mVersionString)
               .setPositiveButton(AppStrings.OK_STRING,
                  new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog,
                                   int which) {
                        return;
                     }
                  }).create();
         }

         return dialog;
      case 1010:
         // Unpack progress dialog showing SettingConfigue.PROGRESS_STATE, which is loaded first
         // when null. onDecompressComplete removes it.
         View progressView = inflater.inflate(R.layout.file_copy_progress, null);

         TextView copyinfo_tv = (TextView) progressView.findViewById(R.id.progress_state);
         if (thaiFont==null) getFont(this);

         if (DTO.getUser_lang() == Sentence.THA)
            copyinfo_tv.setTypeface(thaiFont);
         else
            copyinfo_tv.setTypeface(nomalFont);

         if(SettingConfigue.PROGRESS_STATE==null) {
            SettingConfigue.getProgressState(this);
         }

         copyinfo_tv.setText(SettingConfigue.PROGRESS_STATE);
         builder.setView(progressView);
         dialog = builder.create();
         return dialog;
      case 1011:
         // Simple notices 1011 to 1014, each closed by its own positive button. The text depends
         // on the flag given to TSDialogManager.
         return new TSDialogManager.NormalDialog(getParent()).setFlag(1011).setMessage()
            .setPositiveButton(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  removeDialog(1011);
               }
            })
            .create();
      case 1012:
         return new TSDialogManager.NormalDialog(getParent()).setFlag(1012).setMessage()
            .setPositiveButton(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  removeDialog(1012);
               }
            })
            .create();
      case 1013:
         return new TSDialogManager.NormalDialog(getParent()).setFlag(1013).setMessage()
            .setPositiveButton(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  removeDialog(1013);
               }
            })
            .create();
      case 1014:
         return new TSDialogManager.NormalDialog(getParent()).setFlag(1014).setMessage()
            .setPositiveButton(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                  removeDialog(1014);
               }
            })
            .create();
      case 1005:
         return new ProgressDialog(getParent()).show(getParent(), null, null);
      case 1006:
         // Asks whether to download mNeededFilesList. Yes opens the download dialog when a network
         // is available, or notice 1022 otherwise.
         return new TSDialogManager.NormalDialog(getParent(), mNeededFilesList).setFlag(1006)
            .setMessage()
            .setPositiveButton(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  removeDialog(1006);
                  if (checkNetwork())
                     showDialog(1007);
                  else
                     showDialog(1022);
               }
            })
            .setNegativeButton(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  removeDialog(1006);
               }
            })
            .create();
      case 1007:
          // Any key event in the download dialog, not only BACK, stops the download and removes
          // the dialog. Completion is reported through onFileDownFinish.
          final FileDownload fd = new FileDownload(getParent());
          fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
             public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                fd.stopDownload();
                removeDialog(1007);
                return false;
             }
          });
          fd.setTitle(SettingConfigue.getDownloadTitle(getParent(), 1));
          fd.makeView(mNeededFilesList, this);
          return fd.create();
      }

      return null;
   }

   private String getTrans(String url) {
      // Plain HTTP GET. A non-200 status, a missing entity or any exception returns null. The
      // content stream is closed in finally when it was opened.
      InputStream content = null;
      try {
         DefaultHttpClient httpClient = new DefaultHttpClient();

         HttpGet get = new HttpGet(url);

         HttpResponse response_get = httpClient.execute(get);
         content = response_get.getEntity().getContent();

         // The body is read only for HTTP 200. Any other status or error returns null, which the
         // caller reports as a failed translation.
         if (response_get.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return toString(content);
         }

      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (content != null)
            try {
               content.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
      }

      return null;
   }

   // 응답 본문에서 첫 번째 따옴표 안의 문자열을 추출한다.
   private String toString(InputStream stream) {
      // Reads the whole body as UTF-8 lines and returns the text between the first pair of double
      // quotes. Example: a body starting [[["x","y" splits into "[[[", "x", ",", "y", …, so "x" is
      // returned. A body without quotes fails the index and returns null.
      StringBuilder builider = new StringBuilder();
      String line;
      String ret = null;

      if (stream != null) {
         BufferedReader reader = null;
         try {
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            while ((line = reader.readLine()) != null) {
               builider.append(line);
               builider.append('\n');
            }
         } catch (Exception e) {
         }
         String r = builider.toString();
         if (r != null) {
            try {
               String [] splited = r.split("\"");
               ret = splited[1];
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      return ret;
   }

   /**
    * Maps internal language ids to the translation library's Language values. Unknown ids give
    * null.
    */
   public static Language getLanguage(int lang) {
      switch (lang) {
      case Sentence.KOR:
         return Language.KOREAN;
      case Sentence.JAP:
         return Language.JAPANESE;
      case Sentence.CHI:
         return Language.CHINESE_SIMPLIFIED;
      case Sentence.THA:
         return Language.THAI;
      case Sentence.VNM:
         return Language.VIETNAMESE;
      case Sentence.IDN:
         return Language.INDONESIAN;
      case Sentence.FRA:
         return Language.FRENCH;
      case Sentence.DEU:
         return Language.GERMAN;
      case Sentence.ESP:
         return Language.SPANISH;
      case Sentence.ENG:
         return Language.ENGLISH;
      default:
         break;
      }

      return null;
   }

   public void createChangeWordList(String buttonPosition) {
      // Fills items for the slot whose row id equals buttonPosition, pairing each user word with
      // the target word at the same column. Example: user ["2","a","b"] and target ["2","A","B"]
      // give ["a (A)","b (B)"]. With no matching slot, items keep their previous value.
      for (int i = 0; i < mUserChangeWords.size(); i++) {
         if (mUserChangeWords.get(i)[0].equals(buttonPosition)) {
            items = new String[mUserChangeWords.get(i).length - 1];
            for (int j = 0; j < items.length; j++) {
               items[j] = mUserChangeWords.get(i)[j + 1]
                        + " ("
                        + mTargetChangeWords.get(i)[j + 1] + ")";
            }
            break;
         }
      }
   }

   public void changeWordClickEvent(int list_position, int button_position) {
      // Finds a button whose hint equals the slot id of mUserChangeWords[button_position - 1].
      // list_position equal to the row length minus 1 is the trailing "add" entry and opens the
      // add-word dialog. Any other index selects word list_position + 1. Example: row
      // ["1","a","b","c"], index 3 adds and index 0 picks "a".
      for (int i = 0; i < buttons.size(); i++) {
         // 버튼 리스트 참조
         Button[] btns = buttons.get(i);

         // 버튼들의 개수만큼 루프를 돌면서 클릭할 버튼을 찾는다.
         for (Button b : btns) {// 클릭 유무 판단
            if (b.getHint() != null) {
               if (b.getHint().toString()
                  .equals(mUserChangeWords.get(button_position - 1)[0])) {

                  // 추가하기 버튼을 눌렀는지에 대한 판단
                  if (list_position == mUserChangeWords.get(
                     button_position - 1).length - 1) {
                     // 변경 단어 다이얼로그 제거
                     removeAllDialog();

                     // 추가하기를 눌렀을 경우, 문자열 수정을 위해 변경 단어 다이얼로그 버튼의 위치를
                     // 저장함
                     mAddChangeWordBtnPosition = button_position;

                     showDialog(1004);
                  } else {
                     // 리스트의 다음 아이템을 선택 시
                     printUserText(button_position, list_position + 1, false);

                     // 변경 단어 다이얼로그 제거
                     removeAllDialog();

                     setTTSPlayState(button_position, false);
                  }
                  break;
               }
            }
         }
      }
   }

   private void setTTSPlayState(int buttonPosition, boolean state) {
      // Sets the typed-word flag for slot 1 to 4. That flag decides whether layout, share text and
      // speaker use the typed word and speech output, or the list word and recorded clips.
      switch (buttonPosition) {
      case 1:
         isUsedUserWord1 = state;
         break;
      case 2:
         isUsedUserWord2 = state;
         break;
      case 3:
         isUsedUserWord3 = state;
         break;
      case 4:
         isUsedUserWord4 = state;
         break;
      }
   }

   // 목표 언어에 맞는 질문/답변 고정 문자열을 가져오는 함수
   private void getMLanguage() {
      // Loads the answer divider text and the no-answer text for the target language. For an
      // unlisted language the previous values stay.
      Resources res = getResources();

      switch (DTO.getOther_lang()) {
      case Sentence.KOR:
         divider_str = res.getString(R.string.qna_divider_str_kor);
         noAnswer = res.getString(R.string.none_answert_kor);
         break;
      case Sentence.ENG:
         divider_str = res.getString(R.string.qna_divider_str_eng);
         noAnswer = res.getString(R.string.none_answert_eng);
         break;
      case Sentence.JAP:
         divider_str = res.getString(R.string.qna_divider_str_jap);
         noAnswer = res.getString(R.string.none_answert_jap);
         break;
      case Sentence.CHI:
         divider_str = res.getString(R.string.qna_divider_str_chi);
         noAnswer = res.getString(R.string.none_answert_chi);
         break;
      case Sentence.THA:
         divider_str = res.getString(R.string.qna_divider_str_tha);
         noAnswer = res.getString(R.string.none_answert_tha);
         break;
      case Sentence.VNM:
         divider_str = res.getString(R.string.qna_divider_str_vnm);
         noAnswer = res.getString(R.string.none_answert_vnm);
         break;
      case Sentence.IDN:
         divider_str = res.getString(R.string.qna_divider_str_idn);
         noAnswer = res.getString(R.string.none_answert_idn);
         break;
      case Sentence.FRA:
         divider_str = res.getString(R.string.qna_divider_str_fra);
         noAnswer = res.getString(R.string.none_answert_fra);
         break;
      case Sentence.DEU:
         divider_str = res.getString(R.string.qna_divider_str_deu);
         noAnswer = res.getString(R.string.none_answert_deu);
         break;
      case Sentence.ESP:
         divider_str = res.getString(R.string.qna_divider_str_esp);
         noAnswer = res.getString(R.string.none_answert_esp);
         break;
      }

   }

   // UI 초기화
   private void initializeWidgets() {

      // The divider typeface follows the target language, because the divider text is in the
      // target language.
      qna_divider = (TextView) findViewById(R.id.qna_divider);
      answer_list = (ListView) findViewById(R.id.answer_list);
      answer_area = (LinearLayout) findViewById(R.id.answerarea2);
      answer_layout = (LinearLayout) findViewById(R.id.answerarea);

      if (DTO.getOther_lang() == Sentence.THA)
         qna_divider.setTypeface(thaiFont);
      else
         qna_divider.setTypeface(nomalFont);

      mTitleView = findViewById(R.id.titleArea);
      mSearchView = (RelativeLayout) findViewById(R.id.searchArea);
      mNowPlaying = (ImageButton) findViewById(R.id.speaker);
      mNowAllPlaying = (ImageButton) findViewById(R.id.speakerall);
      mRightTitle = mTitleView.findViewById(R.id.right_text);
      mFlagArea = mTitleView.findViewById(R.id.lang_btn);
      mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
      mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);
      info_text = (TextView) findViewById(R.id.info_text);
      searchLabel = (TextView) mSearchView.findViewById(R.id.searchlabel);
      mAddCheckBox = (CheckBox) findViewById(R.id.interrestWord);
      mKeywordEt = (EditText) mSearchView.findViewById(R.id.MainSearch);
      mSpeechBtn = (ImageButton) mSearchView.findViewById(R.id.speechInputBtn);
      mSearchBtn = (ImageButton) mSearchView.findViewById(R.id.searchButton);
      mDetailPage = (LinearLayout) findViewById(R.id.detail_page);
      mSearchResultList = (ListView) findViewById(R.id.searchResults);
      mNoResults = (TextView) findViewById(R.id.emptyList);
      ll = (LinearLayout) findViewById(R.id.other_sentences);
      ll2 = (LinearLayout) findViewById(R.id.basic_body);
      // Long-pressing these areas opens the context menu. onCreateContextMenu adds share items
      // only for basic_body.
      ll2.setOnCreateContextMenuListener(this);
      ll.setOnCreateContextMenuListener(this);

      // Touches on the sentence areas go to the gesture detector, so flings there change the
      // sentence.
      ll.setOnTouchListener(this);
      ll2.setOnTouchListener(this);

      // A touch on the results hides the keyboard. Focus is removed and then re-enabled for touch
      // so a later tap can bring the keyboard back.
      mSearchResultList.setOnTouchListener(new View.OnTouchListener() {
         public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               mKeywordEt.setFocusable(false);
               mIme.hideSoftInputFromWindow(mKeywordEt.getWindowToken(), 0);
               mKeywordEt.setFocusableInTouchMode(true);
            }
            return false;
         }
      });

      mKeywordEt.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
         }
      });

      lang2PinText = (TextView) findViewById(R.id.pin_textView);
      mQuestion = (ImageButton) findViewById(R.id.question);
      mLeftSlide = findViewById(R.id.leftpage);
      mRightSlide = findViewById(R.id.rightpage);

      // The two toasts are static and reused, so showToast and showToast2 can cancel and refill
      // them instead of stacking new ones.
      mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      mToast2 = Toast.makeText(this, "", Toast.LENGTH_SHORT); // 클립보드 로 복사 시에 쓰이는

      offsetX = TOAST_OFFSET_X;
      offsetY = TOAST_OFFSET_Y;

      mToast.setGravity(Gravity.LEFT, offsetX, offsetY);
      mToast.setView(getToastView());

      mKeywordEt.addTextChangedListener(new TextWatcher() {

         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count,
                  int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before,
                  int count) {
         }
      });
      // SentenceMain decides whether the speech-input button is enabled, and passes this activity
      // as context and click listener.
      SentenceMain.isEnabledSpeechInput(mSpeechBtn, this, this);

   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      // Ids 1 to 3 are the items onCreateContextMenu adds for basic_body.
      switch (item.getItemId()) {

      case 1:
         sendClipboard();
         return true;
      case 2:
         sendMMS();
         return true;
      case 3:
         sendEmail();
         return true;

      default:
         return super.onContextItemSelected(item);
      }
   }

   // 예문 영역을 길게 눌렀을 때 보내기 메뉴 표시
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {

      // Fading edges are turned on for the long-pressed view before the menu is built.
      v.setHorizontalFadingEdgeEnabled(true);

      super.onCreateContextMenu(menu, v, menuInfo);
      String send_copy = getString(android.R.string.copy);

      if (v.getId() == R.id.basic_body) {
         menu.add(0, 1, 0, send_copy);
         menu.add(0, 2, 0, "MMS");
         menu.add(0, 3, 0, "Email");
      }
   }

   private void searchAction() {
      // A running search is interrupted first. onSearchCompleted also drops any result whose
      // search number is not the latest.
      if (mEngine != null)
         mEngine.interrupt();
      String Keyword = mKeywordEt.getText().toString();
      // An empty keyword shows a toast and clears isRedraw, so handler message 1001 will not
      // redraw results. A non-empty keyword shows progress 1005 and starts a SearchEngine thread.
      if ((Keyword != null) && (Keyword.length() == 0)) {
         isRedraw = false;
         TSToast.showToast(1, this);
         return;
      } else {
         isRedraw = true;
      }

      showDialog(1005);
      mEngine = new SearchEngine(this, this, Keyword);
      mEngine.start();
   }

   private void initializeValues() {
      // Must run before onReCreate. It fixes the language pair this screen was opened with,
      // creates the db helper and the gesture detector, and reads the intent's action, swipe flag
      // and index data.
      isAdded = true;
      mFirstUserLang = DTO.getUser_lang();
      mFirstOtherLang = DTO.getOther_lang();
      mTTS = new TextToSpeech(getApplicationContext(), this);
      gestureScanner = new GestureDetector(this);
      sm = (SensorManager) getSystemService(SENSOR_SERVICE);
      mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      accelerormeterSensor = sm
         .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      mRequest = getIntent().getIntExtra("request", 0);
      db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang,
         false);
      ids = new ArrayList<Sentence>();

      action = getIntent().getAction();
      isSwipe = getIntent().getBooleanExtra("isSwipe", false);

      // Assigns and tests in one step. A missing "indexData" extra falls back to a new IndexData,
      // so mIndexData is never null afterwards.
      if ((mIndexData = (IndexData) getIntent()
         .getSerializableExtra("indexData")) == null) {
         mIndexData = new IndexData();
      }
      if (mIndexData != null) {
         mFirstBtnInfo = new ButtonInfo(1, mIndexData.getChangeWord1_index());
         mSecondBtnInfo = new ButtonInfo(2, mIndexData.getChangeWord2_index());
         mThirdBtnInfo = new ButtonInfo(3, mIndexData.getChangeWord3_index());
         mFourthBtnInfo = new ButtonInfo(4, mIndexData.getChangeWord4_index( ));
      }

      // 스피커 재생시 필수 객체 생성
      VoiceFilePosition firstVoiceInfo = new VoiceFilePosition(1, mIndexData.getChangeWord1_index());
      // Voice positions for slots 1 to 4, seeded from the same indices as the ButtonInfo entries.
      VoiceFilePosition secondVoiceInfo = new VoiceFilePosition(2, mIndexData.getChangeWord2_index());
      VoiceFilePosition thirdVoiceInfo = new VoiceFilePosition(3, mIndexData.getChangeWord3_index());
      VoiceFilePosition fourthVoiceInfo = new VoiceFilePosition(4, mIndexData.getChangeWord4_index());

      buttonInfo = new ArrayList<ButtonInfo>();
      voiceInfo = new ArrayList<VoiceFilePosition>();

      buttonInfo.add(mFirstBtnInfo);
      buttonInfo.add(mSecondBtnInfo);
      buttonInfo.add(mThirdBtnInfo);
      buttonInfo.add(mFourthBtnInfo);

      voiceInfo.add(firstVoiceInfo);
      voiceInfo.add(secondVoiceInfo);
      voiceInfo.add(thirdVoiceInfo);
      voiceInfo.add(fourthVoiceInfo);

      // Empty lists, so size() calls work before makeItemAction fills them.
      mUserChangeWords = new ArrayList<String[]>();
      mTargetChangeWords = new ArrayList<String[]>();
      // _id is still 0 at this point because onReCreate runs later. AddRecent builds its own entry
      // with the real id.
      recent = new Sentence(_id, mFirstUserLang, mNewSentence);

      mIme = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
   }

   private void addActionListeners() {
      // Only the user's checkbox taps lead to bookmark writes. Code-driven changes are filtered by
      // isAdded in onCheckedChanged.
      mAddCheckBox.setOnCheckedChangeListener(this);
      mSpeechBtn.setOnClickListener(this);
      mQuestion.setOnClickListener(this);
      mNowPlaying.setOnClickListener(this);
      mNowAllPlaying.setOnClickListener(this);
      mKeywordEt.setOnKeyListener(this);
      mRightTitle.setOnClickListener(this);
      mFlagArea.setOnClickListener(this);
      mSearchBtn.setOnClickListener(this);

      mLeftSlide.setOnClickListener(this);
      mRightSlide.setOnClickListener(this);
      mLeftTitleUpdateImg.setOnClickListener(this);

      mKeywordEt.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs only for the text set from a speech result. Typing does not trigger a search
            // here.
            if (isSpeechInput) {
               searchAction();
               isSpeechInput = false;
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
   }

   // 다국어 지원을 위해 유저 언어에 따른 UI 초기화
   private void setValues() {

      // Widgets that show user-language text get the Thai face in Thai mode and the normal face
      // otherwise. The flag button shows the target language.
      if (DTO.getUser_lang() == Sentence.THA) {
         mLeftTitle.setTypeface(thaiFont);
         info_text.setTypeface(thaiFont);

         searchLabel.setTypeface(thaiFont);
         mKeywordEt.setTypeface(thaiFont);

         mNoResults.setTypeface(thaiFont);
      } else {
         mLeftTitle.setTypeface(nomalFont);
         info_text.setTypeface(nomalFont);

         searchLabel.setTypeface(nomalFont);
         mKeywordEt.setTypeface(nomalFont);

         mNoResults.setTypeface(nomalFont);
      }
      mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(DTO.getOther_lang()));

      // Menu titles are replaced by index from AppStrings.DETAIL_MENU_STRINGS when menus holds the
      // options menu.
      if (menus != null) {
         for (int i = 0; i < AppStrings.DETAIL_MENU_STRINGS.length; i++) {
            menus.getItem(i).setTitle(AppStrings.DETAIL_MENU_STRINGS[i]);
         }
      }
      searchLabel.setText(AppStrings.SEARCH_LABEL);
      // The keyword is cleared, the search bar hidden and both slide arrows shown again, so the
      // page returns to the plain detail view.
      mKeywordEt.setText("");

      if (mSearchView.getVisibility() == View.VISIBLE) {
         mSearchView.setVisibility(View.GONE);
      }

      if (mLeftSlide.getVisibility() == View.GONE)
         mLeftSlide.setVisibility(View.VISIBLE);

      if (mRightSlide.getVisibility() == View.GONE)
         mRightSlide.setVisibility(View.VISIBLE);

      mLeftTitle.setText(AppStrings.LEFT_TITLE);
      info_text.setBackgroundResource(AppDrawables.INFO_TEXT_DRAWABLE);
      // Version labels and update notice texts come from LanguageSelectDialog for dialog 1009.
      mCurVer = LanguageSelectDialog.getCurVer(this);
      mLastVer = LanguageSelectDialog.getLastVer(this);

      mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
      mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
      mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);

      mNoResults.setText(AppStrings.NO_RESULT);
      qna_divider.setText(divider_str);
      // The pin label is rebuilt from mPin using the current slot selections.
      if (mPin.get_Id() != 0) {
         if (mPin.getPinLangs() != null) {
            sendPinValues = mPin.getPinLangs();
         }

         lang2PinText.setText(getSendPinText());
      } else {
         lang2PinText.setText("");
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      AppStrings.getInstance(this);
      // 알림 취소
      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      // Cancels all of this app's notifications whenever the screen resumes.
      nm.cancelAll();

      // A pending no-answer notice from QuestionNAnswerDialog takes priority. The notice is shown
      // and the rest of the resume is skipped.
      if (QuestionNAnswerDialog.isNoAnswer) {
         showDialog(1011);
         isSleep = false;
         QuestionNAnswerDialog.isNoAnswer = false;
         return;
      }

      // Reloads sentence or pin data when either is missing, such as after the activity was
      // recreated.
      if (mVo == null) {
         db.openDataBase();
         mVo = db.getSentenceDatail(_id);
         db.close();
      }
      if (mPin == null) {
         db.openDataBase();
         mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
         db.close();
      }

      // 디테일 페이지로 넘어오면서 다이얼로그 가 선언되어있을 경우를 대비해 제거
      removeAllDialog();

      AddRecent recent = new AddRecent();

      // Same language pair as at creation. A resume after onPause (isSleep) only refreshes the
      // share rows and the sensor setting. Any other resume reloads data, rebuilds the word lists,
      // syncs the bookmark box, records the sentence as recent, relabels the UI and redraws.
      if ((mFirstUserLang == DTO.getUser_lang())
         && (mFirstOtherLang == DTO.getOther_lang())) {

         if (isSleep) {
            isSleep = false;
         } else {
            if (DTO.getUser_lang() == Sentence.NONSELECTION) {
               DTO.setUser_lang(mFirstUserLang);
               DTO.setOther_lang(mFirstOtherLang);
            }
            db = new DatabaseHelper(
               this, mFirstUserLang, mFirstOtherLang, false);

            // For launches other than go_detail, sentence, pin, share and voice rows are reloaded
            // from the database when _id is non-zero.
            if (action != null && !action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
               if (_id != 0) {
                  db.openDataBase();
                  mVo = db.getSentenceDatail(_id);
                  mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
                  db.close();
                  if (mPin.get_Id() != 0) {
                     sendPinValues = mPin.getPinLangs();
                  }
                  sendMessageValues = mVo.getOtherLangs();
                  voiceIds = mVo.getVoiceFiles();
               }
            }

            makeItemAction();
            checkAddedInterest();
            recent.start();
            setValues();

            // Redraws with slot 0, so every slot keeps its stored word position.
            printUserText(0, 0, false);
         }

         if (sendMessageValues == null) {
            sendMessageValues = mVo.getOtherLangs();
         }
         if (sendPinValues == null && mPin.get_Id() != 0) {
            sendPinValues = mPin.getPinLangs();
         }
         applySensorSetting();

      } else {
         // The language pair changed elsewhere. The new pair is adopted, typed-word flags are
         // cleared, data is reloaded for the new pair, and onResume is called again. With the pair
         // now matching, the second pass takes the branch above.
         mFirstUserLang = DTO.getUser_lang();
         mFirstOtherLang = DTO.getOther_lang();
         db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang, false);
         isUsedUserWord1 = false;
         isUsedUserWord2 = false;
         isUsedUserWord3 = false;
         isUsedUserWord4 = false;

         // Started with slot 0 and the language-changed mode, after the four typed-word flags were
         // cleared above.
         ActionTranslate trans = new ActionTranslate(0, true);
         trans.start();
         isSleep = false;

         db.openDataBase();
         mVo = db.getSentenceDatail(_id);
         mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
         db.close();

         voiceIds = mVo.getVoiceFiles();

         onReCreate(getIntent());

         makeItemAction();

         sendMessageValues = mVo.getOtherLangs();

         if (mPin.get_Id() != 0) {
            sendPinValues = mPin.getPinLangs();
         }
         onResume();
      }
   }

   private void isVisibleAllSpeakBtn() {
      // Shows the play-all button only when the sentence has changeable words.
      if (mUserChangeWords != null & mUserChangeWords.size() > 0) {
         mNowAllPlaying.setVisibility(View.VISIBLE);
      } else {
         mNowAllPlaying.setVisibility(View.GONE);
      }

   }

   private void applySensorSetting() {
      // A stored value of "2" turns shake playback off and hides the hint text. Any other value,
      // or none, turns it on.
      SharedPreferences pref = getSharedPreferences("sensorSettingsValue", Activity.MODE_PRIVATE);
      String s = pref.getString("onORoff_value", null);
      if (s != null && s.equals("2")) {
         isSensorUse =false;
         info_text.setVisibility(View.GONE);
      } else {
         isSensorUse = true;
         info_text.setVisibility(View.VISIBLE);
      }
   }

   // 변경 가능한 단어 목록 구성
   private void makeItemAction() {
      // Pairs each changeable user row with the target row of the same slot, so both lists share
      // indices. If several target rows match, the last one wins. If none matches, null is stored
      // at that index.
      String[] matchOtherStr = null;
      if (mVo.getUserLangs() != null) {
         mUserChangeWords = new ArrayList<String[]>();
         mTargetChangeWords = new ArrayList<String[]>();
         for (int a = 0; a < mVo.getUserLangs().size(); a++) {
            String[] u = mVo.getUserLangs().get(a);
            if ((u.length > 1) && !u[0].equals("0")) {
               matchOtherStr = null;
               for (int b = 0; b < mVo.getOtherLangs().size(); b++) {
                  if (u[0].equals(mVo.getOtherLangs().get(b)[0])) {

                     matchOtherStr = mVo.getOtherLangs().get(b);
                     for (int r = 0; r < matchOtherStr.length; r++) {
                     }
                  }
               }
               mUserChangeWords.add(u);
               mTargetChangeWords.add(matchOtherStr);
            }
         }
      } else {
         // With no user rows loaded, sentence, pin and voice rows are fetched first, and the lists
         // created in initializeValues are appended to.
         db.openDataBase();
         mVo = db.getSentenceDatail(_id);
         mPin = db.getSentenceDatailPin(_id, mFirstUserLang, mFirstOtherLang);
         db.close();

         voiceIds = mVo.getVoiceFiles();

         for (int a = 0; a < mVo.getUserLangs().size(); a++) {
            String[] u = mVo.getUserLangs().get(a);
            if ((u.length > 1) && !u[0].equals("0")) {
               matchOtherStr = null;
               for (int b = 0; b < mVo.getOtherLangs().size(); b++) {
                  if (u[0].equals(mVo.getOtherLangs().get(b)[0])) {

                     matchOtherStr = mVo.getOtherLangs().get(b);
                  }
               }
               mUserChangeWords.add(u);
               mTargetChangeWords.add(matchOtherStr);
            }
         }
      }
   }

   private String getSendMessage() {
      StringBuffer msg = new StringBuffer();

      for (int i = 0; i < sendMessageValues.size(); i++) {

         if (i != 0 && isNeededAppendSpace(DTO.getOther_lang())) {
            msg.append(" ");
         }

         if ((sendMessageValues.get(i).length > 1)
            && !sendMessageValues.get(i)[0].equals("0")) {
            switch (Integer.parseInt(sendMessageValues.get(i)[0])) {
            case 4:
               if (isUsedUserWord4) {
                  msg.append(mAddChangeOtherWordString4);
               } else {
                  msg.append(sendMessageValues.get(i)[buttonInfo.get(3).getListPosition()]);
               }
               break;
            case 3:
               if (isUsedUserWord3) {
                  msg.append(mAddChangeOtherWordString3);
               } else {
                  msg.append(sendMessageValues.get(i)[buttonInfo.get(2).getListPosition()]);
               }
               break;
            case 2:
               if (isUsedUserWord2) {
                  msg.append(mAddChangeOtherWordString2);
               } else {
                  msg.append(sendMessageValues.get(i)[buttonInfo.get(1).getListPosition()]);
               }
               break;
            case 1:
               if (isUsedUserWord1) {
                  msg.append(mAddChangeOtherWordString1);
               } else {
                  msg.append(sendMessageValues.get(i)[buttonInfo.get(0).getListPosition()]);
               }
               break;
            }
         } else {
            if (sendMessageValues.get(i).length > 1) {
               msg.append(sendMessageValues.get(i)[1]);
            } else
               msg.append(sendMessageValues.get(i)[0]);
         }
      }

      return msg.toString();
   }

   private String getSendPinText() {
      // Same assembly as getSendMessage over the pin rows, but a space always separates tokens,
      // whatever the target language.
      StringBuffer msg = new StringBuffer();

      for (int i = 0; i < sendPinValues.size(); i++) {

         if (i != 0) {
            msg.append(" ");
         }

         if ((sendPinValues.get(i).length > 1)
            && !sendPinValues.get(i)[0].equals("0")) {
            switch (Integer.parseInt(sendPinValues.get(i)[0])) {
            case 4:
               if (isUsedUserWord4) {
                  msg.append(mAddChangeOtherWordString4);
               } else {
                  msg.append(sendPinValues.get(i)[buttonInfo.get(3).getListPosition()]);
               }
               break;
            case 3:
               if (isUsedUserWord3) {
                  msg.append(mAddChangeOtherWordString3);
               } else {
                  msg.append(sendPinValues.get(i)[buttonInfo.get(2).getListPosition()]);
               }
               break;
            case 2:
               if (isUsedUserWord2) {
                  msg.append(mAddChangeOtherWordString2);
               } else {
                  msg.append(sendPinValues.get(i)[buttonInfo.get(1).getListPosition()]);
               }
               break;
            case 1:
               if (isUsedUserWord1) {
                  msg.append(mAddChangeOtherWordString1);
               } else {
                  msg.append(sendPinValues.get(i)[buttonInfo.get(0).getListPosition()]);
               }
               break;
            }
         } else {
            if (sendPinValues.get(i).length > 1) {
               msg.append(sendPinValues.get(i)[1]);
            } else
               msg.append(sendPinValues.get(i)[0]);
         }
      }

      return msg.toString();
   }

   private String getAddedString(boolean isUserLang, int position) {

      if (isUserLang) {
         switch (position) {
         case 1:
            return mAddChangeUserWordString1;
         case 2:
            return mAddChangeUserWordString2;
         case 3:
            return mAddChangeUserWordString3;
         case 4:
            return mAddChangeUserWordString4;
         }
      } else {
         switch (position) {
         case 1:
            return mAddChangeOtherWordString1;
         case 2:
            return mAddChangeOtherWordString2;
         case 3:
            return mAddChangeOtherWordString3;
         case 4:
            return mAddChangeOtherWordString4;
         }
      }

      return new String();
   }

   // 화면 폭에 맞게 예문을 줄 단위 단어 정보로 나누는 함수
   private ArrayList<ArrayList<SentenceInfo>> makeSentenceTexts(int button_position, int list_position, ArrayList<String[]> listLangs,
                     int lang, boolean isUserLangs) {
      // Turns one language's token rows into wrapped lines of SentenceInfo tokens. Each token goes
      // into sb2, with a leading blank for spaced languages, and into the running line text sb.
      // The token for slot button_position takes list_position (100 means the typed word). Other
      // slots keep their stored column or typed word. Lines break when sb's measured width passes
      // the line limit.
      int textSize;
      ArrayList<ArrayList<SentenceInfo>> arrayList = new ArrayList<ArrayList<SentenceInfo>>();
      textSize = (isUserLangs) ? USERTEXTSIZE : TARGETTEXTSIZE;
      ArrayList<SentenceInfo> sentenceInfo = new ArrayList<SentenceInfo>();

      StringBuffer sb = new StringBuffer();
      StringBuffer sb2;
      int offsetPosition = 0;
      // Reloads both typefaces on every call. The Paint below measures with the same face and
      // pixel size the buttons will use.
      getFont(this);
      Paint mPaint = new Paint();
      if (lang == Sentence.THA) {
         mPaint.setTypeface(thaiFont);
      } else {
         mPaint.setTypeface(nomalFont);
      }

      mPaint.setTextSize(textSize);

      float maxWidth;
      float measureWidth;
      int cont = 0;

      for (int i = 0; i < listLangs.size(); i++) {
         SentenceInfo info = new SentenceInfo();

         sb2 = new StringBuffer();
         if (isNeededAppendSpace(lang)) {
            sb2.append(" ");
         }

         // A row with more than one column and a non-"0" id is a changeable slot. Everything else
         // is fixed text taken from column 1, or column 0 when the row is a single entry.
         if ((listLangs.get(i).length > 1) && !listLangs.get(i)[0].equals("0")) {
            offsetPosition = Integer.parseInt(listLangs.get(i)[0]);
            if (Integer.parseInt(listLangs.get(i)[0]) == button_position) {
               // 100 is the marker for the typed word. It is not a column index.
               if (list_position == 100) {
                  if (isUserLangs) {
                     String s = getAddedString(true, button_position);
                     sb.append(s);
                     sb2.append(s);
                  } else {
                     String s = getAddedString(false, button_position);
                     sb.append(s);
                     sb2.append(s);
                  }

               } else {
                  // The chosen column is stored so later redraws with button_position 0, and the
                  // share text, keep this word.
                  buttonInfo.get(button_position - 1).setListPosition(list_position);
                  sb2.append(listLangs.get(i)[list_position]);
                  sb.append(sb2);
               }
               // Only the target-language pass writes mIndexData, which the voice playlist reads,
               // so clips follow the target words.
               if (!isUserLangs) {
                  voiceInfo.get(0).setVoiceFilePosition(list_position);
                  switch (button_position) {
                  case 1:
                     mIndexData.setChangeWord1_index(list_position);
                     break;
                  case 2:
                     mIndexData.setChangeWord2_index(list_position);
                     break;
                  case 3:
                     mIndexData.setChangeWord3_index(list_position);
                     break;
                  case 4:
                     mIndexData.setChangeWord4_index(list_position);
                     break;
                  default:
                     break;
                  }
               }
            } else {
               switch (Integer.parseInt(listLangs.get(i)[0])) {
               case 4:
                  if (isUsedUserWord4) {
                     if (isUserLangs) {
                        sb2.append(mAddChangeUserWordString4);
                        sb.append(sb2);
                     } else {
                        sb2.append(mAddChangeOtherWordString4);
                        sb.append(sb2);
                     }
                  } else {
                     // Other slots re-save their stored column into mIndexData and append that
                     // column's word. A slot with a typed word appends the typed word for this
                     // language instead.
                     mIndexData.setChangeWord4_index(buttonInfo.get(3).getListPosition());
                     sb2.append(listLangs.get(i)[buttonInfo.get(3).getListPosition()]);
                     sb.append(sb2);
                  }
                  info.setChangedPosition(4);
                  break;
               case 3:
                  if (isUsedUserWord3) {
                     if (isUserLangs) {
                        sb2.append(mAddChangeUserWordString3);
                        sb.append(sb2);
                     } else {
                        sb2.append(mAddChangeOtherWordString3);
                        sb.append(sb2);
                     }
                  } else {
                     mIndexData.setChangeWord3_index(buttonInfo.get(2).getListPosition());
                     sb2.append(listLangs.get(i)[buttonInfo.get(2).getListPosition()]);
                     sb.append(sb2);
                  }
                  info.setChangedPosition(3);
                  break;
               case 2:
                  if (isUsedUserWord2) {
                     if (isUserLangs) {
                        sb2.append(mAddChangeUserWordString2);
                        sb.append(sb2);
                     } else {
                        sb2.append(mAddChangeOtherWordString2);
                        sb.append(sb2);
                     }
                  } else {
                     mIndexData.setChangeWord2_index(buttonInfo.get(1).getListPosition());
                     sb2.append(listLangs.get(i)[buttonInfo.get(1).getListPosition()]);
                     sb.append(sb2);
                  }
                  info.setChangedPosition(2);
                  break;
               case 1:

                  if (isUsedUserWord1) {
                     if (isUserLangs) {
                        sb2.append(mAddChangeUserWordString1);
                        sb.append(sb2);
                     } else {
                        sb2.append(mAddChangeOtherWordString1);
                        sb.append(sb2);
                     }
                  } else {
                     mIndexData.setChangeWord1_index(buttonInfo.get(0).getListPosition());
                     sb2.append(listLangs.get(i)[buttonInfo.get(0).getListPosition()]);
                     sb.append(sb2);
                  }
                  info.setChangedPosition(1);
                  break;
               }
            }
         } else {
            if (listLangs.get(i).length > 1) {
               sb.append(listLangs.get(i)[1]);
               sb2.append(listLangs.get(i)[1]);
            } else {
               sb.append(listLangs.get(i)[0]);
               sb2.append(listLangs.get(i)[0]);
            }

            // offsetPosition is reset for fixed tokens, so the pieces of a split fixed token are
            // drawn as plain buttons.
            info.setChangedPosition(0);
            offsetPosition = 0;
         }

         do {
            // User text has a wider first line (STRINGLENGTH) than later lines
            // (STRINGLENGTH_NEXTLINE), chosen by the count of lines closed so far. Target text
            // uses one width for all lines.
            if (isUserLangs)
               maxWidth = (cont == 0) ? STRINGLENGTH : STRINGLENGTH_NEXTLINE;
            else
               maxWidth = OTHER_STRINGLENGTH;

            measureWidth = mPaint.measureText(sb.toString(), 0, sb.length());
            SentenceInfo sentenceInfo2 = new SentenceInfo();

            sentenceInfo2.setChangedPosition(offsetPosition);
            // On overflow, sb2 is split: the fitting piece closes the current line and the
            // remainder starts the next one. The loop measures again until the carried remainder
            // fits.
            if (measureWidth > maxWidth) {

               int overCount;
               int ableCount;

               // overCount is the number of trailing characters of sb that must be cut before the
               // rest measures below maxWidth. ableCount is the number of leading characters that
               // still fit. Both are computed on the whole line buffer sb, not on the token sb2.
               overCount = getOverWordsCount(mPaint, maxWidth, textSize, sb.toString(), lang);
               // With the two counts, the code below decides whether to move the whole token,
               // break at its last space, or cut at the overflow point.
               ableCount = getAbleWordsCount(mPaint, maxWidth, textSize, sb.toString(), lang);

               String wordForwarded = new String();

               // A token shorter than the overflow is moved whole. Its piece on this line is
               // empty, and writeButton hides empty pieces.
               if (sb2.length() < overCount) {
                  wordForwarded = "";
               } else {
                  String fitPart = sb2.substring(0, sb2.length() - overCount);
                  int fitLength = fitPart.length();
                  // When the part of the token that stays on this line is more than three
                  // characters shorter than the line's capacity, the expression sb2.length() -
                  // overCount - fitLength equals 0. So wordForwarded is empty and the whole token
                  // is carried to the next line.
                  if (fitLength < ableCount-3) {
                     wordForwarded = sb2.substring(0, sb2.length() - overCount - fitLength);
                     sb2 = new StringBuffer(sb2.substring(sb2.length() - overCount - fitLength, sb2.length()));
                  } else {
                     fitPart = sb2.substring(0, sb2.length() - overCount);
                     // Otherwise the break falls at the last space inside the part that fits. The
                     // tail after that space plus the overflow move to the next line. Example:
                     // fitPart "ab cd" gives lastSpace 2 and tailLength 3, so "ab" stays and "cd"
                     // plus the overflow move on.
                     int lastSpace = fitPart.lastIndexOf(" ");
                     boolean isContain = fitPart.contains(" ");
                     int tailLength = fitPart.length() - lastSpace;
                     // lastSpace > 0 skips a space at index 0, which is the leading blank of
                     // spaced languages. Without an inner space the token is cut exactly at the
                     // overflow point, even inside a word.
                     if (lastSpace > 0) {
                        wordForwarded = sb2.substring(0, sb2.length() - overCount - tailLength);
                        sb2 = new StringBuffer(sb2.substring(sb2.length() - overCount - tailLength, sb2.length()));
                     } else {
                        wordForwarded = sb2.substring(0, sb2.length() - overCount);
                        sb2 = new StringBuffer(sb2.substring(sb2.length() - overCount, sb2.length()));
                     }
                  }
               }

               // The next line starts with only the carried remainder. Tokens already placed on
               // the closed line are not measured again.
               sb = new StringBuffer(sb2);
               sentenceInfo2.setWord(wordForwarded);
               sentenceInfo.add(sentenceInfo2);
               // A line is closed only on overflow, or after the last token below. Trailing
               // tokens that fit are added to the list only when the final token is reached.
               arrayList.add(sentenceInfo);
               sentenceInfo = new ArrayList<SentenceInfo>();
               cont++;
            } else {
               sentenceInfo2.setWord(sb2.toString());
               sentenceInfo.add(sentenceInfo2);
               // The last token closes the final line. Without this the trailing tokens would
               // never be added.
               if (i == (listLangs.size() - 1)) {
                  arrayList.add(sentenceInfo);
               }
            }
         } while (measureWidth > maxWidth);
      }
      return arrayList;
   }

   // 주어진 폭 안에 들어가는 글자수를 구하는 함수
   private int getAbleWordsCount(Paint paint, float maxWidth, int textSize,
            String text, int lang) {
      // Returns the first prefix length whose width exceeds maxWidth. That is one more than the
      // number of characters that fit. The loop has no length bound, so it relies on text being
      // wider than maxWidth, which its only caller checks first.
      StringBuffer sb = new StringBuffer(text);

      // Example: if "abcde" fits and "abcdef" does not, the result is 6, one more than the five
      // characters that fit.
      int i = 0;

      while (true) {
         StringBuffer sbTemp = new StringBuffer(sb.substring(0, i));
         if (paint.measureText(sbTemp, 0, sbTemp.length()) > maxWidth) {
            break;
         } else
            i++;
      }

      return i;
   }

   /**
    * One button's worth of text: the word and the slot it belongs to, with 0 for fixed text.
    * writeUserText and writeOtherText read both to choose style and clickability.
    */
   public class SentenceInfo {

      private String word;
      private int changedPosition;

      public SentenceInfo() {
      }

      public void setWord(String word) {
         this.word = word;
      }

      public String getWord() {
         return word;
      }

      public void setChangedPosition(int changedPosition) {
         this.changedPosition = changedPosition;
      }

      public int getChangedPosition() {
         return changedPosition;
      }
   }

   @Override
   protected void onPause() {
      // Closes dialogs, stops single playback through onCompletion(null), deselects play-all and
      // restores its icon. isSleep then makes the next onResume skip the full reload. The recent
      // list is saved on a background thread.
      removeAllDialog();
      onCompletion(null);
      if (aniD2 != null) {
         mNowAllPlaying.setBackgroundResource(R.drawable.bgspeaker_all);
         mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
         mNowAllPlaying.setSelected(false);
         aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
         if (aniD2.isRunning()) {
            aniD2.stop();
         }
      }
      mNowAllPlaying.setImageResource(R.drawable.listening_icon);
      isSleep = true;
      new SaveRecent().start();
      super.onPause();
   }

   /**
    * Set by applySensorSetting on resume. onSensorChanged ignores shakes while it is false.
    */
   private boolean isSensorUse;

   /**
    * Saves the list AddRecent built. recen_data is assigned after ars in AddRecent, so a non-null
    * list means ars is set.
    */
   private class SaveRecent extends Thread {
      @Override
      public void run() {
         if (recen_data != null) {
            ars.saveRecent(recen_data);
         }
      }
   }

   private AddBookMarkSentences mInter;

   /**
    * Loads stored bookmarks and syncs the checkbox with them. isAdded is set before setChecked, so
    * a change made here does not write the bookmark again.
    */
   private void checkAddedInterest() {
      mInter = new AddBookMarkSentences(this);
      mInter.loadInterest();
      if (mInter.isExisits(_id)) {
         isAdded = true;
         mAddCheckBox.setChecked(true);
      } else {
         isAdded = false;
         mAddCheckBox.setChecked(false);
      }
   }

   /**
    * Voice rows of the current sentence: slot id first, then one clip name per word, like the
    * token rows.
    */
   private ArrayList<String[]> voiceIds; // 음성 파일의 위치를 가지고 있음
   private String[] mPlayList;
   /**
    * Language pair captured when this screen loaded. onResume compares it with the DTO pair to
    * detect a language change.
    */
   private int mFirstUserLang, mFirstOtherLang; // 디테일 실행시 유저 언어
   private ArrayList<String[]> mUserChangeWords, mTargetChangeWords;
   private String mNewSentence;

   @Override
   public void onBackPressed() {
      // Launches other than go_detail and the notification action restore the list position from
      // the intent and close this child. Those two actions open SentenceList for this sentence's
      // subcategory in the first tab. Without an action, a detail request of 1 or 2 is reset
      // before closing.
      if(getIntent().getAction()!= null) {

         if (!getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail") && !getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail_noti")) {
            DTO.setList_position(getIntent().getIntExtra("list_position", 0));
            getParent().finishFromChild(null);
         } else {
            int ssid;
            int ssid2 = 0;
            boolean is2step = false;

            db.openDataBase();
            // Asks the database whether this sentence sits under a two-level subcategory. Both
            // subcategory ids are looked up while the database is open.
            is2step = db.isNeedSubCategoryDetail(_id);

            if (is2step) {
               ssid2 = db.getSubCategoryID2(_id, mVo.getSubCategory());
               ssid = db.getSubCategoryID(_id, mVo.getSubCategory());
            } else {
               ssid = db.getSubCategoryID(_id, mVo.getSubCategory());
            }
            db.close();


            Intent i = new Intent(this, SentenceList.class);

            // The "is_2step" marker and the ids tell SentenceList which level to show. s_id_name
            // is the looked-up id minus 2 in both cases.
            if (is2step) {
               i.putExtra("is_2step", "1234");
               i.putExtra("s_id_name", ssid - 2);
               i.putExtra("s_id_name2", ssid2);
            } else {
               i.putExtra("is_2step", "1111");
               i.putExtra("s_id_name", ssid - 2);
            }

            i.putExtra("_id", mVo.get_Id());
            i.putExtra("category", mVo.getCategory());
            i.putExtra("theme", mVo.getTheme());
            i.putExtra("subcategory", mVo.getSubCategory());
            i.putExtra("contentsList", mVo.getContentsList());
            i.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");

            TabHost_FirstTab parentActivity = (TabHost_FirstTab) getParent();
            parentActivity.startChildActivity("some id", i);
         }
      } else if(DTO.getDetailRequest() == 1 || DTO.getDetailRequest() == 2) {
         DTO.setDetailRequest(0);
         getParent().finishFromChild(null);
      } else {
         getParent().finishFromChild(null);
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Volume keys change the music stream with the system volume UI shown. Key codes 169 and 168
      // are handled the same way as volume down and up.
      switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_DOWN:
      case 169:
         mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
         return true;
      case KeyEvent.KEYCODE_VOLUME_UP:
      case 168:
         mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
         return true;
      // A launch with action GO_SEARCH leaves through finishFromChild. Every other case uses
      // onBackPressed's tab-aware navigation.
      case KeyEvent.KEYCODE_BACK:
         if( getIntent().getAction() != null ) {
            if(action.equals("GO_SEARCH")) {
               finishFromChild(this);
               return true;
            } else {
               onBackPressed();
               return true;
            }
         } else {
            onBackPressed();
            return true;
         }
      case KeyEvent.KEYCODE_MENU:
         // A long MENU press is consumed. A short press falls through to the default handling.
         if (event.isLongPress()) {
            return true;
         }
         break;
      default:
         break;
      }
      return false;
   }

   private AudioManager mAudioManager;
   private Sensor accelerormeterSensor;

   private float x, y, z;
   private SensorManager sm;

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   @Override
   public void onStart() {
      super.onStart();
      // The accelerometer is registered at game rate while visible and unregistered in onStop. A
      // device without one gets no shake detection.
      if (accelerormeterSensor != null)
         sm.registerListener(this, accelerormeterSensor,
            SensorManager.SENSOR_DELAY_GAME);

   }

   @Override
   protected void onStop() {
      sm.unregisterListener(this);
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
   }

   @Override
   public void onSensorChanged(SensorEvent event) {
      // A shake is a sum of absolute axis values above 18. Example: x=2, y=10, z=-9 sums to 21.
      // Unless audio is playing, the hint animation runs for 2400 ms. When x < y and z < 0, as in
      // this example, the sentence is played, through speech output if any slot uses a typed word.
      if (isSensorUse && !isSleep) {
         x = event.values[0];
         y = event.values[1];
         z = event.values[2];

         float result = Math.abs(x) + Math.abs(y) + Math.abs(z);

         if (result > 18) {

            if (!playState) {
               info_text.setText("");
               info_text.setBackgroundResource(AppDrawables.ANIMATION_DRAWABLE);
               ad = (AnimationDrawable) info_text.getBackground();
               if (!ad.isRunning()) {
                  ad.start();
                  new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        if (ad != null) {
                           if (ad.isRunning()) {
                              info_text.setBackgroundResource(AppDrawables.INFO_TEXT_DRAWABLE);
                              ad.stop();
                           }
                        }
                     }
                  }, 2400);

               }
            }
            if ((Math.abs(x) + Math.abs(y) + Math.abs(z)) > ROTATE) {
               if ((x < y) && (z < 0)) {
                  if (isUsedUserWord1 || isUsedUserWord2
                     || isUsedUserWord3 || isUsedUserWord4) {
                     playTTS();
                  } else {
                     mNowPlaying.setPressed(false);
                     playVoice();
                  }
               }
            }
         }
      }

   }

   private ArrayList<Sentence> recen_data;

   private Sentence recent;
   private AddRecentSentences ars;

   private class AddRecent extends Thread {

      @Override
      public void run() {
         recent = new Sentence(_id, mFirstUserLang, mNewSentence);
         recent.setUser_langs(mVo.getUserLangs());
         recent.setOther_langs(mVo.getOtherLangs());

         // 최근대화를 가져오기 위한 객체 생성
         ars = new AddRecentSentences(SentenceDetail.this);
         boolean isContained = false;
         // 최근 대화 데이터를 DTO로 불러옴.
         DTO.setRecen_data(ars.loadRecent());
         recen_data = DTO.getRecen_data();

         // 이전에 보았던 같은 예문이 있으면 삭제 후 가장 앞에 추가
         if (DTO.getRecen_data() != null) {
            // A match is removed and re-inserted at index 0, so each matching entry ends up at the
            // front once.
            for (int i = 0; i < recen_data.size(); i++) {
               // 만일 이전 고유키와 새로운 고유키가 같을때 삭제하고 가장 최근 보는 사항으로 넣는다.
               if (recen_data.get(i).getId() == recent.getId()) {
                  recen_data.remove(i);
                  recen_data.add(0, recent);
                  isContained = true;
               }
            }
         } else {
            recen_data = new ArrayList<Sentence>();
         }

         if (!isContained) {
            // 리스트 사이즈가 최대 개수 미만 일때
            if (recen_data.size() < DATA_MAX_SIZE) {
               recen_data.add(0, recent);
            } else {
               recen_data.remove(LAST_POSITION_IN_DATA);
               recen_data.add(0, recent);
            }
         }
      }
   }

   /**
    * true while a clip or spoken text is playing. The play paths, the shake handler and
    * StopPlaying all check or reset it.
    */
   public boolean playState = false;
   private FileInputStream mTempFileIs;

   private MediaPlayer mMediaPlayer;
   /**
    * isSleep is set in onPause and cleared in onResume, and blocks playback and shake handling
    * while the screen is paused. isRedraw is cleared by empty searches so stale results are not
    * shown.
    */
   private boolean isSleep = false, isRedraw = true;

   // 새 인텐트로 다시 호출될 때 디테일 페이지를 다시 로딩
   @Override
   protected void onNewIntent(Intent intent) {
      // A reused instance clears every typed-word flag and then runs the same reload and resume as
      // a fresh launch for the new intent.
      super.onNewIntent(intent);
      isUsedUserWord1 = false;
      isUsedUserWord2 = false;
      isUsedUserWord3 = false;
      isUsedUserWord4 = false;
      onReCreate(intent);
      onResume();
   }

   // 제스처에 대한 연산
   @Override
   public boolean onTouchEvent(MotionEvent me) {
      // Both the activity's own touches and the sentence areas' touches go to the same detector,
      // which calls onFling.
      return gestureScanner.onTouchEvent(me);
   }

   // WakeLock 처리
   private PowerManager.WakeLock mWakeLock;

   /**
    * true releases the wake lock and false acquires it, once: repeated false calls do not stack.
    */
   private void ScreenLockState(boolean isLock) {
      // Never acquires a second time while the lock is held, and releases only when held, so the
      // calls can be repeated safely in any order.
      if (isLock) {
         if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
               mWakeLock.release();
            }
         }
      } else {
         if (mWakeLock != null && !mWakeLock.isHeld())
         mWakeLock.acquire();
      }
   }

   // 예문detail 에서 스크롤로 이전/ 다음 페이지로 넘어가는 결과 처리 부분
   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

      // Screens opened with the answer action do not react to flings.
      if (action != null) {
         if ( action.equals("com.ralnelia.translator.l10.main.ANSWER_ACTION") ) {
            return false;
         }
      }

     // Needs at least two ids. Vertical drift over 250 px is ignored. Moving right to left by more
     // than 100 px faster than 200 px/s opens the next id, and left to right opens the previous,
     // wrapping at both ends. Example: start x=400, end x=250, velocity -800 opens the next
     // sentence.
     if(DTO.getIdList().length > 1) {
        try {
           if (Math.abs(e1.getY() - e2.getY())
             > SWIPE_MAX_OFF_PATH) {
              return false;
           }

           // right to left swipe
           if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
             && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

              int p = 0;
              p = DTO.getIdListPosition() + 1;
              if (p == DTO.getIdList().length) // 마지막 예문이면 첫 예문으로 바꿔줌
              {
                 p = 0;
              }
              position = p;
              int id = DTO.getIdList()[p];
              DTO.setIdListPosition(p);
              Intent new_intent = new Intent(this, SentenceDetail.class);
              new_intent.setAction(RIGHT_SWIPE);
              new_intent.putExtra("isSwipe", true);
              if (action != null && action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
                 new_intent.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
                 new_intent.putExtra("isFromWidget", false);
              }

              new_intent.putExtra(SEN_ID_INTENT_KEY, id);
              getParent().finishFromChild(null);
              if (getParent() instanceof TabHost_FirstTab) {
                 TabHost_FirstTab parentActivity = (TabHost_FirstTab) getParent();
                 parentActivity.startChildActivity("some id", new_intent);
              } else if (getParent() instanceof TabHost_SecondTab) {
                 TabHost_SecondTab parentActivity = (TabHost_SecondTab) getParent();
                 parentActivity.startChildActivity("some id", new_intent);
              } else if (getParent() instanceof TabHost_thirdTab) {
                 TabHost_thirdTab parentActivity = (TabHost_thirdTab) getParent();
                 parentActivity.startChildActivity("some id", new_intent);
              } else if (getParent() instanceof TabHost_fourthTab) {
                 TabHost_fourthTab parentActivity = (TabHost_fourthTab) getParent();
                 parentActivity.startChildActivity("some id", new_intent);
              }

              return true;
           } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
             && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
              // left to right swipe

              int p = 0;
              p = DTO.getIdListPosition() - 1;
              if (p == -1) {
                 p = DTO.getIdList().length - 1;
              }
              position = p;
              int id = DTO.getIdList()[p];
              DTO.setIdListPosition(p);
              Intent next = new Intent(getApplication(), SentenceDetail.class);
              next.setAction(LEFT_SWIPE);
              next.putExtra("isSwipe", true);
              if (action != null && action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
                 next.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
                 next.putExtra("isFromWidget", false);
              }
              next.putExtra(SEN_ID_INTENT_KEY, id);
              getParent().finishFromChild(null);
              if (getParent() instanceof TabHost_FirstTab) {
                 TabHost_FirstTab parentActivity = (TabHost_FirstTab) getParent();
                 parentActivity.startChildActivity("some id", next);
              } else if (getParent() instanceof TabHost_SecondTab) {
                 TabHost_SecondTab parentActivity = (TabHost_SecondTab) getParent();
                 parentActivity.startChildActivity("some id", next);
              } else if (getParent() instanceof TabHost_thirdTab) {
                 TabHost_thirdTab parentActivity = (TabHost_thirdTab) getParent();
                 parentActivity.startChildActivity("some id", next);
              } else if (getParent() instanceof TabHost_fourthTab) {
                 TabHost_fourthTab parentActivity = (TabHost_fourthTab) getParent();
                 parentActivity.startChildActivity("some id", next);
              }

           }
        } catch (Exception e) {
           // nothing
        }
     }

      // Any exception is swallowed, and the gesture counts as handled whenever the action check
      // passes.
      return true;
   }


   /**
    * Lets callers tell which action opened this screen, for example the widget action.
    */
   public String getWidgetAction() {
      return action;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
   }

   @Override
   public boolean onDown(MotionEvent e) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e) {
   }

   @Override
   public void onShowPress(MotionEvent e) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      return false;
   }

   private boolean isUsedUserWord1 = false, isUsedUserWord2 = false,
            isUsedUserWord3 = false, isUsedUserWord4 = false;

   // 엔터를 눌러 검색 진행
   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Enter in the keyword box starts a search. false is returned so the key still reaches the
      // edit text.
      switch (keyCode) {
      case KeyEvent.KEYCODE_ENTER:
         searchAction();
         break;

      default:
         break;
      }
      return false;
   }

   @Override
   public void onInit(int status) {

   }

   // type 1: 목록 단어 선택, 2: 사용자가 추가한 단어 선택, 3: 단어 추가, 4: 사용자 단어 해제
   @Override
   public void onWordChagned(int listPosition, int btnPosition, String word, int type) {
      // Type 3 stores the slot for the add-word dialog and opens it. Type 1 selects list word
      // listPosition + 1. Type 2 reuses a saved typed word. Type 4 drops the typed word for the
      // slot and redraws with stored positions.
      if (3 == type) {
         removeAllDialog();
         stopAllPlaying();
         // 변경 단어 다이얼로그 버튼의 위치를 저장함
         mAddChangeWordBtnPosition = btnPosition;
         addedButtonPosition = btnPosition;
         showDialog(1004);
      } else if (1 == type) {
         removeAllDialog();
         printUserText(btnPosition, listPosition + 1, false);
         setTTSPlayState(btnPosition, false);
      } else if (2 == type) {
         removeAllDialog();
         stopAllPlaying();
         // 변경 단어 다이얼로그 버튼의 위치를 저장함
         mAddChangeWordBtnPosition = btnPosition;

         // Saved words arrive as "user (target)". Example: "tea (TEA)" splits into "tea "
         // (trailing space kept) and "TEA)", and the closing parenthesis is removed. A word
         // without "(" makes the second nextToken throw.
         StringTokenizer st = new StringTokenizer(word, "(");
         String strToAdd = st.nextToken();
         String addedOtherWord = st.nextToken();

         switch (btnPosition) {
         case 1:
            mAddChangeUserWordString1 = strToAdd;
            mAddChangeOtherWordString1 = addedOtherWord.substring(0, addedOtherWord.length() - 1);
            break;
         case 2:
            mAddChangeUserWordString2 = strToAdd;
            mAddChangeOtherWordString2 = addedOtherWord.substring(0, addedOtherWord.length() - 1);
            break;
         case 3:
            mAddChangeUserWordString3 = strToAdd;
            mAddChangeOtherWordString3 = addedOtherWord.substring(0, addedOtherWord.length() - 1);
            break;
         case 4:
            mAddChangeUserWordString4 = strToAdd;
            mAddChangeOtherWordString4 = addedOtherWord.substring(0, addedOtherWord.length() - 1);
            break;
         }
         // The flag is set before the redraw so the layout, share text and speaker use the typed
         // pair.
         setTTSPlayState(btnPosition, true);
         printUserText(btnPosition, 100, false);
      } else if (4 == type) {
         switch (btnPosition) {
         case 1:
            isUsedUserWord1 = false;
            break;
         case 2:
            isUsedUserWord2 = false;
            break;
         case 3:
            isUsedUserWord3 = false;
            break;
         case 4:
            isUsedUserWord4 = false;
            break;
         }
         printUserText(0, 0, false);
      }
   }

   private void stopAllPlaying() {
      // Only acts while play-all is selected. It deselects it, stops playback and restores the
      // static play-all icon.
      if (mNowAllPlaying.isSelected()) { //전체 듣기가 Selected 되었으면.
         mNowAllPlaying.setSelected(false);
         StopPlaying(false);
         if (aniD2 != null) {
            mNowAllPlaying.setBackgroundResource(R.drawable.bgspeaker_all);
            mNowAllPlaying.setImageResource(R.drawable.icon_aspeaker_gif);
            aniD2 = (AnimationDrawable) mNowAllPlaying.getDrawable();
            if (aniD2.isRunning()) {
               aniD2.stop();
            }
         }

         mNowAllPlaying.setImageResource(R.drawable.listening_icon);
      }
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      // Completion listener for single plays. It stops the speaker animation and releases the
      // player and file.
      if (aniD.isRunning()) {
         aniD.stop();
         mNowPlaying.setImageResource(R.drawable.icon_speak_ani_2);
      }
      StopPlaying(false);
   }

   @Override
   public void onTranslate(boolean isSuccess) {
      // Only failures are handled here, through the handler. Success is signalled by
      // ActionTranslate itself.
      if (!isSuccess) {
         mHandler.sendEmptyMessage(FAIL_TRANSLATE);
      }
   }

   @Override
   public void onLanguageChanged(boolean isSuccess, int userLang, int otherLang) {

      // On success, the search results are cleared back to the detail page, strings are reloaded,
      // typed words are translated for the new pair, and the screen reloads as if relaunched.
      removeAllDialog();

      if (isSuccess) {
         if ((mSearchResultList.getVisibility() == View.VISIBLE) || (mNoResults.getVisibility() == View.VISIBLE)) {
            mKeywordEt.setText("");
            mSearchResultList.setVisibility(View.GONE);

            mDetailPage.setVisibility(View.VISIBLE);

            mSearchView.setVisibility(View.GONE);
            mNoResults.setVisibility(View.GONE);
         }


         AppStrings.getInstance(this);
         AppDrawables.getInstance();

         if (isUsedUserWord1 || isUsedUserWord2 || isUsedUserWord3 || isUsedUserWord4) {
            ActionTranslate trans = new ActionTranslate(1, true);
            // The old language pair is set as the source codes, so ActionTranslate can compare it
            // with the new DTO pair and translate only the side that changed. run() is called
            // directly, so translation finishes before onReCreate.
            trans.setLangCodes(mFirstUserLang, mFirstOtherLang);
            trans.run();
         }

         onReCreate(getIntent());
         onResume();
         SentenceTabMain.setValues();
      }
   }

   public static String[] makeArray( ArrayList<String> arr ) {
      String[] strArr = new String[arr.size()];
      for( int i = 0; i < strArr.length; i++ ) {
         strArr[i] = arr.get(i);
      }
      return strArr;
   }

   @Override
   public void checkNeededFileDownload(boolean isSuccess, ArrayList<String> list) {
      if (!isSuccess) {
         mNeededFilesList = makeArray(list);
         if(mNeededFilesList==null) {
            mNeededFilesList = new String[] { SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()] };
         }
         showDialog(1006);
      }
   }

   /********************** 음성 데이터 다운로드 관련 콜백 *****************************/

   @Override
   public void onFileDownFinish(boolean isSuccess, int lang) {
      // The download dialog is removed here, and the follow-up dialog is chosen on the UI thread
      // through the handler.
      removeDialog(1007);
      if (isSuccess) {
         mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
      } else {
         mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
      }
   }

   @Override
   public void onStatusChange(int status, int value, int total) {
      // Status 3 shows notice 1012 through the handler.
      if (status == 3) {
         mHandler.sendEmptyMessage(1012);
      }
   }

   @Override
   public void onDecompressComplete(int percent, boolean isSuccess) {
      // Closes the unpack progress dialog and prepares the voice file again with the new package.
      removeDialog(1010);
      SentenceList.prepareVoiceFile(this, null);
   }

   private SearchEngine.SentenceAdapter mAdapter;
   private int _id;

   @Override
   public void onItemSelected(AdapterView<?> parent, View v, int position,
            long id) {

   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {

   }

   @Override
   public void onSearchCompleted(SearchEngine.SentenceAdapter adapter, int searchNum) {
      // Only the result of the most recent search is shown. Results from interrupted searches
      // carry an older number and are dropped.
      if (SearchEngine.mSearchNum == searchNum) {
         mAdapter = adapter;
         mHandler.sendEmptyMessage(1001);
      }
   }

   private int mode;

   /**
    * Background translation of typed words through an HTTP GET built from source and target
    * language values. In single-word mode it translates one slot's typed word, stores and saves
    * the pair, and posts FINISH_TRANSLATE. In language-change mode it retranslates each slot with
    * a typed word on the side whose language changed.
    */
   private class ActionTranslate extends Thread {
      private boolean isLangChanged;
      private int mButtonPosition;
      private int userLangCode;
      private int otherLangCode;

      public ActionTranslate(int buttonPosition, boolean isLangChanged) {
         this.mButtonPosition = buttonPosition;
         this.isLangChanged = isLangChanged;

         // 각 유저와 타겟 언어 설정
         setLangCodes(DTO.getUser_lang(), DTO.getOther_lang());
      }

      public void setLangCodes(int userLang, int otherLang) {
         userLangCode = userLang;
         otherLangCode = otherLang;
      }

      @Override
      public void run() {
         try {
            String translation = new String();
            String userText = new String();
            StringBuilder sb = new StringBuilder("http://translate.googleapis.com/translate_a/single?client=gtx&v=2.0");

            sb.append("&sl=").append(getLanguage(userLangCode));
            sb.append("&tl=").append(getLanguage(otherLangCode));
            sb.append("&dt=").append("ex");
            sb.append("&dt=").append("ld");
            sb.append("&dt=").append("md");
            sb.append("&dt=").append("qca");
            sb.append("&dt=").append("rw");
            sb.append("&dt=").append("ss");
            sb.append("&dt=").append("t");
            sb.append("&ie=").append("UTF-8");
            sb.append("&oe=").append("UTF-8");
            // Length of the URL before the query. sb.setLength(queryStart) restores it so each
            // request carries one "&q=" parameter.
            int queryStart = sb.length();

            if (!isLangChanged) {
               // The slot's flag is set before the request. If translation fails, the catch clears
               // it again.
               switch (mButtonPosition) {
               case 1:
                  isUsedUserWord1 = true;
                  userText = mAddChangeUserWordString1;
                  sb.append("&q=").append(URLEncoder.encode(userText, "UTF-8"));
                  translation = getTrans(sb.toString());
                  mAddChangeOtherWordString1 = translation;
                  break;
               case 2:
                  isUsedUserWord2 = true;
                  userText = mAddChangeUserWordString2;
                  sb.append("&q=").append(URLEncoder.encode(userText, "UTF-8"));
                  translation = getTrans(sb.toString());
                  mAddChangeOtherWordString2 = translation;
                  break;
               case 3:
                  isUsedUserWord3 = true;
                  userText = mAddChangeUserWordString3;
                  sb.append("&q=").append(URLEncoder.encode(userText, "UTF-8"));
                  translation = getTrans(sb.toString());
                  mAddChangeOtherWordString3 = translation;
                  break;
               case 4:
                  isUsedUserWord4 = true;
                  userText = mAddChangeUserWordString4;
                  sb.append("&q=").append(URLEncoder.encode(userText, "UTF-8"));
                  translation = getTrans(sb.toString());
                  mAddChangeOtherWordString4 = translation;
                  break;
               }

               // A null translation is turned into an exception, so the catch clears the flag and
               // posts FAIL_TRANSLATE.
               if (translation == null) {
                  throw new IOException("no translation");
               }
               addUserWord(mButtonPosition, userText, translation);
               mHandler.sendEmptyMessage(FINISH_TRANSLATE);
            } else {
               // 다국어 변경시 유저가 수정한 단어 문장들이 어떤 상태인지 확인하기 위해 사용함
               boolean[] userWord = new boolean[4];
               String[] userStr = new String[4];
               String[] otherStr = new String[4];

               userWord[0] = isUsedUserWord1;
               userWord[1] = isUsedUserWord2;
               userWord[2] = isUsedUserWord3;
               userWord[3] = isUsedUserWord4;

               userStr[0] = mAddChangeUserWordString1;
               userStr[1] = mAddChangeUserWordString2;
               userStr[2] = mAddChangeUserWordString3;
               userStr[3] = mAddChangeUserWordString4;

               otherStr[0] = mAddChangeOtherWordString1;
               otherStr[1] = mAddChangeOtherWordString2;
               otherStr[2] = mAddChangeOtherWordString3;
               otherStr[3] = mAddChangeOtherWordString4;

               for (int i = 0; i < 4; i++) {
                  if (userWord[i]) {
                     // The user word is sent with the pair given through setLangCodes, and the
                     // result replaces the stored user-language word.
                     if (userLangCode != DTO.getUser_lang()) { // 유저언어가 변경되었을
                                          // 경우
                        sb.setLength(queryStart);
                        sb.append("&q=");
                        sb.append(URLEncoder.encode(userStr[i],
                           "UTF-8"));
                        translation = getTrans(sb.toString());
                        switch (i) {
                        case 0:
                           mAddChangeUserWordString1 = translation;
                           break;
                        case 1:
                           mAddChangeUserWordString2 = translation;
                           break;
                        case 2:
                           mAddChangeUserWordString3 = translation;
                           break;
                        case 3:
                           mAddChangeUserWordString4 = translation;
                           break;
                        }
                     }
                     // Same retranslation for the stored target-language word when the target
                     // language changed.
                     if (otherLangCode != DTO.getOther_lang()) { // 타겟언어가 변경되었을
                                          // 경우
                        sb.setLength(queryStart);
                        sb.append("&q=");
                        sb.append(URLEncoder.encode(otherStr[i],
                           "UTF-8"));
                        translation = getTrans(sb.toString());
                        switch (i) {
                        case 0:
                           mAddChangeOtherWordString1 = translation;
                           break;
                        case 1:
                           mAddChangeOtherWordString2 = translation;
                           break;
                        case 2:
                           mAddChangeOtherWordString3 = translation;
                           break;
                        case 3:
                           mAddChangeOtherWordString4 = translation;
                           break;
                        }
                     }
                  }
               }
            }

            // In language-change mode mButtonPosition is the value given at construction (0 or 1),
            // so this sets at most slot 1's flag.
            setTTSPlayState(mButtonPosition, true);

         } catch (Exception e) {
            e.printStackTrace();
            setTTSPlayState(mButtonPosition, false);
            mHandler.sendEmptyMessage(FAIL_TRANSLATE);
         }

      }

      /**
       * Stores the typed pair with this sentence's id and slot so it can be offered again later.
       */
      public void addUserWord(int buttonPosition, String userWord, String otherWord) {
         db.openDataBase();
         db.insertUserAddWord(userWord, otherWord, _id, mButtonPosition);
         db.close();
      }
   }

   private boolean isNeededAppendSpace(int lang) {
      // Japanese, Chinese and Thai tokens are joined without spaces. Every other language gets a
      // blank between tokens.
      return !((lang == Sentence.JAP)
         || (lang == Sentence.CHI)
         || (lang == Sentence.THA));
   }

   // 예문 문자열을 만들어 주는 스레드
   class MakeText extends Thread {
      boolean mIsUserLang;
      int mButtonPosition;
      int mListPosition;
      MakeCompleteListener mListener;

      public MakeText(boolean isUserLang, int buttonPosition, int listPosition, MakeCompleteListener listener) {
         this.mIsUserLang = isUserLang;
         this.mButtonPosition = buttonPosition;
         this.mListPosition = listPosition;
         this.mListener = listener;
      }

      public void run() {
         if (mIsUserLang) {
            userSentenceInfo = makeSentenceTexts(mButtonPosition, mListPosition,
               mVo.getUserLangs(), DTO.getUser_lang(), true);
            mListener.onMakeCompleted(MakeCompleteListener.ISUSERLANG);
         } else {
            otherSentenceInfo = makeSentenceTexts(mButtonPosition, mListPosition,
               mVo.getOtherLangs(), DTO.getOther_lang(), false);
            mListener.onMakeCompleted(MakeCompleteListener.ISOTHERLANG);
         }
      }
   }

   /**
    * Answer rows plus one extra row at index items.length that shows the no-answer text and opens
    * notice 1011 when tapped.
    */
   private class AnswerListAdapter extends ArrayAdapter<AnswerItems> implements AdapterView.OnItemClickListener{

      private AnswerItems[] items; // 답변 리스트 아이템
      private LayoutInflater mInflater;
      private int mposition;

      private int mCount;
      private ListView lv;

      public AnswerListAdapter(Context context, int textViewResourceId, AnswerItems[] objects) {
         super(context, textViewResourceId, objects);

         items = objects;
         mInflater = LayoutInflater.from(context);
      }

      /**
       * 답변 리스트의 전체 개수(답변이 없을때를 사용하기 위한 1개를 추가함)
       */
      @Override
      public int getCount() {
         // One more than the number of answers, so the extra row is present even when there are no
         // answers.
         mCount = items.length + 1;
         return mCount;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
         // A fresh row is inflated on every call without recycling. The detaillist view v1 is what
         // is returned. convertView and the second inflater only serve the inflation calls.
         convertView = mInflater.inflate(R.layout.mainlist, parent, false);

         lv = (ListView)parent;

         mposition= position;

         LayoutInflater vi =
                 (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         View v1 = vi.inflate(R.layout.detaillist, parent, false);

         TextView tv1 = (TextView)v1.findViewById(R.id.AtOnceListText1);

         TextView dividerTv= (TextView)v1.findViewById(R.id.LineDivider);

         // Regular rows fill up to seven token views from the answer's user rows and show the
         // target text below. The extra row hides them and shows the noAnswer string in the id
         // view.
         if(position != items.length) { //답변이 없을때를 위해 추가된 위치가 아니라면.

            dividerTv.setVisibility(View.VISIBLE);

            TextView[] tv = new TextView[7];
            tv[0] = (TextView)v1.findViewById(R.id.AtOnceListText01);
            tv[1] = (TextView)v1.findViewById(R.id.AtOnceListText02);
            tv[2] = (TextView)v1.findViewById(R.id.AtOnceListText03);
            tv[3] = (TextView)v1.findViewById(R.id.AtOnceListText04);
            tv[4] = (TextView)v1.findViewById(R.id.AtOnceListText05);
            tv[5] = (TextView)v1.findViewById(R.id.AtOnceListText06);
            tv[6] = (TextView)v1.findViewById(R.id.AtOnceListText07);

            for (int i = 0; i < tv.length; i++) {
               tv[i].setVisibility(View.GONE);
               if (DTO.getOther_lang() == Sentence.THA)
                  tv[i].setTypeface(thaiFont);
            }

            if (DTO.getUser_lang() == Sentence.THA) {
               if (tv1 != null) tv1.setTypeface(thaiFont);
            }

            TextView idText = (TextView) v1.findViewById(R.id._idText);
            if (idText != null) idText.setText(Integer.toString(items[position].ID));

            // 문장 길이 체크
            String ss;
            StringBuffer sb = new StringBuffer();
            Paint mPaint;
            int cont = 0;
            int bgRes = 0;
            // Changeable tokens use their first word on the bg_convert_list background and count
            // toward cont. Fixed tokens use column 1, or column 0 for single entries, with no
            // background.
            for (int i = 0; i < items[position].USER_TEXT.size() && i < tv.length; i++) {
               if(items[position].USER_TEXT.get(i).length > 1 && !items[position].USER_TEXT.get(i)[0].equals("0")) {

                  ss = DTO.getEliminateBlank(items[position].USER_TEXT.get(i)[1]);
                  sb.append(ss);
                  bgRes = R.drawable.bg_convert_list;
                  cont++;
               } else {
                  if(items[position].USER_TEXT.get(i).length > 1) {
                     ss = DTO.getEliminateBlank(items[position].USER_TEXT.get(i)[1]);
                  } else {
                     ss = DTO.getEliminateBlank(items[position].USER_TEXT.get(i)[0]);
                  }
                  bgRes = 0;
                  sb.append(ss);
               }

               mPaint = new Paint();
               // Widths are measured at a fixed 24 px with the default typeface, not with the font
               // the row actually uses.
               mPaint.setTextSize(24);
               float f = mPaint.measureText(sb, 0, sb.length());

               // Stops filling the seven token views once the measured width plus 8 px for each
               // changeable token passes 294. The overflowing token is set to single line. Tokens
               // past the seventh are not shown.
               if((f+cont*8 > 294)) {
                  tv[i].setSingleLine(true);
                  tv[i].setText(ss);
                  tv[i].setBackgroundResource(bgRes);
                  tv[i].setVisibility(View.VISIBLE);
                  break;
               }

               tv[i].setText(ss);
               tv[i].setBackgroundResource(bgRes);
               tv[i].setVisibility(View.VISIBLE);
            }

            if (tv1 != null) tv1.setText(items[position].TARGET_TEXT);
         } else { //답변없을때.

            TextView idText = (TextView) v1.findViewById(R.id._idText);
            dividerTv.setVisibility(View.GONE);

            TextView s1 = (TextView)v1.findViewById(R.id.AtOnceListText01);

            if (DTO.getOther_lang() == Sentence.THA) {
               idText.setTypeface(thaiFont);
            } else {
               idText.setTypeface(nomalFont);
            }
            TextView[] tv = new TextView[7];
            tv[0] = (TextView)v1.findViewById(R.id.AtOnceListText01);
            tv[1] = (TextView)v1.findViewById(R.id.AtOnceListText02);
            tv[2] = (TextView)v1.findViewById(R.id.AtOnceListText03);
            tv[3] = (TextView)v1.findViewById(R.id.AtOnceListText04);
            tv[4] = (TextView)v1.findViewById(R.id.AtOnceListText05);
            tv[5] = (TextView)v1.findViewById(R.id.AtOnceListText06);
            tv[6] = (TextView)v1.findViewById(R.id.AtOnceListText07);

            for (int i = 0; i < tv.length; i++) {
               tv[i].setVisibility(View.GONE);
            }

            idText.setTextColor(Color.BLACK);
            idText.setPadding(0, 32, 0, 32);
            idText.setVisibility(View.VISIBLE);
            idText.setText(noAnswer);

            if (s1 != null) s1.setVisibility(View.GONE);
            if (tv1 != null) tv1.setVisibility(View.GONE);
         }

         v1.setBackgroundResource(R.drawable.bg_listitem_detail);
         v1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

               // Tapping an answer moves the shared list index to it when the id is present, then
               // replaces this screen with that sentence. The current action is carried over, with
               // the notification action mapped to go_detail.
               if (position != items.length) { //답변없을때 추가된 아이템 위치가 아니라면..

                  int id_forlist = items[position].ID;

                  for (int a = 0; a < DTO.getIdList().length; a++) {
                     if (id_forlist == DTO.getIdList()[a]) {
                        DTO.setIdListPosition(a);
                        break;
                     }
                  }

                  Intent next = new Intent(SentenceDetail.this, SentenceDetail.class);

                  if (action != null
                     && action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
                     next.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
                     next.putExtra("isFromWidget", false);
                  } else if (action != null
                     && action.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail_noti")) {
                     next.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
                  } else if (action != null
                     && action.equals("com.ralnelia.rightnow.l10.main.SentenceDetail")) {
                     next.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");
                  }
                  // isFromWidget is false for every branch, so the next screen never reloads the
                  // widget's stored id.
                  next.putExtra("isFromWidget", false);
                  next.putExtra(SEN_ID_INTENT_KEY, id_forlist);
                  getParent().finishFromChild(null);

                  if (getParent() instanceof TabHost_FirstTab) {
                     TabHost_FirstTab parentActivity = (TabHost_FirstTab) getParent();
                     parentActivity.startChildActivity("some id", next);
                  } else if (getParent() instanceof TabHost_SecondTab) {
                     TabHost_SecondTab parentActivity = (TabHost_SecondTab) getParent();
                     parentActivity.startChildActivity("some id", next);
                  } else if (getParent() instanceof TabHost_thirdTab) {
                     TabHost_thirdTab parentActivity = (TabHost_thirdTab) getParent();
                     parentActivity.startChildActivity("some id", next);
                  } else if (getParent() instanceof TabHost_fourthTab) {
                     TabHost_fourthTab parentActivity = (TabHost_fourthTab) getParent();
                     parentActivity.startChildActivity("some id", next);
                  }
               } else { //답변없을때 추가된 아이템 위치라면.
                  showDialog(1011);
               }
            }
         });

         return v1;
      }

      /**
       * 각 항목 클릭 시 해당 예문의 위치를 저장하는 부분
       */
      @Override
      public void onItemClick(AdapterView<?> a, View v, int position, long id) {

         // Reads the sentence id from the first child of the row's ll_2 layout and moves the
         // shared list index to it. The extra row sets isNoAnswer and finishes the activity.
         if (position < items.length) {
            TextView q = (TextView)v.findViewById(R.id.AtOnceListText1);
            q.setBackgroundDrawable(null);

            int id_forlist = Integer.parseInt(((TextView) ((LinearLayout) v.findViewById(R.id.ll_2)).getChildAt(0)).getText().toString());

            for (int i = 0; i < DTO.getIdList().length; i++) {
               if (id_forlist == DTO.getIdList()[i]) {
                  DTO.setIdListPosition(i);
                  break;
               }
            }
         } else {
            isNoAnswer = true;
            finish();
         }
      }


   }


   @Override
   public boolean onTouch(View v, MotionEvent event) {

      // Touches on the sentence areas feed the gesture detector. Its result decides whether the
      // touch is consumed.
      return gestureScanner.onTouchEvent(event);

   }
}
