package com.ralnelia.translator.l10.main;

import java.util.ArrayList;

/**
 * One answer row of a question: its sentence id, the user text in pieces and the target text.
 */
public class AnswerItems {
	public int ID;
	/**
	 * One String array for each piece of the user text.
	 */
	public ArrayList<String[]> USER_TEXT;
	public String TARGET_TEXT;
}
