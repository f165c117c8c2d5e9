/*
 * Runs a license check for the hosting Activity. It reads device identifiers, requires a ready SIM
 * and a connected network, registers the device with a server through ConnectionManager to get a
 * token, then asks for this app's license and acts on the returned license type. Outcomes reach
 * the caller only through LicenseCheckListener; dialogs and toasts go through the UIAction field.
 * Each allowed launch stores an encrypted timestamp in private preferences, and that timestamp
 * lets an offline start pass for a few days. The listener must be set before checking starts, and
 * any non-empty mTest* field overrides a server or device value.
 */
package com.selrefen.appfree.lvl.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.selrefen.appfree.lvl.sdk.comm.ConnectionManager;
import com.selrefen.appfree.lvl.sdk.crypt.SimpleCrypto;
import com.selrefen.appfree.lvl.sdk.util.JSONObjectEx;
import com.selrefen.appfree.lvl.sdk.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseChecker implements ErrorCode, LicenseCode, CommonInfo, Constants {
	/**
	 * Receives every outcome; checkLic tests it for null before it does any network work.
	 */
	private LicenseCheckListener mListener;
	private final String TAG = getClass().getName();

	/**
	 * Sent in the license and launch requests; it stays empty until setAppId is called.
	 */
	private String mAPPID = "";
	/**
	 * Set by sdk_regist_device from result_value, then passed to the license and launch calls in
	 * the same run.
	 */
	private String mToken = "";

	// 라이선스 조회 결과
	private String license_yn = "";
	/**
	 * Each of these is filled from result_object, and a test field may overwrite it. license_type
	 * picks the branch in checkLic, and market_p_id and market_n_id are read again later by the
	 * dialogs' market buttons.
	 */
	private String license_type = "";
	private String join_st = "";
	private String url = "";
	private String sign_dd = "";
	private String own_yn = "";
	private String down_dd = "";
	private String trans_dc = "";
	private String trans_date = "";
	private String market_content_kd = "";
	private String market_n_id = "";
	private String market_p_type = "";
	private String market_adult_yn = "";
	private String market_p_id = "";

	// TestCode
	private String mTestJoinSt = "";
	private String mTestType = "";
	private String mTestModel = "";
	private String mTestPhoneNumber = "";
	private String mTestTransDC = "";
	private String mTestTransDate = "";
	private String mTestLicenseYN = "";

	/**
	 * Every dialog and toast that checkLic triggers goes through this object.
	 */
	UIAction action = new UIAction();

	Activity mActivity;
	/**
	 * Private "pref" file that holds the encrypted "lastdate" and "license_type" entries.
	 */
	private SharedPreferences mPrefs;

	/**
	 * true means the app may run and false means it is blocked. onRequestError receives any
	 * exception raised inside checkLic.
	 */
	public interface LicenseCheckListener {
		public void onRequestFinished(boolean check);

		public void onRequestError(Exception err);
	}

	/**
	 * An Activity is required because dialogs, system services and finish() all use it.
	 */
	public LicenseChecker(Activity context) {
		mActivity = context;
		mPrefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	public void setLicenseCheckListener(LicenseCheckListener listener) {
		mListener = listener;
	}

	public void setAppId(String appid) {
		mAPPID = appid;
	}

	/**
	 * Device values are read first, so a failing system-service call goes to onRequestError before
	 * any check runs. Online, the order is fixed: register (which yields the token), then check
	 * the license with that token, then report a launch. Offline, only the stored last-launch time
	 * decides.
	 */
	void checkLic() {
		try {
			String phoneNumber = getPhoneNumber();
			String model = getPhoneModel();
			String mac = getMacAddress();
			String deviceId = getPhoneDevice();
			String build_ver = getBuildVersion();
			getPhoneProduct();
			Log.i(TAG, "SDK Version:" + getVersion());

			if (mListener == null) {
				setAlert("연동에러", "리스너를 등록하지 않았습니다. 가이드를 참조하여 리스너를 등록하세요.", false);
				return;
			}

			// Only SIM_STATE_READY passes; any other SIM state shows an alert and reports false.
			if (!checkUSIM()) {
				setAlert("USIM 에러", "미등록 단말입니다. 단말 등록 후 이용해주세요.", false);
				return;
			}

			// 인터넷 연결 상태 확인
			if (checkNetworkDisconnect()) {
				// 단말 등록 (getMAC)
				if (sdk_regist_device(phoneNumber, mac, deviceId, model,
						build_ver)) {
					// The response is returned even when its result is not OK, so checkValidReturn
					// has to screen it next.
					JSONObject jo = sdk_check_license(mToken, mAPPID,
							phoneNumber);

					// Only null or a "__FAILED__" result stops here. Any other result goes on to
					// getJSONObject("result_object"), and if that key is missing a JSONException
					// ends in the catch below.
					if (checkValidReturn(jo)) {

						JSONObjectEx joEx = new JSONObjectEx(
								jo.getJSONObject("result_object"));

						license_yn = joEx.get("license_yn");
						license_type = joEx.get("license_type");
						join_st = joEx.get("join_st");
						url = joEx.get("url");
						sign_dd = joEx.get("sign_dd");
						own_yn = joEx.get("own_yn");
						down_dd = joEx.get("down_dd");
						trans_dc = joEx.get("trans_dc");
						trans_date = joEx.get("trans_date");
						market_content_kd = joEx.get("market_content_kd");
						market_n_id = joEx.get("market_n_id");
						market_p_type = joEx.get("market_p_type");
						market_adult_yn = joEx.get("market_adult_yn");
						market_p_id = joEx.get("market_p_id");

						// TestCode
						if (!mTestJoinSt.equals("")) {
							join_st = mTestJoinSt;
						}

						if (mTestType.equals("LIC001")) {
							license_type = "LIC001";
						} else if (mTestType.equals("LIC002")) {
							license_type = "LIC002";
						} else if (mTestType.equals("LIC003")) {
							license_type = "LIC003";
							trans_dc = mTestTransDC;
						} else if (mTestType.equals("LIC004")) {
							license_type = "LIC004";
							trans_dc = mTestTransDC;
						} else if (mTestType.equals("LIC005")) {
							license_type = "LIC005";
							trans_date = mTestTransDate;
						} else if (mTestType.equals("LIC006")) {
							license_type = "LIC006";
							trans_dc = mTestTransDC;
							license_yn = mTestLicenseYN;
						} else if (mTestType.equals("LIC007")) {
							license_type = "LIC007";
							trans_date = mTestTransDate;
							license_yn = mTestLicenseYN;
						}
						// TestCode

						if (join_st.equals("2")
								&& !license_type.equals("LIC002")) { // 가입자 아님
							// LIC002 is left out of this test because, as its toast says, it runs
							// whether or not the user is a member.
							action.setUnregistUserDlg(url);
							mListener.onRequestFinished(false);
							return;
						} else {
							// 라이선스 사용 상태에 따른 처리
							if (license_type.equals("")) {
								// An empty type means no download record. setAlert shows the alert
								// and reports false.
								setAlert(
										"다운로드 내역 없음",
										"해당 앱은 다운로드 받은 내역이 없어 실행 되지 않습니다.\n앱 삭제 후 올레 앱프리를 통해 다운로드 받아주세요.",
										false);
								return;
							} else {

								if (license_type.equals("LIC003")
										|| license_type.equals("LIC004")
										|| license_type.equals("LIC005")) {
									// For the three conditionally permanent types, own_yn "Y"
									// turns the type into LIC002. For example, LIC004 with own_yn
									// "Y" shows the LIC002 toast and reports a launch only when
									// join_st is "0".
									own_yn = joEx.get("own_yn");
									if (own_yn.equals("Y")) {
										license_type = "LIC002";
									}
								}

								// Each allowed branch follows the same order: toast, launch
								// report, save the current yyyyMMddHHmmss time, then true. The
								// boolean from sdk_app_launch is not checked.
								if (license_type.equals("LIC001")) { // 사용 가능
									action.setToast("본 앱은 올레 앱프리 가입기간 동안 이용 가능합니다.");

									sdk_app_launch(mToken, mAPPID, phoneNumber);
									saveLastDate(getCurdate("yyyyMMddHHmmss"));

									mListener.onRequestFinished(true);
								} else if (license_type.equals("LIC002")) { // 사용
									// 가능
									action.setToast("본 앱은 올레 앱프리 가입 여부와 상관 없이 이용 가능합니다.");

									// A non-member running a LIC002 app is not reported as a
									// launch.
									if (join_st.equals("0")) {
										sdk_app_launch(mToken, mAPPID,
												phoneNumber);
									}

									saveLastDate(getCurdate("yyyyMMddHHmmss"));

									mListener.onRequestFinished(true);
								} else if (license_type.equals("LIC003")) { // 사용
									// 가능
									action.setToast("본 앱은 올레 앱프리 "
											+ trans_dc + "일 이상 이용시 영구적으로 이용 가능합니다.");

									sdk_app_launch(mToken, mAPPID, phoneNumber);
									saveLastDate(getCurdate("yyyyMMddHHmmss"));

									mListener.onRequestFinished(true);
								} else if (license_type.equals("LIC004")) {
									action.setToast("본 앱은 다운로드후 " + trans_dc
											+ "일 이상 사용 시 영구적으로 이용 가능합니다.");
									sdk_app_launch(mToken, mAPPID, phoneNumber);
									saveLastDate(getCurdate("yyyyMMddHHmmss"));

									mListener.onRequestFinished(true);
								} else if (license_type.equals("LIC005")) { // 특정일
									// 이후
									// 사용

									String resDate = convertDateFormat(trans_date);
									// convertDateFormat needs trans_date to have at least eight
									// characters; a shorter value throws and ends in
									// onRequestError.
									action.setToast(resDate
											+ " 이후에는 영구적으로 이용 가능합니다.");
									sdk_app_launch(mToken, mAPPID, phoneNumber);

									saveLastDate(getCurdate("yyyyMMddHHmmss"));

									mListener.onRequestFinished(true);
								} else if (license_type.equals("LIC006")) {
									// Expiry comes from the server's license_yn flag rather than a
									// local date check. Any value other than "Y" shows the expired
									// dialog and reports false.
									if (license_yn.equals("Y")) {
										action.setToast("본 앱은 다운로드 이후 " + trans_dc
												+ "일 동안만 이용 가능합니다.");

										sdk_app_launch(mToken, mAPPID,
												phoneNumber);

										saveLastDate(getCurdate("yyyyMMddHHmmss"));

										mListener.onRequestFinished(true);
									} else {
										action.setExpiredDlg(market_p_id,
												market_n_id);
										mListener.onRequestFinished(false);
									}
								} else if (license_type.equals("LIC007")) {
									// The date is formatted before license_yn is tested, so a
									// malformed trans_date fails even in the expired case.
									String resDate = convertDateFormat(trans_date);

									if (license_yn.equals("Y")) {
										action.setToast("본 앱은 " + resDate
												+ " 까지만 이용 가능합니다.");
										sdk_app_launch(mToken, mAPPID,
												phoneNumber);
										saveLastDate(getCurdate("yyyyMMddHHmmss"));

										mListener.onRequestFinished(true);

									} else {
										action.setExpiredDlg(market_p_id,
												market_n_id);

										mListener.onRequestFinished(false);
									}
								}
							}
						} // 가입자확인
					} else { // valid token
						// checkValidReturn rejected the response; no dialog is shown here.
						mListener.onRequestFinished(false);
					}
				} else { // reg device
					// Registration failed; sdk_regist_device has already shown an alert unless a
					// JSONException occurred.
					mListener.onRequestFinished(false);
				}
			} else {
				// 오프라인: 마지막 확인 후 3일까지 허용
				if (check3Days()) {
					// Offline start is allowed while the last successful launch is within the
					// check3Days window.
					mListener.onRequestFinished(true);
				} else {
					mListener.onRequestFinished(false);

					action.setNetworkErrorDlg();
				}
			}

		} catch (Exception e) {
			// Any exception in the flow, including JSON, parsing and substring errors, goes to
			// onRequestError.
			e.printStackTrace();
			mListener.onRequestError(e);
		}
	}

	/**
	 * Shows the alert and then reports checkTrue. Every caller passes false.
	 */
	private void setAlert(String title, String msg, boolean checkTrue) {
		action.setAlertDlg(title, msg);
		mListener.onRequestFinished(checkTrue);
	}

	/**
	 * Reads characters 0–4 as the year, 4–6 as the month and 6–8 as the day, appending a unit word
	 * after each. Input is assumed to be in yyyyMMdd order.
	 */
	private String convertDateFormat(String inputDate) {
		String resDate = "";
		String year = inputDate.substring(0, 4) + "년 ";
		String month = year + inputDate.substring(4, 6) + "월 ";
		String day = month + inputDate.substring(6, 8) + "일";
		resDate = day;
		return resDate;
	}

	/**
	 * Wraps this object in a LicenseCheckTask and executes it.
	 */
	public void check() {
		LicenseCheckTask task = new LicenseCheckTask(this);
		task.execute();

	}

	/**
	 * Returns true only when the result is ConnectionManager.SUC_OK, and stores result_value as
	 * mToken. Each other result shows an alert: fixed messages for "__ETC_ERROR_OCCUR__" and
	 * TIMEOUT, otherwise the server's own result and message. A null response throws outside the
	 * JSONException catch and reaches checkLic's catch.
	 */
	private boolean sdk_regist_device(String msisdn, String mac,
			String uuid, String deviceName, String osVersion) {
		ConnectionManager con = new ConnectionManager();
		JSONObject jo = con.registDevice(msisdn, mac, uuid, deviceName,
				osVersion);
		try {
			String strResult = (String) jo.get("result");
			if (strResult.equals(ConnectionManager.SUC_OK)) {
				mToken = (String) jo.get("result_value");

				return true;
			} else if (strResult.equals("__ETC_ERROR_OCCUR__")) {
				action.setAlertDlg(
						strResult,
						"앱실행에 문제가 발생했습니다.\n앱을 다시 실행해주십시오.\n이용에 불편을 드려서 죄송합니다.");
			} else if (strResult.equals(ConnectionManager.TIMEOUT)) {
				action.setAlertDlg(strResult,
						"라이센스 서버 통신이 원할하지 않습니다. 다시 실행하여 주십시오.");
			} else {
				action.setAlertDlg((String) jo.get("result"),
						(String) jo.get("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends the network code from checkNetwokState along with token, app id and phone number. A
	 * non-OK result shows the server's message, but the response is still returned so the caller
	 * can decide.
	 */
	private JSONObject sdk_check_license(String pToken, String pAppId,
			String pPhoneNumber) {
		String pNW = checkNetwokState();

		ConnectionManager con = new ConnectionManager();
		JSONObject jo = con.checkLicense(pToken, pAppId, pNW, pPhoneNumber);
		try {
			if (((String) jo.get("result")).equals(ConnectionManager.SUC_OK)) {
				return jo;
			} else {
				action.setAlertDlg((String) jo.get("result"),
						(String) jo.get("message"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * Any non-empty mTestType skips the server call and reports success. A JSONException while
	 * reading the result also falls through to true.
	 */
	private boolean sdk_app_launch(String pToken, String pAppId,
			String pPhoneNumber) {

		// TestCode
		if (!mTestType.equals("")) {
			return true;
		}

		String pNW = checkNetwokState();
		ConnectionManager con = new ConnectionManager();
		JSONObject jo = con.appLaunch(pToken, pAppId, pNW, pPhoneNumber);
		try {
			if (!((String) jo.get("result")).equals(ConnectionManager.SUC_OK)) {
				action.setAlertDlg((String) jo.get("result"),
						(String) jo.get("message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	// dialog UNREGIST_USER
	protected void dlgUNREGIST_USER(String url) {
		new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setTitle("가입안내")
				.setMessage(
						"올레 앱프리 가입자만 이용 가능한 서비스입니다!\n지금 바로 가입하셔서 최신 인기게임과 필수앱을 무제한으로 즐기세요 ^▽^")
				.setPositiveButton("다음에 가입하기",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Log.d(TAG, "dlgUNREGIST_USER");

								dialog.dismiss();
								mActivity.finish();
								((ActivityManager) mActivity
										.getSystemService(Context.ACTIVITY_SERVICE))
										.killBackgroundProcesses(mActivity
												.getPackageName());
							}
						})
				.setNeutralButton("올레마켓에서 구입하기",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Log.d(TAG, "dlgUNREGIST_USER");

								startOllehMarketActivity(market_p_id,
										market_n_id);

								dialog.dismiss();
								mActivity.finish();
								((ActivityManager) mActivity
										.getSystemService(Context.ACTIVITY_SERVICE))
										.killBackgroundProcesses(mActivity
												.getPackageName());
							}
						})
				.setNegativeButton("올레 앱프리 가입하기",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Log.d(TAG, "dlgUNREGIST_USER");

								// getLaunchIntentForPackage returns null when that package is not
								// installed, which selects the toast and store fallback.
								Intent launchIntent = mActivity
										.getPackageManager()
										.getLaunchIntentForPackage(
												"com.selrefen.appfree");
								if (launchIntent == null) {
									Toast.makeText(
											mActivity,
											" 올레 앱프리 앱을 다운로드 받아주세요.\n인기게임과 필수앱이 준비되어 있습니다.",
											Toast.LENGTH_LONG).show();

									startOllehMarketActivity(market_p_id,
											market_n_id);

								} else { // 올레 앱프리가 설치되어있음
									mActivity.startActivity(launchIntent);
								}

								dialog.dismiss();
								mActivity.finish();
								((ActivityManager) mActivity
										.getSystemService(Context.ACTIVITY_SERVICE))
										.killBackgroundProcesses(mActivity
												.getPackageName());
							}
						})
				.setOnCancelListener(new Dialog.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.finish();
						((ActivityManager) mActivity
								.getSystemService(Context.ACTIVITY_SERVICE))
								.killBackgroundProcesses(mActivity
										.getPackageName());
					}
				}).show();
	}

	// Network Error
	protected void dlgNETWORK_ERROR() {
		new AlertDialog.Builder(mActivity)
				.setTitle("네트워크 연결 안내")
				.setMessage(
						"올레 앱프리 가입자 인증을 위해 네트워크 (WiFi/3G/LTE) 연결이 필요합니다.\n네트워크에 연결되어 있지 않아 앱을 종료합니다.\n연결 후, 다시 시도해주시기 바랍니다.")
				.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Log.d(TAG, "dlgNETWORK_ERROR");

						dialog.dismiss();
						mActivity.finish();
						((ActivityManager) mActivity
								.getSystemService(Context.ACTIVITY_SERVICE))
								.killBackgroundProcesses(mActivity
										.getPackageName());
					}
				}).setOnCancelListener(new Dialog.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.finish();
						((ActivityManager) mActivity
								.getSystemService(Context.ACTIVITY_SERVICE))
								.killBackgroundProcesses(mActivity
										.getPackageName());
					}
				}).show();
	}

	// EXPIRED_APP
	protected void dlgEXPIRED_APP(String pId, String nId) {
		new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setTitle("서비스 종료 안내")
				.setMessage(
						"본 앱은 제공이 만료되었습니다. \n올레마켓을 통해 개별 구매가 가능합니다.")
				.setPositiveButton("앱을 종료합니다.",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d(TAG, "dlgEXPIRED_APP");
								mActivity.finish();
								((ActivityManager) mActivity
										.getSystemService(Context.ACTIVITY_SERVICE))
										.killBackgroundProcesses(mActivity
												.getPackageName());
							}
						})
				.setNeutralButton("올레마켓에서 구입하기",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d(TAG, "dlgEXPIRED_APP");
								startOllehMarketActivity(market_p_id,
										market_n_id);

								dialog.dismiss();
								mActivity.finish();
								((ActivityManager) mActivity
										.getSystemService(Context.ACTIVITY_SERVICE))
										.killBackgroundProcesses(mActivity
												.getPackageName());
							}
						})
				.setNegativeButton("올레 앱프리 열기",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Log.d(TAG, "dlgEXPIRED_APP");
								Intent launchIntent = mActivity
										.getPackageManager()
										.getLaunchIntentForPackage(
												"com.selrefen.appfree");
								if (launchIntent == null) {
									Toast.makeText(
											mActivity,
											" 올레 앱프리 앱을 다운로드 받아주세요.\n인기게임과 필수앱이 준비되어 있습니다.",
											Toast.LENGTH_LONG).show();

									// If the companion app is missing, this fallback opens the
									// store with these fixed ids instead of the check's market
									// ids.
									startOllehMarketActivity("81012D7B",
											"A002004");
								} else {
									mActivity.startActivity(launchIntent);
								}
								dialog.dismiss();
								mActivity.finish();
								((ActivityManager) mActivity
										.getSystemService(Context.ACTIVITY_SERVICE))
										.killBackgroundProcesses(mActivity
												.getPackageName());
							}
						}).show();
	}

	/**
	 * Formats the current time with the default locale and time zone, so stored and compared times
	 * share that zone.
	 */
	private String getCurdate(String pattern) {
		SimpleDateFormat sf = new SimpleDateFormat(pattern);
		Date d = new Date();
		String curdate = sf.format(d);
		return curdate;
	}

	/**
	 * Comparing yyyyMMdd strings as longs matches calendar order because the most significant part
	 * comes first. The expiry day itself is not expired, and non-digit input throws
	 * NumberFormatException.
	 */
	private boolean isExpired(String expiredDate) {
		boolean bExpired = false;
		String curdate = getCurdate("yyyyMMdd");
		long lExpriedDate = Long.parseLong(expiredDate);
		long lCurrentDate = Long.parseLong(curdate);

		Log.d(TAG, "check():lExpriedDate" + lExpriedDate);
		Log.d(TAG, "check():lCurrentDate" + lCurrentDate);

		if (lCurrentDate > lExpriedDate) {
			bExpired = true;
		}
		return bExpired;
	}

	/**
	 * If the stored date cannot be parsed, the exception is caught and false is returned, so a
	 * device with no successful launch cannot start offline.
	 */
	private boolean check3Days() {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String last_day = getLastDate();

			String cur_day = getCurdate("yyyyMMddHHmmss");

			Date LastDate = formatter.parse(last_day);
			Date CurDate = formatter.parse(cur_day);
			long Diffsec = CurDate.getTime() - LastDate.getTime();
			// Integer division truncates. For example, a 95-hour gap is 342,000,000 ms; divided by
			// 86,400,000 that gives 3, which passes. A stored time in the future gives a negative
			// value, which also passes.
			long days = (Diffsec / (1000 * 60 * 60 * 24));

			if (days <= 3) {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both OK and cancel send the task to the back, finish the Activity and kill this process.
	 */
	protected void alertError(String errCode, String msg) {
		new AlertDialog.Builder(mActivity)
				.setTitle(getResultStringTitle(errCode))
				.setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mActivity.moveTaskToBack(true);
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).setOnCancelListener(new Dialog.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						mActivity.moveTaskToBack(true);
						mActivity.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				}).show();
	}

	/**
	 * Maps server result codes to dialog titles; an unknown code is returned unchanged as its own
	 * title.
	 */
	private String getResultStringTitle(String strCode) {
		if (strCode.equals("__ETC_ERROR_OCCUR__")) {
			return "에러:서버";
		} else if (strCode.equals("__FAILED__")) {
			return "에러:실패";
		} else if (strCode.equals("__INVALID_URL__")) {
			return "에러:잘못된 URL 요청";
		} else if (strCode.equals("INVALID_TOKEN")) {
			return "에러:공통";
		} else if (strCode.equals("SERVER_CHECKING")) {
			return "에러:공통";
		} else if (strCode.equals("NOT_KT_USER")) {
			return "에러:공통";
		} else if (strCode.equals("MODEL_NONE")) {
			return "에러:공통";
		} else if (strCode.equals("INVALID_LICENSE")) {
			return "다운로드 내역 없음";
		} else if (strCode.equals("UNABLE_LICENSE")) {
			return "다운로드 내역 없음";
		} else if (strCode.equals("SALE_TERMINATED")) {
			return "다운로드 내역 없음";
		} else if (strCode.equals("EXIST_DEVICE_LICENSE")) {
			return "에러:기기등록";
		} else if (strCode.equals("NOT_EXIST_EXE_APPINFO")) {
			return "에러:앱실행";
		}
		return strCode;
	}

	// Client
	private String getPhoneNumber() {
		if (!mTestPhoneNumber.equals("")) {
			return mTestPhoneNumber;
		}

		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String myPhone = Util.extractKRPhoneNumber(telManager.getLine1Number());
		return myPhone;
	}

	// TestCode
	private String getPhoneModel() {
		if (!mTestModel.equals("")) {
			return mTestModel;
		}

		String model = android.os.Build.MODEL;
		return model;
	}

	/**
	 * Sent to registration as the uuid argument.
	 */
	private String getPhoneDevice() {
		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getDeviceId();
	}

	private String getPhoneProduct() {
		String product = android.os.Build.PRODUCT;
		return product;
	}

	private String getBuildVersion() {
		String buildVersion = android.os.Build.VERSION.RELEASE;
		return buildVersion;
	}

	/**
	 * Read from the Wi-Fi service even when Wi-Fi is not the active network.
	 */
	private String getMacAddress() {
		WifiManager wifiManager = (WifiManager) mActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}

	/**
	 * If the key is absent, the default is the encryption of an empty string. Any exception from
	 * encrypt or decrypt returns "", which check3Days then fails to parse.
	 */
	private String getLastDate() {
		String encrypted = "";
		try {
			encrypted = mPrefs.getString("lastdate",
					SimpleCrypto.encrypt(encrypted));
			return SimpleCrypto.decrypt(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * commit() writes synchronously, so the timestamp is stored before onRequestFinished is
	 * called.
	 */
	private void saveLastDate(String lastdate) {
		try {
			String encrypted = SimpleCrypto.encrypt(lastdate);

			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putString("lastdate", encrypted);

			ed.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same read pattern as getLastDate, under the "license_type" key.
	 */
	private String getLicCode() {
		String encrypted = "";
		try {
			encrypted = mPrefs.getString("license_type",
					SimpleCrypto.encrypt(encrypted));
			return SimpleCrypto.decrypt(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Stores the code encrypted under "license_type" with a synchronous commit.
	 */
	private void saveLicCode(String licCode) {
		try {
			String encrypted = SimpleCrypto.encrypt(licCode);

			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putString("license_type", encrypted);
			ed.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 네트워크 상태 확인
	private String checkNetwokState() {
		ConnectivityManager connMan = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWimaxAvail = false;

		NetworkInfo mobile = connMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 3G network
		NetworkInfo wifi = connMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi
		NetworkInfo wimax = connMan
				.getNetworkInfo(ConnectivityManager.TYPE_WIMAX); // wimax
		if (wimax != null) {
			isWimaxAvail = wimax.isConnected();
		}

		if (mobile.isConnected()) {
			return "3";
		} else if (isWimaxAvail) {
			return "4";
		} else if (wifi.isConnected()) {
			return "W";
		}
		return "E";
	}

	// 인터넷 연결 상태 확인
	private boolean checkNetworkDisconnect() {
		ConnectivityManager connFactory = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connFactory.getActiveNetworkInfo();
		if (ni != null) {
			if (ni.isAvailable() && ni.isConnected())
				return true;
			else {
				Log.d(TAG, "Internet Connection Not Present");
			}
		}
		return false;
	}

	// USIM 체크
	private boolean checkUSIM() {
		TelephonyManager telManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telManager.getSimState();
		if (simState == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	// 올레마켓 링크(팝업형태)
	private void startOllehMarketActivity(String p, String n) {
		String market_p_id = p;
		String market_n_id = n;

		if (market_p_id != null && market_p_id.length() > 0) { // 팝업 마켓 호출
			Intent it = new Intent();
			it.setDataAndType(
					Uri.parse(market_p_id),
					"vnd.olleh.app.store/vnd.contents.introduce");
			mActivity.startService(it);
		} else { // 마켓 메인 호출
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setType("vnd.kt.olleh.storefront/home.kt.olleh.storefront");
				intent.putExtra("PACKAGE_NAME", mActivity.getPackageName());
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false for null or a "__FAILED__" result. If the "result" key is missing, the
	 * exception is caught and false is kept.
	 */
	private boolean checkValidReturn(JSONObject jo) {
		if (jo == null)
			return false;

		boolean bContinue = false;

		try {
			if (jo.get("result").equals("__FAILED__")) { // 예외처리 코드
				bContinue = false;
			} else {
				bContinue = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bContinue;
	}

	/**
	 * Logged at the start of each checkLic run.
	 */
	public String getVersion() {
		return "DOC:1.2.2/BIN:1.3.2";
	}
}
