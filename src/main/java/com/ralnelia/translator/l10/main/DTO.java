/*
 * Holds process-wide static state shared by the app's activities and its widget. This covers the
 * user and target language codes, translated text, version info, the ad, event and lite flags, the
 * open-activity list, recent sentences and the widget id list with its position. Values live only
 * in memory and start from the initializers shown here. Accessors are plain reads and writes with
 * no locking. getEliminateBlank is the only method with logic.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.appwidget.AppWidgetProvider;

import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.VersionInfo;

import java.util.ArrayList;

public class DTO {
	public final static String   TAG = "TAG";
	public final static boolean  DEBUG=false;
	/**
	 * 125, 124 and 123 (LANGUAGE_SELECT, below) are distinct codes used to tell requests and
	 * dialogs apart.
	 */
	public final static int TRANS_DIALOG   = 125;
	public final static int INFO_DIALOG   = 124;
	/**
	 * AppcDialog's quit button finishes every entry in this list. No method in this class removes
	 * entries.
	 */
	public  static ArrayList<Activity> currentActivitis = new ArrayList<Activity>();

	//광고용
	public  static boolean  IsADPlay	  =true;	

	public static boolean isIsADPlay() {
		return IsADPlay;
	}
	public static void setIsADPlay(boolean isADPlay) {
		IsADPlay = isADPlay;
	}
	public  static boolean  IsEventPlay	  =true;	

	public static boolean isIsEventPlay() {	
		return IsEventPlay;
	}
	public static void setIsEventPlay(boolean isEventPlay) {
		IsEventPlay = isEventPlay;
	}

	public static boolean IS_LITE_VERSION = true;

	public static boolean isIS_LITE_VERSION() {
		return IS_LITE_VERSION;
	}
	public static void setIS_LITE_VERSION(boolean iS_LITE_VERSION) {
		IS_LITE_VERSION = iS_LITE_VERSION;
	}

	/**
	 * Fixed at 1, with only a getter, so callers can't change it.
	 */
	private static int db_version = 1;
	public static int get_db_version() {
		return db_version;
	}

	private static boolean enable_mode_list = true;
	public static boolean isEnable_mode_list() {
		return enable_mode_list;
	}

	public static void setEnable_mode_list(boolean enable_mode_list) {
		DTO.enable_mode_list = enable_mode_list;
	}

	/**
	 * Stored and returned by reference, with no copy made.
	 */
	private static String[] TransTexts;

	public static String[] getTransTexts() {
		return TransTexts;
	}

	public static void setTransTexts(String[] transTexts) {
		TransTexts = transTexts;
	}

	private static VersionInfo curVer;
	private static VersionInfo latestVer;
	public static VersionInfo getCurVer() {
		return curVer;
	}

	public static VersionInfo getLatestVer() {
		return latestVer;
	}

	public static void setCurVer(VersionInfo curVer) {
		DTO.curVer = curVer;
	}

	public static void setLatestVer(VersionInfo latestVer) {
		DTO.latestVer = latestVer;
	}

	private static String VoiceText;
	public static String getVoiceText() {
		return VoiceText;
	}

	public static void setVoiceText(String voiceText) {
		VoiceText = voiceText;
	}

	public final static int LANGUAGE_SELECT = 123;
	private static int input_user_lang;
	public static int getInput_user_lang() {
		return input_user_lang;
	}
	public static void setInput_user_lang(int input_user_lang) {
		DTO.input_user_lang = input_user_lang;
	}
	private static int output_other_lang;
	public static int getOutput_other_lang() {
		return output_other_lang;
	}
	public static void setOutput_other_lang(int output_other_lang) {
		DTO.output_other_lang = output_other_lang;
	}

	private static String transtext;
	public static String getTranstext() {
		return transtext;
	}
	public static void setTranstext(String transtext) {
		DTO.transtext = transtext;
	}
	
	private static boolean mode_List = true;
	public static boolean isMode_List() {
		return mode_List;
	}
	public static void setMode_List(boolean mode_List) {
		DTO.mode_List = mode_List;
	}
	
	/**
	 * Defaults to 0 until it is set. AppcDialog and Event compare it with Sentence constants to
	 * choose fonts, labels and images.
	 */
	private static int user_lang;
	public static int getUser_lang() {
		return user_lang;
	}
	public static void setUser_lang(int user_lang) {
		DTO.user_lang = user_lang;
	}
	
	private static int other_lang;
	public static int getOther_lang() {
		return other_lang;
	}
	public static void setOther_lang(int other_lang) {
		DTO.other_lang = other_lang;
	}

	private static int DetailRequest;
	public static int getDetailRequest() {
		return DetailRequest;
	}
	public static void setDetailRequest(int detailRequest) {
		DetailRequest = detailRequest;
	}
	private static Activity activity;
	public static Activity getActivity() {
		return activity;
	}
	public static void setActivity(Activity activity) {
		DTO.activity = activity;
	}

	private static Activity detailActivity;
	public static Activity getDetailActivity() {
		return detailActivity;
	}
	public static void setDetailActivity(Activity detailActivity) {
		DTO.detailActivity = detailActivity;
	}
	private static Activity lastActivity;
	public static Activity getLastActivity() {
		return lastActivity;
	}
	public static void setLastActivity(Activity lastActivity) {
		DTO.lastActivity = lastActivity;
	}

	/**
	 * Change flags for the bookmark and recent lists, each with its own getter and setter.
	 */
	private static boolean bookMarkChanged;
	private static boolean recentChanged;
	public static boolean isBookMarkChanged() {
		return bookMarkChanged;
	}
	public static void setBookMarkChanged(boolean bookMarkChanged) {
		DTO.bookMarkChanged = bookMarkChanged;
	}

	private static AppWidgetProvider provider;
	public static AppWidgetProvider getProvider() {
		return provider;
	}
	public static void setProvider(AppWidgetProvider provider) {
		DTO.provider = provider;
	}
	/**
	 * The array is stored as given. idListPosition is a plain int, and no method here checks it
	 * against the array's bounds.
	 */
	private static int[] idList;
	public static int[] getIdList() {
		return idList;
	}
	public static void setIdList(int[] idList) {
		DTO.idList = idList;
	}
	private static int idListPosition;

	public static int getIdListPosition() {
		return idListPosition;
	}
	public static void setIdListPosition(int idListPosition) {
		DTO.idListPosition = idListPosition;
	}

	public static boolean isRecentChanged() {
		return recentChanged;
	}
	public static void setRecentChanged(boolean recentChanged) {
		DTO.recentChanged = recentChanged;
	}

	private static boolean showMetheOtherLang =true;
	public static boolean isShowMetheOtherLang() {
		return showMetheOtherLang;
	}
	public static void setShowMetheOtherLang(boolean showMetheOtherLang) {
		DTO.showMetheOtherLang = showMetheOtherLang;
	}
	/**
	 * Recent sentences, stored by reference and null until set.
	 */
	private static ArrayList<Sentence> recen_data;
	public static ArrayList<Sentence> getRecen_data() {
		return recen_data;
	}
	public static void setRecen_data(ArrayList<Sentence> recen_data) {
		DTO.recen_data = recen_data;
	}

	// Strips one trailing and one leading space or ideographic space.
	public static String getEliminateBlank(String str)
	{
		char[] chars = str.toCharArray();
		int noOfStBlank=0;
		int noOfEnBlank=0;
		for(int i=0;i<chars.length;i++ )
		{
			if(chars[i] == 32)
				noOfStBlank++;
			else
				break;
		}
		for(int i=chars.length-1;i>=noOfStBlank;i--)
		{
			if(chars[i] == 32)
				noOfEnBlank++;
			else
				break;
		}

		char[] newChars =new char[chars.length-noOfStBlank-noOfEnBlank];

		for(int i=noOfStBlank,j=0;i<chars.length-noOfEnBlank;i++,j++)
		{
			newChars[j]=chars[i];
		}
		// Only the string checks below decide the result. Example: "  ab" followed by an
		// ideographic space loses the trailing ideographic space, then one leading space, and
		// returns " ab".
		if(str != null){
			if (str.length() > 0
					&& (str.substring(str.length()-1, str.length()).equals(" ") ||
							str.substring(str.length()-1, str.length()).equals("　"))) {
				// The trailing space is removed first. A lone " " becomes "", and the length check
				// then skips the leading test, so "" is returned.
				str = str.substring(0,str.length()-1);
			}
			if (str.length() > 0
					&& (str.substring(0, 1).equals(" ") ||
							str.substring(0, 1).equals("　"))) {
				str = str.substring(1,str.length());
			}
		}
		return str;
	}
	/**
	 * Starts at 0 and is stored as given, with no range check.
	 */
	private static int list_position =0;
	public static int getList_position() {
		return list_position;
	}
	public static void setList_position(int list_position) {
		DTO.list_position = list_position;
	}

}
