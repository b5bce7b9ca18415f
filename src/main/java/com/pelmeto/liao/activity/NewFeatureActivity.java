/*
 * Shows a swipeable guide of image pages before the main screen. onCreate gives the ViewPager a
 * depth page transition, and the inner adapter builds each page on demand. Every page but the last
 * shows its image over a row of dots marking its position, while the last uses a separate layout
 * with a start button. Tapping that button saves the app's version code under "new_feature", opens
 * MainActivity and finishes this activity, so the back key does not return to the guide.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmeto.liao.R;
import com.pelmeto.liao.animation.DepthPageTransformer;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.tools.AppUtils;
import com.pelmeto.liao.tools.PreferencesUtils;
import com.pelmeto.liao.tools.ScreenUtils;

public class NewFeatureActivity extends Activity {
	/**
	 * The length of this array sets both the page count and the number of dots. Its last entry is
	 * never displayed, because the last position uses the start-button layout instead.
	 */
	private int[] imageRid = new int[] { R.drawable.guide_01,
			R.drawable.guide_02, R.drawable.guide_03, R.drawable.guide_04 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfeature);
		ViewPager viewPager = (ViewPager) findViewById(R.id.newfeature_viewpage);
		viewPager.setAdapter(new NewFeaturePagerAdapter());
		viewPager.setPageTransformer(true, new DepthPageTransformer());

	}

	private class NewFeaturePagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;

		public NewFeaturePagerAdapter() {
			mInflater = LayoutInflater.from(NewFeatureActivity.this);
		}

		@Override
		public int getCount() {
			return imageRid.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned by instantiateItem, so an
			// identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removes exactly the view that instantiateItem added, keeping the container in step
			// with the pager.
			container.removeView((View) object);
			System.gc();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View newFeatureView;
			// With four images, positions 0 to 2 take this branch and position 3 gets the start
			// page.
			if (position != imageRid.length - 1) {
				// 创建一个newFeatureView并设置给ImageView显示
				newFeatureView = mInflater
						.inflate(R.layout.layout_newfeature, null);
				// 动态生成引导点
				LinearLayout pointsLinear = (LinearLayout) newFeatureView
						.findViewById(R.id.newfeature_points_linear);
				// Dot size and spacing are given in dp and converted with ScreenUtils.dpToPxInt
				// before being used as layout pixel values.
				int size = ScreenUtils.dpToPxInt(NewFeatureActivity.this, 9);
				int marginRight = ScreenUtils.dpToPxInt(NewFeatureActivity.this,
						7);
				// The page is freshly inflated, so its dot row starts empty and gets one dot per
				// entry in imageRid. For example, the page at position 1 gets four dots, and the
				// second uses the selected shape.
				for (int i = 0; i < imageRid.length; i++) {
					View point = new View(NewFeatureActivity.this);
					if (i == position) {
						point.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.shape_newfeature_selected));
					} else {
						point.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.shape_newfeature_normal));
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							size, size);
					// Only a right margin is set, so neighbouring dots are marginRight apart and
					// the last dot also has space after it.
					lp.setMargins(0, 0, marginRight, 0);
					pointsLinear.addView(point, lp);
				}
				ImageView newFeatureIv = (ImageView) newFeatureView
						.findViewById(R.id.newfeature_iv);
				newFeatureIv.setBackgroundResource(imageRid[position]);

			} else {
				newFeatureView = mInflater.inflate(
						R.layout.layout_newfeature_three, null);

				View startButton = newFeatureView
						.findViewById(R.id.start_button);
				startButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The running app's version code is what gets stored, not a plain true or
						// false flag.
						int version = AppUtils
								.getVersionCode(getApplicationContext());
						PreferencesUtils.putInt(getApplicationContext(),
								"new_feature", version);
						Intent intent = new Intent(NewFeatureActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
			// The page must be added to the container here and also returned as its key object,
			// because isViewFromObject and destroyItem both rely on that.
			container.addView(newFeatureView);
			return newFeatureView;
		}
	}
}
