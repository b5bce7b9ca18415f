/*
 * Orders Sort items by where the first character of their key sits in the section string.
 */
package com.talvalia.ui.letterview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Sort> {

	private String sections;

	public PinyinComparator(String sections) {
		this.sections = sections;
	}

	@Override
	public int compare(Sort o1, Sort o2) {
		char firstChar1 = o1.getSortKey().charAt(0);
		char firstChar2 = o2.getSortKey().charAt(0);

		// Characters not in sections give -1 and sort first.
		return sections.indexOf(firstChar1) - sections.indexOf(firstChar2);
	}

}
