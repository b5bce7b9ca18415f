/*
 * Full-screen pager that shows the image URLs passed in the intent, starting at the intent's
 * position. The page-change listener keeps currentPosition, the left and right arrow visibility
 * and the "n/total" label in step. The arrow buttons move one page away from currentPosition. Each
 * page is a zoomable view filled by Glide, and tapping an image, like the back key, closes the
 * screen with a fade transition.
 */
package com.pelmeto.liao.module.user.view;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.ZoomOutPageTransformer;
import com.pelmeto.liao.constant.KeyConstant;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** 
 * 图片预览
 */
public class PreviewImageActivity extends BaseActivity {
    private ViewPager viewPager;
    private ArrayList<String> imgList;
    /**
     * Index of the page on screen; it is set from the intent in initData and updated on every page
     * selection, and the arrow clicks step from it.
     */
    private int currentPosition;
    private TextView numIndicatorTv;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.transparent);
        setContentResId(R.layout.activity_preview_img);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlPreview);
        StatusBarUtil.setPaddingSmart(mContext, relativeLayout,getResources().getColor(R.color.black));
    }

    @Override
    protected void initView() {
        numIndicatorTv = (TextView) findViewById(R.id.numIndicatorTv);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imgList = getIntent().getStringArrayListExtra(KeyConstant.KEY_IMG_LIST);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(imgList);
        // With a single image there is nothing to page through, so both arrows and the counter
        // label are hidden up front. If onPageSelected ran for page 0, it would also hide both
        // arrows, since 0 is then both the first and the last index.
        if (imgList != null && imgList.size() == 1) {
            findViewById(R.id.btn_left_page).setVisibility(View.GONE);
            findViewById(R.id.btn_right_page).setVisibility(View.GONE);
            numIndicatorTv.setVisibility(View.GONE);
        }
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example with 5 images: selecting position 2 shows both arrows and sets the label
                // to "3/5", while position 4 hides only the right arrow and shows "5/5".
                currentPosition = position;
                if (currentPosition == 0) {
                    findViewById(R.id.btn_left_page).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btn_left_page).setVisibility(View.VISIBLE);
                }
                if (currentPosition == imgList.size() - 1) {
                    findViewById(R.id.btn_right_page).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btn_right_page).setVisibility(View.VISIBLE);
                }
                numIndicatorTv.setText(currentPosition + 1 + "/" + imgList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The start position is applied only when there are images; the label is built from the
        // pager's actual current item, counted from one.
        if (imgList != null && imgList.size() > 0) {
            viewPager.setCurrentItem(getIntent().getIntExtra(KeyConstant.KEY_POSITION, 0));
            numIndicatorTv.setText(viewPager.getCurrentItem() + 1 + "/" + imgList.size());
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btn_left_page).setOnClickListener(this);
        findViewById(R.id.btn_right_page).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The position is read again here, and setCurrentItem is skipped for 0 because that is the
        // pager's starting page.
        currentPosition = getIntent().getIntExtra(KeyConstant.KEY_POSITION, 0);
        if (currentPosition != 0) {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_left_page:
                // The arrows are hidden at either end, so in normal use these one-page steps stay
                // within the list.
                viewPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.btn_right_page:
                viewPager.setCurrentItem(currentPosition + 1);
                break;
        }
    }

    /** 
     * 拦截退出页面 - 增加退场动画
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fade is set right after finish so it applies to this screen's exit; the key event
        // still goes on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapts the URL list to pages, inflating one view per position; the view itself is returned
     * as the page's key object.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private ArrayList<String> imgList;

        public MyViewPagerAdapter(ArrayList<String> imgList) {
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the match test is identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_img_prew, null, false);
            PhotoView imgPrew = (PhotoView) view.findViewById(R.id.imgPrew);
            imgPrew.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the image pops the top entry of the activity stack manager and
                    // finishes it, then applies the same fade as the back key.
                    ActivityStackManager.getManager().pop().finish();
                    PreviewImageActivity.this.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                }

                public void onOutsidePhotoTap() {

                }
            });
            Glide.with(mContext).load(imgList.get(position))
                    .placeholder(R.drawable.default_avator)
                    .into(imgPrew);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, once the pager drops that page.
            container.removeView((View) object);
        }
    }
}
