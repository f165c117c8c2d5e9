/*
 * Runs the startup screen. It shows a localized title, loads the saved language and purchase
 * settings, and copies bundled data on a background thread. It then opens language selection,
 * offers a voice file download, or goes straight to SentenceTabMain. Background callbacks for the
 * data check, download status and decompression do no UI work themselves; they send message codes
 * to mHandler, which shows or removes dialogs by the ids built in onCreateDialog and moves on. The
 * language codes 1 to 10 stored in DTO index mLangVoiceFiles and pick every localized string here,
 * so they must be in DTO before checkVoiceFiles or any dialog reads them.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.file.DatabaseCheckListener;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class SettingConfigue extends Activity implements DatabaseCheckListener, LanguageChangedListener, FileDownloadStatusListener {

	public final static int FILE_DOWN_TITLE = 1;
	public final static int PLAY_ALL_TITLE = 2;
	public final static int LANGUAGE_SET_TITLE = 3;
	/**
	 * Localized "preparing" text for the progress view. getProgressState fills it on first need
	 * and later reads reuse it. Being static, it stays set for later instances in the same
	 * process.
	 */
	public static String PROGRESS_STATE;
	private String appTitleText;

	/**
	 * Used both as a handler message (data check done) and as the dialog id of the progress view,
	 * so removeDialog(FILE_CHECK_FINISH) closes that view.
	 */
	public final static int FILE_CHECK_FINISH = 17;
	public final static int FILE_DOWN_FINISH = 18;

	/**
	 * Indexed by language code, in the same order setLocale assigns (1 Korean through 10
	 * Indonesian). Slot 0 is null, so an unset code yields no file, and checkVoiceFiles skips null
	 * names.
	 */
	public final static String[] mLangVoiceFiles = { null, "korean_10L.trvoice",
			"english_10L.trvoice", "japanese_10L.trvoice",
			"chinese_10L.trvoice", "french_10L.trvoice", "germany_10L.trvoice",
			"spanish_10L.trvoice", "thai_10L.trvoice", "vietnamese_10L.trvoice", "indonesian_10L.trvoice" };
	
	/**
	 * Byte sizes in the same index order as mLangVoiceFiles, e.g. index 1 pairs the Korean file
	 * with 8666524.
	 */
	public final static int[] mLangVoiceFilesSize = { 0, 8666524, 9811376, 10544984, 9459214, 7946520, 9296666, 9187388,  7058834,  7624318, 9259330};
	/**
	 * Refers to the same array object as mLangVoiceFiles, not a copy.
	 */
	public final static String[] mFULL_PACKAGEVoiceFiles = mLangVoiceFiles;
	public static String[] mFAR_EAST_ASIA_PACKAGEVoiceFiles;
	public static String[] mSOUTH_EAST_ASIA_PACKAGEVoiceFiles;
	public static String[] mEUROP_PACKAGEVoiceFiles;
	public static String[] mTWO_LANGUAGE_PACKAGEVoiceFiles;

	/**
	 * Voice file names that are missing or have the wrong size. checkVoiceFiles fills it, and
	 * download dialog 1007 receives it as an array through getNeededDownloadFiles.
	 */
	private ArrayList<String> neededDownloadFiles;

	/**
	 * Created with the activity on the main thread, so messages sent from CopyFile's thread or
	 * from download callbacks are handled here on the UI thread, where showDialog and removeDialog
	 * may run.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Data check done: close the progress view, then choose between language selection and
			// the voice file check.
			case FILE_CHECK_FINISH:

				removeDialog(FILE_CHECK_FINISH);
				moveNextPage();

				break;

			// Download finished: reopen the progress view until onDecompressComplete sends 1017 or
			// 1014.
			case FILE_DOWN_FINISH:
				showDialog(FILE_CHECK_FINISH);
				break;

			// Storage problem reported by onStatusChange: the download dialog is replaced by
			// notice 1012, whose button still goes to the main page.
			case 1012:

				removeDialog(1007);
				showDialog(1012);
				break;

			// Download or decompression failed; the button of dialog 1014 ends the activity.
			case 1014:
				showDialog(1014);

				break;

			// Decompression succeeded: close the progress view and open the main screen.
			case 1017:
				removeDialog(FILE_CHECK_FINISH);
				moveMainPage();
				break;

			}
		}

	};



	/* 어플리케이션 타이틀 */
	private void getAppTitleText() {
		// Codes follow the mLangVoiceFiles order; any value outside 1 to 10, including unset,
		// falls back to the English title.
		switch (DTO.getUser_lang()) {
		case 1:
			appTitleText = getString(R.string.info_title_kor2);
			break;
		case 2:
			appTitleText = getString(R.string.info_title_eng2);
			break;
		case 3:
			appTitleText = getString(R.string.info_title_jap2);
			break;
		case 4:
			appTitleText = getString(R.string.info_title_chi2);
			break;
		case 5:
			appTitleText = getString(R.string.info_title_fra2);
			break;
		case 6:
			appTitleText = getString(R.string.info_title_deu2);
			break;
		case 7:
			appTitleText = getString(R.string.info_title_esp2);
			break;
			
		case 8:
			appTitleText = getString(R.string.info_title_tha2);
			break;
		
		case 9:
			appTitleText = getString(R.string.info_title_vnm2);
			break;
		case 10:
			appTitleText = getString(R.string.info_title_idn2);
			break;

		default:
			appTitleText = getString(R.string.info_title_eng2);
		}
	}

	/**
	 * Stores current and latest version info in DTO before SentenceTabMain starts, then finishes
	 * so Back does not return to this screen.
	 */
	private void moveMainPage() {
		
		VersionInfo currentVersion = UpdateAPI
				.getCurrentVersion(getApplicationContext());
		VersionInfo latestVersion = UpdateAPI
				.getLatestVersion(getApplicationContext());
		
		DTO.setCurVer(currentVersion);
		DTO.setLatestVer(latestVersion);

		Intent intent = new Intent(this, SentenceTabMain.class);
		
		startActivity(intent);
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.intro);
		// Saved languages go into DTO first, because the title, the progress text and the dialog
		// fonts below all read DTO's user language.
		initailizeLangs(this);
		AppStrings.getInstance(this);
		TSDialogManager.DialogStringManager.getInstance(this);

		// Spinner 1015 is removed only on the direct path in checkVoiceFiles.
		showDialog(1015);

		DTO.setIsEventPlay(true);
		DTO.setIsADPlay(true);
		

		/* 어플리케이션 타이틀 설정 */
		getAppTitleText();

		LinearLayout l = (LinearLayout) findViewById(R.id.intro);
		View v = l.findViewById(R.id.intro_txt);
		((TextView) v).setText(appTitleText);

		neededDownloadFiles = new ArrayList<String>();


		// On platform level 7 or lower, list mode is both switched off and disabled.
		if (CheckPlatformVerCode() <= 7) {
			DTO.setEnable_mode_list(false);
			DTO.setMode_List(false);
		}
		/* folder name changer */
		FileSystem.renameDirs();

		// The stored purchase flag is loaded into DTO before the data copy starts.
		getPurchasedVersion(this);

		
		/* asset 폴더의 초기 데이터 내부 메모리에 복사하기 */
		CopyFile getFileThread = new CopyFile(this, this);
		// CopyFile reports through onDatabaseCheckeFinish. That result arrives as a handler
		// message, which is processed only after onCreate returns, so the progress view shown next
		// already exists when the handler removes it.
		getFileThread.start();
		showDialog(FILE_CHECK_FINISH);
	}

	private boolean isValidate() {
		boolean result = false;
		long DIF_DAYS, ONE_DAY;
		Calendar c = Calendar.getInstance();
		Calendar d = Calendar.getInstance();
		
		// 앱 기간 설정은 여기서
		d.set(2013,2,15);

		ONE_DAY = 1000 * (60 * 60 * 24);
		DIF_DAYS = (d.getTimeInMillis() / ONE_DAY) - (c.getTimeInMillis() / ONE_DAY) + 1;

		if (DIF_DAYS > 0) {
			result = true;
			Log.d("mw", "d-day : " + DIF_DAYS);
		}

		return result;
	}

	/**
	 * Writes the flag under "Purchased" in "PURVERSION" with commit(), which writes synchronously,
	 * then puts the same value into DTO's lite flag.
	 */
	public static void setPurchasedVersion(Context context, boolean isPurchased) {
		SharedPreferences sharedPref = context.getSharedPreferences("PURVERSION",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("Purchased", isPurchased);

		editor.commit();

		DTO.setIS_LITE_VERSION(isPurchased);

	}
	
	/**
	 * A missing key reads as true. DTO's flag is overwritten only while it is true, so once it is
	 * false in this process, a stored true cannot set it back.
	 */
	public static void getPurchasedVersion(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("PURVERSION",
                MODE_PRIVATE);

		boolean isLiteVersion = sharedPref.getBoolean("Purchased", true);
        if(DTO.isIS_LITE_VERSION()) {
            DTO.setIS_LITE_VERSION(isLiteVersion);
        }
	}

	

	/**
	 * True until setFirstStart writes false; while it is true, moveNextPage always opens language
	 * selection.
	 */
	private boolean getFirstStart() {
		SharedPreferences sharedPref = getApplicationContext()
				.getSharedPreferences("FIRST", MODE_PRIVATE);

		return sharedPref.getBoolean("FirstStart", true);
	}

	

	public static void setFirstStart(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"FIRST", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		editor.putBoolean("FirstStart", false);

		editor.commit();

	}
	
	/**
	 * Build.VERSION.SDK holds the API level as a string, e.g. "7" parses to 7.
	 */
	private int CheckPlatformVerCode() {
		String osVersionStr = Build.VERSION.SDK;
		return Integer.parseInt(osVersionStr);
	}

	/**
	 * Missing keys give 0 for both languages; moveNextPage then decides whether selection is
	 * needed.
	 */
	public static void initailizeLangs(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"LANGUAGE", MODE_PRIVATE);

		int user = sharedPref.getInt("user_lang", 0);
		int other = sharedPref.getInt("other_lang", 0);

		DTO.setUser_lang(user);
		DTO.setOther_lang(other);
		
	}

	/**
	 * The bound of 10 keeps both codes inside the 11 slots of mLangVoiceFiles before indexing.
	 * Example: user 1 and other 2, after the first start, checks the Korean and English voice
	 * files.
	 */
	private void moveNextPage() {
		if(DTO.getUser_lang() == Sentence.NONSELECTION || DTO.getOther_lang() == Sentence.NONSELECTION || DTO.getUser_lang() > 10 ||  DTO.getOther_lang() > 10 || getFirstStart()) {

			showDialog(DTO.LANGUAGE_SELECT);
		} else {
				checkVoiceFiles(new String[] {
						mLangVoiceFiles[DTO.getUser_lang()],
						mLangVoiceFiles[DTO.getOther_lang()] });
		}
	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * showDialog keeps a created dialog for reuse. That is why callers use removeDialog before
	 * showing an id again: the dialog is then rebuilt with current languages and file lists.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		
		switch (id) {
		// Storage notice; confirming still opens the main page without the download.
		case 1012:
			
			return new TSDialogManager.NormalDialog(this)
			.setFlag(1012)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				public void onClick(View v) {
					moveMainPage();
				}
			}).create();			

			
		// Progress view. Its text is localized and drawn in the Thai font for Sentence.THA,
		// loading the fonts on first use.
		case FILE_CHECK_FINISH:
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.file_copy_progress, null);

			TextView progress_State = (TextView) view
					.findViewById(R.id.progress_state);

			if (SentenceDetail.thaiFont == null) {
				SentenceDetail.getFont(this);
			}

			if (DTO.getUser_lang() == Sentence.THA)
				progress_State.setTypeface(SentenceDetail.thaiFont);
			else
				progress_State.setTypeface(SentenceDetail.nomalFont);

			// Computed once per process; a later language change does not refresh this text.
			if (PROGRESS_STATE == null) {

				getProgressState(this);

			}
			progress_State.setText(PROGRESS_STATE);

			b.setView(view);

			return b.create();

		// The language picker reports back through onLanguageChanged.
		case DTO.LANGUAGE_SELECT:
			LanguageSelectDialog ld = new LanguageSelectDialog(this);
			ld.setOnLanguageChangedListener(this);
			return ld.onCreateShowDialog();

		// Download dialog for the names in neededDownloadFiles, given this activity as well.
		case 1007:
			FileDownload fd = new FileDownload(this);
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back stops the download and ends the activity. Returning false leaves the
					// key to the dialog's normal handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						fd.stopDownload();
						finish();
					}
					return false;
				}
			});
			fd.setTitle(getDownloadTitle(this, FILE_DOWN_TITLE));
			fd.makeView(getNeededDownloadFiles(), this);

			return fd.create();
			
		case 1014:

			return new TSDialogManager.NormalDialog(this)
			.setFlag(1014)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			}).create();			

			
		// Network notice, built and shown here directly, so this id falls through to return null.
		// OK ends the activity.
		case 1022:
			String title;
			if (DTO.getUser_lang() == Sentence.KOR) {
				title = "안내";
			}
			else {
				title = "Notice";
			}

			AlertDialog dialog1 = new AlertDialog.Builder(this).create();
			dialog1.setTitle(title);
			dialog1.setIcon(R.drawable.icon_02);
			dialog1.setCancelable(false);
			dialog1.setMessage(AppStrings.NETWORK_FAIL);
			dialog1.setButton2(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							finish();
						}

					});
			dialog1.show();

			break;

		// Spinner shown from onCreate.
		case 1015:
			return new ProgressDialog(SettingConfigue.this).show(this, null, null);
			
		// Asks about downloading the two voice files. Yes checks connectivity first and opens
		// either 1007 (download) or 1022 (notice); No skips the download and opens the main page.
		case 1006:
			
			return new TSDialogManager.NormalDialog(this, new String[] {
					mLangVoiceFiles[DTO.getUser_lang()],
					mLangVoiceFiles[DTO.getOther_lang()] })
			.setFlag(1006)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(1006);
					if (checkNetwork()) {
						showDialog(1007);
					} else {
						showDialog(1022);
					}
				}
			})
			.setNegativeButton(new View.OnClickListener() {
				public void onClick(View v) {
					removeDialog(1006);
					moveMainPage();
				}
			}).create();
		}

		return null;
	}

	/**
	 * True when either Wi-Fi or mobile is both available and connected; a network type with no
	 * info (null) counts as down.
	 */
	protected boolean checkNetwork() {

		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifiAvailable = false;
		boolean wifiConnect = false;
		boolean mobileAvailable = false;
		boolean mobileConnect = false;
		NetworkInfo wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null) {
			wifiAvailable = wifi.isAvailable();
			wifiConnect = wifi.isConnected();
		}
		NetworkInfo mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mobile != null) {
			mobileAvailable = mobile.isAvailable();
			mobileConnect = mobile.isConnected();
		}

		if(!(wifiAvailable&&wifiConnect) && !(mobileAvailable&&mobileConnect))
			return false;
		return true;

	}

	/**
	 * Copies the list into an array in the same order; an empty list gives an empty array.
	 */
	private String[] getNeededDownloadFiles() {
		int size = neededDownloadFiles.size();
		String[] result = new String[size];
		for (int i = 0; i < size; i++) {
			result[i] = neededDownloadFiles.get(i);
		}

		return result;
	}

	/**
	 * Runs on CopyFile's thread. Result 1 moves on through the handler, and 2 posts a toast to the
	 * UI thread. Any other value does nothing, so the progress view stays open.
	 */
	@Override
	public void onDatabaseCheckeFinish(int result) { /* CopyFile의 DB체크 리스너 */
		if (result == 1) {
			
			/* DB,필요 파일 검사 완료 된 후 다음 동작으로 */
			mHandler.sendEmptyMessage(FILE_CHECK_FINISH);
		}

		else if (result == 2) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SettingConfigue.this, "db Check Fail!!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public void onLanguageChanged(boolean changed, int _user, int _other) {
		removeDialog(DTO.LANGUAGE_SELECT);

		// Unchanged means the picker closed without a choice, which ends the activity.
		if (changed) {
			// Saved with commit() and copied into DTO before checkVoiceFiles, which indexes
			// mLangVoiceFiles with these codes.
			SharedPreferences sharedPref = getSharedPreferences("LANGUAGE",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();

			editor.putInt("user_lang", _user);
			editor.putInt("other_lang", _other);

			editor.commit();

			DTO.setUser_lang(_user);
			DTO.setOther_lang(_other);

			checkVoiceFiles(new String[] { mLangVoiceFiles[_user],
					mLangVoiceFiles[_other] });

		} else {
			finish();
		}
	}

	/*
	 * 음성 파일 사이즈 체크
	 */
	public void checkVoiceFiles(String[] voiceFiles) {

		// A file is listed both when it is absent and when its size differs, so a partial download
		// under the right name is fetched again.
		boolean isNeedToShowDialog = true; // default : true

		for (int i = 0; i < voiceFiles.length; i++) {
			String fileName = voiceFiles[i];
			if (fileName != null) {
				String path = VoiceFile.getVoiceFilePath(this, fileName);

				if (!FileSystem.isFileExists(this, path)) { // 파일이 존재하지 않음.
					neededDownloadFiles.add(fileName);
				} else { // 파일이 존재하는 경우, size 까지 체크한다.
					if (!checkSize(this, fileName, path)) {
						neededDownloadFiles.add(fileName);
					}
				}
			}
		}

		if (neededDownloadFiles.size() == 0) { // 필요한 파일이 다 존재함. - 모두 다운로드 받은 상태.
			isNeedToShowDialog = false;
		}

		// Fast path: versions go into DTO now, and the move to SentenceTabMain runs 1000 ms later
		// on the handler, where spinner 1015 is removed first.
		if (!isNeedToShowDialog) { // 필요한 파일이 다 있으면 안내창 없이 화면이동.

			VersionInfo currentVersion = UpdateAPI
					.getCurrentVersion(getApplicationContext());
			VersionInfo latestVersion = UpdateAPI
					.getLatestVersion(getApplicationContext());
			DTO.setCurVer(currentVersion);
			DTO.setLatestVer(latestVersion);

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					removeDialog(1015);

					Intent intent = new Intent(SettingConfigue.this, SentenceTabMain.class);
					startActivity(intent);

					finish();
				}
			}, 1000);

		} else { // 다운로드 할 파일이 있는 경우 안내창 띄우기.

			showDialog(1006);
		}
	}

	/**
	 * The expected size comes from FileSystem.getFileSize by name and the actual size from the
	 * file's length, cast to int. Only an exact match passes, e.g. 8666524 expected against
	 * 8000000 on disk gives false.
	 */
	public static boolean checkSize(Context c, String fileName, String filePath) {
		boolean result = false;
		int size = FileSystem.getFileSize(fileName);
		long file_size = new File(filePath).length();

		if (size == (int) file_size) {
			result = true;
		}

		return result;
	}

	@Override
	public void onFileDownFinish(boolean result, int size) {
		// Success reopens the progress view through FILE_DOWN_FINISH; failure shows dialog 1014.
		if (result) {
			mHandler.sendEmptyMessage(FILE_DOWN_FINISH);
		} else {

			mHandler.sendEmptyMessage(1014);
		}
	}

	@Override
	public void onStatusChange(int status, int receviedBytes, int fullBytes) {
		// Status 3 (the temp folder cannot be used) shows the storage dialog 1012.
		if (status == 3) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	/**
	 * Label chosen by user language; code 8 and unknown codes read the English resource.
	 */
	public static String getDownloadTitle(Context c, int id) {
		String label = "";
		Resources r = c.getResources();
		switch (DTO.getUser_lang()) {
		case 1:
			label = r.getString(R.string.down_progress_title_kor);
			break;
		case 2:
			label = r.getString(R.string.down_progress_title_eng);
			break;
		case 3:
			label = r.getString(R.string.down_progress_title_jap);
			break;
		case 4:
			label = r.getString(R.string.down_progress_title_chi);
			break;
		case 5:
			label = r.getString(R.string.down_progress_title_fra);
			break;
		case 6:
			label = r.getString(R.string.down_progress_title_deu);
			break;
		case 7:
			label = r.getString(R.string.down_progress_title_esp);
			break;
			
		case 8:
			label = r.getString(R.string.down_progress_title_eng);
			break;
			
		case 9:
			label = r.getString(R.string.down_progress_title_vnm);
			break;
		case 10:
			label = r.getString(R.string.down_progress_title_idn);
			break;
		default:
			label = r.getString(R.string.down_progress_title_eng);
		}

		return label;
	}

	@Override
	public void onDecompressComplete(int position, boolean result) {
		// Success continues to the main page through 1017; failure shows 1014, which ends the
		// activity.
		mHandler.sendEmptyMessage(result ? 1017 : 1014);
	}

	@Override
	public void checkNeededFileDownload(boolean result, ArrayList<String> needDown) {
		
	}
	
	
	/**
	 * An unset user language is first derived from the device locale, which also changes DTO's
	 * user language. A code outside 1 to 10 leaves PROGRESS_STATE as it was.
	 */
	public static void getProgressState(Context context) {
		Resources _resource = context.getResources();
		
		if( DTO.getUser_lang() == Sentence.NONSELECTION) { // user_lang 지정 안되어 있음.
			setLocale(context);
		}
		
		switch (DTO.getUser_lang()) {

		case 1:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_kor);

			break;

		case 2:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_eng);
			break;

		case 3:

			PROGRESS_STATE = _resource.getString(R.string.prepare_db_jap);
			break;

		case 4:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_chi);

			break;

		case 5:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_fra);
			break;

		case 6:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_deu);
			break;

		case 7:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_esp);
			break;
			
		case 8:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_tha);
			break;

		case 9:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_vnm);
			break;
		case 10:
			PROGRESS_STATE = _resource.getString(R.string.prepare_db_idn);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the first two letters of the locale string, e.g. "ko_KR" gives "ko" and code 1. Acts
	 * only while the user language is unset.
	 */
	public static void setLocale(Context context) {
		 if( DTO.getUser_lang() == Sentence.NONSELECTION) {
			 String locale = context.getResources().getConfiguration().locale.toString().substring(0, 2);
			 
				if(locale.compareTo("ja")==0) {
					DTO.setUser_lang( 3 );
				}
				else if(locale.compareTo("ko")==0) {
					DTO.setUser_lang( 1 );
				}
				else if(locale.compareTo("zh")==0) {
					DTO.setUser_lang( 4 );
				}
				else if(locale.compareTo("de")==0) {
					DTO.setUser_lang( 6 );
				}
				else if(locale.compareTo("es")==0) {
					DTO.setUser_lang( 7 );
				}
				else if(locale.compareTo("fr")==0) {
					DTO.setUser_lang( 5 );
				}
				else if(locale.compareTo("id")==0) {
					DTO.setUser_lang( 10 );
				}
				else if(locale.compareTo("th")==0) {
					DTO.setUser_lang( 8 );
				}
				else if(locale.compareTo("vi")==0) {
					DTO.setUser_lang( 9 );
				}
				else // 지원하지 않는 lang은 영어 지정.
					DTO.setUser_lang( 2 );
			
		 }
	}
}
