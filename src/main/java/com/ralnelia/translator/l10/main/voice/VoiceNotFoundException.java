/*
 * Checked exception that keeps a voice id in both string and int form; each constructor takes one
 * form and derives the other through VoiceFile's converters.
 */
package com.ralnelia.translator.l10.main.voice;

public class VoiceNotFoundException extends Exception
{
	private static final long serialVersionUID = 4171459561332003058L;

	String mStrVoiceID;
	int nIntVoiceID;
	
	/**
	 * A string that is not 10 characters long converts to -1, and a null string throws when its
	 * length is read.
	 */
	public VoiceNotFoundException(String message, String strVoiceID){
		super(message);
		mStrVoiceID = strVoiceID;
		nIntVoiceID = VoiceFile.stringID2intID(mStrVoiceID);
	}

	/**
	 * For example, the id (1<<16)|(2<<8)|3 becomes "0001_02_03", and -1 gives a null string id.
	 */
	public VoiceNotFoundException(String message, int nIntID){
		super(message);
		nIntVoiceID = nIntID;
		mStrVoiceID = VoiceFile.intID2StringID(nIntID);
	}
	public int getIntID() {
		return nIntVoiceID;
	}
	
	public String getStringID() {
		return mStrVoiceID;
	}
	
	/**
	 * Returns the same value as getStringID.
	 */
	public String getVoiceID() {
		return mStrVoiceID;
	}

}
