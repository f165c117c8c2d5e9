/*
 * Holds the six strings of one upload record, set at construction and read only through getters.
 * The constructor throws for a record missing required fields, so any instance that exists has
 * them.
 */
package com.ralnelia.netapi.api.util;

public class UserData {
	private String mPackageName;
	private String mStore;
	private String mSL;
	private String mTL;
	private String mSrc_str;
	private String mDst_str;

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("pkgName:" + mPackageName + "\n");
		buf.append("store:" + mStore + "\n");
		buf.append("sl:" + mSL + "\n");
		buf.append("tl:" + mTL + "\n");
		buf.append("mSrc_str:" + mSrc_str + "\n");
		buf.append("mDst_str:" + mDst_str + "\n");
		return buf.toString();
	}

	public UserData(String packageName, String store, String sl, String tl, String src_str, String dst_str) throws Exception {
		mPackageName = packageName;
		mStore = store;
		mSL = sl;
		mTL = tl;
		mSrc_str = src_str;
		mDst_str = dst_str;
		checValues();
	}

	/**
	 * Package name, store, sl and tl must be non-null, and the first three also non-empty. tl may
	 * be "", and src and dst may be null, which API_SaveUserData.callAPI later rejects.
	 */
	private void checValues() throws Exception {
		if(mPackageName == null || mStore == null || mSL == null || mTL == null)
			throw new Exception("invalid data");

		if(mPackageName.length() < 1 || mStore.length() < 1 || mSL.length() < 1)
			throw new Exception("invalid data");
	}

	public String getPackageName() {return mPackageName;}
	public String getStore() {return mStore;}
	public String getSL() {return mSL;}
	public String getTL() {return mTL;}
	public String getSrc_str() {return mSrc_str;}
	public String getDst_str() {return mDst_str;}
}
