/*
 * Plain mutable holder with no checks; both values come from the constructor and can later be
 * replaced by the setters.
 */
package com.ralnelia.translator.l10.main.vo;

/**
 * Pairs a button position with an index into voice data.
 */
public class VoiceFilePosition {
	private int ButtonPosition;
	/**
	 * The field shares its name with the class, and the constructor parameter shares it too, so
	 * this. selects the field.
	 */
	private int VoiceFilePosition;
	public VoiceFilePosition(int ButtonPosition,int VoiceFilePosition) {
		this.ButtonPosition=ButtonPosition;
		this.VoiceFilePosition=VoiceFilePosition;
	}
	
	public int getButtonPosition() {
		return ButtonPosition;
	}
	public void setButtonPosition(int ButtonPosition) {
		this.ButtonPosition = ButtonPosition;
	}
	public int getVoiceFilePosition() {
		return VoiceFilePosition;
	}
	public void setVoiceFilePosition(int VoiceFilePosition) {
		this.VoiceFilePosition = VoiceFilePosition;
	}
}
