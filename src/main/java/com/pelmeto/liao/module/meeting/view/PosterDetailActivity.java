/*
 * Shows the posters passed in the intent as a swipeable pager of full-screen images, with a page
 * counter in the title, left and right arrow buttons, and a share button whose label shows any
 * bonus points. initView builds one image page per poster that has an image URL, prunes the rest
 * from posterList, and corrects the start page. The page listener then keeps currentPosition, the
 * arrows and the labels in step with the pager. A lone poster without an image is requested again
 * by id through the presenter, and bindPosters replaces the pager contents with the first poster
 * that comes back.
 */
package com.pelmeto.liao.module.meeting.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.mob.tools.gui.ScaledImageView;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerViewAdapter;
import com.pelmeto.liao.base.ZoomOutPageTransformer;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.entity.TipsBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingDetailPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IPosterView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PosterDetailActivity extends BaseActivity implements IPosterView {

    MeetingDetailPresenter meetingDetailPresenter;
    CommonViewPagerViewAdapter adapter;
    /**
     * Index of the page last selected in the pager; the arrow buttons and the share action both
     * read it.
     */
    private int currentPosition;
    /**
     * Posters from the intent, pruned in initView of those that got no page, so that a page index
     * picks its poster.
     */
    private ArrayList<PosterBean> posterList;
    private HashMap<String, Object> mParams;

    private ViewPager viewPager;
    private TextView numIndicatorTv;
    private TextView shareTv;
    private RelativeLayout rlPosterDetail;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_poster_detail);
    }

    @Override
    protected void initView() {
        rlPosterDetail = (RelativeLayout) findViewById(R.id.rlPosterDetail);
        numIndicatorTv = (TextView) findViewById(R.id.numIndicatorTv);
        numIndicatorTv.setVisibility(View.GONE);
        shareTv = (TextView) findViewById(R.id.shareTv);
        viewPager = ((ViewPager) findViewById(R.id.viewPager));
        meetingDetailPresenter = new MeetingDetailPresenter(this, this);
        adapter = new CommonViewPagerViewAdapter();
        // The list and start page come from the caller's intent; the start page defaults to 0 when
        // it is absent.
        posterList = (ArrayList<PosterBean>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        int startPosition = getIntent().getIntExtra(KeyConstant.KEY_POSITION, 0);
        // Looping over a copy lets posters be removed from posterList inside the loop without a
        // ConcurrentModificationException.
        for (PosterBean bean : new ArrayList<>(posterList)) {
            // A poster with an empty image URL gets no page and is dropped from posterList,
            // unless it is the only poster left.
            if (!TextUtils.isEmpty(bean.getImg_url())) {
                ScaledImageView image = new ScaledImageView(mContext);
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getImg_url())).into(image);
                adapter.addView(image);
            } else if (posterList.size() > 1) {
                // A dropped poster before the starting one moves that page back by one.
                if (posterList.indexOf(bean) < startPosition) {
                    // Example: posters A, B without a URL, and C, with start 2: B's index 1 is
                    // below 2, so start becomes 1, which is C's page.
                    startPosition--;
                }
                // The index check has to come before the removal, because it measures against the
                // list as it was before this poster went.
                posterList.remove(bean);
            }
        }
        viewPager.setAdapter(adapter);
        // 设置缩放效果
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection hides the left arrow on the first page and the right arrow on the
                // last, writes "n/total" to the counter and the title, and adds the bonus points
                // to the share label when the poster has any.
                currentPosition = position;
                if (currentPosition == 0) {
                    findViewById(R.id.btn_left_page).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btn_left_page).setVisibility(View.VISIBLE);
                }
                if (currentPosition == posterList.size() - 1) {
                    findViewById(R.id.btn_right_page).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.btn_right_page).setVisibility(View.VISIBLE);
                }
                numIndicatorTv.setText(currentPosition + 1 + "/" + posterList.size());
                setTitleText(currentPosition + 1 + "/" + posterList.size());
                if (posterList.get(position).getShare_point() != 0) {
                    shareTv.setText("分享获" + posterList.get(position).getShare_point() + "积分，立即分享");
                } else {
                    shareTv.setText("立即分享");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The labels are filled here once for the start page, so they are set even if no
        // page-change callback has run yet.
        if (posterList != null && posterList.size() > 0) {
            viewPager.setCurrentItem(startPosition);
            numIndicatorTv.setText(viewPager.getCurrentItem() + 1 + "/" + posterList.size());
            setTitleText(currentPosition + 1 + "/" + posterList.size());
            if (posterList.get(viewPager.getCurrentItem()).getShare_point() != 0) {
                shareTv.setText("分享获" + posterList.get(viewPager.getCurrentItem()).getShare_point() + "积分，立即分享");
            } else {
                shareTv.setText("立即分享");
            }
        }
        // With one poster there is nothing to page through, so both arrows and the title counter
        // are cleared. A poster without an image URL is fetched again by its id, and the result
        // arrives in bindPosters.
        if (posterList != null && posterList.size() == 1) {//单张海报
            findViewById(R.id.btn_left_page).setVisibility(View.GONE);
            findViewById(R.id.btn_right_page).setVisibility(View.GONE);
            setTitleText("");
            if (TextUtils.isEmpty(posterList.get(0).getImg_url())) {//没有图片url，重新加载
                loadPoster(posterList.get(0).getId());
            }
        }
    }

    private void loadPoster(String id) {
        // The request carries only the poster id; the presenter answers through bindPosters.
        mParams = new HashMap<>();
        mParams.put("id", id);
        meetingDetailPresenter.getPosters(mParams);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.shareBtnRl).setOnClickListener(this);
        findViewById(R.id.btn_left_page).setOnClickListener(this);
        findViewById(R.id.btn_right_page).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_left_page:
                // Paging goes through setCurrentItem, which clamps to the valid range and triggers
                // onPageSelected, so currentPosition and the labels update there.
                viewPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.btn_right_page:
                viewPager.setCurrentItem(currentPosition + 1);
                break;
            case R.id.shareBtnRl:
                // Sharing needs a logged-in user; the request carries type 39 and the id of the
                // poster on the current page.
                if (AppApplication.getInstance().checkLogin(mContext) && posterList != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 39);
                    map.put("id", posterList.get(currentPosition).getId());
                    ShareUtils.getInstance().share(mContext, map);
                }
            default:
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {// 重写方法，捕捉返回键
        // Back closes the screen with the alpha_in/alpha_out animation pair.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the list and the pager with only the first returned poster. On null or empty data
     * the list and the old pages stay.
     */
    @Override
    public void bindPosters(ArrayList<PosterBean> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        posterList.clear();
        posterList.add(data.get(0));
        // The old pages are discarded so the pager holds exactly one page, matching the one-entry
        // posterList.
        adapter.clear();
        ScaledImageView image = new ScaledImageView(mContext);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(posterList.get(0).getImg_url())).into(image);
        adapter.addView(image);
        if (posterList.get(0).getShare_point() != 0) {
            shareTv.setText("分享获" + posterList.get(viewPager.getCurrentItem()).getShare_point() + "积分，立即分享");
        } else {
            shareTv.setText("立即分享");
        }
        // notifyDataSetChanged makes the pager rebuild its pages from the adapter's new view list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindShareTip(TipsBean shareTip) {

    }
}
