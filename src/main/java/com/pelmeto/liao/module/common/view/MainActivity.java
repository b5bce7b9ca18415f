/*
 * Main tab host: a ViewPager of five fragments whose bottom-bar buttons and labels are kept in
 * step by initState followed by setState, with a status-bar dark mode set per tab. Tabs change on
 * bar taps, swipes, HomeTabJumpEvent posts on RxBus, and a KEY_POSITION value in new intents.
 * initData selects the home tab, asks MainPresenter for the app version with the channel from
 * metadata, and binds push alias and tags from the stored user token (again on each TokenEvent).
 * It then routes any push "extra" JSON or banner extra through RouterUtil. showAppMessage stores
 * server switches and may show an update dialog, and the unread badge refreshes on every resume.
 */
package com.pelmeto.liao.module.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.StatusBarUtil;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.HomeTabJumpEvent;
import com.pelmeto.liao.event.TokenEvent;
import com.pelmeto.liao.module.clg.view.CommonWebViewFragment;
import com.pelmeto.liao.module.cmf.view.CmfFragment;
import com.pelmeto.liao.module.common.entity.AppMessageBean;
import com.pelmeto.liao.module.common.presenter.MainPresenter;
import com.pelmeto.liao.module.common.view.iface.IMainView;
import com.pelmeto.liao.module.home.view.HomeFragment;
import com.pelmeto.liao.module.mine.view.ProfileFragment;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.youliao.view.YouliaoFragment;
import com.pelmeto.liao.utils.AppUtils;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashSet;
import java.util.Set;

public class MainActivity extends BaseActivity implements IMainView {
    private TextView tv_message_chat_count;
    private TextView tvMine;
    private TextView tvHomePage;
    private TextView tvYoucai;
    private TextView tvYouliao;
    private TextView tvDemandSquare;
    private ViewPager viewPager;

