/*
 * Turns a server-supplied BannerBean into an in-app action. doPageRouter switches on the bean's
 * numeric type and either starts an activity with extras taken from the bean's fields, shares,
 * copies text, downloads a file, or starts a network request. A single lazily created RouterUtil
 * instance is shared, and doPageRouter stores the caller's context in mContext, which permission
 * callbacks and request helpers read later when they run. The order flow chains several steps:
 * makeOrder posts the order, its success shows a payment-method sheet, the chosen item calls
 * getPayObj, and PayUtil then performs the payment. The group lookup uses isClicked to ignore
 * repeat taps while its request is pending.
 */
package com.pelmeto.liao.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ToastUtil;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.HomeTabJumpEvent;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseSearchActivity;
import com.pelmeto.liao.module.cldaxue.view.CailiaoKechengActivity;
import com.pelmeto.liao.module.clg.view.ClgActivity;
import com.pelmeto.liao.module.clg.view.CmfDataActivity;
import com.pelmeto.liao.module.clg.view.EnterpriseActivity;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.cmf.view.AnliWriteActivity;
import com.pelmeto.liao.module.cmf.view.CMFActivity;
import com.pelmeto.liao.module.cmf.view.CmfMainActivity;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.presenter.DownloadPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.module.contact.view.ContactGroupJionedDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupJioningDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactMainActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.modle.SquareDemandApi;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandJiedanSuccessActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandPersonInfoWanshanActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareDemandZhuanquActivity;
import com.pelmeto.liao.module.edit.view.EditDemandActivity;
import com.pelmeto.liao.module.goodmaterials.view.CommonToupiaoActivity;
import com.pelmeto.liao.module.goodmaterials.view.CommonToupiaoDetailActivity;
import com.pelmeto.liao.module.home.entity.OderParams;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.home.view.FindDemandActivity;
import com.pelmeto.liao.module.home.view.LongjiangSplashActivity;
import com.pelmeto.liao.module.home.view.MeetingLivingActivity;
import com.pelmeto.liao.module.home.view.MeetingYaoqingProgressActivity;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.meeting.view.MeetingMainActivity;
import com.pelmeto.liao.module.meeting.view.MeetingNewActivity;
import com.pelmeto.liao.module.meeting.view.MeetingSignUpNewActivity;
import com.pelmeto.liao.module.meeting.view.PosterActivity;
import com.pelmeto.liao.module.meeting.view.PosterDetailActivity;
import com.pelmeto.liao.module.meeting.view.SignUpFeedbackNewActivity;
import com.pelmeto.liao.module.meeting.view.TicketOrderNewActivity;
import com.pelmeto.liao.module.mine.view.BindoauthLoginActivity;
import com.pelmeto.liao.module.mine.view.ComfirmCompanyNameActivity;
import com.pelmeto.liao.module.mine.view.CompanySelftActivity;
import com.pelmeto.liao.module.mine.view.FeedbackActivity;
import com.pelmeto.liao.module.mine.view.ScoreGetActivity;
import com.pelmeto.liao.module.mine.view.SearchCompanyActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.module.mine.view.YixiangActivity;
import com.pelmeto.liao.module.shop.view.CarDetailActivity;
import com.pelmeto.liao.module.shop.view.ZiliaoKuMallCategoryActivity;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;
import com.pelmeto.liao.module.user.view.UserInfoActivity;
import com.pelmeto.liao.module.xc.view.XuncaiActivity;
import com.pelmeto.liao.wiget.ActionSheetPayDialog;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds routing state shared by every caller of the singleton; mContext is replaced on each
 * doPageRouter call, so a callback that finishes after a second routing call uses the newer
 * context.
 */
