/*
 * Shows the member's current grade, experience, points, progress to the next grade and the grade
 * rules, plus a swipeable carousel of grade cards. VipGradePresenter.getGradeInfo answers through
 * bindVipGradeInfo, which stores the response, fills the carousel, privilege grid, counters and
 * rules, then moves the carousel to the grade passed in the KEY_ID extra. Swiping to a card swaps
 * the privilege grid and title to that grade's privileges, reading the stored response. Tapping a
 * privilege opens its detail page; the points button first checks login.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.ZoomOutPageTransformer;
import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.module.mine.adapter.VipGradeQuanyiAdapter;
import com.pelmeto.liao.module.mine.adapter.VipRuleAdapter;
import com.pelmeto.liao.module.mine.entity.GradeBean;
import com.pelmeto.liao.module.mine.entity.VipGradeMessageBean;
import com.pelmeto.liao.module.mine.presenter.VipGradePresenter;
import com.pelmeto.liao.module.mine.view.iface.IVipGradeView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;

/**
 * 会员等级
 */
public class VipGradeActivity extends BaseActivity
        implements IVipGradeView {

    private MyPagerAdapter pagerAdapter;
    private TextView titleTv;
    private VipGradePresenter vipGradePresenter;
    private VipGradeQuanyiAdapter mAdapter_quanyi;
    private VipRuleAdapter mAdapter_rule;
    /**
     * Last server response; onPageSelected reads grades from it, so it must be set before a swipe
     * can change the grid.
     */
    private VipGradeMessageBean messageBean;
    private ViewPager viewPagerCard;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.black_blue);
        setContentResId(R.layout.activity_vip_grade);
        setToolbarLineGone(true);
    }

    @Override
    protected void initView() {
        setTitleText("会员等级");

        titleTv = findViewById(R.id.currentTitleTv);
        viewPagerCard = findViewById(R.id.viewPagerCard);
        // A negative margin of 60dp makes neighbouring cards overlap, so side cards show next to
        // the centred one, scaled by ZoomOutPageTransformer.
        viewPagerCard.setPageMargin(-ScreenUtils.dpToPxInt(mContext, 60));
        // Up to 5 pages on each side stay created, so nearby cards are not rebuilt while swiping.
        viewPagerCard.setOffscreenPageLimit(5);
        viewPagerCard.setPageTransformer(false, new ZoomOutPageTransformer());
        viewPagerCard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //change card
                if (messageBean != null) {

                    ArrayList<GradeBean> list_grade = messageBean.getList_grade();

                    if (list_grade != null && list_grade.size() > 0) {
                        // The page position indexes straight into the grade list, since the pager
                        // was filled from that same list in bindVipGradeInfo.
                        mAdapter_quanyi.changeData(list_grade.get(position).getList_privilege());
                        titleTv.setText(list_grade.get(position).getTitle());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new MyPagerAdapter();
        viewPagerCard.setAdapter(pagerAdapter);

        RecyclerView quanyiRecyclerView = findViewById(R.id.recyclerView_quanyi);
        // Privileges are laid out five per row.
        quanyiRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter_quanyi = new VipGradeQuanyiAdapter(mContext);
        mAdapter_quanyi.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<QuanyiBean>() {
            @Override
            public void onItemClick(View view, QuanyiBean data) {
                // The privilege id is passed as KEY_ID so the detail page knows which privilege to
                // show.
                startActivity(new Intent(mContext, VipQuanyiDetailActivity.class).putExtra("KEY_ID", data.getId()));
            }
        });
        quanyiRecyclerView.setAdapter(mAdapter_quanyi);

        RecyclerView ruleRecyclerView = findViewById(R.id.recyclerView_rule);
        ruleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter_rule = new VipRuleAdapter(mContext);
        ruleRecyclerView.setAdapter(mAdapter_rule);
    }

    @Override
    protected void initEvent() {

        findViewById(R.id.btnGetScoreTv)
                .setOnClickListener(this);
    }

    @Override
    protected void initData() {

        vipGradePresenter = new VipGradePresenter(this, this);

        vipGradePresenter.getGradeInfo();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btnGetScoreTv:

                // Without a login the tap is dropped, leaving checkLogin to react.
                if (!AppApplication.getInstance().checkLogin(mContext)) {
                    return;
                }

                startActivity(new Intent(mContext, ScoreGetActivity.class));
                break;
        }
    }

    @Override
    public void bindVipGradeInfo(VipGradeMessageBean messageBean) {

        this.messageBean = messageBean;

        if (this.messageBean != null) {

            ArrayList<GradeBean> list_grade = this.messageBean.getList_grade();

            if (list_grade != null) {
                // addData appends to what the pager already holds and refreshes it.
                pagerAdapter.addData(list_grade);
            }

            if (list_grade != null && list_grade.size() > 0) {
                // The grid starts with the first grade's privileges, matching the pager's initial
                // page 0.
                mAdapter_quanyi.addData(list_grade.get(0).getList_privilege());
                titleTv.setText(list_grade.get(0).getTitle());
            }

            TextView vipTypeTv = findViewById(R.id.vipTypeTv);
            vipTypeTv.setText(this.messageBean.getGrade_title());

            TextView gradCountTv = findViewById(R.id.gradCountTv);
            // Prefixing "" turns the number into text, so setText does not take the int as a
            // string resource id.
            gradCountTv.setText("" + this.messageBean.getExp());

            TextView jifenCountTv = findViewById(R.id.jifenCountTv);
            jifenCountTv.setText(this.messageBean.getPoint() + "积分");

            TextView msgTv = findViewById(R.id.msgTv);
            msgTv.setText(this.messageBean.getNext_grade_remark());

            ProgressBar progressBar = findViewById(R.id.progressBar);
            // Max is set before progress so the bar scales to the total, e.g. total 100 and 40
            // done fills 40%.
            progressBar.setMax(this.messageBean.getBar_len_total());
            progressBar.setProgress(this.messageBean.getBar_len_has());

            mAdapter_rule.addData(this.messageBean.getList_remark());

            //set vip card
            int grade = getIntent().getIntExtra("KEY_ID", 0);

            // With no KEY_ID extra the target grade is 0; there is no break, so if several grades
            // match, the last match stays selected.
            for (int i = 0; list_grade != null && i < list_grade.size(); i++) {
                if (this.messageBean.getList_grade().get(i).getGrade() == grade) {
                    // Moving to a new page fires onPageSelected, which updates the grid and title
                    // for that grade.
                    viewPagerCard.setCurrentItem(i);
                }
            }

        }

    }

    /**
     * Builds one card view per grade, holding its background image and remark text.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private ArrayList<GradeBean> data;

        @Override
        public int getCount() {
            // Stays empty until addData is called, since data starts null.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the card view itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent; the view is attached to the pager's container a few lines
            // below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_grade, null);

            GradeBean gradeBean = data.get(position);

            ImageView bgIv = view.findViewById(R.id.bgIv);
            // The card image path may be relative, so addPrexUrlIfNeed gives Glide a full URL.
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(gradeBean.getCard_img()))
                    .into(bgIv);

            TextView contentTv = view.findViewById(R.id.contentTv);
            contentTv.setText(gradeBean.getRemark());

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the container when they leave the offscreen limit.
            container.removeView((View) object);
        }

        public void addData(ArrayList<GradeBean> list) {
            if (data == null) {
                data = new ArrayList<GradeBean>();
            }
            data.addAll(list);
            notifyDataSetChanged();
        }
    }
}
