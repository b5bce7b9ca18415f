/*
 * Sends share content through ShareSDK to WeChat, Moments, QQ or Sina Weibo, or hands it to the
 * in-app trend editor. Two paths meet in startShare: the server-driven one runs loadShareInfo,
 * then an action sheet or a fixed platform, then shareTo, which fills the fields; the manual one
 * fills them through setPlatform and initShare. The content fields are instance state that every
 * call overwrites, so startShare always sends whatever was set last, and the shared getInstance
 * object has no context until shareTo supplies one.
 */
package com.pelmeto.liao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ShareSuccessEvent;
import com.pelmeto.liao.module.common.entity.ShareBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.trend.view.WeiboEditActivity;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.HashMap;

/**
 * 分享。The module screens call share / shareToPlatform with the share request's parameters
 * (type, id, link_url ...); the server's share info then goes to the chosen platform. The older
 * screens set the content themselves: new ShareUtils(context), setPlatform, initShare, startShare.
 * com.pelmeto.liao.tools.ShareUtils extends this one.
 * A share that the platform reports complete is posted as ShareSuccessEvent.
 */
public class ShareUtils {

    /**
     * Made with a null context; shareTo sets mContext before the first share through this object.
     */
    private static ShareUtils instance;

    /**
     * Read only by the default listener's failure toast; while it is null no toast is shown.
     */
    private Context mContext;
    private String mPlatform;
    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mUrl;
    /**
     * Null makes startShare use its built-in listener.
     */
    private PlatformActionListener mListener;

    public ShareUtils(Context context) {
        mContext = context;
    }

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils(null);
        }
        return instance;
    }

    /**
     * @param platform platform name, e.g. Wechat.NAME
     */
    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /**
     * @param listener told how the share ended; null posts ShareSuccessEvent on completion
     */
    public void initShare(String title, String text, String imageUrl, String url, PlatformActionListener listener) {
        mTitle = title;
        mText = text;
        mImageUrl = imageUrl;
        mUrl = url;
        mListener = listener;
    }

    /**
     * Shares the content of initShare to the platform of setPlatform.
     */
    public void startShare() {
        // Fresh params are built from the fields on every call, so a second initShare before this
        // point replaces the first content entirely.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mTitle);
        sp.setText(mText);
        sp.setImageUrl(mImageUrl);
        sp.setUrl(mUrl);
        // mPlatform is expected to be one of the ShareSDK NAME constants given to setPlatform.
        Platform platform = ShareSDK.getPlatform(mPlatform);
        // The built-in listener posts ShareSuccessEvent on completion, toasts on error and ignores
        // cancellation; a caller's own listener replaces all three, and then no event is posted.
        platform.setPlatformActionListener(mListener != null ? mListener : new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                RxBus.getDefault().post(new ShareSuccessEvent());
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (mContext != null) {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(sp);
    }

    /**
     * Asks the server for the share info of params, then lets the user pick a platform (or the
     * material circle, which opens the trend editor with the info).
     */
    public void share(final Context context, HashMap<String, Object> params) {
        // Nothing appears until the server answers; after an error or an empty reply loadShareInfo
        // only toasts and the sheet never opens.
        loadShareInfo(context, params, new OnShareInfo() {
            @Override
            public void onShareInfo(final ShareBean bean, final String url) {
                new ActionSheetDialog(context).builder()
                        .setTitle("分享到")
                        .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shareTo(context, bean, url, Wechat.NAME);
                            }
                        })
                        .addSheetItem("微信朋友圈", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shareTo(context, bean, url, WechatMoments.NAME);
                            }
                        })
                        .addSheetItem("QQ", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shareTo(context, bean, url, QQ.NAME);
                            }
                        })
                        .addSheetItem("新浪微博", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shareTo(context, bean, url, SinaWeibo.NAME);
                            }
                        })
                        .addSheetItem("材料圈", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // This item bypasses ShareSDK and the link: the trend editor
                                // receives the bean under KeyConstant.KEY_BEAN, with KEY_TYPE set
                                // to 100.
                                context.startActivity(new Intent(context, WeiboEditActivity.class)
                                        .putExtra("KEY_TYPE", 100)
                                        .putExtra(KeyConstant.KEY_BEAN, bean));
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Asks the server for the share info of params and shares it to platform at once.
     */
    public void shareToPlatform(final Context context, HashMap<String, Object> params, final String platform) {
        // Same request as share but with no sheet: the reply goes straight to the given platform
        // name.
        loadShareInfo(context, params, new OnShareInfo() {
            @Override
            public void onShareInfo(ShareBean bean, String url) {
                shareTo(context, bean, url, platform);
            }
        });
    }

    private void shareTo(Context context, ShareBean bean, String url, String platform) {
        // Replaces the stored context so that a failure toast appears on the screen that started
        // this share.
        mContext = context;
        setPlatform(platform);
        // Moments shows no text, so the title stands in for it there.
        initShare(bean.getTitle(), WechatMoments.NAME.equals(platform) ? bean.getTitle() : bean.getZhaiyao(),
                StringUtil.addPrexUrlIfNeed(bean.getImg()), url, null);
        // initShare got a null listener, so this share uses the built-in one and posts
        // ShareSuccessEvent when it completes; the image path has had the host added first.
        startShare();
    }

    /**
     * The link is the link_url of the request when it has one, else the one of the reply.
     */
    private void loadShareInfo(final Context context, final HashMap<String, Object> params, final OnShareInfo onShareInfo) {
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getShareMessage(params), new HttpRxCallback<ShareBean>(context) {
            @Override
            public void onReqSuccess(Response<ShareBean> response) {
                // A reply without data goes to this callback's own onError, so it shows the same
                // toast as a failed request.
                ShareBean bean = response.getData();
                if (bean == null) {
                    onError(0, "暂无分享内容");
                    return;
                }
                // With link_url "/a/1.html" in params, the shared link is the host plus
                // "/a/1.html" whatever the server returned; any non-null value is taken through
                // toString.
                Object link = params.get("link_url");
                String url = link != null ? link.toString() : bean.getLink_url();
                onShareInfo.onShareInfo(bean, StringUtil.addPrexUrlIfNeed(url));
            }

            @Override
            public void onError(int code, String msg) {
                // An empty message falls back to a generic failure text.
                Toast.makeText(context, StringUtil.isEmpty(msg) ? "分享失败" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the bean and the link, already completed with the host, once the request succeeds.
     */
    private interface OnShareInfo {
        void onShareInfo(ShareBean bean, String url);
    }
}
