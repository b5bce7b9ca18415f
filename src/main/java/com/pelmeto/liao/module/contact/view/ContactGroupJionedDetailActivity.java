/*
 * Shows the detail screen of a contact group the user has joined. It asks for the group detail and
 * for banners at places 21 and 22, both keyed by the launching intent's KEY_ID. When the detail
 * arrives it fills the header and builds four tabs: members, supply, demand and trends. The detail
 * bean is shared state: click handlers read it, and RxBus events change its counts and rewrite the
 * titles of tabs 1 and 3. Publishing a demand needs a list of demand types, which is fetched on
 * first use and comes back through bindHangyeField; the floating menu launches each trend-posting
 * screen for REQUEST_REFRESH_DATA.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.base.CommonViewPagerViewAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.event.DeleteTrendEvent;
import com.pelmeto.liao.event.TrendUpdateEvent;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.adapter.AutoBannerAdapter;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.GongyingWriteActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandBlurDialogFragment;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandPersonInfoWanshanActivity;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.trend.view.TrendFragment;
import com.pelmeto.liao.module.trend.view.VideoRecordActivity;
import com.pelmeto.liao.module.trend.view.WeiboEditActivity;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.pelmeto.liao.wiget.SiteMenuView;
import com.pelmeto.liao.wiget.swipeview.AutoViewPager;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for three presenters, so detail, banner and demand-type results all arrive
 * through the bind methods below, while clicks arrive through onClickEvent.
 */
public class ContactGroupJionedDetailActivity extends BaseActivity implements ISquareDemandView, IBannerView, IGroupDetailView {
    private ViewPager viewpager;
    private TabLayout tabLayout;
    /**
     * Stays null until bindGroupDetail gets a non-null bean, which is why most click cases test it
     * before use.
     */
    private ContactGroupDetailBean detailBean;
    private ContactPresenter mContactPresenter;
    private BannerPresenter mBannerPresenter;
    private SquareDemandPresenter demandPresenter;
    /**
     * Replaced by a fresh fragment on every showDemandPublishDialog call.
     */
    private SquareDemandBlurDialogFragment demandBlurDialogFragment;
    /**
     * Toggled between visible and gone by page changes in initViewPageToolbar, so it appears only
     * while the trend page is selected.
     */
    private SiteMenuView siteMenu;
    private TrendFragment trendFragment;


