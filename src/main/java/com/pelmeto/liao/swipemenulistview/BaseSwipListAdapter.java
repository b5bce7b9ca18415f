/*
 * List adapter base in which every row swipes unless getSwipEnableByPosition is overridden.
 */
package com.pelmeto.liao.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
}
