/*
 * Shows the detail page for one company: the id comes from the launching Intent, then initView
 * wires a custom title bar, two mirrored tab strips, two adapter-backed lists and several action
 * rows, and starts four loading requests plus a view-count request. Each callback parses a JSON
 * reply and treats a status of 1 as success before filling views. getCompanyInfo also keeps the
 * reply in company_info, which sharing and the gong_shang_zhu_ce_rl row read later, and sets
 * like_btn's selected state, which the favourite toggle reads back. The favourite, message and
 * inquiry actions send users without an id to LoginActivity first.
 */
package com.pelmeto.liao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ImgLoader;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;
import com.pelmeto.liao.views.ListViewForScrollView;
import com.pelmeto.liao.views.MyScrollView;
import com.pelmeto.liao.views.RoundImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared only through fields: view references bound in initView, company_info filled by
 * the company request, and the share texts overwritten by getShareUrl. Every callback writes
 * straight into these fields, so initView must have bound the views before any request it starts
 * can answer.
 */
public class QiyeDetailActivity extends BaseActivity {

    /**
     * Id sent by updateSeeCount and collectCompany and passed on to the message screens. The four
     * loaders and getShareUrl read the Intent extra again rather than this field. It stays null
     * when the extra is absent, because getStringExtra returns null then.
     */
    String company_id = "";

    String TAG = "QiyeDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the field is already set before any setup the base class
        // runs from there.
        company_id = getIntent().getStringExtra("company_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle(CustomTitleBar titleBar) {

        // The base title bar is hidden because the layout supplies its own bar, mod_title_bar,
        // with back, share and favourite buttons.
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Null until getCompanyInfo succeeds. Sharing and the gong_shang_zhu_ce_rl row check for null
     * and show a toast instead of acting on missing data.
     */
    JSONObject company_info;
    private View layout_title;
    private TextView tv_title;
    private MyScrollView scrollview_1;
    private View layout_item_top;
    private View layout_top;
    /**
     * Its selected state stands for "already collected". getCompanyInfo sets it from col_id,
     * collectCompany flips it on success, and the click handler reads it to choose which request
     * to send.
     */
    ImageView like_btn;

    @Override
    protected void initView(RelativeLayout mContentView) {

        // The content layout must be set before any findViewById below, or every lookup returns
        // null.
        setMyContentView(R.layout.activity_qiye_detail);

        RelativeLayout mod_title_bar = (RelativeLayout) findViewById(R.id.mod_title_bar);

        RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);

        // The custom back area behaves like the system back key.
        left_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);

        // Opens the platform picker; the share link itself is only fetched once a platform is
        // chosen, in getShareUrl.
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        layout_title = findViewById(R.id.mod_title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scrollview_1 = (MyScrollView) findViewById(R.id.scrollview_1);
        layout_item_top = findViewById(R.id.layout_item_top);
        layout_top = findViewById(R.id.layout_top);

        // Hands the scroll view the top block, the floating item block, the title bar and its
        // title text. The scroll behaviour tied to these views lives in MyScrollView.
        scrollview_1.listenerFlowViewScrollState(layout_top, layout_item_top, layout_title, tv_title);


        like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);