    private YouliaoFragment youliaoFragment;
    private RadioButton rbtnHomePage;
    private RadioButton rbtnYoucai;
    private RadioButton rbtnDemandSquare;
    private RadioButton rbtnYouliao;
    private RadioButton rbtnMine;
    private MainPresenter mainPresenter;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_FULLSCREEN, R.color.black);
        setContentResId(R.layout.activity_main);
        // Light status-bar icons by default; onPageSelected and onClickEvent switch modes per tab
        // afterwards.
        StatusBarUtil.darkMode((Activity) mContext, false);
        //打开应用  一次性提示用户开启应用全选权限
        if (!PreferencesUtils.getBoolean(mContext, "already_open_app")){
            AppUtils.setAppNotice(this);
            PreferencesUtils.putBoolean(mContext,"already_open_app",true);
        }
        // Reports policy consent as granted to MobSDK each time this screen is created.
        MobSDK.submitPolicyGrantResult(true, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance still routes a new push payload, and a missing KEY_POSITION defaults
        // to 0, so such intents also move the pager back to the home tab.
        initJpushNotification(intent);
        int tabIndex = intent.getIntExtra(KeyConstant.KEY_POSITION,0);
        // Skips the tab change while viewPager has not been set yet.
        if(viewPager != null){
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        rbtnHomePage = (RadioButton) findViewById(R.id.rbtnHomePage);
        rbtnYoucai = (RadioButton) findViewById(R.id.rbtnYoucai);
        rbtnDemandSquare = (RadioButton) findViewById(R.id.rbtnDemandSquare);
        rbtnYouliao = (RadioButton) findViewById(R.id.rbtnYouliao);
        rbtnMine = (RadioButton) findViewById(R.id.rbtnMine);

        tvHomePage = (TextView) findViewById(R.id.tvHomePage);
        tvYoucai = (TextView) findViewById(R.id.tvYoucai);
        tvYouliao = (TextView) findViewById(R.id.tvYouliao);

        tvMine = (TextView) findViewById(R.id.tvMine);
        tvDemandSquare = (TextView) findViewById(R.id.tvDemandSquare);
        tv_message_chat_count = (TextView) findViewById(R.id.tv_message_chat_count);

        // These ids are the ones onClickEvent switches on. rbtnDemandSquare is registered as well
        // as its container so that tapping the button itself also selects tab 2.
        findViewById(R.id.llHome).setOnClickListener(this);
        findViewById(R.id.llYoucai).setOnClickListener(this);
        findViewById(R.id.rbtnDemandSquare).setOnClickListener(this);
        findViewById(R.id.llDemandSquare).setOnClickListener(this);
        findViewById(R.id.llYouliao).setOnClickListener(this);
        findViewById(R.id.llMine).setOnClickListener(this);

        // The order of adding fixes the tab indexes 0 to 4 that setState, onPageSelected,
        // onClickEvent and HomeTabJumpEvent all rely on.
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

        adapter.addFragment(new HomeFragment());
        CmfFragment cmfFragment = new CmfFragment();
        cmfFragment.setBackBtnIfVisible(false);
        adapter.addFragment(cmfFragment);
        String url = getString(R.string.gongying_lian_service_homepage);
        adapter.addFragment(CommonWebViewFragment.create(url,0));
        youliaoFragment = new YouliaoFragment();
        adapter.addFragment(youliaoFragment);
        adapter.addFragment(new ProfileFragment());

        // A limit of 9 is above the five pages, so every fragment stays alive once it is created
        // instead of being torn down on swipes.
        viewPager.setOffscreenPageLimit(9);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // All items are reset first so exactly one tab stays highlighted after a
                        // swipe.
                        initState();
                        setState(position);
                        switch (position){
                            case 0:
                                StatusBarUtil.darkMode((Activity) mContext, false);
                                break;
                            case 1:
                                StatusBarUtil.darkMode((Activity) mContext, false);
                                break;
                            case 2:
                                StatusBarUtil.darkMode((Activity) mContext, false);
                                // Opening tab 2 by swipe marks the demand square as seen; the tap
                                // path in onClickEvent does not call this.
                                clearDot();
                                break;
                            case 3:
                                StatusBarUtil.darkMode((Activity) mContext, true);
                                break;
                            case 4:
                                StatusBarUtil.darkMode((Activity) mContext, true);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
    }

    /**
     * 记录需求广场已查看
     */
    private void clearDot() {
        // The flag is only ever written once, from false to true.
        if(!PreferencesUtils.getBoolean(mContext, KeyConstant.KEY_HAS_CLG_SHOW)){
            PreferencesUtils.putBoolean(mContext,KeyConstant.KEY_HAS_CLG_SHOW,true);
        }
    }

    private void initState() {
        rbtnHomePage.setChecked(false);
        rbtnYoucai.setChecked(false);
        rbtnDemandSquare.setChecked(false);
        rbtnYouliao.setChecked(false);
        rbtnMine.setChecked(false);

        tvHomePage.setTextColor(getResources().getColor(R.color.gray_font));
        tvYoucai.setTextColor(getResources().getColor(R.color.gray_font));
        tvYouliao.setTextColor(getResources().getColor(R.color.gray_font));
        tvMine.setTextColor(getResources().getColor(R.color.gray_font));
        tvDemandSquare.setTextColor(getResources().getColor(R.color.gray_font));
    }

    /**
     * An index outside 0 to 4 matches no case, which leaves every item unselected after initState.
     */
    private void setState(int currentItem){
        switch (currentItem){
            case 0:
                rbtnHomePage.setChecked(true);
                tvHomePage.setTextColor(getResources().getColor(R.color.red_font));
                break;
            case 1:
                rbtnYoucai.setChecked(true);
                tvYoucai.setTextColor(getResources().getColor(R.color.red_font));
                break;
            case 2:
                rbtnDemandSquare.setChecked(true);
                tvDemandSquare.setTextColor(getResources().getColor(R.color.red_font));
                break;
            case 3:
                rbtnYouliao.setChecked(true);
                tvYouliao.setTextColor(getResources().getColor(R.color.red_font));
                break;
            case 4:
                rbtnMine.setChecked(true);
                tvMine.setTextColor(getResources().getColor(R.color.red_font));
                break;
        }

    }

    @Override
    protected void initEvent() {
        //订阅跳转tab请求
        add(RxBus.getDefault().register(HomeTabJumpEvent.class,new Consumer<HomeTabJumpEvent>() {
            @Override
            public void accept(HomeTabJumpEvent homeTabJumpEvent) throws Exception {
                // The index goes straight to the pager, which clamps it to the valid page range;
                // onPageSelected then updates the bar.
                viewPager.setCurrentItem(homeTabJumpEvent.getTabIndex());
            }
        }));

        // A new token rebinds the push alias and tags for the user who is now logged in.
        add(RxBus.getDefault().register(TokenEvent.class,new Consumer<TokenEvent>() {
            @Override
            public void accept(TokenEvent tokenEvent) throws Exception {
                setJpushAlignAndTags();
            }
        }));
    }

    private void setJpushAlignAndTags(){
        UserToken userToken = AppApplication.getInstance().getUserToken();
        // With no token stored, no alias or tags are set.
        if (userToken != null) {
            JPushInterface.setAlias(mContext,0,userToken.getUser_id());
            setJTags(userToken.getJ_tags());
        }
    }

    @Override
    protected void initData() {
        //初始化页面
        findViewById(R.id.llHome).performClick();

        mainPresenter = new MainPresenter(this, this);

        //渠道号
        String channelNo = "";
        try {
            // Reads the "UMENG_CHANNEL" application meta-data; if the package lookup fails, the
            // channel sent to the presenter stays "".
            channelNo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mainPresenter.getAppVersion(channelNo);
        //绑定别名和标签
        setJpushAlignAndTags();

        //获取jpush通知消息
        initJpushNotification(getIntent());

        //获取banner跳转数据
        BannerBean bean = (BannerBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        // A banner passed in by the launching intent is routed after any push payload has been
        // handled.
        if (bean != null) {
            RouterUtil.getInstance().doPageRouter(mContext, bean);
        }
    }

    /**
     * Splits the comma list into an ordered set, so "a,b,a" becomes {a, b}. An empty string yields
     * a set holding one empty tag.
     */
    private void setJTags(String j_tags) {
        String[] strings = j_tags.split(",");
        Set<String > tagSet = new LinkedHashSet<>();
        for (String str : strings) {
            tagSet.add(str);
        }
        JPushInterface.setTags(mContext,0,tagSet);
    }

    private void initJpushNotification(Intent intent){
        try {
            // The push payload arrives as banner JSON in the "extra" string; a missing or empty
            // value is ignored and parse errors are only printed.
            String jPushExtra = intent.getStringExtra("extra");
            if(!StringUtil.isEmpty(jPushExtra)){
                Gson gson = new Gson();
                BannerBean bean = gson.fromJson(jPushExtra,BannerBean.class);
                RouterUtil.getInstance().doPageRouter(this,bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.llHome:
                viewPager.setCurrentItem(0);
                initState();
                setState(0);
                StatusBarUtil.darkMode((Activity) mContext, false);
                break;
            case R.id.llYoucai:
                viewPager.setCurrentItem(1);
                initState();
                setState(1);
                StatusBarUtil.darkMode((Activity) mContext, false);
                break;
            case R.id.rbtnDemandSquare:
            case R.id.llDemandSquare:
                viewPager.setCurrentItem(2);
                initState();
                setState(2);
                StatusBarUtil.darkMode((Activity) mContext, false);
                break;
            case R.id.llYouliao:
                viewPager.setCurrentItem(3);
                initState();
                setState(3);
                StatusBarUtil.darkMode((Activity) mContext, true);
                break;
            case R.id.llMine:
                viewPager.setCurrentItem(4);
                initState();
                setState(4);
                StatusBarUtil.darkMode((Activity) mContext, true);
                break;
        }
    }

    /**
     * 刷新未读消息数
     */
    private void refreshUIWithMessage() {
        // Posts to the UI thread so the badge can be refreshed from callers that are not on the
        // main thread.
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        // 刷新bottom bar消息未读数
                        updateUnreadLabel();
                    }
                }
        );
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        UserInfoBean cacheUserInfoBean = AppApplication.getInstance().getUserInfoBean();
        if (cacheUserInfoBean == null) {
            tv_message_chat_count.setVisibility(View.INVISIBLE);
        } else {
            // Adds the unread total to the user's switch apply count: a count of 5 shows "5", 120
            // shows "99+", and 0 hides the badge. INVISIBLE keeps its layout space.
            int count = getUnreadMsgCountTotal() + cacheUserInfoBean.getSwitch_apply_count();
            if (count > 0) {
                tv_message_chat_count.setVisibility(View.VISIBLE);
                if (count > 99) {
                    tv_message_chat_count.setText("99+");
                } else {
                    tv_message_chat_count.setText(count + "");
                }
            } else {
                tv_message_chat_count.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the user to the launcher instead of closing the tabs, and the super call
            // still runs afterwards.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns 0, so the badge reflects only the switch apply count.
     */
    public int getUnreadMsgCountTotal() {
        return 0;
    }

    @Override
    public void showAppMessage(AppMessageBean data) {
        // open_alipay of 0 disables Alipay and any other value enables it.
        AppApplication.getInstance().setEnableAliPay((data.getOpen_alipay()==0?false:true));
        AppApplication.getInstance().setCmf_vip_switch(data.getCmf_vip_switch());

        // The dialog appears only when the installed version code is lower than the server's:
        // installed 12 with server 13 shows it, while 13 with 13 does not.
        if (AppUtils.getVersionCode(mContext)<data.getVersion_int()) {
            View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_update, null);
            TextView tvVersion = (TextView) dialogView.findViewById(R.id.tv_version);
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
            TextView upDate = dialogView.findViewById(R.id.tv_upDate);
            ImageView closeIv = dialogView.findViewById(R.id.iv_close);
            final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
            // Outside taps do not dismiss the dialog; only the close icon or the update button
            // closes it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
            tvVersion.setText("版本号："+data.getVersion());
            tvMsg.setText(data.getUpdate_remark());
            closeIv.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }
            );
            upDate.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes first, then apk_url is handed by ACTION_VIEW to
                            // whichever app handles that URL.
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(data.getApk_url()));//Url 就是你要打开的网址
                            intent.setAction(Intent.ACTION_VIEW);
                            startActivity(intent); //启动浏览器
                        }
                    }
            );
            dialog.show();
        }
    }
}
