/*
 * Shows the detail screen of a contact group and lets the user join it, share it, or open its
 * member, supply and demand lists. initData asks for banners, and onResume asks for the group
 * detail each time the screen comes back. The presenters call back into bindBanner and
 * bindGroupDetail. bindBanner fills an inline carousel and may pop up a banner dialog.
 * bindGroupDetail keeps the latest bean in detailBean, builds the header and tabs once behind
 * toolBarInit, and on every call sets the join or share controls from join_status. Click handlers
 * read the same detailBean, so what a tap does depends on the last detail received.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.base.CommonViewPagerViewAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.AutoBannerAdapter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.pelmeto.liao.wiget.swipeview.AutoViewPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both presenter callback interfaces, so each presenter is constructed with this
 * activity as its view.
 */
public class ContactGroupJioningDetailActivity extends BaseActivity implements IBannerView, IGroupDetailView {

    private BannerPresenter mBannerPresenter;
    private ContactPresenter mContactPresenter;
    /**
     * Null until the first detail arrives; the join, share and member branches of onClickEvent
     * check it, so those taps do nothing before then.
     */
    private ContactGroupDetailBean detailBean;
    private TextView protectTv;
    /**
     * Package-private and false by default; it stops the header and tabs from being built again,
     * since onResume refetches the detail on every resume.
     */
    boolean toolBarInit;


