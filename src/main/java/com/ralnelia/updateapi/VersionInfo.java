/*
 * Holds one version record (string and integer forms, download URL, package name, creation time)
 * and converts between dotted version strings and an integer built by shifting one decimal digit
 * per part.
 */
package com.ralnelia.updateapi;

import java.util.Date;
import java.util.StringTokenizer;

public class VersionInfo {
	public int mVersionInt;
	public String mVersionString;
	public String mDownloadURL;
	public String mPackageName;
	/**
	 * Set at construction; UpdateAPI uses it to measure the cache age.
	 */
	public Date mCheckTime;
	
	public VersionInfo()
	{
		mVersionInt = 0;
		mVersionString = null;
		mDownloadURL = null;
		mPackageName = null;
		mCheckTime = new Date();
	}
	
	public int compare(VersionInfo other)
	{
		return compare(this, other);
	}

	/**
	 * Only the sign matters: positive when ver1 has the larger integer version.
	 */
	public static int compare(VersionInfo ver1, VersionInfo ver2)
	{
		return ver1.mVersionInt - ver2.mVersionInt;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("Ver.:");
		if(mVersionString != null)
			sb.append(mVersionString);
		else sb.append("null");
		sb.append("(" + mVersionInt +")");
		
		sb.append(", Package :");
		if(mPackageName != null)
			sb.append(mPackageName);
		else sb.append("null");
		sb.append(", URL :");
		if(mDownloadURL != null)
			sb.append(mDownloadURL);
		else sb.append("null");
		return sb.toString();
	}

	public static int versionFromString(String verString)
	{
		if(verString == null || verString.length() < 1)
			return 0;
	
		int ver = 0;
		StringTokenizer tokenizer = new StringTokenizer(verString, ".");
		// Each part multiplies the total by ten before being added, and a non-numeric part counts
		// as 0: "1.2.3" gives 123, while "1.10.2" gives (1*10+10)*10+2 = 202.
		while(tokenizer.hasMoreTokens())
		{
			verString = tokenizer.nextToken();
			ver *= 10;
			try
			{
				ver += Integer.parseInt(verString);
			}
			catch(Exception e)
			{}
		}
		return ver;
	}
	
	public static String versionFromInt(int ver)
	{
		int a, b, c;
		
		// Splits into hundreds, tens and units: 123 gives "1.2.3", and 1234 gives "12.3.4".
		a = ver/100;
		b = ver/10 % 10;
		c = ver%10;
		
		return Integer.toString(a) + "." + Integer.toString(b) + "." + Integer.toString(c);
	}
}
