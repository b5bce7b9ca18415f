/*
 * Shows one course comment in a header and lists the replies under it, one page at a time through
 * CoursePresenter. initData reads the comment from the intent, fills the header and builds the
 * shared mParams query map. Load results, like, reply and delete results come back through the
 * IPinglunView callbacks and update the adapter, the header or the activity. Two RxBus
 * subscriptions choose which comment a new reply answers and trigger extra page loads. Like, reply
 * and delete requests each send a small map keyed by commentDetail's id or articleId.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueExpandCommentArticleAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IPinglunView;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueCourseCommentDetailActivity extends BaseActivity implements IPinglunView {
    private CoursePresenter coursePresenter;
    /**
     * Comment shown in the header, taken from the intent in initData. Its like state and count are
     * changed in place by dianzan(int) once the server confirms.
     */
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun commentDetail;
    private CailiaoDaxueExpandCommentArticleAdapter commentArticleAdapter;
    private String articleId;
    /**
     * Page number, starting at 1, that is copied into mParams before each load. When it is 1,
     * bindAllPlinglun clears the adapter instead of appending.
     */
    private int mCurrentPageIndex = 1;
    private EmotionMainFragment mEmotionMainFragment;
    /**
     * Comment whose id is sent as parent_id on submit. It starts as commentDetail and is replaced
     * by any comment object posted on RxBus.
     */
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun replyTarget;
    private int pinglunId;
    private SmartRefreshLayout smartRefresh;
    /**
     * Query map reused by every load. It is created only in initData, so the load-more listener
     * and the update subscriber rely on initData having run first.
     */
    private HashMap<String, Object> mParams;
    private ImageView iv_emoj;
    private EditText mCommentEt;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("评论详情");
        setContentResId(R.layout.activity_topic_comment);
    }

    @Override
    protected void initView() {
        coursePresenter=new CoursePresenter(this,this);
        // articleId serves as the "id" in list queries and in new replies.
        articleId = getIntent().getStringExtra("KEY_ID");
        iv_emoj=(ImageView)findViewById(R.id.iv_emoj);
        mCommentEt = (EditText) findViewById(R.id.news_comment_et);
        smartRefresh=(SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is bumped before it is written into mParams, so after the first load
                // the next request asks for page 2.
                mCurrentPageIndex++;
                mParams.put("pageindex",mCurrentPageIndex);
                loadCommentList();
            }
        });
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.recyclerView) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        commentArticleAdapter=new CailiaoDaxueExpandCommentArticleAdapter(mContext);
        recyclerView.setAdapter(commentArticleAdapter);
        // Receives any comment posted on RxBus, including the one posted by the iv_pinglun click
        // below. It makes that comment the reply target, focuses the input and puts its author's
        // name in the hint.
        Disposable rxDisposable = RxBus.getDefault().register(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun.class, new Consumer<CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun>() {
            @Override
            public void accept(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun commentArticle) throws Exception {
                replyTarget=commentArticle;
                mCommentEt.requestFocus();
                mCommentEt.setHint("回复 " + replyTarget.getUser().getName() + " :");
            }
        },AndroidSchedulers.mainThread());
        Disposable updateDisposable = RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                // Only events carrying TopicArticleDetailActivity's simple name cause a reload.
                // That reload advances to the next page rather than starting again at page 1.
                if(upDataPageEvent.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName())){
                    mCurrentPageIndex++;
                    mParams.put("pageindex",mCurrentPageIndex);
                    loadCommentList();
                }
            }
        },AndroidSchedulers.mainThread());
        // Both Disposable handles are passed to add. Nothing else in this activity keeps a
        // reference to them.
        add(rxDisposable);
        add(updateDisposable);
        KeyboardUtils.initFloatLayout(mContext,findViewById(R.id.floatView));
        initEmotionKeyBoard();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.tv_userName).setOnClickListener(this);
        findViewById(R.id.iv_dianzan).setOnClickListener(this);
        findViewById(R.id.iv_pinglun).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.deleteIv).setOnClickListener(this);
    }
    /**
     * Binds the emotion fragment to the content view, the input and the emoji button, then places
     * it in fl_emotionkeyboard. commitAllowingStateLoss lets the commit go through even after the
     * activity state has been saved.
     */
    private void initEmotionKeyBoard() {
        mEmotionMainFragment = new EmotionMainFragment();
        mEmotionMainFragment.bindToContentView(smartRefresh);
        mEmotionMainFragment.bindToEditText(mCommentEt);
        mEmotionMainFragment.bindToEmotionButton(iv_emoj);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);
        transaction.commitAllowingStateLoss();
    }
    @Override
    protected void initData() {
        commentDetail=(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun)getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        // Until another comment is picked, a submitted reply answers the header comment.
        replyTarget=commentDetail;
        commentArticleAdapter.setComment(commentDetail);
        bindHeaderView();
        mParams=new HashMap<>();
        mParams.put("id",articleId);
        // The page size of 40 matches the full-page threshold used in bindAllPlinglun.
        mParams.put("pagesize",40);
        mParams.put("pageindex",mCurrentPageIndex);
        loadCommentList();
    }

    private void loadCommentList() {
        // Sends mParams as they stand, so callers must set pageindex first.
        coursePresenter.getAllPinglun(mParams);
    }

    private void bindHeaderView() {
        // Loads the avatar through StringUtil.addPrestrIf and falls back to my_default_head if
        // loading fails.
        Glide.with(mContext).load(StringUtil.addPrestrIf(commentDetail.getUser().getAvatar())).error(R.drawable.my_default_head).into((ImageView)findViewById(R.id.iv_header));
        ((TextView)findViewById(R.id.tv_userName)).setText(commentDetail.getUser().getName());
        ((TextView)findViewById(R.id.tv_time)).setText(commentDetail.getAdd_time());
        ((TextView)findViewById(R.id.tv_content)).setText(WeiBoContentTextUtil.getWeiBoContent(commentDetail.getContent(),mContext,(TextView)findViewById(R.id.tv_content)));
        ((TextView)findViewById(R.id.tv_zanCount)).setText(commentDetail.getLike_count()+"");
        // is_like 0 shows the plain like icon. Any other value shows the filled icon.
        if(commentDetail.getIs_like()==0){
            ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        }else{
            ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
        // The delete icon is visible only when a user is logged in and their id equals the comment
        // author's user_id. When no user is logged in it is hidden.
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        if (userInfoBean==null){
            findViewById(R.id.deleteIv).setVisibility(View.GONE);
        }else if (userInfoBean.getId()==commentDetail.getUser().getUser_id()){
            findViewById(R.id.deleteIv).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.deleteIv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.deleteIv:
                // Deletion asks for confirmation first. Only choosing the sheet item calls
                // deleteComment.
                new ActionSheetDialog(mContext).builder()
                        .addSheetItem("删除评价", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                deleteComment();
                            }
                        })
                        .create().show();
                break;
            case R.id.iv_dianzan:
                // checkLogin guards both liking and submitting. If it returns false, nothing is
                // sent.
                if(AppApplication.getInstance().checkLogin(mContext)){
                    dianzan();
                }
                break;
            case R.id.iv_pinglun:
                // The subscriber in initView picks up this post, which resets the reply target to
                // the header comment and focuses the input.
                RxBus.getDefault().post(commentDetail);
                break;
            case R.id.tv_submit:
                if(AppApplication.getInstance().checkLogin(mContext)){
                    // The emotion panel is hidden before the content check. Input that is empty
                    // after trimming only shows a toast and sends nothing.
                    mEmotionMainFragment.hideEmotionKeyBoards();
                    String content = mCommentEt.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        showToast("请输入评论");
                        return;
                    }
                    publishComment(content);
                }
                break;
        }
    }

    private void deleteComment(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",commentDetail.getId());
        coursePresenter.deletePinglun(map);
    }

    private void dianzan() {
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",commentDetail.getId());
        // Requests the opposite of the current state: is_like 0 sends status 1, and any other
        // value sends 0. The local state changes only in dianzan(int) after success.
        map.put("status",commentDetail.getIs_like()==0?1:0);
        coursePresenter.dianzan(map);
    }

    private void publishComment(String content) {
        HashMap<String,Object> map=new HashMap<>();
        map.put("comment_content",content);
        map.put("id",articleId);
        // The reply goes under replyTarget. That is the header comment unless another comment was
        // picked through the RxBus subscriber in initView.
        map.put("parent_id",replyTarget.getId());
        coursePresenter.submitPinglun(map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns true here, so default back handling never runs. If the emotion
        // fragment consumes the press, only the emoji button icon is restored. Otherwise the
        // activity finishes with a custom transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEmotionMainFragment.isInterceptBackPress()) {
                iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
            } else {
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void submitPinglun(int result) {
        // A result of 1 counts as success. Going back to page 1 makes bindAllPlinglun clear the
        // adapter and show the list again, including the new reply. The update event is then
        // posted for CailiaoDaxueCourseDetailAllRemarksActivity.
        if(result==1){
            mCommentEt.setText("");
            mCurrentPageIndex=1;
            mParams.put("pageindex",mCurrentPageIndex);
            loadCommentList();
            RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
        }
    }

    @Override
    public void dianzan(int result) {
        if(result==1){
            // Flips the like state and moves the count to match. For example, is_like 0 with count
            // 5 becomes 1 with count 6, and flipping again gives 0 with count 5.
            commentDetail.setIs_like(commentDetail.getIs_like()==0?1:0);
            if(commentDetail.getIs_like()==0){
                commentDetail.setLike_count(commentDetail.getLike_count()-1);
            }else{
                commentDetail.setLike_count(commentDetail.getLike_count()+1);
            }
            ((TextView)findViewById(R.id.tv_zanCount)).setText(commentDetail.getLike_count()+"");
            if(commentDetail.getIs_like()==0){
                ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
            }else{
                ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
            }
        }
    }

    @Override
    public void bindAllPlinglun(CailiaoDaxueCoursePinglunBean bean) {
        // Page 1 replaces the list, and later pages are appended to it.
        if(mCurrentPageIndex==1){
            commentArticleAdapter.clear();
        }
        // Only the replies under the comment shown in the header are listed
        for(int i=0;i<bean.getComment_list().size();i++){
            // Scans the page's top-level comments for the one whose id matches commentDetail. Only
            // its child_comment_list is added to the adapter.
            if(commentDetail.getId()==bean.getComment_list().get(i).getId()){
                commentArticleAdapter.addData(bean.getComment_list().get(i).getChild_comment_list());
            }
        }
        // Whether load-more stays enabled depends on the number of top-level comments on the page,
        // not on the replies added. For example, 40 keeps it enabled and 39 turns it off.
        if(bean.getComment_list().size()<40){
            smartRefresh.setEnableLoadmore(false);
        }else{
            smartRefresh.setEnableLoadmore(true);
        }
        // Runs after every result, including the first page load.
        smartRefresh.finishLoadmore();
    }

    @Override
    public void deletePinglun(int result) {
        if(result==1){
            // After a successful delete, this screen posts the update event and closes, because
            // its header comment no longer exists.
            RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
            finish();
        }
    }

    @Override
    public void getForumPinglun(ArrayList<WeiboComment> data) {

    }
}
