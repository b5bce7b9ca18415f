/*
 * Shows a single post, fetched by the id passed in the launching intent, and lets the user like
 * it, comment on it, forward it, share it, follow or unfollow its author, and delete it. initData
 * and pull-to-refresh both call loadWeiboDeatil. A status-1 reply with a non-empty list stores the
 * first item in weiboBean, and four methods then fill the header, the video or image grid, the
 * like icon and the comment and thumb-up tabs. weiboBean is the state all handlers share. After a
 * successful request, the action methods change its fields and redraw the affected views in place
 * instead of fetching the post again.
 */
package com.pelmeto.liao.module.trend.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.module.cldaxue.view.WeiboBaseActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.trend.adapter.WeiboImageAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Overrides the lifecycle and click hooks of WeiboBaseActivity, plus the Glide request-listener
 * callbacks. Views are looked up once in initView, and everything after that reads them through
 * these fields.
 */
public class WeiboDetailActivity extends WeiboBaseActivity {
    private RecyclerView recyclerView;
    private TabLayout mTabLayout;
    private CommonViewPagerFragmentAdapter viewPagerAdapter;
    private JCVideoPlayerStandard player;
    private SmartRefreshLayout smartRefresh;
    /**
     * Read from the intent under "KEY_ID" in initView. If it is empty, loadWeiboDeatil sends no
     * request, so weiboBean stays null.
     */
    private String weiboId;
    private ImageView iv_dianzan, iv_share,iv_vlogo,iv_m_logo;
    private RoundedImageView iv_header;
    private TextView tv_userName, tv_zhiwei, tv_content, tv_share_title, tv_share_zhaiyao;
    private LinearLayout ll_status_fouces;
    private ImageView iv_status_normal;
    private RelativeLayout rl_share;
    private ClipboardManager clipboardManager;

    /**
     * This field and zanFrament are created together on the first successful load. Once both are
     * non-null, later loads only ask them to refresh.
     */
    WeiboCommentFragment commentFragment;

    WeiboThumupFragment zanFrament;


