/*
 * Mutable holder for an int id and a list of string arrays; the getter returns the stored list
 * itself, not a copy.
 */
package com.ralnelia.translator.l10.main.vo;

import java.util.ArrayList;

public class DetailPIN {
	private int _Id;
	private ArrayList<String[]> pinLangs;
	public int get_Id() {
		return _Id;
	}
	public void set_Id(int _Id) {
		this._Id = _Id;
	}
	public ArrayList<String[]> getPinLangs() {
		return pinLangs;
	}
	public void setPinLangs(ArrayList<String[]> pinLangs) {
		this.pinLangs = pinLangs;
	}
}
