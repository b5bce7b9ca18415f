/*
 * Shows the detail of one voting entry: image, title, category, rank, HTML body and vote button,
 * plus a comment list that supports posting, deleting, following and sharing. The entry id arrives
 * as a String extra and goes into mParams, which initData sends for both the comment list and the
 * detail. Presenter callbacks drive the screen. getHaocailiaoDetail fills the header and sets the
 * vote button's state, toupianResult marks a vote as done, and the comment callbacks reload or
 * trim the list. The follow button's selected state stands for whether the entry is followed and
 * decides which request a tap sends.
 */
package com.pelmeto.liao.module.goodmaterials.view;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.goodmaterials.adapter.CommentAdapter;
import com.pelmeto.liao.module.goodmaterials.entity.Comment;
import com.pelmeto.liao.module.goodmaterials.entity.FavourBean;
import com.pelmeto.liao.module.goodmaterials.entity.HCDetail;
import com.pelmeto.liao.module.goodmaterials.presenter.HaocailiaoPresenter;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCommentView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoDetailView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoFavourView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoToupiaoView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公共的投票详情
 */
public class CommonToupiaoDetailActivity extends BaseActivity implements IHaocailiaoFavourView, IHaocailiaoToupiaoView,
        IHaocailiaoDetailView, IHaocailiaoCommentView {
    private WebView webView;
    private ImageView iv_pic;
    private TextView tv_company;
    private TextView tv_type;
    private TextView tv_current;
    private HaocailiaoPresenter mHaocailiaoPresenter;
    /**
     * Entry id from the intent, read in initView. The follow, comment and detail requests all use
     * it.
     */
    private String id;
    private LinearLayout ll_false;

    private EditText et_false;
    /**
     * Last detail received. toupianResult reads its vote count to show the new total.
     */
    private HCDetail hcDetail;
    private TextView tv_toupaio, tv_piao_num;
    private RelativeLayout rl_toupiao;

    private RecyclerView recyclerView;

    private CommentAdapter adapter;

    private ImageView mFocuseBtn;
    private HashMap<String, Object> mParams;
    /**
     * Comment picked for deletion, held until deleteComment confirms and removes it from the
     * adapter.
     */
    private Comment mComment;

    private final int SUBMIT_COMMENT = 12;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_good_cai_detail);
    }

    @Override
    protected void initView() {
        setTitleText("详情");
        id = getIntent().getStringExtra("id");
        setRightIvShow(true);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_current = (TextView) findViewById(R.id.tv_current);
        webView = (WebView) findViewById(R.id.webView);

        rl_toupiao = (RelativeLayout) findViewById(R.id.rl_toupiao);
        tv_toupaio = (TextView) findViewById(R.id.tv_toupaio);
        tv_piao_num = (TextView) findViewById(R.id.tv_piao_num);


        ll_false = (LinearLayout) findViewById(R.id.ll_false);
        et_false = (EditText) findViewById(R.id.news_comment_et);
        KeyboardUtils.initFloatLayout(mContext, ll_false);
        findViewById(R.id.news_comment_btn).setOnClickListener(this);

        mFocuseBtn = ((ImageView) findViewById(R.id.news_focuse_btn));
        mFocuseBtn.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rl_toupiao.setVisibility(View.VISIBLE);
        adapter = new CommentAdapter(this);
        // A tap on a row's delete view opens a one-item action sheet. Only choosing that item
        // records the comment and asks the presenter to delete it by id.
        adapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<Comment>() {

            @Override
            public void onChildViewClick(View childView, final Comment bean, int action) {
                switch (childView.getId()) {
                    case R.id.tv_del:
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder();
                        actionSheetDialog.addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int id) {
                                mComment = bean;
                                mHaocailiaoPresenter.deleteComment(bean.getId());
                            }
                        });
                        actionSheetDialog.create().show();
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        initWebView();
    }

    private void initWebView () {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollbarFadingEnabled(false);
        webView.setFocusable(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // TEXT_AUTOSIZING exists from API 19, so older devices use the NORMAL layout instead.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mHaocailiaoPresenter = new HaocailiaoPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("id", id);
        // Both requests share mParams, so each sends just the entry id.
        mHaocailiaoPresenter.getCommentList(mParams);
        mHaocailiaoPresenter.getHaocailiaoDetail(mParams);
    }

    @Override
    public void getHaocailiaoDetail(HCDetail hcDetail) {
        if (hcDetail != null) {
            this.hcDetail = hcDetail;
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(this.hcDetail.getImg_url())).into(iv_pic);
            tv_company.setText(this.hcDetail.getTitle());
            tv_type.setText("类别：" + this.hcDetail.getCategory());
            tv_current.setText("当前排位：第 " + this.hcDetail.getPaiwei() + " 位");

            // Fixed page shell with viewport and styling rules. The entry's HTML is inserted into
            // it just before the closing body tag.
            StringBuilder htmlContent = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"" +
                    "name=\"viewport\"/><meta content=\"telephone=no\"" +
                    "name=\"format-detection\"/><meta content=\"email=no\"" +
                    "name=\"format-detection\"/><style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}" +
                    "img{max-width:100%}" +
                    "*{word-wrap:break-word" +
                    "" +
                    "}" +
                    "td{border-style:solid}</style></head><body></body></html>");
            // indexOf finds the single "</body>" in the shell, so the content lands inside body.
            // For example, "<p>x</p>" yields ...<body><p>x</p></body>...
            htmlContent.insert(htmlContent.indexOf("</body>"), this.hcDetail.getContent());
            // Loads the markup as UTF-8 HTML with an empty base URL.
            webView.loadDataWithBaseURL("", htmlContent.toString(), "text/html", "UTF-8", "");
            tv_piao_num.setText("(票数：" + this.hcDetail.getVoteNum() + " )");
            // A hasVote of 1 shows the greyed already-voted state and disables the button. Any
            // other value shows the orange active state and wires the click to send a vote.
            if (this.hcDetail.getHasVote() == 1) {
                rl_toupiao.setBackgroundColor(Color.parseColor("#F1F0EE"));
                tv_toupaio.setText("已投票");
                tv_toupaio.setTextColor(Color.parseColor("#6E6C67"));
                tv_piao_num.setTextColor(Color.parseColor("#6E6C67"));
                rl_toupiao.setClickable(false);
            } else {
                rl_toupiao.setClickable(true);
                rl_toupiao.setBackgroundColor(Color.parseColor("#FFA821"));
                tv_toupaio.setText("我要投票");
                tv_toupaio.setTextColor(Color.parseColor("#FFFFFF"));
                tv_piao_num.setTextColor(Color.parseColor("#FFFFFF"));
                rl_toupiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the id of the detail passed to this callback, converted to a
                        // String.
                        mHaocailiaoPresenter.toupiao(hcDetail.getId() + "");
                    }
                });
            }
        }

    }

    private String commentStr;

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.news_focuse_btn:
                // Selected means followed, so a tap removes the follow; otherwise it adds one. The
                // button's state itself changes only in the presenter callbacks.
                if (mFocuseBtn.isSelected()) {
                    mHaocailiaoPresenter.removeFocuse(id);
                } else {
                    mHaocailiaoPresenter.addFocuse(id);
                }
                break;
            case R.id.news_comment_btn:
                commentStr = et_false.getText().toString();
                // Blank text only shows a toast. Otherwise a fresh map holding the id and content
                // is posted.
                if (StringUtil.isBlank(commentStr)) {
                    showToast("评论不能为空");
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", id);
                    map.put("content", commentStr);
                    mHaocailiaoPresenter.commitComment(map);
                }
                break;
            case R.id.rightIv:
                HashMap<String, Object> params = new HashMap<>();
                // Shares with a fixed type of 31 and the intent's id string.
                params.put("type", 31);
                params.put("id", getIntent().getStringExtra("id"));
                ShareUtils.getInstance().share(mContext, params);
                break;
        }
    }

    @Override
    public void getCommentList(ArrayList<Comment> commentList) {
        // Replaces the whole list, since this screen has no paging.
        adapter.changeData(commentList);
    }

    @Override
    public void commitComment(String str) {
        et_false.setText("");
        // After a successful post, the input is cleared, the keyboard hidden and the full list
        // fetched again with mParams.
        KeyboardUtils.getInstance(mContext).hideKeyboard(et_false);
        mHaocailiaoPresenter.getCommentList(mParams);
    }

    @Override
    public void removeFocuse(int id) {
        mFocuseBtn.setSelected(false);
    }

    @Override
    public void addFocuse(int id) {
        mFocuseBtn.setSelected(true);
    }

    @Override
    public void bindFavourStatus(FavourBean favourBean) {
        // A favourite value of 1 selects the follow button and any other value clears it. A null
        // bean leaves it unchanged.
        if (favourBean != null) {
            if (favourBean.getFavourite() == 1) {
                mFocuseBtn.setSelected(true);
            } else {
                mFocuseBtn.setSelected(false);
            }
        }
    }

    @Override
    public void deleteComment(String str) {
        // Removes the stored comment object from the adapter's list and redraws, so no reload is
        // needed.
        adapter.getDatas().remove(mComment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void toupianResult(String str) {
        showToast(str);
        // Shows the stored count plus one instead of fetching it again, so a stored count of 41
        // displays 42. hcDetail itself is not updated.
        tv_piao_num.setText("(票数：" + (hcDetail.getVoteNum() + 1) + " )");
        rl_toupiao.setBackgroundColor(Color.parseColor("#F1F0EE"));
        tv_toupaio.setText("已投");
        tv_toupaio.setTextColor(Color.parseColor("#6E6C67"));
        tv_piao_num.setTextColor(Color.parseColor("#6E6C67"));
        // Only clickability is turned off; the listener set in getHaocailiaoDetail stays attached.
        rl_toupiao.setClickable(false);
    }
}
