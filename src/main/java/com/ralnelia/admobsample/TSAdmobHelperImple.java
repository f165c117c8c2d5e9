/*
 * Sets up one shared ad helper with debug mode off. The single instance registers one ad unit ID
 * per size under the "kr" key and lists test devices in its constructor. It then gets default IDs
 * for the same two sizes on first access.
 */
package com.ralnelia.admobsample;

import com.google.android.gms.ads.AdSize;
import com.ralnelia.google.admob.TSAdmobHelper;

public final class TSAdmobHelperImple extends TSAdmobHelper {

	private final static boolean ADMOB_DEBUG_MODE = false;
	/**
	 * Each entry is registered through addTestDevice when the instance is constructed.
	 */
	public final static String [] ADMOB_DEBUG_DEVICES = {
		"457FDC03F1EB06FDD3444904A9CBC001",
		"E14F0FFC6479C289F108770C2A5FAA6D",
		"11501CDFA9DA29DE6C08128B389238B9",
		};

	private final static String ADMOB_BANNER_ADMOB_ONLY = "ca-app-pub-0000000000000000/0000000000";
	private final static String ADMOB_BANNER_HOUSEAD_ONLY = "ca-app-pub-0000000000000000/0000000000";

	private final static String ADMOB_300_250_ADMOB_ONLY = "ca-app-pub-0000000000000000/0000000000";
	private final static String ADMOB_300_250_HOUSEAD_ONLY = "ca-app-pub-0000000000000000/0000000000";


	private static TSAdmobHelperImple singletone = null;

	/**
	 * Created lazily on the first call. Later calls return the same object without registering IDs
	 * again.
	 */
	public static TSAdmobHelperImple getInstance() {
		if (singletone == null) {
			singletone = new TSAdmobHelperImple();
			// Defaults are set after the constructor has added the "kr" entries. Both calls use
			// the same unit ID as the "kr" entry for their size.
			singletone.setDefaultPublisherID(AdSize.BANNER, ADMOB_BANNER_ADMOB_ONLY);
			singletone.setDefaultPublisherID(AdSize.MEDIUM_RECTANGLE,ADMOB_300_250_ADMOB_ONLY);
		}

		return singletone;
	}

	private TSAdmobHelperImple() {
		super(ADMOB_DEBUG_MODE);

		addPublisherID(AdSize.BANNER, "kr",ADMOB_BANNER_ADMOB_ONLY);

		addPublisherID(AdSize.MEDIUM_RECTANGLE,"kr",ADMOB_300_250_ADMOB_ONLY);

		for(int i=0; i< ADMOB_DEBUG_DEVICES.length; i++) {
			addTestDevice(ADMOB_DEBUG_DEVICES[i]);
		}
	}

}
