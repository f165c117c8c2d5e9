/*
 * Serializable record of an id and four word indexes; each index starts at 1 while _Id starts at
 * 0, and the setters accept any int.
 */
package com.ralnelia.translator.l10.main.vo;

import java.io.Serializable;

/**
 * 현재 선택된 분야의 대화리스트의 인덱스 정보를 가지고 있는 클래스 
 *
 */
public class IndexData implements Serializable{
	
	/**
	 * Fixed so that instances serialized by one build stay readable by another while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 5379138976824422077L;
	private int _Id;
	/**
	 * Starting at 1 rather than 0 means a fresh instance already points at the first entry for
	 * each word slot.
	 */
	private int changeWord1_index=1;
	private int changeWord2_index=1;
	private int changeWord3_index=1;
	private int changeWord4_index=1;

	public int get_Id() {
		return _Id;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	
	public int getChangeWord1_index() {
		return changeWord1_index;
	}
	public void setChangeWord1_index(int changeWord1_index) {
		this.changeWord1_index = changeWord1_index;
	}
	public int getChangeWord2_index() {
		return changeWord2_index;
	}
	public void setChangeWord2_index(int changeWord2_index) {
		this.changeWord2_index = changeWord2_index;
	}
	public int getChangeWord3_index() {
		return changeWord3_index;
	}
	public void setChangeWord3_index(int changeWord3_index) {
		this.changeWord3_index = changeWord3_index;
	}
	public int getChangeWord4_index() {
		return changeWord4_index;
	}
	public void setChangeWord4_index(int changeWord4_index) {
		this.changeWord4_index = changeWord4_index;
	}
	
}
