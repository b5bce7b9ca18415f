/*
 * Maps list positions to letters of a section string and back for an alphabet index bar. Both
 * lookups match on the first character of each item's sortKey and use a linear scan.
 */
package com.talvalia.ui.letterview;

import android.widget.SectionIndexer;

import java.util.ArrayList;

public class AZIndexer implements SectionIndexer {

	private  ArrayList<? extends  Sort> sortList;
	private String sections;
	
	public AZIndexer(ArrayList<? extends  Sort> sortList, String sections) {
		this.sortList = sortList;
		this.sections = sections;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	public String getMySections() {
		return this.sections;
	}
	

	/**
	 * 作用：当按压或拖拽IndexerViewer上的字母时，传进来的sectionIndex就代表对应字母的位置，在这个位置上遍历整个list，寻找跟自己相符合的即可
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns the first matching position, so the list should be sorted in section order. With
		// sections "ABC" and keys "Apple","Banana", section 1 gives 1, and section 2 finds nothing
		// and gives 0.
		for (int i = 0; i < sortList.size(); i++) {
			char firstChar = sortList.get(i).getSortKey().charAt(0);
			if (firstChar == sections.charAt(sectionIndex)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 作用：外面调用的时候传进来的position，代表当前可见的第一个list条目。从头遍历字母列表，找到该条目sortKey首字母对应的sectionIndex
	 */
	@Override
	public int getSectionForPosition(int position) {
		// An item whose first character is not in sections maps to section 0.
		for (int i = 0; i < sections.length(); i++) {
			if (sections.charAt(i) == sortList.get(position).getSortKey().charAt(0)) {
				return i;
			}
		}
		return 0;
	}
	
	public void SetSortList(ArrayList<? extends  Sort> sortList){
		this.sortList  = sortList;
	}
	
	public ArrayList<? extends  Sort> GetSortList(){
		return this.sortList;
	}
	
}
