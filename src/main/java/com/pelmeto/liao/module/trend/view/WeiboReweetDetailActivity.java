/*
 * Shows the detail page of a reposted post: it loads the post by the id passed in the intent,
 * fills the header with the reposter's text and the original post's text, video, images or share
 * card, and builds a comment tab and a thumbs-up tab, each backed by a fragment. The loaded post
 * is kept in mWeiboBean, which every action (thumbs-up, comment, repost, share, follow, favourite,
 * delete) reads. Those actions change it locally after the server reports status 1.
 * loadWeiboDeatil needs weiboId, which initView reads from the intent, and pull-to-refresh reruns
 * the same load.
 */
package com.pelmeto.liao.module.trend.view;

import android.app.Activity;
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
 * 转发微博详情
 */
public class WeiboReweetDetailActivity extends WeiboBaseActivity  {
    /**
     * Both fragments stay null until the first successful load; initFragment treats a null in
     * either one as the sign to build the tabs, and otherwise only asks them to refresh.
     */
    WeiboCommentFragment commentFragment;
    WeiboThumupFragment zanFrament;
    private RoundedImageView iv_header;
    private ImageView iv_m_logo;
    private LinearLayout ll_status_fouces;
    private ImageView iv_status_normal;
    private ImageView iv_vlogo;
    private TextView tv_userName;
    private TextView tv_zhiwei;
    private TextView tv_reweet;
    private LinearLayout ll_source;
    private TextView tv_content;
    private ImageView iv_dianzan;
    private ImageView  iv_share;
    private RecyclerView recyclerView;
    /**
     * The first element of the list returned by getWeiboArticles. It stays null until a load
     * succeeds, so the click handlers that use it check it first, and it is edited in place after
     * successful actions.
     */
    private WeiboBean mWeiboBean;
    private TabLayout mTabLayout;
    private CommonViewPagerFragmentAdapter viewPagerAdapter;
    private String weiboId;
    private ClipboardManager clipboardManager;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tv_share_title;
    private TextView tv_share_zhaiyao;
    private RelativeLayout rl_share;
    private JCVideoPlayerStandard player;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_reweet_detail);
    }

    @Override
    protected void initView() {
        setTitleText("动态正文");
        setRightButtonVisibility(true);
        // If the "KEY_ID" extra is missing or empty, loadWeiboDeatil sends no request and
        // mWeiboBean stays null.
        weiboId = getIntent().getStringExtra("KEY_ID");
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        iv_dianzan = (ImageView)findViewById(R.id.iv_dianzan);
        iv_share=(ImageView)findViewById(R.id.iv_share);
        iv_vlogo = (ImageView)findViewById(R.id.iv_vlogo);
        iv_m_logo = (ImageView)findViewById(R.id.iv_m_logo);
        iv_header = (RoundedImageView)findViewById(R.id.iv_header);
        iv_status_normal  = (ImageView)findViewById(R.id.iv_status_normal);
        ll_status_fouces  = (LinearLayout)findViewById(R.id.ll_status_fouces);
        tv_userName  = (TextView)findViewById(R.id.tv_userName);
        tv_zhiwei  = (TextView)findViewById(R.id.tv_zhiwei);
        tv_share_title=(TextView)findViewById(R.id.tv_share_title);
        tv_share_zhaiyao=(TextView)findViewById(R.id.tv_share_zhaiyao);
        tv_reweet = (TextView)findViewById(R.id.tv_reweet);
        ll_source = (LinearLayout)findViewById(R.id.ll_source);
        tv_content = (TextView)findViewById(R.id.tv_content);
        rl_share =(RelativeLayout)findViewById(R.id.rl_share);
        recyclerView = (RecyclerView)findViewById(R.id.weibo_image);
        player =(JCVideoPlayerStandard)findViewById(R.id.videoplayer);
        smartRefreshLayout =(SmartRefreshLayout)findViewById(R.id.smartRefresh);
        // Pull-to-refresh reruns the detail request. Once the fragments exist, a successful reload
        // refreshes them instead of rebuilding the tabs.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadWeiboDeatil();
            }
        });
    }

    @Override
    protected void bindEvent() {
        // The activity itself is the listener, so these three views arrive in onClickEvent and are
        // told apart by their ids.
        findViewById(R.id.rl_zhuanfa).setOnClickListener(this);
        findViewById(R.id.rl_pinglun).setOnClickListener(this);
        findViewById(R.id.rl_dianzan).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadWeiboDeatil();
    }

    /**
     * 加载微博细节
     */
    private void loadWeiboDeatil() {
        // With an empty id nothing is requested, so neither callback runs.
        if(!StringUtil.isEmpty(weiboId)) {
            HashMap map = new HashMap();
            map.put("id",weiboId);
            HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getWeiboArticles(map),new HttpRxCallback<ArrayList<WeiboBean>>(mContext){
                @Override
                public void onReqSuccess(Response<ArrayList<WeiboBean>> t) {
                    // The view is updated only when status is 1 and the list has at least one
                    // element. Any other reply leaves the screen as it was.
                    if(t.getStatus() == 1){
                        ArrayList<WeiboBean> data = t.getData();
                        if(data !=null && data.size()>0){
                            mWeiboBean = data.get(0);
                            // initFragment runs last because its tab titles read the comment and
                            // thumbs-up counts from the bean set just above.
                            changeFoucesStatus();
                           bindHeadDatas();
                            changeThumupStatus();
                            initFragment();
                        }
                    }
                    // The refresh indicator is stopped for every reply, whatever its status, and
                    // also in onError.
                    smartRefreshLayout.finishRefresh();
                }

                @Override
                public void onError(int errorCode, String msg) {
                    smartRefreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // On the first load this wires the pager and both tabs. On later loads it only reloads the
        // fragments' lists, and the tab titles keep their earlier counts.
        if (commentFragment == null || zanFrament == null) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPagerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
            mTabLayout = (TabLayout)findViewById(R.id.tabLayout);
            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#000000"));
            // The count is appended straight to the label, so a comment_count of 3 gives "评论3".
            // The adapter titles added below use the same text.
            mTabLayout.addTab(mTabLayout.newTab().setText("评论"+mWeiboBean.getComment_count()));
            mTabLayout.addTab(mTabLayout.newTab().setText("点赞"+mWeiboBean.getThumbup_count()));
            mTabLayout.setupWithViewPager(viewPager); //绑定
            Bundle bundle = new Bundle();
            // Both fragments get the same Bundle, which holds the post id under "KEY_ID".
            bundle.putSerializable("KEY_ID",  weiboId);
            commentFragment = new WeiboCommentFragment();
            zanFrament = new WeiboThumupFragment();
            commentFragment.setArguments(bundle);
            zanFrament.setArguments(bundle);
            viewPagerAdapter.addFragment(commentFragment, "评论"+mWeiboBean.getComment_count());
            viewPagerAdapter.addFragment(zanFrament, "点赞"+mWeiboBean.getThumbup_count());
            viewPager.setAdapter(viewPagerAdapter);
            viewPagerAdapter.notifyDataSetChanged();
        } else {
            commentFragment.refreshData();
            zanFrament.refreshData();
        }
    }


    /**
     * 填充头部数据
     */
    private void bindHeadDatas() {
        // Assumes mWeiboBean and its user are non-null. It is called only from the success path of
        // loadWeiboDeatil.
        ImageLoader.getInstance().displayImage(mWeiboBean.getUser().getAvatar(),iv_header);
        tv_userName.setText(mWeiboBean.getUser().getName());
        tv_zhiwei.setText(mWeiboBean.getAdd_time_show());
        // tv_reweet holds the reposter's own text. tv_content holds the original post prefixed
        // with its author, so the name "A" and the content "hi" give "@A : hi".
        tv_reweet.setText(WeiBoContentTextUtil.getWeiBoContent(mWeiboBean.getContent(),this,tv_reweet));
        if(mWeiboBean.getFromArticle() !=null) {
            tv_content.setText(WeiBoContentTextUtil.getWeiBoContent("@"+mWeiboBean.getFromArticle().getUser().getName() + " : " + mWeiboBean.getFromArticle().getContent(), this, tv_content));
        }
        // The V logo is shown only when its URL is non-empty. Otherwise the view is hidden, so a
        // refresh clears a logo from an earlier load.
        if (!StringUtil.isEmpty(mWeiboBean.getUser().getWeiboV_logo())) {
            iv_vlogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mWeiboBean.getUser().getWeiboV_logo(),iv_vlogo);
        } else {
            iv_vlogo.setVisibility(View.GONE);
        }
        // A non-blank M logo both shows the logo and colours the name orange. Otherwise the name
        // goes back to the dark colour and the logo is hidden.
        if(!StringUtil.isBlank(mWeiboBean.getUser().getWeiboM_logo())){
            tv_userName.setTextColor(Color.parseColor("#fe932a"));
            iv_m_logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mWeiboBean.getUser().getWeiboM_logo(),iv_m_logo);
        }else{
            tv_userName.setTextColor(Color.parseColor("#1e1e1e"));
            iv_m_logo.setVisibility(View.GONE);
        }
        changeFoucesStatus();
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar and the name open the same member detail page, passing the author id
                // and KEY_FROM_TYPE 6.
                startActivity(new Intent(WeiboReweetDetailActivity.this, GroupMemberDetailNewActivity.class).putExtra("KEY_ID",mWeiboBean.getUser().getId()).putExtra("KEY_FROM_TYPE",6));
            }
        });
        tv_userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WeiboReweetDetailActivity.this, GroupMemberDetailNewActivity.class).putExtra("KEY_ID",mWeiboBean.getUser().getId()).putExtra("KEY_FROM_TYPE",6));
            }
        });
        iv_status_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is rebuilt on each tap from the current bean, so its favourite entry
                // follows the last successful starOpera.
                if(AppApplication.getInstance().checkLogin(WeiboReweetDetailActivity.this) && mWeiboBean != null ) {
                    UserInfoBean info = AppApplication.getInstance().getUserInfoBean();
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(WeiboReweetDetailActivity.this).builder();
                    // The unfollow entry is left out when the logged-in user's weibo name equals
                    // the author's name, so a user cannot unfollow their own post.
                    if(!info.getWeibo_name().equals(mWeiboBean.getUser().getName())){
                        actionSheetDialog.addSheetItem("取消关注", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                removefoucesOn();
                            }
                        });
                    }
                    // A favourite_status of 1 offers "取消收藏", which sends status 0. Any other value
                    // offers "收藏", which sends status 1.
                    if(mWeiboBean.getFavourite_status() == 1) {
                        actionSheetDialog.addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                starOpera(0);
                            }
                        });
                    }else{
                        actionSheetDialog.addSheetItem("收藏", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                starOpera(1);
                            }
                        });
                    }
                    // The user id is turned into a string before the comparison, so a numeric id
                    // of 42 matches an author id of "42". Only then is the delete entry offered.
                    if(mWeiboBean.getUser().getId().equals(info.getId()+"") ){
                        actionSheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                deleteWeibo();
                            }
                        });
                    }
                    actionSheetDialog.create().show();
                }
            }
        });
        ll_status_fouces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following needs a logged-in user. A successful follow shows iv_status_normal
                // through changeFoucesStatus.
                if(AppApplication.getInstance().checkLogin(WeiboReweetDetailActivity.this)) {
                    foucesOn();
                }

            }
        });
        // The video, images and share card come only from the original post. When there is none,
        // the visibility of the player and the image list is left unchanged.
        if(mWeiboBean.getFromArticle() != null){
            // The video branch hides the image grid and loads the video path into the player, with
            // first_pic as its thumbnail. Releasing the player first resets it when a refresh
            // binds it again.
            if(mWeiboBean.getFromArticle().getVideo() != null){
                if(player !=null){
                    player.release();
                }
                recyclerView.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                player.setUp(mWeiboBean.getFromArticle().getVideo().getVideo_path(),1,"");
                ImageLoader.getInstance().displayImage(mWeiboBean.getFromArticle().getVideo().getFirst_pic(),player.thumbImageView);
            }else{
                player.setVisibility(View.GONE);
                // The album list may be null or empty, in which case the grid is hidden, though
                // the adapter is still set up below.
                final ArrayList<WeiboBean.WeiboAlbum>  images = mWeiboBean.getFromArticle().getAlbums();
                if(images != null && images.size() !=0) {
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                }
                // The share card is made visible only when shareInfo exists. Tapping it hands the
                // same BannerBean to RouterUtil for navigation.
                if(mWeiboBean.getFromArticle().getShareInfo() !=null){
                    rl_share.setVisibility(View.VISIBLE);
                    fillShareContent();
                    rl_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BannerBean bean =mWeiboBean.getFromArticle().getShareInfo();
                            RouterUtil.getInstance().doPageRouter(WeiboReweetDetailActivity.this,bean);

                        }
                    });
                }
                // The column count comes from the number of images. A new adapter is created on
                // each bind, so a refresh replaces the old one.
                GridLayoutManager layoutManager = initGridLayoutManager(images);
                WeiboImageAdapter adapter = new WeiboImageAdapter(this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setFocusable(false);
                // Clearing before adding keeps the adapter from holding images twice if it already
                // had data.
                adapter.clear();
                adapter.addData(images);
                adapter.notifyDataSetChanged();
            }

        }
        ll_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ordinary detail page for the original post's id. Without an original
                // post the tap does nothing.
                if(mWeiboBean.getFromArticle() != null) {
                        Intent intent = new Intent(WeiboReweetDetailActivity.this, WeiboDetailActivity.class);
                        intent.putExtra("KEY_ID", mWeiboBean.getFromArticle().getId());
                        startActivity(intent);
                }
            }
        });

        ll_source.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click handler above does not also
                // fire.
                clipboardManager.setText(tv_content.getText().toString().trim());
                showToast("复制文本成功");
                return true;
            }
        });
        findViewById(R.id.ll_reweet).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the reposter's text, trimmed of surrounding whitespace, from the repost
                // area.
                clipboardManager.setText(tv_reweet.getText().toString().trim());
                showToast("复制文本成功");
                return true;
            }
        });

    }

    /**
     *  填充分享内容
     */
    private void fillShareContent() {
        // Reads shareInfo without a null check. bindHeadDatas calls this only after it has checked
        // shareInfo.
        if(mWeiboBean.getFromArticle() != null){
            BannerBean shareInfo =mWeiboBean.getFromArticle().getShareInfo();
            ImageLoader.getInstance().displayImage(shareInfo.getImg_url(), iv_share);
            tv_share_title.setText(shareInfo.getTitle());
            tv_share_zhaiyao.setText(shareInfo.getZhaiyao());
        }

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            // The share is sent only after the post has loaded. The map carries the post id
            // together with type 41 and share_type 1.
            case R.id.nav_right_button://微博分享
                if(mWeiboBean != null ) {
                    HashMap map =new HashMap();
                    map.put("type",41);
                    map.put("share_type",1);
                    map.put("id",mWeiboBean.getId());
                    ShareUtils.getInstance().share(mContext,map);
                }
                break;
            case R.id.rl_dianzan:
                if(AppApplication.getInstance().checkLogin(this) && mWeiboBean != null ) {
                    dianZan();
                }
                break;
            case R.id.rl_pinglun:
                if(AppApplication.getInstance().checkLogin(this)&&mWeiboBean != null ) {
                   pingLun();
                }
                       break;
            case R.id.rl_zhuanfa:
                // Login is checked before the bean. If the post has not loaded yet, the click
                // returns after the login check and opens nothing.
                if(AppApplication.getInstance().checkLogin(this)){
                    if(mWeiboBean == null){
                        return;
                    }
                    Intent intent =new Intent(this,WeiboEditActivity.class);
                    // Both branches pass the whole bean. The editor is told KEY_TYPE 1 when this
                    // post has an original post and 2 when it has none.
                    if(mWeiboBean.getFromArticle() != null) {
                        intent.putExtra("KEY_TYPE",1);
                        intent.putExtra(KeyConstant.KEY_BEAN,mWeiboBean);
                    }else{
                        intent.putExtra("KEY_TYPE",2);
                        intent.putExtra(KeyConstant.KEY_BEAN,mWeiboBean);
                    }
                    startActivity(intent);
                }
            break;
        }
    }

    /**
     * REQUEST_COMMENT_REFRESH is matched in onActivityResult to refresh the comment list.
     */
    private void pingLun() {
        // The editor gets the post id, and its OK result is what onActivityResult counts as a new
        // comment.
        Intent intent =new Intent(this,WeiboCommentEditActivity.class);
        intent.putExtra("KEY_ID",mWeiboBean.getId());
        startActivityForResult(intent,ValueConstants.REQUEST_COMMENT_REFRESH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result raises the comment count by one and renames tab 0. Only
        // REQUEST_COMMENT_REFRESH also reloads the comment fragment.
        if(resultCode == Activity.RESULT_OK ){
            mWeiboBean.setComment_count(mWeiboBean.getComment_count()+1);
            mTabLayout.getTabAt(0).setText("评论"+mWeiboBean.getComment_count());
            if(requestCode == ValueConstants.REQUEST_COMMENT_REFRESH){
                if(commentFragment!=null ) {
                    commentFragment.refreshData();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 改变点赞控件的状态;
     */
    private void changeThumupStatus() {
        // A thumbup_status of 0 shows the plain icon, and any other value shows the second icon.
        if(mWeiboBean.getThumbup_status() == 0){
            iv_dianzan.setImageResource(R.drawable.icon_weibo_dianzan );
        }else{
            iv_dianzan.setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
    }

    /**
     * 点赞;
     */
    private void dianZan() {
        HashMap map =new HashMap();
        map.put("id",mWeiboBean.getId());
        // Asks the server for the opposite of the current state: 0 sends 1, and any other value
        // sends 0.
        map.put("status",mWeiboBean.getThumbup_status() == 0? 1 : 0);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).dianzanWeibo(map),new HttpRxCallback<Object>(mContext){

            @Override
            public void onReqSuccess(Response<Object> t) {
                if(t.getStatus() == 1){
                    // The local state is toggled only after the server reports success. The count
                    // then moves with the new status, so status 0 with count 5 becomes status 1
                    // with count 6, and the tab is relabelled "点赞6".
                    mWeiboBean.setThumbup_status(mWeiboBean.getThumbup_status() == 0? 1 : 0);
                    changeThumupStatus();
                    mWeiboBean.setThumbup_count(mWeiboBean.getThumbup_status() == 1?mWeiboBean.getThumbup_count()+1:mWeiboBean.getThumbup_count()-1);
                    mTabLayout.getTabAt(1).setText("点赞"+mWeiboBean.getThumbup_count());
                    changeThumupStatus();
                    if(zanFrament!=null){
                        zanFrament.refreshData();
                    }
                }

            }

            // Failures are ignored, so the icon and the count stay as they were.
            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 删除自己的微博
     */
    private void deleteWeibo() {
        HashMap map =new HashMap();
        map.put("id",mWeiboBean.getId());
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).deleteWeibo(map),new HttpRxCallback<Object>(mContext){

            @Override
            public void onReqSuccess(Response<Object> t) {
                if(t.getStatus() == 1){
                    // Reports RESULT_OK to the caller before closing, so a page that opened this
                    // one can tell the post was deleted.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 关注对方
     */
    private void foucesOn() {
        HashMap map =new HashMap();
        // Follow and unfollow use the same focusOn endpoint, differing only in status 1 or 0, and
        // both send the author's id.
        map.put("id",mWeiboBean.getUser().getId());
        map.put("status",1);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).focusOn(map),new HttpRxCallback<Object>(mContext){

            @Override
            public void onReqSuccess(Response<Object> t) {
                if(t.getStatus() == 1){
                    mWeiboBean.setFollow_status(1);
                    changeFoucesStatus();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 收藏 操作
     */
    private void starOpera(final int status) {
        HashMap map =new HashMap();
        map.put("id",mWeiboBean.getId());
        map.put("status",status);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).shoucang(map),new HttpRxCallback<Object>(mContext){

            @Override
            public void onReqSuccess(Response<Object> t) {
                if(t.getStatus() == 1){
                   showToast(t.getMsg());
                    // The favourite state is stored only after success, so the next menu offers
                    // the matching entry.
                    mWeiboBean.setFavourite_status(status);

                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 取消关注对方
     */
    private void removefoucesOn() {
        HashMap map =new HashMap();
        // Sends status 0 for the author's id. On success the bean's follow_status becomes 0 before
        // the view is updated.
        map.put("id",mWeiboBean.getUser().getId());
        map.put("status",0);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).focusOn(map),new HttpRxCallback<Object>(mContext){

            @Override
            public void onReqSuccess(Response<Object> t) {
                if(t.getStatus() == 1){
                    showToast(t.getMsg());
                    mWeiboBean.setFollow_status(0);
                    changeFoucesStatus();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 改变控件状态;
     */
    private void changeFoucesStatus() {
        // When someone is logged in and their weibo name equals the author's, follow_status is
        // forced to 1, so their own post always shows iv_status_normal. Otherwise the view follows
        // the bean's follow_status.
        UserInfoBean info = AppApplication.getInstance().getUserInfoBean();
        if(info!=null){
            if(info.getWeibo_name().equals(mWeiboBean.getUser().getName())){
                mWeiboBean.setFollow_status(1);
            }
        }
        if(mWeiboBean.getFollow_status() == 1){
            // 关注了
            iv_status_normal.setVisibility(View.VISIBLE);
        }else{
            iv_status_normal.setVisibility(View.GONE);

        }
    }


    /**
     * Chooses the column count from the image count: 1 gives 1, 2 gives 2, 3 gives 3, and 4 gives
     * 2, which lays the images out 2 by 2. Zero, five or more images, or a null list, give 3.
     */
    private GridLayoutManager initGridLayoutManager(ArrayList<WeiboBean.WeiboAlbum> images) {
        GridLayoutManager gridLayoutManager =null;
        if(images != null) {

            switch (images.size()) {
                case 1:
                    gridLayoutManager = new GridLayoutManager(this, 1);
                    break;
                case 2:
                    gridLayoutManager = new GridLayoutManager(this, 2);
                    break;
                case 3:
                    gridLayoutManager = new GridLayoutManager(this, 3);
                    break;
                case 4:
                    gridLayoutManager = new GridLayoutManager(this, 2);
                    break;
                default:
                    gridLayoutManager = new GridLayoutManager(this, 3);
                    break;
            }
        }else{
            gridLayoutManager = new GridLayoutManager(this, 3);
        }
        return gridLayoutManager;
    }
    /**
     * Returning false from these Glide listener callbacks lets Glide handle the failure or the
     * loaded resource in its usual way.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
