/*
 * Shows one image, whose URL comes from the Intent's "data" extra, in a pinch-zoomable PhotoView;
 * a tap on the view closes the screen.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoZoomActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_image_view);
		initView();
	}

	private void initView() {
		String imageUrl = getIntent().getStringExtra("data");
		PhotoView pv = (PhotoView) findViewById(R.id.zoom_view);
		PhotoViewAttacher attacher = new PhotoViewAttacher(pv);
		// The tap listener sits on the attacher that handles the view's touches, so a single tap
		// finishes the activity while pinch and drag still zoom and pan.
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(imageUrl, pv);
	}
}
