/*
 * Serializable record for one sentence: its id, language code, text, category and the user-side
 * and other-side texts, voices and language lists. The language codes run from 1 to 10, and 0
 * means no selection. The static isXxxMode checks compare those codes with the global
 * other-language value read from DTO, so they depend on shared state rather than on any instance.
 */
package com.ralnelia.translator.l10.main.vo;

import com.ralnelia.translator.l10.main.DTO;

import java.io.Serializable;
import java.util.ArrayList;

public class Sentence implements Serializable {
	
	/**
	 * Equals the highest code (IDN), so codes 1 through MAXLANGUAGE cover every language listed
	 * below.
	 */
	public final static int MAXLANGUAGE=10;
	
	/**
	 * Also the default value of lang when an instance is built with the no-argument constructor.
	 */
	public final static int NONSELECTION=0;
	
	public final static int KOR=1;
	public final static int ENG=2;
	public final static int JAP=3;
	public final static int CHI=4;
	public final static int FRA=5;
	public final static int DEU=6;
	public final static int ESP=7;
	public final static int THA=8;
	public final static int VNM=9;
	public final static int IDN=10;

	private static final long serialVersionUID = 1L;

	private int id;
	private int lang;
	
	/**
	 * Backs both getCategory/setCategory and getTilde/setTilde, so a write through either pair is
	 * seen by the other.
	 */
	private String category;
	/**
	 * Reached only through getWord/setWord; no constructor sets it.
	 */
	private String sentence;
	private String list;
	
	/**
	 * The constructors and setters store the caller's arrays by reference, so later changes to
	 * those arrays show up here.
	 */
	private String [] atOnceList;
	private String [] atOnceList1;
	private boolean qa;
	
	private String userText;
	private String otherText;
	private String otherPin;
	
	private ArrayList<String[]> userVoices;
	private ArrayList<String[]> otherVoices;
	
	private ArrayList<String[]> user_langs;
	private ArrayList<String[]> other_langs;
	
	
	
	public boolean isQa() {
		return qa;
	}

	public void setQa(boolean qa) {
		this.qa = qa;
	}
	
	/**
	 * Stored as given; the getter hands back the same array.
	 */
	private String [] voiceFile;
	
	/**
	 * Only the five-argument constructor or the setters fill these two; otherwise they stay 0.
	 */
	private int img;
	private int img_sel;
	
	
	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}
	
	

	public String getOtherText() {
		return otherText;
	}

	public void setOtherText(String otherText) {
		this.otherText = otherText;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Leaves every field at its default: id and lang 0 (NONSELECTION), booleans false, references
	 * null.
	 */
	public Sentence(){
		
	}
	
	/**
	 * The arrays, texts and voice lists stay null with this constructor.
	 */
	public Sentence(int id, int lang,String list){
		this.id=id;
		this.lang=lang;
		this.list=list;
	}
	
	/**
	 * id is not set here and stays 0, and list stays null.
	 */
	public Sentence(int lang,String [] atOnce,String[]atOnce1,int img,int img_sel){
		this.lang=lang;
		atOnceList=atOnce;
		atOnceList1=atOnce1;
		this.img=img;
		this.img_sel=img_sel;
	}
	
	/**
	 * img and img_sel stay 0 with this constructor.
	 */
	public Sentence(int id, int lang,String [] atOnce,String[]atOnce1){
		this.lang=lang;
		this.id=id;
		atOnceList=atOnce;
		atOnceList1=atOnce1;
	}

	public String[] getVoiceFile() {
		return voiceFile;
	}

	public void setVoiceFile(String [] voiceFile) {
		this.voiceFile=voiceFile;
	}

	public int getLang() {
		return lang;
	}

	public void setLang(int lang) {
		this.lang = lang;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Alias of getCategory; it reads the same field.
	 */
	public String getTilde() {
		return category;
	}

	public void setTilde(String tilde) {
		this.category = tilde;
	}

	public String getWord() {
		return sentence;
	}

	public void setWord(String word) {
		this.sentence = word;
	}

	public String [] getAtOnceList1() {
		return atOnceList1;
	}

	public void setAtOnceList1(String [] atOnceList1) {
		this.atOnceList1 = atOnceList1;
	}

	public String [] getAtOnceList() {
		return atOnceList;
	}

	public void setAtOnceList(String [] list) {
		this.atOnceList = list;
	}
	

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public int getImg_sel() {
		return img_sel;
	}

	public void setImg_sel(int img_sel) {
		this.img_sel = img_sel;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
	
	public ArrayList<String[]> getUser_langs() {
		return user_langs;
	}

	public void setUser_langs(ArrayList<String[]> user_langs) {
		this.user_langs = user_langs;
	}

	public ArrayList<String[]> getOther_langs() {
		return other_langs;
	}

	public void setOther_langs(ArrayList<String[]> other_langs) {
		this.other_langs = other_langs;
	}

	public ArrayList<String[]> getUserVoices() {
		return userVoices;
	}

	public void setUserVoices(ArrayList<String[]> userVoices) {
		this.userVoices = userVoices;
	}

	public ArrayList<String[]> getOtherVoices() {
		return otherVoices;
	}

	public void setOtherVoices(ArrayList<String[]> otherVoices) {
		this.otherVoices = otherVoices;
	}
	
	


	public String getOtherPin() {
		return otherPin;
	}

	public void setOtherPin(String otherPin) {
		this.otherPin = otherPin;
	}

	/**
	 * Each check reads DTO.getOther_lang() on every call, so the answer follows whatever DTO holds
	 * at that moment. The constants are distinct, so at most one of these checks is true; a value
	 * of 0 or anything outside 1 to 10 makes all of them false.
	 */
	public static boolean isKoreanMode(){
		return (DTO.getOther_lang()==Sentence.KOR);
	}
	
	public static boolean isJapaneseMode(){
		return (DTO.getOther_lang()==Sentence.JAP);
	}
	
	public static boolean isChineseMode(){
		return (DTO.getOther_lang()==Sentence.CHI);
	}
	
	public static boolean isEnglishMode(){
		return (DTO.getOther_lang()==Sentence.ENG);
	}
	
	public static boolean isGermanyMode(){
		return (DTO.getOther_lang()==Sentence.DEU);
	}
	
	public static boolean isSpanishMode(){
		return (DTO.getOther_lang()==Sentence.ESP);
	}
	
	public static boolean isFrenchMode(){
		return (DTO.getOther_lang()==Sentence.FRA);
	}
	public static boolean isThaiMode(){
		return (DTO.getOther_lang()==Sentence.THA);
	}
	
	public static boolean isVietnamMode(){
		return (DTO.getOther_lang()==Sentence.VNM);
	}
	
	public static boolean isIndonesiaMode(){
		return (DTO.getOther_lang()==Sentence.IDN);
	}
}
