/*
 * Shows whether the account is linked to QQ, WeChat and Sina Weibo through ShareSDK platform
 * names, and lets the user link or unlink each one. initData creates the presenter and asks for
 * the current status, which comes back through bindStatus and is cached in mAuthBindBean. A tap on
 * a platform row opens an action sheet whose single item depends on that cache: unlink when the
 * platform's flag is 1, otherwise link. Linking runs getOauthPrams, then getOauthParamSuccess,
 * then bindAuthAccount, then bindAuthSuccess. That last step reloads the status so the labels and
 * later taps reflect the new link.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.entity.AuthBindBean;
import com.pelmeto.liao.module.mine.presenter.BindoauthPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBindOauthView;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.HashMap;

/**
 * @包名： com.pelmeto.liao.module.mine.view.BindoauthLoginActivity
 * @功能描述： 绑定第三方登录
 */
public class BindoauthLoginActivity extends BaseActivity implements IBindOauthView {
    /**
     * Status labels inside the three platform rows; the rows themselves, found by other ids in
     * initEvent, receive the clicks.
     */
    private TextView bang_ding_qq_tv, bang_ding_wechat_tv, bang_ding_sina_tv;
    private BindoauthPresenter bindoauthPresenter;
    /**
     * Last status from the server. It stays null until the first bindStatus call, and while null
     * every row offers linking.
     */
    private AuthBindBean mAuthBindBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_bind_oauthlogin);
    }

    @Override
    protected void initView() {
        setTitleText("社交账号绑定");
        bang_ding_qq_tv = (TextView) findViewById(R.id.bang_ding_qq_tv);
        bang_ding_wechat_tv = (TextView) findViewById(R.id.bang_ding_wechat_tv);
        bang_ding_sina_tv = (TextView) findViewById(R.id.bang_ding_sina_tv);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.bang_ding_qq).setOnClickListener(this);
        findViewById(R.id.bang_ding_wechat).setOnClickListener(this);
        findViewById(R.id.bang_ding_sina).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The activity serves as both the view and the lifecycle provider. bindStatus writes to
        // the label fields, so the status response relies on initView having already found them.
        bindoauthPresenter = new BindoauthPresenter(this, this);
        bindoauthPresenter.getOauthBindStatus();
    }


    @Override
    protected void onClickEvent(View v) {
        // All three cases have the same shape. A platform counts as linked only when its flag is
        // exactly 1, so 0 or any other value offers linking. The which index is ignored because
        // each sheet holds one item.
        switch (v.getId()) {
            case R.id.bang_ding_qq:
                if (mAuthBindBean != null && mAuthBindBean.getQq() == 1) {
                    new ActionSheetDialog(mContext).builder().setTitle("请选择操作").addSheetItem("解除绑定", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    unBind(QQ.NAME);
                                }
                            }).create().show();
                } else {
                    new ActionSheetDialog(mContext).builder().setTitle("请选择操作").addSheetItem("马上绑定", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bind(QQ.NAME);
                                }
                            }).create().show();
                }
                break;
            case R.id.bang_ding_sina:
                if (mAuthBindBean != null && mAuthBindBean.getSina() == 1) {
                    new ActionSheetDialog(mContext).builder().setTitle("请选择操作").addSheetItem("解除绑定", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    unBind(SinaWeibo.NAME);
                                }
                            }).create().show();
                } else {
                    new ActionSheetDialog(mContext).builder().setTitle("请选择操作").addSheetItem("马上绑定", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bind(SinaWeibo.NAME);
                                }
                            }).create().show();
                }
                break;
            case R.id.bang_ding_wechat:
                if (mAuthBindBean != null && mAuthBindBean.getWeixin() == 1) {
                    new ActionSheetDialog(mContext).builder().setTitle("请选择操作").addSheetItem("解除绑定", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    unBind(Wechat.NAME);
                                }
                            }).create().show();
                } else {
                    new ActionSheetDialog(mContext).builder().setTitle("请选择操作").addSheetItem("马上绑定", ActionSheetDialog.SheetItemColor.Black,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bind(Wechat.NAME);
                                }
                            }).create().show();
                }
                break;
        }

    }

    /**
     * Starts the link flow for a ShareSDK platform name such as QQ.NAME; the authorization
     * parameters come back through getOauthParamSuccess.
     */
    private void bind(String platform) {
        bindoauthPresenter.getOauthPrams(platform);
    }

    /**
     * Unlinking passes the same platform name straight to the presenter.
     */
    private void unBind(String platform) {
        bindoauthPresenter.unBindAuth(platform);
    }

    @Override
    public void getOauthParamSuccess(final HashMap<String, Object> params) {
        // runOnUiThread makes the bind request start on the main thread whichever thread delivered
        // the parameters, since the request path touches the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindoauthPresenter.bindAuthAccount(params);
            }
        });
    }

    @Override
    public void bindAuthSuccess() {
        // Reloading from the server, rather than editing the cache locally, keeps mAuthBindBean
        // and the labels in step with the server's record.
        bindoauthPresenter.getOauthBindStatus();
    }

    @Override
    public void bindStatus(AuthBindBean info) {
        // The status is cached before the labels change so the next tap picks the matching action.
        // info must be non-null, or the getter calls throw a NullPointerException.
        this.mAuthBindBean = info;
        // Each label shows the bound text only for a flag of exactly 1, the same test onClickEvent
        // uses, so a label and its sheet always agree.
        if (info.getQq() == 1) {
            bang_ding_qq_tv.setText("已绑定");
        } else {
            bang_ding_qq_tv.setText("马上绑定");
        }

        if (info.getWeixin() == 1) {
            bang_ding_wechat_tv.setText("已绑定");
        } else {
            bang_ding_wechat_tv.setText("马上绑定");
        }

        if (info.getSina() == 1) {
            bang_ding_sina_tv.setText("已绑定");
        } else {
            bang_ding_sina_tv.setText("马上绑定");
        }
    }


}
