/*
 * Full-screen zoomable viewer for a single image whose URL arrives in the "image" intent extra. A
 * tap on the image closes the screen.
 */
package com.talvalia.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeImageActivity extends BaseActivity{
	String imageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because BaseActivity.onCreate calls initView, which loads
		// this URL.
		imageUrl = getIntent().getStringExtra("image");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBai) {
		
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// Replaces the whole base layout, so the title bar and mContentView from BaseActivity are
		// not shown.
		setContentView(R.layout.activity_large_image);
		PhotoView pv = ((PhotoView) findViewById(R.id.zoom_view));
		// Lets a parent view take over drags once the image is at its edge.
		pv.setAllowParentInterceptOnEdge(true);
		PhotoViewAttacher attacher = new PhotoViewAttacher(pv);
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
		// Loads the image with the app's default displayImageOptions.
		app.IMAGE_LOADER.displayImage(imageUrl, pv);
	}

}
