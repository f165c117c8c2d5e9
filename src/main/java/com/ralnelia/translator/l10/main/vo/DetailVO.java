/*
 * A plain value holder with no logic: each getter returns exactly what its setter last stored, and
 * any field never set stays 0 or null.
 */
package com.ralnelia.translator.l10.main.vo;

import java.util.ArrayList;

/**
 * One sentence as the detail screen shows it: its place in the outline, the answer count
 * (TextType), and the voice ids and texts in pieces.
 */
public class DetailVO {
	private int _Id;
	private String Theme;
	private int Category;
	private int SubCategory;
	private int ContentsList;
	private int TextType;
	/**
	 * The three lists start null, and each setter keeps the caller's own list object rather than a
	 * copy, so later changes to that list show through the getter.
	 */
	private ArrayList<String[]> VoiceFiles;
	private ArrayList<String[]> UserLangs;
	private ArrayList<String[]> OtherLangs;

	public int get_Id() {
		return _Id;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	public String getTheme() {
		return Theme;
	}
	public void setTheme(String theme) {
		Theme = theme;
	}
	public int getCategory() {
		return Category;
	}
	public void setCategory(int category) {
		Category = category;
	}
	public int getSubCategory() {
		return SubCategory;
	}
	public void setSubCategory(int subCategory) {
		SubCategory = subCategory;
	}
	public int getContentsList() {
		return ContentsList;
	}
	public void setContentsList(int contentsList) {
		ContentsList = contentsList;
	}
	public int getTextType() {
		return TextType;
	}
	public void setTextType(int textType) {
		TextType = textType;
	}
	public ArrayList<String[]> getVoiceFiles() {
		return VoiceFiles;
	}
	public void setVoiceFiles(ArrayList<String[]> voiceFiles) {
		VoiceFiles = voiceFiles;
	}
	public ArrayList<String[]> getUserLangs() {
		return UserLangs;
	}
	public void setUserLangs(ArrayList<String[]> userLangs) {
		UserLangs = userLangs;
	}
	public ArrayList<String[]> getOtherLangs() {
		return OtherLangs;
	}
	public void setOtherLangs(ArrayList<String[]> otherLangs) {
		OtherLangs = otherLangs;
	}
}
