/*
 * Mutable pair of ints, a button position and a list position, set by the constructor and changed
 * only through the setters.
 */
package com.ralnelia.translator.l10.main.vo;

public class ButtonInfo {
	private int ButtonPosition;
	private int ListPosition;
	/**
	 * Neither value is range-checked, so negative positions are stored as given.
	 */
	public ButtonInfo(int ButtonPosition,int ListPosition) {
		this.ButtonPosition=ButtonPosition;
		this.ListPosition=ListPosition;
	}
	
	public int getButtonPosition() {
		return ButtonPosition;
	}
	public void setButtonPosition(int ButtonPosition) {
		this.ButtonPosition = ButtonPosition;
	}
	public int getListPosition() {
		return ListPosition;
	}
	public void setListPosition(int ListPosition) {
		this.ListPosition = ListPosition;
	}
	
}
