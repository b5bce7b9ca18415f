/*
 * Full-screen, swipeable image viewer. The "images" string-array extra supplies the URLs, and
 * "position" gives the page to open on, defaulting to 0. Each page is a ZoomImageView created on
 * demand and loaded by Glide, then kept in mImageViews so destroyItem can remove it. A single tap
 * or the back key closes the viewer with a shrink-to-centre exit animation.
 */
package com.pelmeto.liao.module.meeting.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.wiget.ZoomImageView;

public class ImageViewPreViewActivity  extends Activity {

    private ViewPager mViewPager;

    /**
     * One slot per URL. Its length is also the page count reported to the pager.
     */
    private ImageView[] mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp);
        final String[] imgUrls = getIntent().getStringArrayExtra("images");
        int  position = getIntent().getIntExtra("position",0);
        int length;
        if(imgUrls!=null){
            length = imgUrls.length;
            mImageViews = new ImageView[length];
        }else {
            // When the extra is missing, one slot is created, so the pager reports exactly one
            // page.
            mImageViews = new ImageView[1];
        }
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                int size = mImageViews.length;
                return size;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so identity with what instantiateItem
                // returned is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView imageView = new ZoomImageView(getApplicationContext());

                // Binding Glide to the activity ties these loads to its lifecycle, so pending
                // requests are dropped when it is destroyed.
                Glide.with(ImageViewPreViewActivity.this)
                        .load(imgUrls[position])
                        .into(imageView);
                /**照片单击事件的监听*/
                imageView.setOnSigleTapLisener(new ZoomImageView.OnSigleTapListener() {
                    @Override
                    public void onSigleTap() {
                        // 照片浏览退出点击事件，结束掉当前的activity
                        ImageViewPreViewActivity.this.finish();

                        // 从中间从大到小
                        overridePendingTransition(0, R.anim.out_from_center);
                    }
                });

                container.addView(imageView);
                // Stored by position so destroyItem can find the same view; the slot is
                // overwritten whenever the page is created again after being destroyed.
                mImageViews[position] = imageView;
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Looks the view up by position instead of using object, which holds the same
                // view.
                container.removeView(mImageViews[position]);
            }
        });
        // ViewPager clamps an out-of-range position to the first or last page.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, so the exit animation that follows
        // applies to this transition.
        super.onBackPressed();
        // 从中间从大到小
        overridePendingTransition(0, R.anim.out_from_center);
    }
}