    @Override
    protected void init() {
        // Only chooses layouts; the content view is not inflated yet, so views are looked up later
        // in initView.
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_jioning_detail);
    }

    @Override
    protected void initView() {
        // The share and help icons are handled by the rightIv and rightLeftIv cases in
        // onClickEvent.
        setRightIvResId(R.drawable.icon_share_black, "分享");
        setRightLeftIvResId(R.drawable.icon_question_right_black, "帮助");

        protectTv = findViewById(R.id.protectTv);
    }

    @Override
    protected void initEvent() {
        // The activity itself is the listener, so these taps arrive in onClickEvent keyed by view
        // id.
        findViewById(R.id.rl_create).setOnClickListener(this);
        findViewById(R.id.joinTv).setOnClickListener(this);
        findViewById(R.id.rl_join).setOnClickListener(this);
        findViewById(R.id.joinedLl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // onResume calls mContactPresenter on every resume, so it must exist before the first
        // resume.
        mContactPresenter = new ContactPresenter(this, this);
        mBannerPresenter = new BannerPresenter(this, this);
        HashMap<String, Object> map = new HashMap<>();
        // Asks for three banner places in one request; bindBanner uses only places 21 and 22 and
        // ignores the others.
        map.put("places", "21,22,25");
        // The group id comes from the KEY_ID extra, which is also reused by the help page, the
        // detail request and the member fragment.
        map.put("group_id", getIntent().getStringExtra("KEY_ID"));
        mBannerPresenter.getBanner(map);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_create:
                // KEY_TYPE 0 is the only argument given to the create screen.
                startActivity(new Intent(ContactGroupJioningDetailActivity.this, ContactCreateTypeActivity.class)
                        .putExtra("KEY_TYPE", 0));
                break;
            case R.id.rightLeftIv://帮助
                // Help opens a web page titled with the group_intro string and given the same
                // group id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.group_intro))
                        .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
                break;
            case R.id.joinTv://加入通讯录
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    if (detailBean != null) {
                        // A required share not yet done takes precedence over pop_vip; the share
                        // sheet opens straight away and the user joins on a later tap.
                        if (detailBean.getNeed_share_to_join() == 1 && detailBean.getHas_share() != 1) {
                            showToast("必须分享后才能加入通讯录！");
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("type", 25);
                            params.put("id", detailBean.getId());
                            ShareUtils.getInstance().share(mContext, params);
                        } else {
                            // Reached only when no share is required or the share is already done;
                            // pop_vip 1 shows the VIP purchase dialog with position 15 instead of
                            // the join form.
                            if (detailBean.getPop_vip() == 1) {
                                startActivity(new Intent(mContext, VipBuyDialogActivity.class)
                                        .putExtra(KeyConstant.KEY_POSITION, 15));
                            } else {
                                // The form opens with request code 300; when it returns, onResume
                                // fetches the detail again, so a changed join_status shows up
                                // through handleShareDialog.
                                startActivityForResult(new Intent(ContactGroupJioningDetailActivity.this, ContactGroupOptionFillActivity.class)
                                        .putExtra("KEY_ID", detailBean.getId()), 300);
                            }
                        }
                    }
                }
                break;
            case R.id.rl_join://分享加入通讯录
            case R.id.rightIv://分享加入通讯录
                // The bottom share button and the toolbar share icon share this branch and send
                // the same type 25 parameters as the join path.
                if (detailBean != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", 25);
                    params.put("id", detailBean.getId());
                    ShareUtils.getInstance().share(mContext, params);
                }
                break;
            case R.id.joinedLl:
                // Opens the joined-member list, passing the group title and id.
                if (detailBean != null)
                    startActivity(new Intent(mContext, GroupMemberJoinActivity.class)
                            .putExtra("KEY_TITLE", detailBean.getTitle())
                            .putExtra("KEY_GROUP_ID", detailBean.getId()));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, for example after coming back from sharing, so has_share and
        // join_status stay current.
        mContactPresenter.getGroupDetail(getIntent().getStringExtra("KEY_ID"));
    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean detailBean) {
        // Assigned before the null check, so a null result clears the previous bean and makes the
        // guarded click branches inert.
        this.detailBean = detailBean;
        if (this.detailBean != null) {
            // The first non-null bean builds the header and tabs; later beans only refresh the
            // join and share controls.
            if (!toolBarInit) {
                toolBarInit = true;
                initToolLayout();
                initViewPageToolbar();
                handleShareDialog();
            } else {
                handleShareDialog();
            }
        }
    }

    private void handleShareDialog() {
        // join_status 2 swaps the join button for the share button, 0 or 3 shows the join button,
        // and 1 leaves for the joined screen; any other value changes nothing.
        if (detailBean.getJoin_status() == 2) {
            findViewById(R.id.joinTv).setVisibility(View.GONE);
            findViewById(R.id.rl_join).setVisibility(View.VISIBLE);
            // With share_to_audit 1, has_share 1 shows the approved text and hides the tip, and
            // has_share 0 opens the share dialog. Because this runs on every resume, that dialog
            // appears again each time the screen returns while has_share stays 0.
            if (detailBean.getShare_to_audit() == 1) {
                if (detailBean.getHas_share() == 1) {//审核通过
                    ((TextView) findViewById(R.id.tvShenheState)).setText("分享审核通过");
                    findViewById(R.id.tv_maybe_tip).setVisibility(View.GONE);
                } else if (detailBean.getHas_share() == 0) {
                    showShareDialog();
                }
            }
        } else if (detailBean.getJoin_status() == 0 || detailBean.getJoin_status() == 3) {
            findViewById(R.id.joinTv).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_join).setVisibility(View.GONE);
        } else if (detailBean.getJoin_status() == 1) {//已加入
            // Finishes this screen before opening the joined-group detail for the same id.
            finish();
            mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class)
                    .putExtra("KEY_ID", detailBean.getId()));
        }
    }

    /**
     * Runs once, from the first non-null bean.
     */
    private void initViewPageToolbar() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With member_count 12 the first label reads 成员(12); supply and demand use the same
        // pattern.
        tabLayout.addTab(tabLayout.newTab().setText("成员(" + detailBean.getMember_count() + ")"));
        tabLayout.addTab(tabLayout.newTab().setText("供应(" + detailBean.getSupply_count() + ")"));
        tabLayout.addTab(tabLayout.newTab().setText("需求(" + detailBean.getDemand_count() + ")"));
        // setupWithViewPager rebuilds the tabs from the pager adapter and follows its later
        // changes, so the notifyDataSetChanged after the addFragment calls is what brings the
        // three pages into the tabs.
        tabLayout.setupWithViewPager(viewPager);
        Bundle memberBundle = new Bundle();
        // The member fragment gets the share, VIP and page-size flags from this first bean, with
        // KEY_JOIN fixed at 1.
        memberBundle.putString("KEY_ID", getIntent().getStringExtra("KEY_ID"));
        memberBundle.putInt("KEY_HAS_SHARE", detailBean.getHas_share());
        memberBundle.putInt("KEY_PAGESIZE", detailBean.getPagesize());
        memberBundle.putInt("KEY_NEED_SHARE", detailBean.getNeed_share_to_join());
        memberBundle.putInt("KEY_POP_VIP", detailBean.getPop_vip());
        memberBundle.putInt("KEY_JOIN", 1);
        ContactMemberJoinFragment memberFragment = new ContactMemberJoinFragment();
        memberFragment.setArguments(memberBundle);
        // One params map holding group_id is handed to both the supply and demand fragments.
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", detailBean.getId());

        adapter.addFragment(memberFragment, "成员(" + detailBean.getMember_count() + ")");
        adapter.addFragment(GongyingSimpleFragment.create(params), "供应(" + detailBean.getSupply_count() + ")");
        adapter.addFragment(DemandSimpleFragment.create(params), "需求(" + detailBean.getDemand_count() + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the header from the first bean only, so later refetches do not update these counts or
     * texts.
     */
    private void initToolLayout() {
        setTitleText("通讯录详情");
        // The protect notice stays visible unless has_share is exactly 1.
        if (detailBean.getHas_share() == 1) {
            protectTv.setVisibility(View.GONE);
        } else {
            protectTv.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(detailBean.getImg_url()))
                .into(((RoundedImageView) findViewById(R.id.avatarIv)));
        ((TextView) findViewById(R.id.titleTv)).setText(detailBean.getTitle());
        ((TextView) findViewById(R.id.tv_remark)).setText(detailBean.getRemark());
        // The member count, the demand count in tv_dongtai, and the four growth and activity
        // counts are shown as plain numbers.
        int memberCount = detailBean.getMember_count();
        ((TextView) findViewById(R.id.tv_member)).setText(memberCount + "");
        ((TextView) findViewById(R.id.memberTipTv)).setText("成员");
        ((TextView) findViewById(R.id.tv_dongtai)).setText(detailBean.getDemand_count() + "");

        ((TextView) findViewById(R.id.fourOneTv)).setText(detailBean.getToday_add_count() + "");
        ((TextView) findViewById(R.id.fourTwoTv)).setText(detailBean.getWeek_add_count() + "");
        ((TextView) findViewById(R.id.fourThreeTv)).setText(detailBean.getMonth_add_count() + "");
        ((TextView) findViewById(R.id.fourFourTv)).setText(detailBean.getToday_active_count() + "");
        // Same visibility rule as handleShareDialog; status 1 is not handled here because
        // handleShareDialog runs right after and leaves the screen.
        if (detailBean.getJoin_status() == 2) {
            findViewById(R.id.joinTv).setVisibility(View.GONE);
            findViewById(R.id.rl_join).setVisibility(View.VISIBLE);
        } else if (detailBean.getJoin_status() == 0 || detailBean.getJoin_status() == 3) {
            findViewById(R.id.joinTv).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_join).setVisibility(View.GONE);
        }
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_toolbar);
        // Always true here, since bindGroupDetail only calls this with a non-null bean.
        if (detailBean != null) {
            toolbarLayout.setTitle(detailBean.getTitle());
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> res) {
        // A null list leaves both banners untouched; place 22 goes to the popup, 21 to the middle
        // carousel, and other places are dropped.
        if (res != null) {
            ArrayList<BannerBean> topBanner = new ArrayList<>();
            ArrayList<BannerBean> bannerBeans = new ArrayList<>();
            for (BannerBean banner : res) {
                if (banner.getPlace() == 22) {
                    topBanner.add(banner);
                } else if (banner.getPlace() == 21) {
                    bannerBeans.add(banner);
                }
            }


            AutoViewPager bannerMiddle = findViewById(R.id.bannerMiddle);
            // The middle carousel is hidden when no place-21 banner arrived.
            if (bannerBeans.size() > 0) {
                bannerMiddle.setRate(375, 60);
                bannerMiddle.init(new AutoBannerAdapter(mContext, bannerBeans), 5000);
            } else {
                bannerMiddle.setVisibility(View.GONE);
            }
            // The popup is only shown when at least one place-22 banner exists.
            if (topBanner.size() > 0) {
                showHomeDialog(topBanner);
            }
        }
    }

    private void showHomeDialog(ArrayList<BannerBean> list) {
        // Outside taps do not cancel this dialog; it closes through btnClose, or the back key,
        // which a Dialog handles by default.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_group, null);
        Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        // bannerTop lives in the activity layout, not the dialog; it gets the same banners now and
        // is made visible once the dialog is dismissed.
        AutoViewPager bannerTop = findViewById(R.id.bannerTop);
        bannerTop.setRate(375, 65);
        bannerTop.init(new AutoBannerAdapter(mContext, list, true, getIntent().getStringExtra("KEY_ID")), 5000);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bannerTop.setVisibility(View.VISIBLE);
                // Waits 400 ms, then shakes the banner between x offsets 10 and -10 px: 16 ms per
                // pass, repeated 30 times in reverse mode, so 31 passes take about 496 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation animation = new TranslateAnimation(10, -10, 0, 0);
                        animation.setInterpolator(new OvershootInterpolator());
                        animation.setDuration(16);
                        animation.setRepeatCount(30);
                        animation.setRepeatMode(Animation.REVERSE);
                        bannerTop.startAnimation(animation);
                    }
                }, 400);
            }
        });
        ViewPager viewPager = dialogView.findViewById(R.id.viewPager);
        LinearLayout ll_indicator = dialogView.findViewById(R.id.ll_indicator);
        TextView tvNotShare = dialogView.findViewById(R.id.goToTv);
        TextView tvNext = dialogView.findViewById(R.id.nextToTv);
        ImageView btnClose = dialogView.findViewById(R.id.btn_close);

        CommonViewPagerViewAdapter adapter = new CommonViewPagerViewAdapter();
        // Ten dp of top corner rounding, 6 dp dots and 8 dp gaps, converted to pixels for this
        // screen.
        float radius = ScreenUtils.dpToPx(mContext, 10);
        int indicatorSize = ScreenUtils.dpToPxInt(mContext, 6);
        int indicatorMargin = ScreenUtils.dpToPxInt(mContext, 8);
        // Adds one rounded image page and one disabled indicator dot per banner, so pages and dots
        // share index positions.
        for (BannerBean banner : list) {
            RoundedImageView imageView = new RoundedImageView(mContext);
            imageView.setCornerRadius(radius, radius, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adapter.addView(imageView);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(banner.getImg_url()))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener keeps its own loop banner, so a tap routes to the banner shown
                    // on that page.
                    RouterUtil.getInstance().doPageRouter(mContext, banner);
                }
            });
            View indicator = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            lp.leftMargin = indicatorMargin;
            indicator.setLayoutParams(lp);
            indicator.setBackgroundResource(R.drawable.bg_oval_green_selector);
            indicator.setEnabled(false);
            ll_indicator.addView(indicator);
        }
        // Enables the first dot to match the pager's first page.
        if (ll_indicator.getChildCount() > 0) {
            ll_indicator.getChildAt(0).setEnabled(true);
        }
        // A single banner needs no next button or dots.
        if (list != null && list.size() == 1) {
            tvNext.setVisibility(View.GONE);
            ll_indicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables every dot, then enables the one at the selected index; this relies on
                // the one-dot-per-page pairing.
                for (int i = 0; i < ll_indicator.getChildCount(); i++) {
                    ll_indicator.getChildAt(i).setEnabled(false);
                }
                ll_indicator.getChildAt(position).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvNotShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the banner of whichever page is showing.
                RouterUtil.getInstance().doPageRouter(mContext, list.get(viewPager.getCurrentItem()));
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps to the start: with three pages, next from index 2 goes back to 0.
                if (viewPager.getCurrentItem() != adapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showShareDialog() {
        // Sharing first dismisses the dialog and then shares with the same type 25 parameters as
        // the other share paths.
        Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_share_moments);
        dialog.findViewById(R.id.tvShare).setOnClickListener(v -> {
            dialog.dismiss();
            if (detailBean != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 25);
                params.put("id", detailBean.getId());
                ShareUtils.getInstance().share(mContext, params);
            }
        });
        dialog.findViewById(R.id.imgClose).setOnClickListener(v -> {
            dialog.dismiss();
        });
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The dialog is centred at 80% of the screen width, for example 864 px on a 1080 px wide
        // screen, with its height wrapping the content.
        attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }
}
