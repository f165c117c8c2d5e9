/*
 * Holds the one UI response chosen by a license check: each setter sets a type tag and only its
 * own fields, leaving the rest unchanged.
 */
package com.selrefen.appfree.lvl.sdk;

class UIAction {
	/**
	 * Stays empty until a setter runs.
	 */
	String type = "";
	String toastMsg = "";
	String dlgTitle = "";
	String dlgMsg = "";
	String olleh_market_url = "";

	String market_p_id ="";
	String market_n_id = "";

	
	
	
	public UIAction(){
	}
	
	public void setToast(String m){
		type = "toast";
		toastMsg = m;
	}

	public void setAlertDlg(String title, String m){
		type = "alert";
		dlgTitle = title;
		dlgMsg = m;
	}
	public void setNetworkErrorDlg(){
		type = "networkerror";
	}
	public void setUnregistUserDlg(String url){
		type = "unregistuser";
		olleh_market_url  = url;
	}
	public void setExpiredDlg(String pid, String nid){
		type = "expired";
		market_p_id = pid;
		market_n_id = nid;
	}

}
