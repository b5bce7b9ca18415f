/*
 * Turns a list of picture URLs into pager pages. Each page is a new ImageView that fills the
 * pager, is cropped to fit and is loaded by ImageLoader.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvalia.ui.AutoScrollViewPager;
import com.talvalia.ui.AutoScrollViewPagerAdapter;

import java.util.ArrayList;

/**
 * The pictures of a product, one page each, in the product screen's auto-scrolling pager.
 */
public class ProductDetailAdapter extends AutoScrollViewPagerAdapter {
	private Context mContext;
	private ArrayList<String> mPicList;

	public ProductDetailAdapter(Context context, AutoScrollViewPager autoScrollViewPager,
			ArrayList<String> picList) {
		super(autoScrollViewPager);
		mContext = context;
		mPicList = picList;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return mPicList == null ? 0 : mPicList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is compared by identity with the view, which matches instantiateItem
		// handing back the view itself as the page.
		return view == object;
	}

	@Override
	public View instantiateItem(int position) {
		// A new view is built on every call; none is reused.
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(mPicList.get(position), iv);
		return iv;
	}
}