public class RouterUtil {
    /**
     * Created on the first getInstance call and kept through this static reference for as long as
     * the class stays loaded.
     */
    private static RouterUtil routerUtil;
    /**
     * Context of the most recent doPageRouter call; downloadFromUrl, makeOrder, getPayObj and
     * getDemandInfo cast it to LifecycleProvider (downloadFromUrl also to IBaseView), so those
     * paths need a context implementing these interfaces, or the cast throws ClassCastException.
     */
    private Context mContext;
    /**
     * Intent that getDemandInfo launches once its request ends, whether it succeeds or fails; on a
     * non-empty success it first gains the first demand under KEY_BEAN_DEMAND_DETAIL.
     */
    private Intent intentChat;
    /**
     * Overwritten with the routed bean's from_id on every non-null doPageRouter call.
     */
    private int demandId;

    /**
     * Private so instances come only from getInstance.
     */
    private RouterUtil() {
    }

    /**
     * Returns the shared instance, creating it on first use with an unsynchronized null check, so
     * it relies on being called from a single thread such as the main thread.
     */
    public static RouterUtil getInstance() {
        if (routerUtil == null) {
            routerUtil = new RouterUtil();
        }
        return routerUtil;
    }

    /**
     * Dispatches on bean.getType(); a type with no matching case, such as 41, 68 or 80, falls
     * through the switch and does nothing. Most cases start an activity directly; several first
     * need checkLogin to return true, and the asynchronous ones (22, 60, 67, 78) rely on mContext
     * being set below.
     */
    public void doPageRouter(Context context, BannerBean bean) {
        // A null bean returns before anything is stored, so mContext and demandId keep their
        // previous values.
        if (bean == null)
            return;
        demandId = bean.getFrom_id();
        Logger.e(bean.toString());
        // Stored before the switch so the callbacks created inside it, and the helper methods, see
        // this call's context.
        mContext = context;
        switch (bean.getType()) {
            case 1:
                // Login-gated cases start their target only when checkLogin returns true; what
                // happens otherwise is up to checkLogin.
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, SearchCompanyActivity.class));
                break;
            case 2:
                // Types 2 and 3 send the same extras to CommonWebViewActivity and differ only in
                // KEY_STARTU_TRASPATENT, 1 here and 0 for type 3; KEY_SHARE_TYPE carries the
                // article id and KEY_BACK_ALL the image URL, as the key names stand.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.link_url))
                        .putExtra("KEY_LINK_URL", bean.getLink_url())
                        .putExtra("KEY_STARTU_TRASPATENT", 1)
                        .putExtra(KeyConstant.KEY_SHARE_TYPE, bean.getArticle_id())
                        .putExtra(KeyConstant.KEY_BACK_ALL, bean.getImg_url()));
                break;
            case 3:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.link_url))
                        .putExtra("KEY_LINK_URL", bean.getLink_url())
                        .putExtra("KEY_STARTU_TRASPATENT", 0)
                        .putExtra(KeyConstant.KEY_SHARE_TYPE, bean.getArticle_id())
                        .putExtra(KeyConstant.KEY_BACK_ALL, bean.getImg_url()));
                break;
            case 4:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case 5:
                mContext.startActivity(new Intent(mContext, EditDemandActivity.class)
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 6:
                // Cases 6, 8, 10 to 17, 19, 31 and 32 share one pattern: CommonWebViewActivity
                // with a string-resource title and the article id as an int KEY_ID, so only the
                // title tells these pages apart.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_new))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 7://公司详情
                mContext.startActivity(new Intent(mContext, EnterpriseDetailActivity.class)
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 8:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_product))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 9://群详情
                // KEY_ID goes in as a String here ("" + id) while many other cases pass an int;
                // Intent getters return null or the default when the stored type differs, so each
                // target's expected type must be kept when editing.
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                        .putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 10:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_gongxu))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 11:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_material))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 12:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_xc_lingyu))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 13:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_xc_caizhi))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 14:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_xc_gongyi))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 15:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_xc_biaomian))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 16:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_xc_gongyingshang))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 17:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_chain_enterprise))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 18://公司审核页面跳转
                // KEY_TYPE 2 is sent alongside the id; its meaning is decided by
                // ComfirmCompanyNameActivity.
                mContext.startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                        .putExtra("KEY_TYPE", 2)
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 19:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_material_clg))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 20://个人中心页面
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
                break;
            case 21://分享
                // Builds the share payload, storing the bean title under the key type, unlike case
                // 47 which stores the numeric type there.
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", bean.getTitle());
                map.put("id", bean.getArticle_id());
                map.put("link_url", bean.getLink_url());
                // share_type values outside 0 to 4 match no inner case, so nothing is shared and
                // no message is shown.
                switch (bean.getShare_type()) { //分享类型 0 系统 1微信会话 2微信朋友圈3-qq 4-新浪
                    case 0:
                        ShareUtils.getInstance().share(mContext, map);
                        break;
                    case 1:
                        ShareUtils.getInstance().shareToPlatform(mContext, map, Wechat.NAME);
                        break;
                    case 2:
                        ShareUtils.getInstance().shareToPlatform(mContext, map, WechatMoments.NAME);
                        break;
                    case 3:
                        ShareUtils.getInstance().shareToPlatform(mContext, map, QQ.NAME);
                        break;
                    case 4:
                        ShareUtils.getInstance().shareToPlatform(mContext, map, SinaWeibo.NAME);
                        break;
                }
                break;
            case 22://下载文件
                // Only requests storage permission here; the download itself runs later from the
                // permission callback using mContext.
                downloadFromUrl(bean.getLink_url());
                break;
            case 23:
                // In this case the article id travels as KEY_TYPE rather than KEY_ID.
                mContext.startActivity(new Intent(mContext, YixiangActivity.class)
                        .putExtra("KEY_TYPE", bean.getArticle_id()));
                break;
            case 24:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
                break;
            case 25:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class)
                            .putExtra(KeyConstant.KEY_POSITION, bean.getArticle_id()));
                break;
            case 26:
                // Cases 26 and 27 start the activity from the context parameter instead of
                // mContext; both hold the same object at this point.
                if (AppApplication.getInstance().checkLogin(mContext))
                    context.startActivity(new Intent(context, MeetingSignUpNewActivity.class)
                            .putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 27:
                if (AppApplication.getInstance().checkLogin(mContext))
                    context.startActivity(new Intent(context, MeetingYaoqingProgressActivity.class)
                            .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 28:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, MeetingLivingActivity.class)
                            .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 29:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, TicketOrderNewActivity.class)
                            .putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 30:
                // Uses the lowercase key id instead of KEY_ID, with the id as a String.
                mContext.startActivity(new Intent(mContext, InvestmentMeetingDetailActivity.class)
                        .putExtra("id", "" + bean.getArticle_id()));
                break;
            case 31:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.product_score_detail))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;

            case 32:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.detail_professor))
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 33:
                // Forwards the whole BannerBean under KEY_BEAN rather than single fields, so the
                // splash screen receives every field of the banner.
                mContext.startActivity(new Intent(mContext, LongjiangSplashActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN, bean));
                break;
            case 34:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, BindoauthLoginActivity.class));
                break;
            case 35:
                // Cases 35 and 39 both reopen MainActivity and differ only in KEY_POSITION, 0 here
                // and 3 for type 39.
                mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra(KeyConstant.KEY_POSITION, 0));
                break;
            case 36:
                mContext.startActivity(new Intent(mContext, CMFActivity.class));
                break;
            case 37:
                mContext.startActivity(new Intent(mContext, ClgActivity.class));
                break;
            case 38:
                mContext.startActivity(new Intent(mContext, XuncaiActivity.class));
                break;
            case 39:
                mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra(KeyConstant.KEY_POSITION, 3));
                break;
            case 40:
                mContext.startActivity(new Intent(mContext, CmfMainActivity.class).putExtra(KeyConstant.KEY_POSITION, 0));
                break;
            case 42:
                mContext.startActivity(new Intent(mContext, CmfDataActivity.class));
                break;
            case 43:
                // An article id of 0 opens the demand list; any other value opens the detail page,
                // whose KEY_ID comes from bean.getId() rather than the article id tested here. For
                // example article_id 0 opens FindDemandActivity, while article_id 5 with id 12
                // opens the detail with KEY_ID 12.
                if (bean.getArticle_id() == 0)
                    mContext.startActivity(new Intent(mContext, FindDemandActivity.class));
                else
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", mContext.getString(R.string.detail_demand))
                            .putExtra("KEY_ID", bean.getId()));
                break;
            case 44:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, CompanySelftActivity.class));
                break;
            case 45:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.my_meeting_shangjin_page)));
                break;
            case 46://复制文字
                // Copies the bean title as plain text; the clip label is only a description the
                // clipboard keeps with the text.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", bean.getTitle()));
                Toast.makeText(context, "复制成功!", Toast.LENGTH_SHORT).show();
                break;
            case 47://分享
                HashMap<String, Object> mapShare = new HashMap<>();
                // Stores the numeric type, which is always 47 in this branch, plus the link URL,
                // and always goes through the system share rather than a chosen platform.
                mapShare.put("type", bean.getType());
                mapShare.put("link_url", bean.getLink_url());
                ShareUtils.getInstance().share(mContext, mapShare);
                break;
            case 48:
                // Closes the caller only when it is an Activity; for any other context this case
                // does nothing.
                if (context instanceof Activity)
                    ((Activity) context).finish();
                break;
            case 49://活动反馈
                // Types 49 and 50 route to the same feedback screen with the id as a String.
                context.startActivity(new Intent(context, SignUpFeedbackNewActivity.class).putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 50://活动反馈
                context.startActivity(new Intent(context, SignUpFeedbackNewActivity.class).putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 51://指定会议赏金页
                // Uses a fixed literal title instead of a string resource, unlike the neighbouring
                // web-view cases.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", "指定会议赏金页")
                        .putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 52:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, ScoreGetActivity.class));
                break;
            case 53:
                mContext.startActivity(new Intent(mContext, MeetingMainActivity.class));
                break;
            case 54:
                // Login is checked against the context parameter; it is the same object as
                // mContext here.
                if (AppApplication.getInstance().checkLogin(context)) {
                    Intent toupiaoIntent = new Intent(context, CommonToupiaoActivity.class);
                    toupiaoIntent.putExtra("id", bean.getArticle_id());
                    context.startActivity(toupiaoIntent);
                }
                break;
            case 55:
                if (AppApplication.getInstance().checkLogin(context)) {
                    Intent toupiaoDetailIntent = new Intent(context, CommonToupiaoDetailActivity.class);
                    toupiaoDetailIntent.putExtra("id", "" + bean.getArticle_id());
                    context.startActivity(toupiaoDetailIntent);
                }
                break;
            case 56:
                mContext.startActivity(new Intent(mContext, SquareDemandActivity.class));
                break;
            case 57:
                mContext.startActivity(new Intent(mContext, EnterpriseActivity.class));
                break;
            case 58:
                mContext.startActivity(new Intent(mContext, ZiliaoKuMallCategoryActivity.class));
                break;

            case 59:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, ContactMainActivity.class));

                break;
            case 60:
                // Skips the request while a previous group lookup is still pending; getGroupDetail
                // sets the flag and clears it in both of its callbacks.
                if (!isClicked)
                    getGroupDetail(bean.getArticle_id());
                break;
            case 61:
                if (AppApplication.getInstance().checkLogin(mContext))
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_ID", bean.getArticle_id()).putExtra("KEY_TITLE", mContext.getString(R.string.product_detail)));
                break;
            case 62:
                // Cases 62 and 65 open the same CarDetailActivity and differ only in KEY_TYPE, 6
                // versus 7.
                mContext.startActivity(new Intent(mContext, CarDetailActivity.class).putExtra("KEY_ID", bean.getArticle_id()).putExtra("KEY_TYPE", 6));
                break;
            case 63:
                mContext.startActivity(new Intent(mContext, SquareDemandJiedanSuccessActivity.class));
                break;
            case 64:
                mContext.startActivity(new Intent(mContext, SquareDemandPersonInfoWanshanActivity.class));
                break;
            case 65:
                mContext.startActivity(new Intent(mContext, CarDetailActivity.class).putExtra("KEY_ID", bean.getArticle_id()).putExtra("KEY_TYPE", 7));
                break;
            case 66:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", context.getString(R.string.yaoqingyouli)));
                break;

            case 67://短信
                // Runtime SEND_SMS request; the granted callback runs later, captures bean, and
                // reads mContext only when it fires.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Manifest.permission.SEND_SMS)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The bean title becomes the recipient in the smsto URI and the
                                // link URL the message body; ACTION_SENDTO opens a compose screen
                                // in the messaging app instead of sending by itself.
                                Uri smsToUri = Uri.parse("smsto:" + bean.getTitle());
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                                smsIntent.putExtra("sms_body", bean.getLink_url());
                                mContext.startActivity(smsIntent);
                            }
                        })
                        .onDenied(permissions ->
                        {
                            ToastUtil.show(mContext, "需要 '信息' 权限,请在系统设置中打开权限！", 0);
                        })
                        .start();
                break;
            case 69:
                mContext.startActivity(new Intent(mContext, AnliWriteActivity.class).putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 70:
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.anli_detail)).putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 71:
                context.startActivity(new Intent(context, CailiaoDaxueActivity.class));
                break;
            case 72:
                // Article id 0 opens course search; any other id opens that course list with the
                // id as an int KEY_ID.
                if (bean.getArticle_id() == 0)
                    context.startActivity(new Intent(context, CailiaoDaxueCourseSearchActivity.class));
                else
                    context.startActivity(new Intent(context, CailiaoKechengActivity.class).putExtra("KEY_ID", bean.getArticle_id()));
                break;
            case 73://课程播放详情
                context.startActivity(new Intent(context, CailiaoDaxueCourseDetailActivity.class).putExtra("KEY_ID", bean.getArticle_id()));
                break;
            // Login is checked with the context parameter while the activity starts from mContext;
            // both are the same object in this call.
            case 74:
                //全部投诉
                if (AppApplication.getInstance().checkLogin(context))
                    mContext.startActivity(new Intent(context, FeedbackActivity.class));
                break;
            // The caller is finished first unless it is MainActivity itself, then
            // HomeTabJumpEvent(1) goes out on RxBus to any subscriber; the post happens even when
            // the caller is not an Activity.
            case 75:
                //其他页面切换主界面
                if (context instanceof Activity && !(context instanceof MainActivity))
                    ((Activity) context).finish();
                RxBus.getDefault().post(new HomeTabJumpEvent(1));
                break;
            case 76:
                //下载资料库app，如果有模块，直接打开
                try {
                    // Targets an explicit component in another application package; startActivity
                    // throws ActivityNotFoundException when that package or activity is absent,
                    // and the catch turns this into the download page.
                    ComponentName name = new ComponentName("com.online.material", "com.xincailiao.newmaterial.activity.WelcomeActivity");
                    Intent it = new Intent();
                    it.setComponent(name);
                    it.setAction(Intent.ACTION_VIEW);
                    // These flags start the other app in its own task and let an existing task of
                    // it be reset when it is brought forward, as a home-screen launch would.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(it);

                } catch (Exception e) {
                    // Fallback for any exception from the launch: opens the link URL under
                    // KeyConstant.KEY_URL, not the KEY_LINK_URL key used by types 2 and 3.
                    context.startActivity(new Intent(context, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", mContext.getString(R.string.app_download))
                            .putExtra(KeyConstant.KEY_URL, bean.getLink_url()));
                }
                break;
            case 77:
                //需求专区购买页面
                context.startActivity(new Intent(context, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.demand_subscribe_buy_page)));
                break;
            case 78:
                // Builds a request with one order holding one good: the link URL serves as the
                // order email and the article id as the good id.
                ArrayList<ProductCarBean.CarOrder> listOrder = new ArrayList<>();
                // CarOrder and OderGood are inner classes, so each needs an enclosing
                // ProductCarBean instance; a fresh one is created only for that.
                ProductCarBean.CarOrder order = (new ProductCarBean()).new CarOrder();
                order.setEmail(bean.getLink_url());
                ArrayList<ProductCarBean.OderGood> list1 = new ArrayList<>();
                ProductCarBean.OderGood oderGood = (new ProductCarBean()).new OderGood();
                oderGood.setId(bean.getArticle_id());
                list1.add(oderGood);
                order.setGoodsList(list1);
                listOrder.add(order);
                OderParams params = new OderParams();
                // Order type 9 is sent to the server unchanged.
                params.setType(9);
                params.setOrderList(listOrder);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("obj", new Gson().toJson(params));
                // Starts the asynchronous order and payment chain, which uses the mContext stored
                // above.
                makeOrder(map1);
                break;
            case 79://会议模块按会议类型跳转
                // Article id 0 shows the meeting home; any other value opens the meeting list
                // filtered by that category id.
                if (bean.getArticle_id() == 0)
                    mContext.startActivity(new Intent(mContext, MeetingMainActivity.class));
                else
                    mContext.startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra(KeyConstant.CATEGORY, bean.getArticle_id()));
                break;
            case 81:
                mContext.startActivity(new Intent(mContext, PosterActivity.class)
                        .putExtra("KEY_MEETING_ID", "" + bean.getArticle_id()));
                break;
            case 82:
                // PosterDetailActivity is handed a list under KEY_BEAN, so the single poster is
                // wrapped in a one-element list.
                ArrayList<PosterBean> posterList = new ArrayList<>();
                PosterBean posterBean = new PosterBean();
                posterBean.setId("" + bean.getArticle_id());
                posterBean.setImg_url(bean.getImg_url());
                try {
                    // Here link_url carries the share points as text: "30" gives 30, while null or
                    // non-numeric text throws, is caught and logged, and the poster is sent
                    // without share_point being set.
                    posterBean.setShare_point(Integer.parseInt(bean.getLink_url()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                posterList.add(posterBean);
                mContext.startActivity(new Intent(mContext, PosterDetailActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN, posterList));
                break;
            case 83:
                mContext.startActivity(new Intent(mContext, WeiboDetailActivity.class).putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
            case 84:
                // Only id and title come from the banner; the other ZhuanquBean fields keep their
                // defaults.
                ZhuanquBean zhuanquBean = new ZhuanquBean();
                zhuanquBean.setId(bean.getArticle_id());
                zhuanquBean.setTitle(bean.getTitle());
                mContext.startActivity(new Intent(mContext, SquareDemandZhuanquActivity.class).putExtra(KeyConstant.KEY_BEAN, zhuanquBean));
                break;
            // Type 105 opens the same group page, with the same String KEY_ID, as type 9.
            case 105:
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                        .putExtra("KEY_ID", "" + bean.getArticle_id()));
                break;
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE at runtime and downloads only when it is granted; a denial
     * shows a toast. The granted callback reads mContext when it fires, so a doPageRouter call in
     * between changes which context is used.
     */
    private void downloadFromUrl(String url) {
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Creates a new DownloadPresenter per download from mContext cast to both
                        // IBaseView and LifecycleProvider; the URL first goes through
                        // StringUtil.addPrexUrlIfNeed.
                        new DownloadPresenter((IBaseView) mContext, (LifecycleProvider) mContext).downLoadFile(StringUtil.addPrexUrlIfNeed(url));
                    }
                })
                .onDenied(permissions ->
                {
                    ToastUtil.show(mContext, "需要 '存储' 权限,请在系统设置中打开权限！", 0);
                })
                .start();
    }

    /**
     * Looks up demands with the given id and then always launches intentChat: with the first
     * result attached after a non-empty success, and unchanged after an empty list or an error.
     */
    private void getDemandInfo(int id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpRxServer.addRequest(RetrofitFactory.create(SquareDemandApi.class).getDemandList(map),
                (LifecycleProvider) mContext, new HttpRxCallback<ArrayList<SquareDemandBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<SquareDemandBean>> response) {
                        ArrayList<SquareDemandBean> data = response.getData();
                        // Only the first element is used; any further results are ignored.
                        if (data.size() > 0) {
                            SquareDemandBean bean = data.get(0);
                            intentChat.putExtra("KEY_BEAN_DEMAND_DETAIL", bean);
                        }
                        // Started after the optional extra is added so the target screen receives
                        // the demand when one came back.
                        mContext.startActivity(intentChat);
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        mContext.startActivity(intentChat);
                    }
                });
    }

    /**
     * Posts the order map and, when the response carries data, shows a payment-method sheet; the
     * tapped item's index becomes pay_type for getPayObj. A response with null data shows no sheet
     * and ends the flow.
     */
    public void makeOrder(HashMap<String, Object> map) {
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).makeOrderNew(map),
                (LifecycleProvider) mContext, new HttpRxCallback<OrderBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<OrderBean> response) {
                        if (response.getData() != null)
                            new ActionSheetPayDialog(mContext).builder()
                                    .setTitle("请选择支付方式")
                                    .setOnItemClickListener(new ActionSheetPayDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClickListener(int position) {
                                            // order_id comes from this order's response, and the
                                            // tapped position is passed unchanged as pay_type.
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("order_id", response.getData().getOrder_id());
                                            map.put("pay_type", position);
                                            getPayObj(map);
                                        }
                                    }).show();
                    }

                    @Override
                    public void onError(int code, String errorMessage) {

                    }
                });
    }

    /**
     * Fetches the payment object for an order and hands it to PayUtil with the same pay type; map
     * must hold an Integer under pay_type, since the unboxing cast throws NullPointerException if
     * the key is missing and ClassCastException for another type.
     */
    public void getPayObj(HashMap<String, Object> map) {
        // Kept as a local so the success callback can pass it to pay after the request completes.
        int payType = (int) map.get("pay_type");
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getPayObj(map),
                (LifecycleProvider) mContext, new HttpRxCallback<PayObjBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<PayObjBean> response) {
                        // A null payment object ends the flow here with no payment attempt and no
                        // message.
                        if (response.getData() != null) {
                            // The result listener is registered before pay is called, so the
                            // outcome of this payment reaches it.
                            PayUtil.getInstance(mContext).onResult(new PayUtil.OnPayResult() {
                                @Override
                                public void onResult(int state, String msg) {
                                    // State 0 counts as success: PaySuccessEvent(2) is posted on
                                    // RxBus and a success toast appears; any other state shows the
                                    // message PayUtil supplied.
                                    if (state == 0) {
                                        RxBus.getDefault().post(new PaySuccessEvent(2));
                                        ToastUtil.showShort(mContext, "支付成功");
                                    } else {
                                        ToastUtil.showShort(mContext, msg);
                                    }
                                }
                            }).pay(payType, response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {

                    }
                });
    }

    /**
     * Guards case 60 against repeated taps while getGroupDetail's request is pending; set before
     * the request and reset in both callbacks.
     */
    boolean isClicked = false;

    /**
     * Loads a group by id and opens the joined view when join_status is 1, otherwise the joining
     * view. For example join_status 1 opens ContactGroupJionedDetailActivity, while 0 or 2 opens
     * ContactGroupJioningDetailActivity. Unlike the other requests here, this one is added without
     * a LifecycleProvider.
     */
    private void getGroupDetail(int id) {
        // Set before the request so a second case-60 tap arriving meanwhile is skipped.
        isClicked = true;
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getGroupDetail("" + id),
                new HttpRxCallback<ContactGroupDetailBean>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ContactGroupDetailBean> response) {
                        ContactGroupDetailBean contactGroupBean = response.getData();
                        // A null group opens nothing, but the flag is still cleared below.
                        if (contactGroupBean != null) {
                            if (contactGroupBean.getJoin_status() == 1)
                                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", contactGroupBean.getId()));
                            else
                                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", contactGroupBean.getId()));
                        }
                        // Cleared on success whether or not a screen opened, so the next tap can
                        // request again.
                        isClicked = false;
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // Also cleared on error; otherwise case 60 would stay blocked for as long
                        // as this shared instance lives.
                        isClicked = false;
                    }
                });
    }
}
