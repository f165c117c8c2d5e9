/*
 * Static holder for a setup date, a validity date, two day counts and four validity flags, each
 * with a plain getter and setter and no checks. Being static, each value is shared by every caller
 * in the process. Classes in this package can also read or write the package-private fields
 * directly, bypassing the setters.
 */
package com.ralnelia.translator.l10.main;

public class TSDataType {

	final static int VALIDATE = 2;
	public static String getSETUP_DATE() {
		return SETUP_DATE;
	}
	public static void setSETUP_DATE(String sETUP_DATE) {
		SETUP_DATE = sETUP_DATE;
	}
	public static String getVALIDATE_DATE() {
		return VALIDATE_DATE;
	}
	public static void setVALIDATE_DATE(String vALIDATE_DATE) {
		VALIDATE_DATE = vALIDATE_DATE;
	}
	public static int getVALIDAYS() {
		return VALIDAYS;
	}
	public static void setVALIDAYS(int vALIDAYS) {
		VALIDAYS = vALIDAYS;
	}
	public static int getLASTDAYS() {
		return LASTDAYS;
	}
	public static void setLASTDAYS(int lASTDAYS) {
		LASTDAYS = lASTDAYS;
	}
	/**
	 * The dates start as null and the day counts as 0 until a setter or direct write assigns them.
	 */
	static String SETUP_DATE;
	static String VALIDATE_DATE;
	static int VALIDAYS;
	static int LASTDAYS;
	public static boolean isIsValid() {
		return IsValid;
	}
	public static void setIsValid(boolean isValid) {
		IsValid = isValid;
	}
	public static boolean isIsValid2() {
		return IsValid2;
	}
	public static void setIsValid2(boolean isValid2) {
		IsValid2 = isValid2;
	}
	/**
	 * The four flags read false until set.
	 */
	static boolean IsValid;
	static boolean IsValid2;
	static boolean IsValid3;
	static boolean IsValid4;
	public static boolean isIsValid3() {
		return IsValid3;
	}
	public static void setIsValid3(boolean isValid3) {
		IsValid3 = isValid3;
	}
	public static boolean isIsValid4() {
		return IsValid4;
	}
	public static void setIsValid4(boolean isValid4) {
		IsValid4 = isValid4;
	}
	
}
