/*
 * Shows a swipeable pager of zoomable images whose urls come from the intent's "imageUrls" list,
 * opening at the intent's "position". Each page inflates a layout holding a PhotoView and loads
 * its image through app.IMAGE_LOADER. A text label shows "current/total" and is updated whenever a
 * page is selected. Selecting a page also zooms every attached page back to its minimum scale, and
 * tapping an image closes the activity.
 */
package com.talvalia.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomImagePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	TextView pagerText;
	ImagePageAdapter adapter;
	String tag = "ZoomImagePageActivity";
	List<String> imageUrls = new ArrayList<String>();
	int position=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read into the fields before super.onCreate runs; position falls back to
		// 0 when the extra is absent.
		imageUrls=getIntent().getStringArrayListExtra("imageUrls");
		LLog.i("test","size"+imageUrls.size());
		position=getIntent().getIntExtra("position", 0);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initTitle(CustomTitleBar titleBar) {

	}


	@Override
	protected void initView(RelativeLayout mContentView) {
		setContentView(R.layout.activity_zoom_image_pager);
		viewPager=(ViewPager)findViewById(R.id.view_pager);
		pagerText=(TextView)findViewById(R.id.viewpager_textview);
		adapter=new ImagePageAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
		// The label is 1-based: position 0 with 5 urls shows "1/5".
		pagerText.setText((position+1)+"/"+imageUrls.size());

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {


	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int currentPage) {
		// For example, currentPage 2 of 5 images shows "3/5".
		pagerText.setText((currentPage+1)+"/"+imageUrls.size());
		LLog.e(tag, "count:"+viewPager.getChildCount()+"|cur:"+currentPage);
		// The ViewPager's children are only the pages currently attached (the current page and its
		// kept neighbours). Each one is reset to minimum scale with animation, so a page swiped
		// back into view is no longer zoomed.
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View v = viewPager.getChildAt(i);
			if (v != null){
				PhotoView pv = (PhotoView) v.findViewById(R.id.zoom_view);
				pv.setScale(pv.getMinimumScale(), true);
			}
		}
	}

	public class ImagePageAdapter extends PagerAdapter{
		private LayoutInflater mInflater;
		public ImagePageAdapter(){
			mInflater = LayoutInflater.from(ZoomImagePageActivity.this);
		}
		@Override
		public int getCount() {
			// The page count always follows the size of imageUrls.
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without a parent and then added to the container by hand. The
			// view itself is returned as the page key, which isViewFromObject compares by identity
			// and destroyItem removes.
			View v=mInflater.inflate(R.layout.zoom_image_view, null);
			String url=imageUrls.get(position);
			PhotoView pv=(PhotoView)v.findViewById(R.id.zoom_view);
			// This lets the ViewPager take the swipe once a zoomed image has scrolled to its edge,
			// so paging still works while zoomed.
			pv.setAllowParentInterceptOnEdge(true);
			PhotoViewAttacher attacher = new PhotoViewAttacher(pv);
			// A tap anywhere on the image finishes the activity.
			attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){
				@Override
				public void onViewTap(View arg0, float arg1, float arg2) {
					ZoomImagePageActivity.this.finish();
				}
			});
			app.IMAGE_LOADER.displayImage(url, pv);
			container.addView(v);
			return v;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	
	
	
	}
}
