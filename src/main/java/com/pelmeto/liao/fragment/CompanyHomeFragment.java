/*
 * Builds the home tab of a company's detail screen. In onActivityCreated it sends three separate
 * requests: company info, products and comments. Info fills the summary line. Products and
 * comments each add up to three preview rows, and all three results are stored on the host
 * CompanyDetailActivity so the other tabs can reuse them. The views are looked up in
 * onViewCreated, which runs before onActivityCreated, so they exist before any callback writes to
 * them. Header taps open the info or intro screens, or switch the host to its product or comment
 * tab.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.activity.GongShangZhuCeDetailActivity;
import com.pelmeto.liao.activity.LoginActivity;
import com.pelmeto.liao.activity.ProductDetailActivity;
import com.pelmeto.liao.activity.WebViewActivity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CompanyComment;
import com.pelmeto.liao.entity.CompanyProduct;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyHomeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Company id from the "data" argument; every request sends it.
     */
    private String mCompanyId;
    /**
     * Host activity, kept so callbacks can hand it their results and click handlers can switch its
     * tabs.
     */
    private CompanyDetailActivity mActivity;
    /**
     * One Gson and one HTTP client, shared by the product and comment requests.
     */
    private Gson mGson;
    private VolleyHttpClient mClient;
    /**
     * Containers for the preview rows; the callbacks only append rows and never remove any.
     */
    private LinearLayout mProductLinear;
    private LinearLayout mCommentLinear;
    /**
     * Stays null until the company detail request returns status 1; both screen launchers check it
     * and show a toast while it is null.
     */
    private JSONObject mCompanyInfo;
    private TextView mIntroTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The icon and label of each header section share this listener, and onClick routes by
        // view id.
        view.findViewById(R.id.company_desc_iv).setOnClickListener(this);
        view.findViewById(R.id.company_desc_tv).setOnClickListener(this);
        view.findViewById(R.id.company_product_iv).setOnClickListener(this);
        view.findViewById(R.id.company_product_tv).setOnClickListener(this);
        view.findViewById(R.id.company_comment_iv).setOnClickListener(this);
        view.findViewById(R.id.company_comment_tv).setOnClickListener(this);
        view.findViewById(R.id.company_info_relative).setOnClickListener(this);

        // Kept in a field because the detail callback later fills it with the summary text.
        mIntroTv = (TextView) view.findViewById(R.id.company_intro_tv);
        mIntroTv.setOnClickListener(this);

        mProductLinear = (LinearLayout) view.findViewById(R.id.company_product_linear);
        mCommentLinear = (LinearLayout) view.findViewById(R.id.company_comment_linear);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException under any other host activity.
        mActivity = (CompanyDetailActivity) getActivity();
        mCompanyId = getArguments().getString("data");

        mGson = new Gson();
        mClient = new VolleyHttpClient(getActivity());

        // The three requests run at once and may finish in any order; each writes only its own
        // views and its own host field, so they need no ordering.
        initCompanyInfo();
        initCompanyProduct();
        initCompanyComment();
    }

    private void initCompanyComment() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("company_id", mCompanyId);

        mClient.post(NetInterface.COMPANY_COMMENT_URL, params, null, new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                ArrayList<CompanyComment> commentList = mGson.fromJson(response.getRows(),
                        new TypeToken<ArrayList<CompanyComment>>() {
                        }.getType());
                // The list reaches the host before the attachment check, so the comment tab can
                // reuse it even after this fragment is detached.
                mActivity.setCompanyCommentList(commentList);

                if (null == getActivity() || null == getActivity()) {
                    return;
                }

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Shows at most three comments. With five comments, rows 0, 1 and 2 are added with
                // a divider before rows 1 and 2, giving three rows and two dividers.
                for (int i = 0; i < 3 && i < commentList.size(); i++) {
                    CompanyComment comment = commentList.get(i);

                    if (i > 0) {
                        // Inflated with a null parent, so the divider takes default layout
                        // parameters when addView adds it.
                        View dividerLine = inflater.inflate(R.layout.view_gap_line, null);
                        mCommentLinear.addView(dividerLine);
                    }

                    View commentView = inflater.inflate(R.layout.saler_detial_commit_ll_item, null);

                    ImageView head_show = (ImageView) commentView.findViewById(R.id.head_show);
                    TextView name = (TextView) commentView.findViewById(R.id.name);
                    LinearLayout mCommitStartsLl = (LinearLayout) commentView
                            .findViewById(R.id.commit_stars_ll);
                    // The star rating row is hidden in this preview.
                    mCommitStartsLl.setVisibility(View.GONE);

                    TextView commit = (TextView) commentView.findViewById(R.id.desc);
                    TextView time = (TextView) commentView.findViewById(R.id.time);

                    // A blank photo URL leaves the layout's own image in place.
                    if (!StringUtil.isBlank(comment.getPhoto())) {
                        ImageLoader.getInstance().displayImage(comment.getPhoto(), head_show);
                    }

                    String userNick = comment.getUser_nick();
                    if (!TextUtils.isEmpty(userNick)) {
                        // Shows only the first character followed by two asterisks, so the
                        // nickname "abc" appears as "a**".
                        name.setText(userNick.substring(0, 1) + "**");
                    }

                    commit.setText(comment.getMsg_content());
                    time.setText(comment.getCreate_date());

                    // Each row gets its own listener that holds its comment, so a tap opens a chat
                    // with the right author.
                    commentView.setOnClickListener(new OnCommentClick(comment));

                    mCommentLinear.addView(commentView);
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }

            @Override
            public void onRequestError(int code, String msg) {
            }

            @Override
            public void onPreRequest() {
            }

        });
    }

    private void initCompanyProduct() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("company_id", mCompanyId);

        mClient.post(NetInterface.COMPANY_PRODUCT_URL, params, null, new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {

                ArrayList<CompanyProduct> productList = mGson.fromJson(response.getRows(),
                        new TypeToken<ArrayList<CompanyProduct>>() {
                        }.getType());
                // Stored on the host before the attachment check, like the comment list, so the
                // product tab can reuse it.
                mActivity.setCompanyProductList(productList);

                if (null == getActivity()) {
                    return;
                }

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // Same limit of three rows and the same divider rule as the comment preview.
                for (int i = 0; i < 3 && i < productList.size(); i++) {
                    CompanyProduct product = productList.get(i);

                    if (i > 0) {
                        View dividerLine = inflater.inflate(R.layout.view_gap_line, null);
                        mProductLinear.addView(dividerLine);
                    }

                    View productView = inflater.inflate(R.layout.tj_can_ping_ll_item, null);

                    ImageView head_show = (ImageView) productView.findViewById(R.id.head_show);
                    TextView name = (TextView) productView.findViewById(R.id.name);
                    TextView desc = (TextView) productView.findViewById(R.id.desc);
                    TextView company = (TextView) productView.findViewById(R.id.company);
                    TextView price = (TextView) productView.findViewById(R.id.tv_price);

                    // Copied into a final local so the anonymous click listener can capture it.
                    final String productId = product.getProduct_id();
                    productView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                            intent.putExtra("product_id", productId);
                            startActivity(intent);
                        }
                    });

                    String pics = product.getProduct_pics();
                    if (!TextUtils.isEmpty(pics)) {
                        // product_pics is a comma-separated list and only its first entry is
                        // loaded, so "a.jpg,b.jpg" shows "a.jpg".
                        String[] imgs = pics.split(",");
                        ImageLoader.getInstance().displayImage(imgs[0], head_show);
                    }

                    name.setText(product.getProduct_name());
                    desc.setText(product.getProduct_intro());
                    company.setText(product.getCompany_name());
                    // Price and unit are joined into one string, so 12 and "kg" give "¥ 12/kg".
                    price.setText("¥ " + product.getPrice() + "/" + product.getUnit_name());

                    mProductLinear.addView(productView);
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }

            @Override
            public void onRequestError(int code, String msg) {
            }

            @Override
            public void onPreRequest() {
            }
        });
    }

    // 网络请求:获取企业详情

    private void initCompanyInfo() {
        User user = App.getInstance().user;
        // Runs as NetWorkTask with task id 1 and an empty tag. The keys and values are parallel
        // arrays matched by position, and an empty session id is sent when no user is logged in.
        doHttpRequest(new NetWorkTask(1, "", NetInterface.COMPANY_DETAIL_URL, new String[]{
                "company_id", "sessionid"}, new String[]{mCompanyId, user != null ? user.getSessionId() : ""},
                new NetWorkTask.OnTaskDoneCallBack() {

                    @Override
                    public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
                        try {
                            JSONObject jo = new JSONObject(rawRes);
                            // getInt throws JSONException when "status" is missing or not a
                            // number. The catch below handles it, and nothing is shown.
                            int status = jo.getInt("status");
                            // Only status 1 is handled; any other status leaves mCompanyInfo null.
                            if (status == 1) {
                                // Cached for the info and intro launchers; its "zhaiyao" field
                                // fills the summary line.
                                mCompanyInfo = jo.getJSONObject("infos");
                                mIntroTv.setText(mCompanyInfo.optString("zhaiyao"));
                                mActivity.setCompanyInfo(mCompanyInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_info_relative:
                startCompanyInfoActivity();
                break;
            // The icon, the label and the summary text all lead to the same intro screen.
            case R.id.company_desc_iv:// 详情
            case R.id.company_desc_tv:
            case R.id.company_intro_tv:// 简介
                startCompanyIntroActivity();
                break;
            case R.id.company_product_iv:// 商品
            case R.id.company_product_tv:
                // Switches the host to its product tab instead of starting a new screen.
                mActivity.goProductFragment();
                break;
            case R.id.company_comment_iv:// 评论
            case R.id.company_comment_tv:
                mActivity.goCommentFragment();
                break;
        }
    }


    // 公司信息
    private void startCompanyInfoActivity() {
        if (mCompanyInfo != null) {
            Intent intent = new Intent(getActivity(), GongShangZhuCeDetailActivity.class);
            // Passed as a JSON string, since an Intent extra cannot hold a JSONObject directly.
            intent.putExtra("company_info", mCompanyInfo.toString());
            startActivity(intent);
        } else {
            showToast("数据加载错误");
        }
    }

    private void startCompanyIntroActivity() {
        if (null != mCompanyInfo) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "企业详情");
            // The "dec" field goes to the web view as HTML, under a fixed title.
            intent.putExtra("html", mCompanyInfo.optString("dec"));
            startActivity(intent);
        } else {
            showToast("数据加载错误");
        }

    }

    /**
     * Tap handler for one preview comment, with the same rules as the comment list tab: a chat
     * with the author when logged in, a toast on the user's own comment, and login otherwise.
     */
    private class OnCommentClick implements View.OnClickListener {

        private CompanyComment mComment;

        public OnCommentClick(CompanyComment comment) {
            mComment = comment;
        }

        @Override
        public void onClick(View v) {
            User user = App.getInstance().user;
            if (null != user && !StringUtil.isBlank(user.getId())) {
                // Ids are compared ignoring case, as in the comment list.
                if (user.getId().equalsIgnoreCase(mComment.getMsg_user_id())) {
                    showToast("别自言自语啦~");
                } else {

                    User toUser = new User();
                    toUser.setNickName(mComment.getUser_nick());
                    toUser.setUserCode(mComment.getEasemob_code());
                    toUser.setHeadShow(mComment.getPhoto());
                    toUser.setId(mComment.getMsg_user_id());

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 1);//用户
                    intent.putExtra("userId", mComment.getMsg_user_id());// 会话点id
                    intent.putExtra("from_user", user);//用户
                    intent.putExtra("to_user", toUser);
                    startActivity(intent);
                }
            } else {
                // Login is started for a result with request code 9996.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 9996);
            }
        }

    }

}