    /**
     * Stays null until a load succeeds, which is why the click handlers check it before use. A
     * later reload replaces it with the newest copy from the server.
     */
    private  WeiboBean weiboBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_detail);

    }

    @Override
    protected void initView() {
        setTitleText("动态正文");
        setRightButtonVisibility(true);

        // Must be set before initData runs, because loadWeiboDeatil reads it.
        weiboId=getIntent().getStringExtra("KEY_ID");
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        iv_dianzan=findViewById(R.id.iv_dianzan);
        iv_share=findViewById(R.id.iv_share);
        iv_vlogo=findViewById(R.id.iv_vlogo);
        iv_m_logo=findViewById(R.id.iv_m_logo);
        iv_header=findViewById(R.id.iv_header);
        iv_status_normal=findViewById(R.id.iv_status_normal);
        ll_status_fouces=findViewById(R.id.ll_status_fouces);
        tv_userName=findViewById(R.id.tv_userName);
        tv_zhiwei=findViewById(R.id.tv_zhiwei);
        tv_share_title=findViewById(R.id.tv_share_title);
        tv_share_zhaiyao=findViewById(R.id.tv_share_zhaiyao);
        tv_content=findViewById(R.id.tv_content);
        rl_share=findViewById(R.id.rl_share);

        recyclerView = findViewById(R.id.weibo_image);
        player = findViewById(R.id.videoplayer);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Each pull reloads the whole post. Both request callbacks call finishRefresh, so the
        // indicator stops whether the request succeeds or fails.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                loadWeiboDeatil();
            }
        });
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_zhuanfa).setOnClickListener(this);
        findViewById(R.id.rl_pinglun).setOnClickListener(this);
        findViewById(R.id.rl_dianzan).setOnClickListener(this);
        // Copies the text shown in tv_content, which is the output of WeiBoContentTextUtil rather
        // than the raw content. Returning true consumes the long press, so no click fires after
        // it.
        findViewById(R.id.ll_source).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clipboardManager.setText(tv_content.getText().toString().trim());
                showToast("复制文本成功");
                return true;
            }
        });
    }

    @Override
    protected void initData() {

        loadWeiboDeatil();

    }

    /**
     * Fetches the post through getWeiboArticles, which returns a list; only its first element is
     * used.
     */
    private  void  loadWeiboDeatil(){
        if (!StringUtil.isEmpty(weiboId)){
            HashMap<String,Object> hashMap=new HashMap<>();
            hashMap.put("id",weiboId);
            HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getWeiboArticles(hashMap), new HttpRxCallback<ArrayList<WeiboBean>>(mContext) {
                @Override
                public void onReqSuccess(Response<ArrayList<WeiboBean>> listResponse) {
                    // Stops the refresh indicator before the status check, so it also stops when
                    // the reply carries a status other than 1.
                    smartRefresh.finishRefresh();
                    if (listResponse.getStatus()==1){
                        ArrayList<WeiboBean> data = listResponse.getData();
                        // On an empty or null list the previous weiboBean and every view stay as
                        // they were.
                        if (data!=null&&data.size()>0){
                            weiboBean=data.get(0);
                            // changeFoucesStatus runs first because it may force follow_status to
                            // 1 for the user's own post. initFragment comes last because it reads
                            // the counts from the new weiboBean.
                            changeFoucesStatus();
                            bindHeadDatas();
                            changeThumupStatus();
                            initFragment();
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    smartRefresh.finishRefresh();
                }
            });
        }
    }

    /**
     * The first call builds the pager and tabs. Later calls only refresh the two existing
     * fragments, so the counts in the tab titles are not rebuilt here.
     */
    private void initFragment() {
        if (commentFragment != null &&zanFrament!=null) {
            commentFragment.refreshData();
            zanFrament.refreshData();
        } else {
            ViewPager viewPager = findViewById(R.id.viewpager);

            viewPagerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

            viewPager.setAdapter(viewPagerAdapter);

            mTabLayout = findViewById(R.id.tabLayout);

            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#000000"));

            Bundle bundle = new Bundle();
            // Both fragments receive this same bundle, so each loads its list for the post id
            // under "KEY_ID".
            bundle.putSerializable("KEY_ID", weiboId);


            commentFragment = new WeiboCommentFragment();

            zanFrament= new WeiboThumupFragment();

            commentFragment.setArguments(bundle);
            zanFrament.setArguments(bundle);

            // Page titles join a label with the current count. For example, a comment_count of 5
            // gives "评论5".
            viewPagerAdapter.addFragment(commentFragment, "评论"+weiboBean.getComment_count());
            viewPagerAdapter.addFragment(zanFrament, "点赞"+weiboBean.getThumbup_count());

            mTabLayout.addTab(mTabLayout.newTab().setText("评论"+weiboBean.getComment_count()));
            mTabLayout.addTab(mTabLayout.newTab().setText("点赞"+weiboBean.getThumbup_count()));

            mTabLayout.setupWithViewPager(viewPager);

            viewPagerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Returning false leaves Glide's default handling of a failed load in place.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    /**
     * Returning false lets Glide put the loaded resource on its target as usual.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

    /*****
     * 描述：绑定头部数据
     *****/
    private void bindHeadDatas() {

        // Assumes getUser() is non-null; every line below dereferences it.
        ImageLoader.getInstance().displayImage(weiboBean.getUser().getAvatar(), iv_header);
        tv_userName.setText(weiboBean.getUser().getName());
        tv_zhiwei.setText(weiboBean.getAdd_time_show());
        tv_content.setText(WeiBoContentTextUtil.getWeiBoContent(weiboBean.getContent(),this, tv_content));
        // Both logo branches set visibility either way, so a reload clears a logo that the
        // previous data showed.
        if (!StringUtil.isEmpty(weiboBean.getUser().getWeiboV_logo())) {
            iv_vlogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(weiboBean.getUser().getWeiboV_logo(), iv_vlogo);
        } else {
            iv_vlogo.setVisibility(View.GONE);
        }
        // A present M logo also changes the name colour, and the else branch restores the other
        // colour on reload.
        if (!StringUtil.isBlank(weiboBean.getUser().getWeiboM_logo())) {
            tv_userName.setTextColor(Color.parseColor("#fe932a"));
            iv_m_logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(weiboBean.getUser().getWeiboM_logo(), iv_m_logo);
        } else {
            tv_userName.setTextColor(Color.parseColor("#1e1e1e"));
            iv_m_logo.setVisibility(View.GONE);
        }

        // The avatar and the name open the same member page, with the author's id and
        // KEY_FROM_TYPE 6.
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeiboDetailActivity.this, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", weiboBean.getUser().getId())
                                .putExtra("KEY_FROM_TYPE", 6));
            }
        });

        tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeiboDetailActivity.this, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", weiboBean.getUser().getId())
                                .putExtra("KEY_FROM_TYPE", 6));
            }
        });

        // iv_status_normal is only visible when follow_status is 1 (see changeFoucesStatus). The
        // sheet offers "取消关注" when the logged-in account's weibo name differs from the author's
        // name. It offers "删除" when the author id matches the user's id.
        iv_status_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(WeiboDetailActivity.this)) {
                    if (weiboBean!=null){
                        UserInfoBean account = AppApplication.getInstance().getUserInfoBean();
                        ActionSheetDialog builder=new ActionSheetDialog(WeiboDetailActivity.this).builder();
                        if (!account.getWeibo_name().equals(weiboBean.getUser().getName())) {
                            builder.addSheetItem("取消关注", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            removefoucesOn();
                                        }
                                    });
                        }
                        // Prefixing "" turns the current user's id into a String, so equals
                        // compares it with the author id as text. For example, id 42 becomes "42".
                        if (weiboBean.getUser().getId().equals("" + AppApplication.getInstance().getUserInfoBean().getId())) {
                            builder.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            deleteWeibo();
                                        }
                                    });
                        }
                        builder.create().show();

                    }
                }
            }
        });
        // A tap asks to follow only after checkLogin returns true; foucesOn then redraws the
        // follow state from the reply.
        ll_status_fouces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.getInstance().checkLogin(WeiboDetailActivity.this)) {
                    foucesOn();
                }
            }
        });

        // A post with a video hides the image grid and gets no share card.
        if (weiboBean.getVideo() != null) {
            //还原一下JCvideo
            if (player != null) {
                // Releases the player before setUp, so a refresh rebinds it instead of stacking a
                // second source on a running one.
                player.release();
            }
            recyclerView.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            // Plays the video path with an empty title string, and the first_pic image becomes the
            // thumbnail until playback starts.
            player.setUp(weiboBean.getVideo().getVideo_path(), 1, "");
            ImageLoader.getInstance().displayImage(weiboBean.getVideo().getFirst_pic(), player.thumbImageView);
        } else {
            player.setVisibility(View.GONE);

            ArrayList<WeiboBean.WeiboAlbum> weiboAlbums = weiboBean.getAlbums();

            // The grid is shown only when the album list has at least one entry.
            if (weiboAlbums!=null&&weiboAlbums.size()!=0){
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.GONE);
            }

            // The share card appears only for posts without a video that carry share info.
            BannerBean shareInfo = weiboBean.getShareInfo();
            if (shareInfo != null) {
                rl_share.setVisibility(View.VISIBLE);
                fillShareContent();
                rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads shareInfo again at click time, so after a refresh the tap routes
                        // to the current post's target.
                        BannerBean shareInfo = weiboBean.getShareInfo();
                        RouterUtil.getInstance().doPageRouter(WeiboDetailActivity.this, shareInfo);
                    }
                });
            }

            // The column count depends on how many images there are; see initGridLayoutManager.
            GridLayoutManager gridLayoutManager = initGridLayoutManager(weiboAlbums);
            // Each bind creates a new adapter, then clears it and fills it with the current
            // albums.
            WeiboImageAdapter weiboImageAdapter = new WeiboImageAdapter(this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(weiboImageAdapter);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setFocusable(false);
            weiboImageAdapter.clear();
            weiboImageAdapter.addData(weiboAlbums);
            weiboImageAdapter.notifyDataSetChanged();

        }
    }

    /*
     * 描述：填充分享内容
     */
    private void fillShareContent() {
        // Called only after the caller has checked that getShareInfo() is non-null.
        BannerBean shareInfo = weiboBean.getShareInfo();
        ImageLoader.getInstance().displayImage(shareInfo.getImg_url(), iv_share);
        tv_share_title.setText(shareInfo.getTitle());
        tv_share_zhaiyao.setText(shareInfo.getZhaiyao());
    }

    /**
     * One handler serves the like, comment and forward areas registered in bindEvent, plus the
     * title bar's right button, which initView makes visible.
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rl_dianzan:
                // && evaluates checkLogin first, so the login check runs even before the post has
                // loaded.
                if (AppApplication.getInstance().checkLogin(WeiboDetailActivity.this)&&weiboBean!=null){
                    dianZan();
                }
                break;
            case R.id.rl_pinglun:
                if (AppApplication.getInstance().checkLogin(WeiboDetailActivity.this)&&weiboBean!=null){
                    pingLun();
                }
                break;

            // Forwarding passes the whole bean under KEY_BEAN. KEY_TYPE is 1 when the post has a
            // fromArticle and 2 when it does not.
            case R.id.rl_zhuanfa:
                if (AppApplication.getInstance().checkLogin(WeiboDetailActivity.this)){
                    if (weiboBean==null){
                        return;
                    }
                    Intent intent = new Intent(WeiboDetailActivity.this, WeiboEditActivity.class);
                    if (weiboBean.getFromArticle() != null) {
                        intent.putExtra("KEY_TYPE", 1).putExtra(KeyConstant.KEY_BEAN, weiboBean);
                    } else {
                        intent.putExtra("KEY_TYPE", 2).putExtra(KeyConstant.KEY_BEAN, weiboBean);
                    }
                    startActivity(intent);
                }
                break;
            // Shares the post by id with fixed type and share_type values; the request does
            // nothing until weiboBean is loaded.
            case R.id.nav_right_button:
                if (weiboBean != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 41);
                    map.put("share_type", 1);
                    map.put("id", weiboBean.getId());
                    ShareUtils.getInstance().share(mContext, map);
                }

                break;
        }
    }
    private void pingLun() {
        // The editor gets the post id. The new comment is counted in onActivityResult, not by
        // reloading the post.
        Intent intent2=new Intent(WeiboDetailActivity.this,WeiboCommentEditActivity.class);
        intent2.putExtra("KEY_ID",weiboBean.getId());
        // REQUEST_COMMENT_REFRESH is the value onActivityResult checks for before counting a new
        // comment.
        startActivityForResult(intent2,ValueConstants.REQUEST_COMMENT_REFRESH);
    }
    /**
     * Reaching this branch needs pingLun, which needs a loaded weiboBean; initFragment ran with
     * that load, so mTabLayout is already set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == ValueConstants.REQUEST_COMMENT_REFRESH) {
                // Updates the count locally and rewrites tab 0. For example, 5 comments becomes 6
                // and the title reads "评论6".
                weiboBean.setComment_count(weiboBean.getComment_count()+1);
                mTabLayout.getTabAt(0).setText("评论"+weiboBean.getComment_count());
                if (commentFragment != null) {
                    commentFragment.refreshData();
                }
            }
        }
        // Calling super after the local update keeps the base class's result handling, such as
        // delivery to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A status of 0 shows the unliked icon, and any other value shows the liked icon.
     */
    private void changeThumupStatus() {
        if (weiboBean.getThumbup_status()== 0){
            iv_dianzan.setImageResource(R.drawable.icon_weibo_dianzan);
        }else {
            iv_dianzan.setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
    }

    /**
     * Sends the opposite of the current like status: 0 sends 1, and anything else sends 0.
     */
    private void dianZan() {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("id",weiboBean.getId());
        hashMap.put("status",weiboBean.getThumbup_status()==0?1:0);

        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).dianzanWeibo(hashMap), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus()==1){
                    showToast(response.getMsg());
                    // The status is flipped first, so the count line below branches on the new
                    // value. For example, status 0 with 3 likes becomes status 1, 4 likes and the
                    // title "点赞4". Unliking from there returns to 3.
                    weiboBean.setThumbup_status(weiboBean.getThumbup_status()==0?1:0);
                    changeThumupStatus();
                    weiboBean.setThumbup_count(weiboBean.getThumbup_status()==1?weiboBean.getThumbup_count()+1:weiboBean.getThumbup_count()-1);
                    mTabLayout.getTabAt(1).setText("点赞"+weiboBean.getThumbup_count());
                    if (zanFrament!=null){
                        zanFrament.refreshData();
                    }
                }
            }

            // On a failed request neither the status, the count nor the icon changes.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * A status-1 reply returns RESULT_OK to the caller and closes this screen; other statuses
     * leave it open.
     */
    private void deleteWeibo() {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("id",weiboBean.getId());
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).deleteWeibo(hashMap), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus()==1){
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Sends status 1 for the author's id. On success it marks the local bean as followed, which
     * shows iv_status_normal.
     */
    private void foucesOn() {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("id",weiboBean.getUser().getId());
        hashMap.put("status",1);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).focusOn(hashMap), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus()==1){
                    weiboBean.setFollow_status(1);
                    changeFoucesStatus();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Sends the given favourite status for the post id. On success it stores that status and shows
     * the server message, but redraws no view.
     */
    private void starOpera(final int status) {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("id",weiboBean.getId());
        hashMap.put("status",status);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).shoucang(hashMap), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus()==1){
                    showToast(response.getMsg());
                    weiboBean.setFavourite_status(status);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Sends status 0 for the author's id, then redraws through changeFoucesStatus, which hides
     * iv_status_normal.
     */
    private void removefoucesOn() {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("id",weiboBean.getUser().getId());
        hashMap.put("status",0);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).focusOn(hashMap), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus()==1){
                    showToast(response.getMsg());
                    weiboBean.setFollow_status(0);
                    changeFoucesStatus();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * When a user is logged in and their weibo name equals the author's name, follow_status is
     * forced to 1. This keeps the menu icon visible on the user's own posts, where the delete
     * option lives. Names are compared here, not ids.
     */
    private void changeFoucesStatus() {
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        if (userInfoBean!=null&&userInfoBean.getWeibo_name().equals(weiboBean.getUser().getName())){
            weiboBean.setFollow_status(1);
        }
        if (weiboBean.getFollow_status()==1){
            iv_status_normal.setVisibility(View.VISIBLE);
        }else {
            iv_status_normal.setVisibility(View.GONE);
        }
    }

    /*****
     * 描述：初始化动态九宫格显示视图
     *****/
    private GridLayoutManager initGridLayoutManager(ArrayList<WeiboBean.WeiboAlbum> data) {
        // One image gets one column, two and four images get two columns (four forms a 2×2 block),
        // and three gets three. Zero, five or more, or a null list also gets three.
        if (data != null) {
            switch (data.size()) {
                case 1:
                    return new GridLayoutManager(this, 1);
                case 2:
                    return new GridLayoutManager(this, 2);
                case 3:
                    return new GridLayoutManager(this, 3);
                case 4:
                    return new GridLayoutManager(this, 2);
                default:
                    return new GridLayoutManager(this, 3);
            }
        } else {
            return new GridLayoutManager(this, 3);
        }
    }

}
