/*
 * Settings screen that shows login state, cache size, app version, support phone and notification
 * state, and sends each row's click to another screen or action. In initData the presenter makes
 * two requests: a silent version check and a support-phone lookup. Their replies arrive in
 * showAppMessage and bindTel. The update row repeats the version check with showDialog set to
 * true, so the result is shown to the user. Logout clears the stored user and the HTTP cookie jar,
 * posts a UserEvent on RxBus and closes the screen. The cache label and the clear-cache action
 * both use the folder built by getCacheFolder.
 */
package com.pelmeto.liao.module.mine.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.base.Mvp;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.common.entity.AppMessageBean;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.mine.presenter.SettingPresenter;
import com.pelmeto.liao.module.mine.view.iface.ISettingView;
import com.pelmeto.liao.utils.AppUtils;
import com.pelmeto.liao.utils.DataCleanManager;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements ISettingView {

    private SettingPresenter settingPresenter;
    private TextView cacheTv;
    /**
     * Filled by bindTel. showConnectUsDialog reads its text at click time, both for the prompt and
     * for the number it dials.
     */
    private TextView servicePhoneTv;
    private TextView versionTv;
    private TextView tvTuisongState;
    private TextView loginTv ;
    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        setTitleText("设置");
        tvTuisongState=(TextView) findViewById(R.id.tvTuisongState);
        loginTv=(TextView) findViewById(R.id.loginTv);
        // The label is chosen only here, so it is not refreshed if the login state changes while
        // this screen stays open.
        if(AppApplication.getInstance().isLogin()){
            loginTv.setText("退出登录");
        }else{
            loginTv.setText("登录");
        }

        cacheTv = (TextView) findViewById(R.id.cacheTv);
        // Measuring the folder can throw. On failure the label keeps its layout text and the
        // screen still opens.
        try {
            cacheTv.setText(DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(getCacheFolder()))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        servicePhoneTv = (TextView) findViewById(R.id.servicePhoneTv);
        versionTv = (TextView) findViewById(R.id.setting_version_tv);
        versionTv.setText("当前版本 "+AppUtils.getVersionName(mContext));
    }

    @Override
    protected void initEvent() {
        loginTv.setOnClickListener(this);
        findViewById(R.id.resetPwdRl).setOnClickListener(this);
        findViewById(R.id.oauthLoginBindRl).setOnClickListener(this);
        findViewById(R.id.clearChacheRl).setOnClickListener(this);
        findViewById(R.id.tuisongRl).setOnClickListener(this);
        findViewById(R.id.aboutUsRl).setOnClickListener(this);
        findViewById(R.id.feedBackRl).setOnClickListener(this);
        findViewById(R.id.kefuRl).setOnClickListener(this);
        findViewById(R.id.checkUpdateRl).setOnClickListener(this);
        findViewById(R.id.yaoqingRl).setOnClickListener(this);
        findViewById(R.id.xieyiRl).setOnClickListener(this);
        findViewById(R.id.yinsiRl).setOnClickListener(this);
        findViewById(R.id.quanxianSettingRl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        settingPresenter = new SettingPresenter(this, this);
        // The channel comes from the manifest meta-data key UMENG_CHANNEL. If the package lookup
        // fails, an empty string is sent instead.
        String channel;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channel="";
        }
        // Passing false makes this a silent check: showAppMessage then shows neither the update
        // dialog nor the up-to-date toast.
        settingPresenter.getAppVersion(channel, false);
        // The reply arrives in bindTel.
        settingPresenter.getKefuTel(0);
    }

    @Override
    public void showAppMessage(final AppMessageBean data, boolean showDialog) {
        // The dialog needs both conditions. For example, installed code 12 and server version_int
        // 13 with showDialog true shows the dialog. Server 12 shows the toast. With showDialog
        // false, nothing is shown.
        if(AppUtils.getVersionCode(mContext)<data.getVersion_int() && showDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            TextView versionTvDialog = (TextView) view.findViewById(R.id.tv_version);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            TextView tv_upDate = (TextView) view.findViewById(R.id.tv_upDate);
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
            // Touching outside does not close the dialog. The close icon and the update button
            // dismiss it.
            final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);

            versionTvDialog.setText("版本号：" + data.getVersion());
            tv_msg.setText(data.getUpdate_remark());
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_upDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // ACTION_VIEW on the apk URL hands the download to whichever installed app
                    // handles that URL.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(data.getApk_url()));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
            });
            dialog.show();
        }else if(showDialog){
            showToast("已是最新版");
        }
    }

    @Override
    public void bindTel(KefuBean data) {
        // This replaces the label's layout text. Until this reply arrives, the contact dialog
        // shows and dials whatever text the label holds.
        servicePhoneTv.setText(data.getTel());
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tuisongRl:
                AppUtils.openNotice(mContext);
                break;
            case R.id.yinsiRl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.user_yinsi)));
                break;
            case R.id.quanxianSettingRl:
                startActivity(new Intent(mContext, SettingPermissionActivity.class));
                break;
            case R.id.yaoqingRl:
                startActivity(new Intent(mContext, YaoqingHaoyouActivity.class));
                break;
            case R.id.loginTv:
                // The logout sheet is offered only when checkLogin returns true.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    //弹出对话框
                    new ActionSheetDialog(mContext).builder()
                            .setTitle("确定退出？")
                            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The cast needs the HTTP client's cookie jar to be a
                                            // PersistentCookieJar, or it throws before the event
                                            // is posted. Posting UserEvent lets subscribers
                                            // elsewhere react to the logout.
                                            AppApplication.getInstance().setUserInfo(null);
                                            ((PersistentCookieJar) Mvp.getInstace().getHttpClient().cookieJar()).clear();
                                            //发出事件
                                            RxBus.getDefault().post(new UserEvent());
                                            finish();
                                        }
                                    }).create().show();

                }
                break;
            case R.id.resetPwdRl:
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, ResetPwdActivity.class));
                }
                break;
            case R.id.oauthLoginBindRl:
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, BindoauthLoginActivity.class));
                }
                break;
            case R.id.clearChacheRl:
                showClearCacheDialog();
                break;
            case R.id.aboutUsRl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.about_us)));
                break;
            case R.id.xieyiRl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.user_xieyi)));
                break;
            case R.id.feedBackRl:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.kefuRl:
                showConnectUsDialog();
                break;
            case R.id.checkUpdateRl:
                // Same channel lookup as initData, but showDialog is true, so the user sees either
                // the update dialog or the up-to-date toast.
                String channel;
                try {
                    ApplicationInfo appInfo = getPackageManager()
                            .getApplicationInfo(getPackageName(),
                                    PackageManager.GET_META_DATA);
                    channel = appInfo.metaData.getString("UMENG_CHANNEL");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    channel="";
                }
                settingPresenter.getAppVersion(channel, true);
                break;
        }
    }

    /**
     * A confirm dialog that, on yes, asks for the CALL_PHONE runtime permission through
     * AndPermission. If granted, ACTION_CALL dials the label's number directly. If denied, only a
     * toast explains that the call permission is needed.
     */
    private void showConnectUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定联系客服？（" + servicePhoneTv.getText().toString() + "）");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AndPermission.with(mContext).runtime().permission(Manifest.permission.CALL_PHONE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        mContext.startActivity(new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + servicePhoneTv.getText().toString())));
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showToast("需要 '通话' 权限,请在系统设置中打开权限！");
                    }
                }).start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Window features must be requested before the dialog installs its content, which happens
        // on show, so this call has to come before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * On confirm, this deletes the files in getCacheFolder and clears the app's preferences
     * through PreferencesUtils. Clearing the preferences also wipes anything else stored there.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定清除缓存?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCleanManager.deleteFolderFile(getCacheFolder(), false);
                PreferencesUtils.clear(mContext);
                // The label is set to 0MB directly, without measuring the folder again.
                cacheTv.setText("0MB");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * The path is the external storage root, a separator, then the package name, for example
     * <root>/<package name>. It is not the app's private cache directory.
     */
    public String getCacheFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the label reflects any change made while another screen,
        // such as the notification settings opened by tuisongRl, was in front.
        boolean isNotificationEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        if(isNotificationEnabled){
            tvTuisongState.setText("已开启");
        }else{
            tvTuisongState.setText("已关闭");
        }
    }
}