        like_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null user id means no login, so the favourite request is never sent without a
                // user id and session.
                if (app.user.getId() == null) {
                    Intent intent = new Intent(QiyeDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else
                {
                    // Selected means already collected, so a click sends the remove request (type
                    // "2"). Otherwise it sends the add request (type "1"). The button state itself
                    // only changes in collectCompany's success callback.
                    if (v.isSelected()) {
                        collectCompany(false);
                    } else
                    {
                        collectCompany(true);
                    }
                }
            }
        });

        head_show = (CircleImageView) findViewById(R.id.head_show);


        name = (TextView) findViewById(R.id.name);

        ren_zheng = (ImageView) findViewById(R.id.ren_zheng);

        tui_jian = (ImageView) findViewById(R.id.tui_jian);

        see_count_txt = (TextView) findViewById(R.id.see_count_txt);

        hao_ping_txt = (TextView) findViewById(R.id.hao_ping_txt);

        //三个tab 按钮
        zhu_ye = (RelativeLayout) findViewById(R.id.zhu_ye);

        zhu_ye_txt = (TextView) findViewById(R.id.zhu_ye_txt);

        zhu_ye_tip = (ImageView) findViewById(R.id.zhu_ye_tip);

        // Each tab exists twice (zhu_ye/zhu_ye2, chan_pin/chan_pin_2, xiao_shou/xiao_shou2), and
        // all six share tabClick, which updates both copies so the strips always show the same
        // selection.
        zhu_ye.setOnClickListener(tabClick);

        zhu_ye2 = (RelativeLayout) findViewById(R.id.zhu_ye2);

        zhu_ye_txt2 = (TextView) findViewById(R.id.zhu_ye_txt2);

        zhu_ye_tip2 = (ImageView) findViewById(R.id.zhu_ye_tip2);

        zhu_ye2.setOnClickListener(tabClick);

        chan_pin = (RelativeLayout) findViewById(R.id.chan_pin);

        chan_pin_txt = (TextView) findViewById(R.id.chan_pin_txt);

        chan_pin_tip = (ImageView) findViewById(R.id.chan_pin_tip);

        chan_pin.setOnClickListener(tabClick);

        chan_pin_2 = (RelativeLayout) findViewById(R.id.chan_pin2);

        chan_pin_txt2 = (TextView) findViewById(R.id.chan_pin_txt2);

        chan_pin_tip2 = (ImageView) findViewById(R.id.chan_pin_tip2);

        chan_pin_2.setOnClickListener(tabClick);

        xiao_shou = (RelativeLayout) findViewById(R.id.xiao_shou);

        xiao_shou_txt = (TextView) findViewById(R.id.xiao_shou_txt);

        xiao_shou_tip = (ImageView) findViewById(R.id.xiao_shou_tip);

        xiao_shou.setOnClickListener(tabClick);

        xiao_shou2 = (RelativeLayout) findViewById(R.id.xiao_shou2);

        xiao_shou_txt2 = (TextView) findViewById(R.id.xiao_shou_txt2);

        xiao_shou_tip2 = (ImageView) findViewById(R.id.xiao_shou_tip2);

        xiao_shou2.setOnClickListener(tabClick);

        // The product list is filled by getGoods and shown by the chan_pin tabs. Its adapter also
        // handles item clicks, opening ProductDetailActivity.
        chan_ping_lv = (ListViewForScrollView) findViewById(R.id.chan_ping_lv);

        productAdapter = new ProductAdapter();

        chan_ping_lv.setAdapter(productAdapter);

        chan_ping_lv.setOnItemClickListener(productAdapter);

        // The seller list is filled by getCompanySaleUserListByApp and shown by the xiao_shou
        // tabs. Its adapter opens SalerDetailActivity on a click.
        saler_lv = (ListViewForScrollView) findViewById(R.id.saler_lv);

        saleAdapter = new SaleAdapter();

        saler_lv.setAdapter(saleAdapter);

        saler_lv.setOnItemClickListener(saleAdapter);

        // The first-tab content container. Only tabClick and the all-products row toggle its
        // visibility.
        qiye_zhu_ye_ll = (LinearLayout) findViewById(R.id.qiye_zhu_ye_sv);

        see_count = (TextView) findViewById(R.id.see_count);

        tv_addr = (TextView) findViewById(R.id.tv_addr);

        you_shi = (TextView) findViewById(R.id.you_shi);

        ren_zheng_tv = (TextView) findViewById(R.id.ren_zheng_tv);

        phone_call = (TextView) findViewById(R.id.phone_call);

        yi_jian_bo_da_rl = (LinearLayout) findViewById(R.id.yi_jian_bo_da_rl);

        yi_jian_bo_da_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is taken from the on-screen text that getCompanyInfo fills from
                // "tel". Before that reply arrives the text is empty, and showPhoneCallDialog
                // answers with a toast.
                String phone = phone_call.getText().toString();
                showPhoneCallDialog(phone);
            }
        });

        gong_shang_zhu_ce_rl = (RelativeLayout) findViewById(R.id.gong_shang_zhu_ce_rl);

        gong_shang_zhu_ce_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole company object is passed on as a JSON string, so the next screen gets
                // every field of the company reply without a new request.
                if (company_info != null) {
                    Intent intent = new Intent(QiyeDetailActivity.this, GongShangZhuCeDetailActivity.class);
                    intent.putExtra("company_info", company_info.toString());
                    startActivity(intent);
                } else {
                    showToast("无法获取企业信息");
                }

            }
        });

        more_company_desc_ll = (LinearLayout) findViewById(R.id.more_company_desc_ll);

        more_company_desc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // tv_intro is assigned a few lines below this listener. That is fine because the
                // lookup happens only when the row is clicked, after initView has finished. The
                // intro text shown on this page is what gets forwarded.
                Intent i = new Intent(QiyeDetailActivity.this, CompanyWebViewDetail.class);
                i.putExtra("desc", tv_intro.getText().toString());
                startActivity(i);
            }
        });

        tv_intro = (TextView) findViewById(R.id.tv_intro);

        can_ping_ll = (LinearLayout) findViewById(R.id.can_ping_ll);

        all_product_ll = (LinearLayout) findViewById(R.id.all_product_ll);

        all_product_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches to the product view by hand, setting the same colours and visibilities
                // as tabClick's chan_pin branch. Unlike tabClick, it does not touch the xiao_shou
                // indicators or the scroll position.
                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));

                zhu_ye_tip.setVisibility(View.INVISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));

                chan_pin_tip.setVisibility(View.VISIBLE);

                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));

                zhu_ye_tip2.setVisibility(View.INVISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));

                chan_pin_tip2.setVisibility(View.VISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.GONE);

                saler_lv.setVisibility(View.GONE);

                chan_ping_lv.setVisibility(View.VISIBLE);
            }
        });

        ping_jia_ll = (LinearLayout) findViewById(R.id.ping_jia_ll);

        all_liuyan_ll = (LinearLayout) findViewById(R.id.all_liuyan_ll);

        all_liuyan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the field company_id, which was read from the same Intent extra the
                // loaders use.
                Intent i = new Intent(QiyeDetailActivity.this, QiyeAllLiuYanListActivity.class);
                i.putExtra("company_id", company_id);
                startActivity(i);
            }
        });

        liu_yan_btn = (RelativeLayout) findViewById(R.id.liu_yan_btn);

        liu_yan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-out users are sent to LoginActivity with request code 9996 instead of the
                // message form. Logged-in users go straight to QiYeLiuYanSubmitActivity with the
                // company id.
                if (app.user.getId() == null) {
                    Intent i = new Intent(QiyeDetailActivity.this, LoginActivity.class);
                    startActivityForResult(i, 9996);
                } else {
                    Intent i = new Intent(QiyeDetailActivity.this, QiYeLiuYanSubmitActivity.class);
                    i.putExtra("company_id", company_id);
                    startActivity(i);
                }
            }
        });

        zi_xun_btn = (RelativeLayout) findViewById(R.id.zi_xun_btn);

        zi_xun_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same login gate and request code 9996 as the message button, then opens the
                // inquiry list for this company.
                if (app.user.getId() == null) {
                    Intent i = new Intent(QiyeDetailActivity.this, LoginActivity.class);
                    startActivityForResult(i, 9996);
                } else {
                    Intent i = new Intent(QiyeDetailActivity.this, QiYeZiXunListActivity.class);
                    i.putExtra("company_id", company_id);
                    startActivity(i);
                }
            }
        });

        // Both calls put both tab strips into the first-tab state, show qiye_zhu_ye_ll, hide the
        // two lists and scroll to the top. This is the page's starting state.
        tabClick.onClick(zhu_ye);
        tabClick.onClick(zhu_ye2);

        // These four requests are independent, and each callback fills only its own views, so the
        // order in which they answer does not matter. Each does nothing when the company_id extra
        // is empty.
        getCompanyInfo();
        getGoods();
        getCompanySaleUserListByApp();
        getListForCompanyByApp();

        // Sends the field company_id with whatever user id and session the app holds, including
        // null ones for a logged-out user.
        updateSeeCount();

        // ShareSDK is initialised here, before any share can start, because getShareUrl calls into
        // ShareUtils only after a dialog click.
        ShareSDK.initSDK(this);

        // One ShareUtils instance is reused for every share; getShareUrl sets its platform before
        // each start.
        share = new ShareUtils(this);
    }

    /**
     * Asks the server for a share link for this company, then builds the share content from
     * company_info and starts sharing on the given platform. The chosen platform name is captured
     * in the callback, so the link request must succeed before anything is shared. A logged-out
     * user sends empty uid and session strings rather than nulls.
     */
    private void getShareUrl(final String platform) {
        String uid = "";
        String sessionid = "";

        if (!TextUtils.isEmpty(getIntent().getStringExtra("company_id"))) {
            // This local company_id shadows the field and is read fresh from the Intent extra.
            String company_id = getIntent().getStringExtra("company_id");

            if (app.user.getId() != null) {
                uid = app.user.getId();
                sessionid = app.user.getSessionId();
            }

            doHttpRequest(new NetWorkTask(0,
                    "",
                    NetInterface.host + "aShare_toShareCompany.action",
                    new String[]{"self_user_id", "sessionid", "company_id"},
                    new String[]{uid, sessionid, company_id},
                    new NetWorkTask.OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                            JSONObject jo;
                            try {
                                jo = new JSONObject(rawRes);
                                int status = jo.getInt("status");

                                // Only status 1 proceeds. Any other status shows the server's desc
                                // text in a tip dialog, and nothing is shared.
                                if (status == 1) {

                                    // The returned link replaces the default held in taegetUrl and
                                    // stays there for later shares.
                                    taegetUrl = jo.getString("share_link");

                                    // company_info is still null if getCompanyInfo has not
                                    // succeeded, so sharing waits on that earlier reply even when
                                    // the link request works.
                                    if (company_info != null) {

                                        // The share text is the company name followed by the fixed
                                        // sentence in text, and title is rebuilt from the company
                                        // name on each share.
                                        String shareText = company_info.getString("company_name") + text;
                                        title = company_info.getString("company_name") + "入驻了寻材问料啦";
                                        // optString returns "" when main_pic is absent, so
                                        // imageUrl can become empty and replace the
                                        // DEFAULT_PIC_URL default.
                                        imageUrl = company_info.optString("main_pic");
                                        share.setPlatform(platform);
                                        String shareImage = URLEncoder.encode(imageUrl).replaceAll("%2F", "/").replaceAll("%3A", ":");
                                        // When the platform equals WechatMoments.NAME, the share
                                        // text goes in as both title and body. Every other
                                        // platform gets the separate title string.
                                        if (platform.equals(WechatMoments.NAME)) {
                                            share.initShare(shareText, shareText, shareImage, taegetUrl, null);
                                        } else {
                                            share.initShare(title, shareText, shareImage, taegetUrl, null);
                                        }
                                        share.startShare();
                                    } else {
                                        showToast("无企业信息");
                                    }

                                } else {

                                    showTipDialog(jo.getString("desc"), -1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {

                            // A transport failure only shows a toast, and the share is dropped.
                            Toast.makeText(getApplicationContext(), "获取分享链接出错", Toast.LENGTH_SHORT).show();
                        }
                    }));
        }

    }

    /**
     * Reports a visit to this company. The reply is only parsed: nothing on screen changes, status
     * is not checked, and a failure produces no message.
     */
    private void updateSeeCount() {

        doHttpRequest(new NetWorkTask(0,
                "",
                NetInterface.host + "appCompany_signInvent.action",
                new String[]{"company_id", "self_user_id", "sessionid"},
                new String[]{company_id, app.user.getId(), app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                        JSONObject jo;
                        try {
                            jo = new JSONObject(rawRes);
                            // getInt throws JSONException when status is missing, so that is the
                            // only case in which the catch below runs.
                            jo.getInt("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {


                    }
                }));
    }

    /**
     * Adds (collect true, type "1") or removes (collect false, type "2") this company from the
     * user's collection. like_btn's selected state follows the requested value only after the
     * server answers with status 1.
     */
    private void collectCompany(final boolean collect) {

        String type = "1";
        if (!collect) {
            type = "2";
        }

        doHttpRequest(new NetWorkTask(0,
                "",
                NetInterface.host + "aCollectCompany_collectOrNo.action",
                new String[]{"company_id", "type", "self_user_id", "sessionid"},
                new String[]{company_id, type, app.user.getId(), app.user.getSessionId()},
                new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                        JSONObject jo;
                        try {
                            jo = new JSONObject(rawRes);
                            int status = jo.getInt("status");

                            // On any other status the button keeps its old state and the server's
                            // desc appears in a tip dialog, so the UI never shows a change the
                            // server refused.
                            if (status == 1) {

                                if (collect) {
                                    like_btn.setSelected(true);
                                    showToast("收藏成功");
                                } else {
                                    like_btn.setSelected(false);
                                    showToast("取消收藏成功");
                                }
                            } else {

                                showTipDialog(jo.getString("desc"), -1);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Transport failures are silent, and like_btn keeps its previous state.
                    @Override
                    public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {


                    }
                }));
    }

    /**
     * Asks for confirmation before calling. An empty or null number produces a toast and no
     * dialog, because TextUtils.isEmpty covers both cases.
     */
    private void showPhoneCallDialog(final String phone) {

        if (TextUtils.isEmpty(phone)) {
            showToast("暂无电话");
        } else {

            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(QiyeDetailActivity.this);
            builder.setTitle("拨打电话?");
            builder.setMessage("是否拨打"+phone +"?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL places the call directly without the dialer step, so Android
                    // requires the CALL_PHONE permission for it to start.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Created in initView. Used only from getShareUrl's success callback, after initView has run.
     */
    private ShareUtils share;
    /**
     * Default link, replaced by the server's share_link on each successful link request.
     */
    private String taegetUrl = "http://www.baidu.com";
    /**
     * Default image, replaced by the company's main_pic once a share is prepared.
     */
    private String imageUrl = MyDataConfig.DEFAULT_PIC_URL;
    /**
     * Fixed sentence appended to the company name to form the share text.
     */
    private String text = "入驻寻材问料啦，小伙伴们快来围观吧！";
    /**
     * Replaced by the company name plus a fixed suffix each time a share is built.
     */
    private String title = "给你推荐一个企业 ";
    /**
     * Opens the platform picker. Each choice maps to a platform name string and calls getShareUrl
     * with it, so the network request happens only after a choice.
     */
    private void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            @Override
            public void onClickWechatCricle() {

                // Of these four names, only a match with WechatMoments.NAME changes how
                // getShareUrl builds the content.
                getShareUrl("WechatMoments");
            }

            @Override
            public void onClickWechat() {

                getShareUrl("Wechat");
            }

            @Override
            public void onClickSina() {

                getShareUrl("SinaWeibo");
            }

            @Override
            public void onClickQQ() {

                getShareUrl("QQ");
            }
        });
        shareDialog.show();
    }

    /**
     * Loads the company's main record, stores it in company_info, and fills the header, the intro
     * and address, the badges, the phone number, the counters and the favourite state.
     */
    private void getCompanyInfo() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("company_id"))) {
            String company_id = getIntent().getStringExtra("company_id");
            doHttpRequest(new NetWorkTask(1,
                    "",
                    NetInterface.host + "appCompany_getInfosByApp.action",
                    new String[]{"company_id", "sessionid"},
                    new String[]{company_id, app.user.getSessionId()},
                    new NetWorkTask.OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                            JSONObject jo;
                            try {
                                jo = new JSONObject(rawRes);

                                Log.i(TAG, jo.toString());

                                int status = jo.getInt("status");

                                if (status == 1) {

                                    JSONObject resultInfos = jo.getJSONObject("infos");

                                    // Stored before any view is filled. If a later line throws
                                    // JSONException, company_info is already set even though part
                                    // of the header stays empty.
                                    company_info = resultInfos;
                                    // optString yields "" for a missing key, so absent text fields
                                    // blank their views instead of throwing.
                                    name.setText(resultInfos.optString("company_name"));

                                    tv_title.setText(resultInfos.optString("company_name"));

                                    tv_intro.setText(resultInfos.optString("dec"));

                                    tv_addr.setText(resultInfos.optString("address"));

                                    int is_recommend = 0;

                                    // optInt returns 0 for a missing key, which counts as neither
                                    // verified nor recommended.
                                    int check_result = resultInfos.optInt("check_result");

                                    String renzheng = "";
                                    is_recommend = resultInfos.optInt("is_recommend");

                                    // Builds the badge text: check_result 2 adds "认证企业", and
                                    // is_recommend 1 adds "推荐企业", joined by " | " only when both
                                    // apply. For example, 2 and 1 give "认证企业 | 推荐企业", 0 and 1 give
                                    // "推荐企业", and 0 and 0 leave ren_zheng_tv empty.
                                    if (check_result == 2) {
                                        ren_zheng.setVisibility(View.VISIBLE);
                                        renzheng = "认证企业";
                                    } else {
                                        ren_zheng.setVisibility(View.GONE);
                                    }

                                    if (renzheng.length() > 0) {
                                        renzheng += " | ";
                                    }
                                    if (is_recommend == 1) {
                                        tui_jian.setVisibility(View.VISIBLE);
                                        renzheng += "推荐企业";
                                    } else {
                                        tui_jian.setVisibility(View.GONE);
                                    }
                                    ren_zheng_tv.setText(renzheng);

                                    phone_call.setText(resultInfos.optString("tel"));

                                    // The same main_pic value is later reused as the share image.
                                    ImageLoader.getInstance().displayImage(resultInfos.optString("main_pic"), head_show);

                                    String browse_num = resultInfos.optString("browse_num");
                                    String good_comment = resultInfos.optString("good_comment");

                                    // Counters go inside the labels as strings. A missing field
                                    // gives an empty pair of brackets, for example "浏览量()".
                                    see_count_txt.setText("浏览量(" + browse_num + ")");
                                    hao_ping_txt.setText("好评(" + good_comment + ")");


                                    // has() guards the strict getInt. A missing col_id, or one
                                    // that is 0 or below, leaves like_btn unselected. A
                                    // non-numeric col_id throws here, so the catch skips only this
                                    // last step.
                                    if (resultInfos.has("col_id") && resultInfos.getInt("col_id") > 0) {

                                        like_btn.setSelected(true);
                                    } else {
                                        like_btn.setSelected(false);
                                    }

                                } else {

                                    // Non-1 status shows the server's desc. company_info then
                                    // stays as it was, null on the first load.
                                    showTipDialog(jo.getString("desc"), -1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {

                            showToast("加载失败");
                        }
                    }));
        }
    }

    /**
     * Loads the company's products, hands the full list to productAdapter for the product tab, and
     * builds at most two preview rows in can_ping_ll with gap lines between them.
     */
    private void getGoods() {

        if (!TextUtils.isEmpty(getIntent().getStringExtra("company_id"))) {
            String company_id = getIntent().getStringExtra("company_id");

            // The preview area is cleared before the request is sent, so an empty or failed reply
            // leaves it empty rather than showing stale rows.
            can_ping_ll.removeAllViews();

            doHttpRequest(new NetWorkTask(1,
                    "",
                    NetInterface.host + "appProduct_getCompanyListByApp.action",
                    new String[]{"company_id", "sessionid"},
                    new String[]{company_id, app.user.getSessionId()},
                    new NetWorkTask.OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                            JSONObject jo;
                            try {
                                jo = new JSONObject(rawRes);

                                Log.i(TAG, jo.toString());

                                int status = jo.getInt("status");

                                if (status == 1) {

                                    JSONArray rows = jo.getJSONArray("rows");
                                    // An empty list returns early, so productAdapter keeps
                                    // whatever data it already had and can_ping_ll stays cleared.
                                    if (rows.length() == 0) {
                                        return;
                                    }

                                    // Every row is copied into a new list, which replaces the
                                    // adapter's list by reference. notifyDataSetChanged is then
                                    // needed for the ListView to redraw.
                                    ArrayList<JSONObject> data = new ArrayList<JSONObject>();

                                    for (int i = 0; i < rows.length(); i++) {

                                        JSONObject item = rows.getJSONObject(i);
                                        data.add(item);
                                    }

                                    productAdapter.setData(data);
                                    productAdapter.notifyDataSetChanged();

                                    // Limits the previews to two. With 5 rows, count is 2 and one
                                    // gap line sits between the two previews. With 1 row, count is
                                    // 1 and no gap line is added.
                                    int count = Math.min(2, rows.length());

                                    // Cleared again so that a second callback does not append to
                                    // rows already shown.
                                    can_ping_ll.removeAllViews();
                                    for (int i = 0; i < count; i++) {

                                        if (i > 0) {
                                            View view = LayoutInflater.from(QiyeDetailActivity.this).inflate(R.layout.view_gap_line, null);

                                            can_ping_ll.addView(view);
                                        }

                                        // Declared final so the click listener below can capture
                                        // this row's product for the detail screen.
                                        final JSONObject item = rows.getJSONObject(i);
                                        View child = LayoutInflater.from(QiyeDetailActivity.this).inflate(R.layout.tj_can_ping_ll_item, null);
                                        ImageView head_show = (ImageView) child.findViewById(R.id.head_show);
                                        TextView name = (TextView) child.findViewById(R.id.name);
                                        TextView desc = (TextView) child.findViewById(R.id.desc);
                                        TextView company = (TextView) child.findViewById(R.id.company);
                                        TextView price = (TextView) child.findViewById(R.id.tv_price);

                                        child.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                try {

                                                    Intent i = new Intent(QiyeDetailActivity.this, ProductDetailActivity.class);
                                                    i.putExtra("product_id", item.getString("product_id"));
                                                    startActivity(i);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        // getString throws if product_pics is absent, which ends
                                        // the whole loop and keeps the remaining previews from
                                        // being built. Only the first comma-separated picture is
                                        // shown, so "a.jpg,b.jpg" displays "a.jpg".
                                        String pics = item.getString("product_pics");
                                        if (!TextUtils.isEmpty(pics)) {
                                            String[] imgs = pics.split(",");
                                            app.IMAGE_LOADER.displayImage(imgs[0], head_show);
                                        }

                                        name.setText(item.getString("product_name"));
                                        desc.setText(item.getString("product_intro"));
                                        company.setText(item.getString("company_name"));
                                        // Price and unit are joined as "¥ price/unit", so a price
                                        // of 12 per unit_name "kg" reads "¥ 12/kg".
                                        price.setText("¥ " + item.getString("price") + "/" + item.getString("unit_name"));

                                        can_ping_ll.addView(child);
                                    }


                                } else {

                                    showTipDialog(jo.getString("desc"), -1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {

                            showToast("加载失败");
                        }
                    }));
        }
    }

    /**
     * Loads the company's seller list and hands every row to saleAdapter. Unlike the product
     * loader, an empty reply still replaces the adapter data, so the list then shows no rows.
     */
    private void getCompanySaleUserListByApp() {

        if (!TextUtils.isEmpty(getIntent().getStringExtra("company_id"))) {
            String company_id = getIntent().getStringExtra("company_id");
            doHttpRequest(new NetWorkTask(1,
                    "",
                    NetInterface.host + "appUser_getCompanySaleUserListByApp.action",
                    new String[]{"company_id", "sessionid"},
                    new String[]{company_id, app.user.getSessionId()},
                    new NetWorkTask.OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                            JSONObject jo;
                            try {
                                jo = new JSONObject(rawRes);

                                Log.i(TAG, jo.toString());

                                int status = jo.getInt("status");

                                if (status == 1) {

                                    JSONArray rows = jo.getJSONArray("rows");

                                    ArrayList<JSONObject> data = new ArrayList<JSONObject>();

                                    for (int i = 0; i < rows.length(); i++) {

                                        JSONObject item = rows.getJSONObject(i);
                                        data.add(item);
                                    }

                                    // Assigning the list by reference needs notifyDataSetChanged
                                    // so the seller ListView redraws.
                                    saleAdapter.setData(data);
                                    saleAdapter.notifyDataSetChanged();

                                } else {

                                    showTipDialog(jo.getString("desc"), -1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {

                            showToast("加载失败");
                        }
                    }));
        }

    }

    /**
     * Loads the company's messages and shows at most two of them in ping_jia_ll, each with a
     * masked nickname, its content and its date. The full list is reached through all_liuyan_ll.
     */
    private void getListForCompanyByApp() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("company_id"))) {
            String company_id = getIntent().getStringExtra("company_id");

            // Cleared before the request, so an empty reply, an error or a failure leaves the area
            // empty.
            ping_jia_ll.removeAllViews();

            doHttpRequest(new NetWorkTask(1,
                    "",
                    NetInterface.host + "appCompanyMessage_getListForCompanyByApp.action",
                    new String[]{"company_id", "sessionid"},
                    new String[]{company_id, app.user.getSessionId()},
                    new NetWorkTask.OnTaskDoneCallBack() {

                        @Override
                        public void onTaskDoneSucess(final String rawRes, int taskId, String taskTag) {

                            JSONObject jo;
                            try {
                                jo = new JSONObject(rawRes);

                                Log.i(TAG, jo.toString());

                                int status = jo.getInt("status");

                                if (status == 1) {

                                    JSONArray rows = jo.getJSONArray("rows");

                                    if (rows.length() == 0) {
                                        return;
                                    }

                                    // Same limit of two as the product previews, with one gap line
                                    // between two entries.
                                    int count = Math.min(2, rows.length());

                                    ping_jia_ll.removeAllViews();
                                    for (int i = 0; i < count; i++) {

                                        if (i > 0) {
                                            View view = LayoutInflater.from(QiyeDetailActivity.this).inflate(R.layout.view_gap_line, null);

                                            ping_jia_ll.addView(view);
                                        }

                                        JSONObject item = rows.getJSONObject(i);
                                        View child = LayoutInflater.from(QiyeDetailActivity.this).inflate(R.layout.saler_detial_commit_ll_item, null);
                                        ImageView head_show = (ImageView) child.findViewById(R.id.head_show);
                                        TextView name = (TextView) child.findViewById(R.id.name);

                                        // photo, user_nick, msg_content and create_date are read
                                        // with the strict getString, so a missing key throws and
                                        // ends the loop at that entry.
                                        app.IMAGE_LOADER.displayImage(item.getString("photo"), head_show);

                                        // Only the first character of the nickname is kept and
                                        // "**" is appended, so "abc" is shown as "a**". An empty
                                        // nickname leaves the layout's default text in place.
                                        String userNick = item.getString("user_nick");
                                        if (!TextUtils.isEmpty(userNick)) {
                                            name.setText(userNick.substring(0, 1) + "**");
                                        }

                                        LinearLayout commit_stars_ll = (LinearLayout) child.findViewById(R.id.commit_stars_ll);
                                        // This row layout carries a star area, which is hidden
                                        // here because the entries come from the message list.
                                        commit_stars_ll.setVisibility(View.GONE);

                                        TextView commit = (TextView) child.findViewById(R.id.desc);
                                        TextView time = (TextView) child.findViewById(R.id.time);

                                        commit.setText(item.getString("msg_content"));

                                        time.setText(item.getString("create_date"));

                                        ping_jia_ll.addView(child);
                                    }
                                } else {

                                    showTipDialog(jo.getString("desc"), -1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onTaskDoneFail(final String rawRes, int taskId, String taskTag) {

                            showToast("加载失败");
                        }
                    }));
        }

    }

    LinearLayout more_company_desc_ll;
    TextView tv_intro;
    LinearLayout can_ping_ll;
    LinearLayout all_product_ll;
    LinearLayout ping_jia_ll;
    LinearLayout all_liuyan_ll;
    CircleImageView head_show;
    TextView name;
    ImageView ren_zheng;
    ImageView tui_jian;
    TextView see_count_txt;
    TextView hao_ping_txt;

    RelativeLayout zhu_ye;
    TextView zhu_ye_txt;
    ImageView zhu_ye_tip;

    RelativeLayout zhu_ye2;
    TextView zhu_ye_txt2;
    ImageView zhu_ye_tip2;

    RelativeLayout chan_pin;
    TextView chan_pin_txt;
    ImageView chan_pin_tip;

    RelativeLayout chan_pin_2;
    TextView chan_pin_txt2;
    ImageView chan_pin_tip2;

    LinearLayout chan_pin1;
    LinearLayout chan_pin2;

    RelativeLayout xiao_shou;
    TextView xiao_shou_txt;
    ImageView xiao_shou_tip;

    RelativeLayout xiao_shou2;
    TextView xiao_shou_txt2;
    ImageView xiao_shou_tip2;

    /**
     * Both lists live inside scrollview_1 and are shown one at a time by the tab logic.
     */
    ListViewForScrollView chan_ping_lv;
    ListViewForScrollView saler_lv;

    LinearLayout qiye_zhu_ye_ll;

    TextView see_count;
    TextView tv_addr;
    TextView you_shi;
    TextView ren_zheng_tv;
    TextView phone_call;
    LinearLayout yi_jian_bo_da_rl;
    RelativeLayout gong_shang_zhu_ce_rl;

    LinearLayout ping_lun_1;
    LinearLayout ping_lun_2;

    RelativeLayout liu_yan_btn;
    RelativeLayout zi_xun_btn;

    /**
     * Handles all six tab views. Each branch sets the clicked tab brown with a visible indicator,
     * the other two gray with hidden indicators, applies the same to the twin strip, shows exactly
     * one of qiye_zhu_ye_ll, chan_ping_lv and saler_lv, and scrolls to the top. A view id matching
     * no branch changes nothing.
     */
    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();

            // zhu_ye and zhu_ye2 lead to the same final state, as do the chan_pin pair and the
            // xiao_shou pair. Only the order in which the two strips are updated differs.
            if (id == R.id.zhu_ye) {

                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
                zhu_ye_tip.setVisibility(View.VISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip.setVisibility(View.INVISIBLE);


                xiao_shou_txt.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip.setVisibility(View.INVISIBLE);

                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_brown));
                zhu_ye_tip2.setVisibility(View.VISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip2.setVisibility(View.INVISIBLE);


                xiao_shou_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip2.setVisibility(View.INVISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.VISIBLE);

                chan_ping_lv.setVisibility(View.GONE);

                saler_lv.setVisibility(View.GONE);

                // Returns to the top so the newly shown content starts at its beginning instead of
                // the previous tab's offset.
                scrollview_1.scrollTo(0, 0);

            } else if (id == R.id.chan_pin) {

                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip.setVisibility(View.INVISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
                chan_pin_tip.setVisibility(View.VISIBLE);


                xiao_shou_txt.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip.setVisibility(View.INVISIBLE);

                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip2.setVisibility(View.INVISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));
                chan_pin_tip2.setVisibility(View.VISIBLE);


                xiao_shou_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip2.setVisibility(View.INVISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.GONE);

                chan_ping_lv.setVisibility(View.VISIBLE);

                saler_lv.setVisibility(View.GONE);

                scrollview_1.scrollTo(0, 0);

            } else if (id == R.id.xiao_shou) {

                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip.setVisibility(View.INVISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip.setVisibility(View.INVISIBLE);


                xiao_shou_txt.setTextColor(getResources().getColor(R.color.text_brown));
                xiao_shou_tip.setVisibility(View.VISIBLE);

                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip2.setVisibility(View.INVISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip2.setVisibility(View.INVISIBLE);


                xiao_shou_txt2.setTextColor(getResources().getColor(R.color.text_brown));
                xiao_shou_tip2.setVisibility(View.VISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.GONE);

                chan_ping_lv.setVisibility(View.GONE);

                saler_lv.setVisibility(View.VISIBLE);

                scrollview_1.scrollTo(0, 0);

            } else if (id == R.id.zhu_ye2) {

                // Twin of the zhu_ye branch, updating the second strip first.
                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_brown));
                zhu_ye_tip2.setVisibility(View.VISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip2.setVisibility(View.INVISIBLE);


                xiao_shou_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip2.setVisibility(View.INVISIBLE);

                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
                zhu_ye_tip.setVisibility(View.VISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip.setVisibility(View.INVISIBLE);


                xiao_shou_txt.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip.setVisibility(View.INVISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.VISIBLE);

                chan_ping_lv.setVisibility(View.GONE);

                saler_lv.setVisibility(View.GONE);

                scrollview_1.scrollTo(0, 0);

            } else if (id == R.id.chan_pin2) {

                // Twin of the chan_pin branch, updating the second strip first.
                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip2.setVisibility(View.INVISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));
                chan_pin_tip2.setVisibility(View.VISIBLE);


                xiao_shou_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip2.setVisibility(View.INVISIBLE);

                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip.setVisibility(View.INVISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
                chan_pin_tip.setVisibility(View.VISIBLE);


                xiao_shou_txt.setTextColor(getResources().getColor(R.color.text_gray));
                xiao_shou_tip.setVisibility(View.INVISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.GONE);

                chan_ping_lv.setVisibility(View.VISIBLE);

                saler_lv.setVisibility(View.GONE);

                scrollview_1.scrollTo(0, 0);

            } else if (id == R.id.xiao_shou2) {

                // Twin of the xiao_shou branch, updating the second strip first.
                zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip2.setVisibility(View.INVISIBLE);

                chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip2.setVisibility(View.INVISIBLE);


                xiao_shou_txt2.setTextColor(getResources().getColor(R.color.text_brown));
                xiao_shou_tip2.setVisibility(View.VISIBLE);

                zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
                zhu_ye_tip.setVisibility(View.INVISIBLE);

                chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
                chan_pin_tip.setVisibility(View.INVISIBLE);


                xiao_shou_txt.setTextColor(getResources().getColor(R.color.text_brown));
                xiao_shou_tip.setVisibility(View.VISIBLE);

                qiye_zhu_ye_ll.setVisibility(View.GONE);

                chan_ping_lv.setVisibility(View.GONE);

                saler_lv.setVisibility(View.VISIBLE);

                scrollview_1.scrollTo(0, 0);
            }
        }
    };

    /**
     * Created in initView before any request starts, so the load callbacks can always call setData
     * on them.
     */
    ProductAdapter productAdapter;
    SaleAdapter saleAdapter;

    /**
     * Backs the seller list. It holds JSON rows from getCompanySaleUserListByApp, draws one row
     * per seller, and opens that seller's detail screen on a click.
     */
    class SaleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * Starts empty, so the list shows nothing until setData and notifyDataSetChanged run.
         */
        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        /**
         * Replaces the list reference without copying it and does not notify; the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on each call and convertView is not reused, so every row is
            // built from scratch.
            View view = getLayoutInflater().inflate(R.layout.tj_xiao_shou_ll_item, null);
            ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageView ren_zheng = (ImageView) view.findViewById(R.id.ren_zheng);
            ImageView tui_jian = (ImageView) view.findViewById(R.id.tui_jian);
            TextView zhi_wei = (TextView) view.findViewById(R.id.zhi_wei);

            TextView company = (TextView) view.findViewById(R.id.company);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView distance = (TextView) view.findViewById(R.id.distance);

            JSONObject item = (JSONObject) getItem(position);

            // Fields are set in order with strict getters. The first missing key throws and skips
            // everything after it; if "distance" is missing, for example, the recommend and
            // verification badges keep their layout defaults.
            try {
                new ImgLoader(QiyeDetailActivity.this).showPic(item.getString("photo"), head_show, R.mipmap.ic_launcher);

                name.setText(item.getString("user_name"));

                zhi_wei.setText(item.getString("company_position"));

                company.setText(item.getString("company_name"));

                desc.setText("主营产品: " + item.getString("product_names"));

                distance.setText(item.getString("distance"));

                // is_recommend 1 shows the recommend badge. Any other number hides it.
                if (item.getInt("is_recommend") == 1) {
                    tui_jian.setVisibility(View.VISIBLE);
                } else {
                    tui_jian.setVisibility(View.GONE);
                }

                // company_relate_status 2 shows the verification badge. Any other number hides it.
                if (item.getInt("company_relate_status") == 2) {
                    ren_zheng.setVisibility(View.VISIBLE);
                } else {
                    ren_zheng.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Opens SalerDetailActivity with the row's user_id under the extra "id". A missing user_id
         * is caught, and nothing opens.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JSONObject item = (JSONObject) getItem(position);

            try {
                Intent i = new Intent(QiyeDetailActivity.this, SalerDetailActivity.class);
                i.putExtra("id", item.getString("user_id"));
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Backs the product tab list. It holds JSON rows from getGoods, draws each with the first
     * picture, name, intro, company and price, and opens ProductDetailActivity on a click.
     */
    class ProductAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        ArrayList<JSONObject> data = new ArrayList<JSONObject>();

        public void setData(ArrayList<JSONObject> data) {
            this.data = data;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<JSONObject> getData() {
            return this.data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row for every position and does not reuse convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.saler_detial_can_ping_ll_item, null);
            RoundImageView product_pic = (RoundImageView) view.findViewById(R.id.head_show);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            TextView company = (TextView) view.findViewById(R.id.company);
            TextView price = (TextView) view.findViewById(R.id.price);

            JSONObject item = (JSONObject) getItem(position);

            try {
                // Same picture rule as the previews: only the first comma-separated URL is shown,
                // and an empty value leaves the image untouched. The catch below takes any
                // Exception, so a failure stops filling at that field and still returns the row.
                String pics = item.getString("product_pics");
                if (!TextUtils.isEmpty(pics)) {
                    String[] imgs = pics.split(",");
                    app.IMAGE_LOADER.displayImage(imgs[0], product_pic);
                }

                name.setText(item.getString("product_name"));

                desc.setText(item.getString("product_intro"));

                company.setText(item.getString("company_name"));

                price.setText("¥ " + item.getString("price") + "/" + item.getString("unit_name"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Opens the product detail screen with the row's product_id. A missing id is caught, and
         * nothing opens.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            JSONObject item = (JSONObject) getItem(position);
            try {

                Intent i = new Intent(QiyeDetailActivity.this, ProductDetailActivity.class);
                i.putExtra("product_id", item.getString("product_id"));
                startActivity(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
