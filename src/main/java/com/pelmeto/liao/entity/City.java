/*
 * A city node that sorts itself by the pinyin initial of its name. getSortKey works the initial
 * out lazily and caches it in the inherited sortKey. cityList holds the child cities when this
 * node is a province.
 */
package com.pelmeto.liao.entity;

import com.google.gson.annotations.SerializedName;
import com.talvalia.ui.letterview.Sort;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;

/**
 * A city of the city lists: its name; the pinyin initial it is sorted under is Sort's sortKey.
 * Read from the asset's province → city tree, the name is its "area_name", and a province holds
 * its cities in getCityList().
 */
public class City extends Sort {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key area_name fills this field.
	 */
	@SerializedName("area_name")
	private String name;

	/**
	 * Created with the object, so it starts empty rather than null.
	 */
	private ArrayList<City> cityList = new ArrayList<City>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<City> getCityList() {
		return cityList;
	}

	/** The key set, else the upper-case initial of the first reading of the name's first character ("#" if it has none). */
	@Override
	public String getSortKey() {
		// Computes only while sortKey is empty, so a key set earlier or a cached result is kept.
		// It relies on the inherited sortKey being non-null.
		if (sortKey.isEmpty() && name != null && !name.isEmpty()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
			// A character whose first reading is "bei3" gives "B". A character with no reading,
			// such as a Latin letter, makes the helper return null, which gives "#".
			sortKey = pinyin != null && pinyin.length > 0 ? pinyin[0].substring(0, 1).toUpperCase() : "#";
		}
		return sortKey;
	}
}