    @Override
    protected void init() {
        // The toolbar is set before the content layout, so the content view is placed under the
        // default toolbar.
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_jion_detail);
    }

    @Override
    protected void initView() {
        // The menu is set up before the three right-side icons; their clicks reach onClickEvent as
        // the share, help and manage cases.
        initSateLiteMenu();
        setRightIvResId(R.drawable.icon_share_black,"分享");
        setRightLeftIvResId(R.drawable.icon_question_right_black, "帮助");
        setRightLeft2IvResId(R.drawable.icon_user_right_black, "管理");
    }

    @Override
    protected void initEvent() {
        // Each header view passes the activity as its listener, so all four taps go through the
        // switch in onClickEvent.
        findViewById(R.id.rlQunLiao).setOnClickListener(this);
        findViewById(R.id.rl_gongying).setOnClickListener(this);
        findViewById(R.id.rl_publish).setOnClickListener(this);
        findViewById(R.id.joinedLl).setOnClickListener(this);
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                // Each UpdatePageEvent counts as one new supply, so a count of 4 becomes 5 and tab
                // 1 reads "供应(5)"; this relies on detailBean and tabLayout already being set by
                // bindGroupDetail.
                detailBean.setSupply_count(detailBean.getSupply_count() + 1);
                tabLayout.getTabAt(1).setText("供应(" + detailBean.getSupply_count() + ")");
            }
        }));

        add(RxBus.getDefault().register(TrendUpdateEvent.class, new Consumer<TrendUpdateEvent>() {
            @Override
            public void accept(TrendUpdateEvent updateEvent) throws Exception {
                // Unlike the other two handlers, this event carries the absolute trend count,
                // which replaces the stored value rather than adjusting it; tab 3 is the trend
                // tab.
                detailBean.setNews_count(updateEvent.getNumber());
                tabLayout.getTabAt(3).setText("动态(" + updateEvent.getNumber() + ")");
            }
        }));

        add(RxBus.getDefault().register(DeleteTrendEvent.class, new Consumer<DeleteTrendEvent>() {
            @Override
            public void accept(DeleteTrendEvent updateEvent) throws Exception {
                // Each deleted trend lowers the stored count by one before tab 3 is relabelled, so
                // 7 becomes "动态(6)".
                detailBean.setNews_count(detailBean.getNews_count() - 1);
                tabLayout.getTabAt(3).setText("动态(" + detailBean.getNews_count() + ")");
            }
        }));
    }

    @Override
    protected void initData() {
        // The detail request is sent here; its result comes back asynchronously through
        // bindGroupDetail, which builds the tabs.
        mContactPresenter = new ContactPresenter(this, this);
        demandPresenter = new SquareDemandPresenter(this, this);
        mContactPresenter.getGroupDetail(getIntent().getStringExtra("KEY_ID"));

        mBannerPresenter = new BannerPresenter(this, this);
        HashMap<String, Object> map = new HashMap<>();
        // Both banner places are requested in one call as a comma-separated list; bindBanner later
        // splits the reply by each bean's place.
        map.put("places", "21,22");
        map.put("group_id", getIntent().getStringExtra("KEY_ID"));
        mBannerPresenter.getBanner(map);

        // This adds a second subscriber to UpdatePageEvent, so one event both raises the supply
        // count in initEvent and clears the improve flag here.
        bindUpdateEvent();
    }

    private void bindUpdateEvent() {
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                // Once cleared, a later tap on the supply entry opens the supply editor directly
                // instead of the info-completion dialog.
                detailBean.setNeed_improve_for_supply(0);
            }
        }));

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.rl_publish:
                if (detailBean != null) {
                    // The types are cached after the first fetch; with none cached, the request
                    // uses type 7 and immediately=true, so bindHangyeField opens the dialog once
                    // the list arrives. If that list comes back empty, every tap fetches again.
                    if (demandTypes != null && demandTypes.size() > 0) {
                        showDemandPublishDialog();
                    } else if (demandTypes == null || demandTypes.size() == 0) {
                        demandPresenter.getDemandSquareSortType(7, true);
                    }
                }
                break;
            case R.id.joinedLl:
                if (detailBean != null) {
                    // The member screen gets the group title and id, not the KEY_ID this activity
                    // was started with.
                    startActivity(new Intent(mContext, GroupMemberJoinActivity.class)
                            .putExtra("KEY_TITLE", detailBean.getTitle())
                            .putExtra("KEY_GROUP_ID", detailBean.getId())
                    );
                }
                break;
            case R.id.rightIv:
            case R.id.rightIvTv:
                if (detailBean != null) {
                    HashMap<String, Object> shareMap = new HashMap<>();
                    // The share request is a map of a content type, 25 here, and the group id,
                    // handed to the shared ShareUtils instance.
                    shareMap.put("type", 25);
                    shareMap.put("id", detailBean.getId());
                    ShareUtils.getInstance().share(mContext, shareMap);
                }
                break;
            case R.id.rightLeftIv:
            case R.id.rightLeftIvTv:
                // The help page is the only toolbar action that does not wait for detailBean,
                // because it reuses the intent's KEY_ID and a string resource.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.group_intro))
                        .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")));
                break;
            case R.id.rightLeft2Iv:
            case R.id.rightLeft2IvTv:
                if (detailBean != null) {
                    startActivity(new Intent(this, ContactGroupManagerNewActivity.class)
                            .putExtra("KEY_GROUP_ID", detailBean.getId()));
                }
                break;
            case R.id.rl_gongying:
                if (detailBean != null) {
                    // A flag of 1 means the user's profile must be completed first; any other
                    // value goes straight to the supply editor.
                    if (detailBean.getNeed_improve_for_supply() == 1) {
                        createWanshanPersonalInfoDialog();
                    } else {
                        startActivity(new Intent(mContext, GongyingWriteActivity.class));
                    }
                }


                break;
            case R.id.rlEditTrend:
                // This launch passes the group id as KEY_ID, while the floating-menu text post in
                // initSateLiteMenu passes no id.
                startActivityForResult(new Intent(mContext, WeiboEditActivity.class).putExtra("KEY_ID", detailBean.getId()), ValueConstants.REQUEST_REFRESH_DATA);
                break;
            case R.id.rlQunLiao:
                if (detailBean == null) {
                    break;
                }
                Intent intent = new Intent(this, GroupChatActivity.class);
                // The chat screen takes the chatroom id as its KEY_ID, while the group id travels
                // separately as KEY_GROUP_ID.
                intent.putExtra("KEY_ID", detailBean.getChatroom());
                intent.putExtra("KEY_TITLE", detailBean.getTitle());
                intent.putExtra("KEY_AVATAR", detailBean.getImg_url());
                intent.putExtra("KEY_GROUP_ID", detailBean.getId());

                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_REFRESH_DATA is shared by every trend-posting launch: the editor, the video
        // recorder and the album picker.
        if (requestCode == ValueConstants.REQUEST_REFRESH_DATA && resultCode == RESULT_OK) {
        }
    }


    /**
     * Reuses the VIP dialog layout and rewrites its button and tip text. The dialog spans the full
     * screen width and ignores outside touches, so only the close icon or the action button can
     * end it.
     */
    private void createWanshanPersonalInfoDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_kaitong_vip, null);

        ImageView closeIv = dialogView.findViewById(R.id.img_close);
        TextView kaitongTv = dialogView.findViewById(R.id.tvKaitong);
        TextView tipTv = dialogView.findViewById(R.id.tvTip);
        kaitongTv.setText("去完善");
        tipTv.setText("请完善你的个人信息");

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams slp = window.getAttributes();
        slp.width = WindowManager.LayoutParams.MATCH_PARENT;
        slp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(slp);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        kaitongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the profile-completion screen starts, so it is
                // not still showing when the user returns.
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, SquareDemandPersonInfoWanshanActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * Null until bindHangyeField first runs; the publish click treats null and empty the same and
     * fetches again.
     */
    ArrayList<SortItem> demandTypes;

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean bean) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> list) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> list, boolean immediately, int flag) {
        // The list is stored even when immediately is false, so a later publish tap can open the
        // dialog without another request.
        this.demandTypes = list;
        if (immediately) {
            showDemandPublishDialog();
        }
    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> list) {

    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean bean) {

        // A null bean is stored as is and leaves the header and tabs unbuilt, so every
        // detail-dependent click stays inert.
        this.detailBean = bean;

        if (this.detailBean != null) {
            initToolLayout();
            initViewPageToolbar();
        }
    }

    @Override
    public void submitDemand(String msg) {

    }

    @Override
    public void deleteDemandSuccess(String message) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> list) {
    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> list) {
    }

    private void showDemandPublishDialog() {
        // Each call builds a new, non-cancelable fragment with the cached types and shows it
        // through the platform fragment manager, not the support one used for the pager.
        demandBlurDialogFragment = new SquareDemandBlurDialogFragment();
        demandBlurDialogFragment.setData(demandTypes);

        demandBlurDialogFragment.setCancelable(false);
        demandBlurDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Tabs are added with their counts, but setupWithViewPager ties the strip to the adapter, so
     * the final tabs follow the addFragment calls below. The order member, supply, demand, trend
     * must hold, because the event handlers address tabs 1 and 3 and page 3 shows the menu.
     */
    private void initViewPageToolbar() {
        tabLayout = findViewById(R.id.tabLayout);
        viewpager = findViewById(R.id.viewpager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);

        tabLayout.addTab(tabLayout.newTab().setText("成员(" + detailBean.getMember_count() + ")"));
        tabLayout.addTab(tabLayout.newTab().setText("供应(" + detailBean.getSupply_count() + ")"));
        tabLayout.addTab(tabLayout.newTab().setText("需求(" + detailBean.getDemand_count() + ")"));
        tabLayout.addTab(tabLayout.newTab().setText("动态(" + detailBean.getNews_count() + ")"));
        tabLayout.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 3 is the trend page, the only page where the posting menu applies.
                if (position == 3) {
                    siteMenu.setVisibility(View.VISIBLE);
                } else {
                    siteMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The member fragment gets the intent's KEY_ID together with the share flag, max page and
        // page size taken from the detail.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", getIntent().getStringExtra("KEY_ID"));
        bundle.putInt("KEY_HAS_SHARE", detailBean.getHas_share());
        bundle.putInt("KEY_PAGE", detailBean.getMax_page());
        bundle.putInt("KEY_PAGESIZE", detailBean.getPagesize());
        ContactMemberFragment fragment = new ContactMemberFragment();
        fragment.setArguments(bundle);
        HashMap<String, Object> map = new HashMap<>();
        // One map holding only group_id is shared by the supply, demand and trend fragments.
        map.put("group_id", detailBean.getId());

        adapter.addFragment(fragment, "成员(" + detailBean.getMember_count() + ")");
        adapter.addFragment(GongyingSimpleFragment.create(map), "供应(" + detailBean.getSupply_count() + ")");
        adapter.addFragment(DemandSimpleFragment.create(map), "需求(" + detailBean.getDemand_count() + ")");

        // The cast is needed because the fragment is kept in a field typed as TrendFragment.
        trendFragment = (TrendFragment) TrendFragment.create(map);
        adapter.addFragment(trendFragment, "动态(" + detailBean.getNews_count() + ")");
        // Notifying after all four pages are added lets the linked tab strip rebuild from the
        // filled adapter.
        adapter.notifyDataSetChanged();
    }


    private void initToolLayout() {
        setTitleText("通讯录详情");
        // Image URLs go through addPrexUrlIfNeed before loading, so relative paths from the server
        // get their prefix.
        Glide.with(mContext)
                .load(StringUtil.addPrexUrlIfNeed(detailBean.getImg_url())).into((RoundedImageView) findViewById(R.id.avatarIv));
        ((TextView) findViewById(R.id.titleTv)).setText(detailBean.getTitle());
        ((TextView) findViewById(R.id.tv_remark)).setText(detailBean.getRemark());
        ((TextView) findViewById(R.id.tv_member)).setText("" + detailBean.getMember_count());
        ((TextView) findViewById(R.id.tv_dongtai)).setText("" + detailBean.getDemand_count());

        ((TextView) findViewById(R.id.fourOneTv)).setText("" + detailBean.getToday_add_count());
        ((TextView) findViewById(R.id.fourTwoTv)).setText("" + detailBean.getWeek_add_count());
        ((TextView) findViewById(R.id.fourThreeTv)).setText("" + detailBean.getMonth_add_count());
        ((TextView) findViewById(R.id.fourFourTv)).setText("" + detailBean.getToday_active_count());

        // The collapsing toolbar shows the group title as well as titleTv.
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        if (detailBean != null)
            ctl.setTitle(detailBean.getTitle());
    }

    /**
     * 首页 和 弹窗
     *
     * @param list
     */
    @Override
    public void bindBanner(ArrayList<BannerBean> list) {
        // A null list returns before the middle strip is touched, so it keeps its layout
        // visibility.
        if (list == null)
            return;
        ArrayList<BannerBean> listTwenty = new ArrayList<>();
        ArrayList<BannerBean> listMiddle = new ArrayList<>();

        // Place 22 feeds the popup and place 21 the middle strip; beans with any other place are
        // dropped.
        for (BannerBean bean : list) {
            if (bean.getPlace() == 22) {
                listTwenty.add(bean);
            } else if (bean.getPlace() == 21) {
                listMiddle.add(bean);
            }
        }

        AutoViewPager bannerMiddle = findViewById(R.id.bannerMiddle);
        if (listMiddle.size() > 0) {
            // The strip is only set up when place-21 banners exist; with none it is hidden rather
            // than left empty.
            bannerMiddle.setRate(375, 60);
            bannerMiddle.init(new AutoBannerAdapter(mContext, listMiddle), 5000);

        } else {
            bannerMiddle.setVisibility(View.GONE);
        }

        // The popup opens only when at least one place-22 banner came back.
        if (listTwenty.size() > 0) {
            showHomeDialog(listTwenty);
        }
    }

    /**
     * Builds a paged popup with one image per banner and a dot per page. It also fills the
     * activity's bannerTop with the same banners and the group id, and shows and shakes that view
     * after the popup is dismissed.
     */
    private void showHomeDialog(ArrayList<BannerBean> bannerBeans) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_group, null);
        Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        final AutoViewPager bannerTop = findViewById(R.id.bannerTop);
        bannerTop.setRate(375, 65);
        bannerTop.init(new AutoBannerAdapter(mContext, bannerBeans, true, getIntent().getStringExtra("KEY_ID")), 5000);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bannerTop.setVisibility(View.VISIBLE);
                // The 400 ms delay lets the dismiss animation finish first; the shake then moves
                // 10 to -10 px in 16 ms steps, repeating 30 times in reverse, so 31 passes last
                // about 496 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation ta = new TranslateAnimation(10, -10, 0, 0);
                        ta.setInterpolator(new OvershootInterpolator());
                        ta.setDuration(16);
                        ta.setRepeatCount(30);
                        ta.setRepeatMode(TranslateAnimation.REVERSE);
                        bannerTop.startAnimation(ta);
                    }
                }, 400);
            }
        });
        final ViewPager viewPager = dialogView.findViewById(R.id.viewPager);
        final LinearLayout ll_indicator = dialogView.findViewById(R.id.ll_indicator);
        TextView goToTv = dialogView.findViewById(R.id.goToTv);
        final TextView nextToTv = dialogView.findViewById(R.id.nextToTv);
        ImageView closeBtn = dialogView.findViewById(R.id.btn_close);


        CommonViewPagerViewAdapter adapter = new CommonViewPagerViewAdapter();

        // Images get 10dp radii on the two top corners only, and each dot is 6dp square with an
        // 8dp left gap.
        float radiusDip = ScreenUtils.dpToPx(mContext, 10f);
        int size = ScreenUtils.dpToPxInt(mContext, 6f);
        int margin = ScreenUtils.dpToPxInt(mContext, 8f);
        for (final BannerBean banner : bannerBeans) {
            final RoundedImageView imageView = new RoundedImageView(mContext);
            imageView.setCornerRadius(radiusDip, radiusDip, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adapter.addView(imageView);
            // Views are added in list order, so page index i always matches bannerBeans.get(i) for
            // the go-to button.
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(banner.getImg_url())).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterUtil.getInstance().doPageRouter(mContext, banner);
                }
            });

            View indicatorView = new View(mContext);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            indicatorView.setLayoutParams(lp);
            indicatorView.setBackgroundResource(R.drawable.bg_oval_green_selector);

            // Every dot starts disabled and the first is enabled after the loop; the selector
            // drawable shows the state, so the dots mark the current page.
            indicatorView.setEnabled(false);
            ll_indicator.addView(indicatorView);
        }

        if (ll_indicator.getChildCount() > 0)
            ll_indicator.getChildAt(0).setEnabled(true);
        // With a single banner there is nothing to page to, so the next button and the dots are
        // hidden.
        if (bannerBeans != null && bannerBeans.size() == 1) {
            nextToTv.setVisibility(View.GONE);
            ll_indicator.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int index) {
                // All dots are cleared and only the selected one is enabled, so with three
                // banners, selecting page 2 lights only the third dot.
                for (int i = 0; i < ll_indicator.getChildCount(); i++) {
                    (ll_indicator.getChildAt(i)).setEnabled(false);
                }
                ll_indicator.getChildAt(index).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        goToTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the banner of the visible page, the same action as tapping its image.
                BannerBean bean = bannerBeans.get(viewPager.getCurrentItem());
                RouterUtil.getInstance().doPageRouter(mContext, bean);
            }
        });

        nextToTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //最后一个
                if (viewPager.getCurrentItem() != adapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void initSateLiteMenu() {
        // Item icons are given in index order, album, camera and article, and onMenuClick switches
        // on that same index.
        siteMenu = findViewById(R.id.siteMenu);
        siteMenu.setDuration(800);
        siteMenu.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        siteMenu.setRadius(120);
        int[] resource = new int[3];
        resource[0] = R.drawable.icon_weibo_album;
        resource[1] = R.drawable.icon_weibo_camera;
        resource[2] = R.drawable.icon_weibo_artcle;
        siteMenu.setMenu(R.drawable.icon_btn_add_red, 52, resource, 40);
        siteMenu.setOnMenuClickListener(new SiteMenuView.OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {

                switch (index) {
                    case 0:
                        startChoosePic();
                        break;
                    case 1:
                        //打开相机功能
                        AndPermission.with(mContext).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO").onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                startActivityForResult(new Intent(mContext, VideoRecordActivity.class), ValueConstants.REQUEST_REFRESH_DATA);
                            }
                        }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast("需要 相机，录音，存储 权限，请在系统设置中打开！");
                            }
                        }).start();
                        break;
                    case 2:
                        // A plain text post opens the editor with no extras, using the same
                        // request code as the other two menu items.
                        startActivityForResult(new Intent(mContext, WeiboEditActivity.class), ValueConstants.REQUEST_REFRESH_DATA);
                        break;
                }
            }
        });
    }

    private void startChoosePic() {
        // Up to 9 pictures can be picked. The chosen files go to the editor as KEY_IMG_LIST under
        // REQUEST_REFRESH_DATA.
        Album.album(this)
                .multipleChoice()
                .selectCount(9)
                .columnCount(2)
                .camera(true)
                .onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Intent intent = new Intent(mContext, WeiboEditActivity.class);
                        // The editor is titled as a picture post and gets the picked AlbumFile
                        // list as is.
                        intent.putExtra("KEY_TITLE", "图片");
                        intent.putExtra(KeyConstant.KEY_IMG_LIST, result);
                        startActivityForResult(intent, ValueConstants.REQUEST_REFRESH_DATA);
                    }
                })
                .start();
    }

}
