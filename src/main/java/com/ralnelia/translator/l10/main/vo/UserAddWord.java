/*
 * Plain mutable bean for a word entry. It holds its own id, the id of the sentence it belongs to,
 * the user, other and English forms of the word, an input-language number and one string field for
 * each of ten language columns, plus a button number. Nothing links the fields: setting one never
 * updates another. Unset fields keep their defaults of 0 or null.
 */
package com.ralnelia.translator.l10.main.vo;

public class UserAddWord {

	private int _id;
	private int sentence_id;
	private String user_word;
	private String other_word;
	private String eng_word;
	/**
	 * Stored as any int; no setter checks it against a range of language codes.
	 */
	private int USER_INPUT_LANG;
	/**
	 * Each of these ten fields is independent of user_word and other_word; filling KO_WORD, for
	 * example, leaves user_word unchanged.
	 */
	private String KO_WORD;
	private String EN_WORD;
	private String JP_WORD;
	private String ZN_WORD;
	private String FR_WORD;
	private String DE_WORD;
	private String ES_WORD;
	private String TH_WORD;
	private String ID_WORD;
	private String VI_WORD;
	/**
	 * A single int with no check; the setter stores whatever it is given.
	 */
	private int BUTTON_INFO;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getSentence_id() {
		return sentence_id;
	}
	public void setSentence_id(int sentence_id) {
		this.sentence_id = sentence_id;
	}
	public String getUser_word() {
		return user_word;
	}
	public void setUser_word(String user_word) {
		this.user_word = user_word;
	}
	public String getOther_word() {
		return other_word;
	}
	public void setOther_word(String other_word) {
		this.other_word = other_word;
	}
	public String getEng_word() {
		return eng_word;
	}
	public void setEng_word(String eng_word) {
		this.eng_word = eng_word;
	}
	public String getKO_WORD() {
		return KO_WORD;
	}
	/**
	 * The parameter name differs from the field in case only, so the assignment reaches the field
	 * without needing this.
	 */
	public void setKO_WORD(String kO_WORD) {
		KO_WORD = kO_WORD;
	}
	public String getEN_WORD() {
		return EN_WORD;
	}
	public void setEN_WORD(String eN_WORD) {
		EN_WORD = eN_WORD;
	}
	public String getJP_WORD() {
		return JP_WORD;
	}
	public void setJP_WORD(String jP_WORD) {
		JP_WORD = jP_WORD;
	}
	public String getZN_WORD() {
		return ZN_WORD;
	}
	public void setZN_WORD(String zN_WORD) {
		ZN_WORD = zN_WORD;
	}
	public String getFR_WORD() {
		return FR_WORD;
	}
	public void setFR_WORD(String fR_WORD) {
		FR_WORD = fR_WORD;
	}
	public String getDE_WORD() {
		return DE_WORD;
	}
	public void setDE_WORD(String dE_WORD) {
		DE_WORD = dE_WORD;
	}
	public String getES_WORD() {
		return ES_WORD;
	}
	public void setES_WORD(String eS_WORD) {
		ES_WORD = eS_WORD;
	}
	public String getTH_WORD() {
		return TH_WORD;
	}
	public void setTH_WORD(String tH_WORD) {
		TH_WORD = tH_WORD;
	}
	public String getID_WORD() {
		return ID_WORD;
	}
	public void setID_WORD(String iD_WORD) {
		ID_WORD = iD_WORD;
	}
	public String getVI_WORD() {
		return VI_WORD;
	}
	public void setVI_WORD(String vI_WORD) {
		VI_WORD = vI_WORD;
	}
	public int getBUTTON_INFO() {
		return BUTTON_INFO;
	}
	public void setBUTTON_INFO(int BUTTON_INFO) {
		this.BUTTON_INFO = BUTTON_INFO;
	}
	public int getUSER_INPUT_LANG() {
		return USER_INPUT_LANG;
	}
	public void setUSER_INPUT_LANG(int USER_INPUT_LANG) {
		this.USER_INPUT_LANG = USER_INPUT_LANG;
	}
	
	

}
