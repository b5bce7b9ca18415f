/*
 * Shows one article's course comments as a paged list with four filter tabs (all, good, medium,
 * bad) in a list header, each tab labelled with a count. Every load goes through loadCommentList,
 * which writes the current page and filter into the shared mParams map before calling
 * CoursePresenter.getAllPinglun; the presenter answers through bindAllPlinglun, which clears the
 * list on page 1 or appends, then refreshes the counts. Authors can delete their own comments with
 * a long press, and publishing or deleting posts an UpDataPageEvent that this screen itself
 * listens for to reload page 1. mParams and coursePresenter are only created in initData, so the
 * refresh, load-more and bus handlers depend on initData having run first.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CailiaoDaxueCourseDetailCommentAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.TopicGroupArticleDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IPinglunView;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueCourseDetailAllRemarksActivity extends BaseActivity implements IPinglunView {
  /**
   * One-based page number. Every filter switch, pull-to-refresh, bus event and activity result
   * resets it to 1, and bindAllPlinglun treats 1 as the signal to clear the list.
   */
  private int                                  mCurrentPageIndex         = 1;
  /**
   * The id and pagesize entries are set once in initData, while pageindex and data_type are
   * rewritten before every request.
   */
  private HashMap<String, Object>              mParams;
  private String                               articleId;
  private TopicGroupArticleDetailBean          mGroupArticleDetailBean;
  private SmartRefreshLayout                   smartRefresh;
  private HeaderAndFooterRecyclerViewAdapter   headerAndFooterRecyclerViewAdapter;
  private CailiaoDaxueCourseDetailCommentAdapter           mAdapter;
  private CoursePresenter                      coursePresenter;
  private View                                 headerView;
  private TextView                             tvPingjia;
  private TextView                             tvAllPingjia;
  private TextView                             tvHaoPing;
  private TextView                             tvZhongPing;
  private TextView                             tvChaPing;
  /**
   * Per-category totals come from the server in bindAllPlinglun and are decremented locally in
   * updatePinglunNum after a delete.
   */
  private int                                  haoPingNum;
  private int                                  zhongPingNum;
  /**
   * Filter code sent as data_type: 0 all, 1 good, 2 medium, 3 bad. It starts from the intent's
   * CATEGORY extra, defaulting to 0.
   */
  private int                                  commentType;
  private int                                  chaPingNum;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setTitleText("全部评论");
    setContentResId(R.layout.activity_cailiao_daxue_course_detail_all_remark);
  }

  @Override
  protected void initView() {
    // Sent as the "id" request parameter, handed to the adapter and forwarded to the publish
    // screen.
    articleId = getIntent().getStringExtra("KEY_ID");
    commentType = getIntent().getIntExtra(KeyConstant.CATEGORY, 0);
    tvPingjia = findViewById(R.id.tvPingjia);

    smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
    smartRefresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        mCurrentPageIndex = 1;
        mParams.put("pageindex", mCurrentPageIndex);
        loadCommentList();
      }
    });
    smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshLayout) {
        mCurrentPageIndex++;
        mParams.put("pageindex", mCurrentPageIndex);
        loadCommentList();
      }
    });

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

    mAdapter = new CailiaoDaxueCourseDetailCommentAdapter(mContext);
    mAdapter.setArticleId(articleId);
    mAdapter.setOnRecyclerViewItemLongClickListener(new CailiaoDaxueCourseDetailCommentAdapter.OnItemLongClickListener() {
      @Override
      public void onLongClick(final int position) {
        // Both ids are turned into strings before comparing, so the number types don't have to
        // match. Only the comment's own author gets the delete dialog; long presses on other
        // comments do nothing.
        if((AppApplication.getInstance().getUserInfoBean().getId() + "").equals(String.valueOf(mAdapter.getDatas().get(position).getUser().getUser_id()))) {
          new MaterialDialog.Builder(mContext).content("是否删除当前评论?").negativeText("取消")
              .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
              deleteComment(position);
            }
          }).show();
        }

      }
    });

    // The wrapper puts the filter tabs in as the list's first row, which is why bindAllPlinglun
    // notifies the wrapper and not mAdapter.
    headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
    headerAndFooterRecyclerViewAdapter.addHeaderView(initHeaderView());

    recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    // Highlights the tab for the commentType taken from the intent; it must come after
    // initHeaderView has assigned the tab views.
    initPingjiaState();

  }

  @Override
  protected void initEvent() {
    findViewById(R.id.tvPingjia).setOnClickListener(this);
    add(
        RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
          @Override
          public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
            // Only events tagged with this class's simple name cause a reload. Both this screen's
            // delete and the publish screen post that tag.
            if(upDataPageEvent.getmClassName().equals(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName())) {
              mCurrentPageIndex = 1;
              mParams.put("pageindex", mCurrentPageIndex);
              loadCommentList();
            }
          }
        }, AndroidSchedulers.mainThread()));
  }

  private View initHeaderView() {
    headerView = LayoutInflater.from(mContext).inflate(R.layout.header_topic_course_detail_pinglun,
        null);
    tvAllPingjia = headerView.findViewById(R.id.tvAllPingjia);
    tvHaoPing = headerView.findViewById(R.id.tvHaoPing);
    tvZhongPing = headerView.findViewById(R.id.tvZhongPing);
    tvChaPing = headerView.findViewById(R.id.tvChaPing);

    tvAllPingjia.setOnClickListener(this);
    tvHaoPing.setOnClickListener(this);
    tvZhongPing.setOnClickListener(this);
    tvChaPing.setOnClickListener(this);


    return headerView;
  }

  @Override
  protected void initData() {
    mParams = new HashMap<>();
    mParams.put("id", articleId);
    // The 12 here must match the last-page check in bindAllPlinglun.
    mParams.put("pagesize", 12);
    mParams.put("pageindex", mCurrentPageIndex);

    coursePresenter = new CoursePresenter(this, this);

    loadCommentList();
  }

  private void initEmotionKeyBoard() {

  }

  @Override
  protected void onClickEvent(View view) {
    switch(view.getId()) {
      case R.id.tvPingjia:
        startActivityForResult(new Intent(mContext,CailiaoDaxueCourseDetailFabuPingjiaActivity.class).putExtra("KEY_ID",articleId),PINGJIA);
        break;
      case R.id.tvAllPingjia:
        getAllPingjia();
        break;
      case R.id.tvHaoPing:
        getHaoPing();
        break;
      case R.id.tvZhongPing:
        getZhongPing();
        break;
      case R.id.tvChaPing:
        getChaPing();
        break;

    }

  }

  /**
   * All four tab handlers follow the same pattern: reset to page 1, set the filter, re-highlight
   * and reload. Old rows stay visible until the page-1 response clears them.
   */
  private void getChaPing() {
    mCurrentPageIndex = 1;
    commentType = 3;
    initPingjiaState();
    loadCommentList();
  }

  private void getZhongPing() {
    mCurrentPageIndex = 1;
    commentType = 2;
    initPingjiaState();
    loadCommentList();
  }

  private void getHaoPing() {
    mCurrentPageIndex = 1;
    commentType = 1;
    initPingjiaState();
    loadCommentList();
  }

  private void getAllPingjia() {
    mCurrentPageIndex = 1;
    commentType = 0;
    initPingjiaState();
    loadCommentList();
  }

  /**
   * Resets all four tabs to the outlined background, then fills only the selected one. A
   * commentType outside 0–3 leaves every tab outlined.
   */
  private void initPingjiaState() {
    tvAllPingjia.setBackgroundResource(R.drawable.bg_round_orange_radius_15);
    tvHaoPing.setBackgroundResource(R.drawable.bg_round_orange_radius_15);
    tvZhongPing.setBackgroundResource(R.drawable.bg_round_orange_radius_15);
    tvChaPing.setBackgroundResource(R.drawable.bg_round_orange_radius_15);

    if(commentType == 0) {// 全部
      tvAllPingjia.setBackgroundResource(R.drawable.bg_round_orange_solid_radius_15);
    } else if(commentType == 1) {
      tvHaoPing.setBackgroundResource(R.drawable.bg_round_orange_solid_radius_15);
    } else if(commentType == 2) {
      tvZhongPing.setBackgroundResource(R.drawable.bg_round_orange_solid_radius_15);
    } else if(commentType == 3) {
      tvChaPing.setBackgroundResource(R.drawable.bg_round_orange_solid_radius_15);
    }
  }

  /**
   * Writing both keys just before the request keeps the shared map in step with the current page
   * and filter, whoever triggered the load.
   */
  private void loadCommentList() {
    mParams.put("pageindex", mCurrentPageIndex);
    mParams.put("data_type", commentType);
    coursePresenter.getAllPinglun(mParams);

  }

  /**
   * Set when a delete is requested and read back in the deletePinglun callback. A second delete
   * started before the first answer arrives overwrites it.
   */
  int deletePosition;

  private void deleteComment(int position) {
    this.deletePosition = position;
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", mAdapter.getDatas()
        .get(position).getId());

    coursePresenter.deletePinglun(params);
  }

  /**
   * Buckets by score: above 3 counts as good, exactly 1 as bad, anything else as medium. For
   * example, score 4 decrements haoPingNum, and score 2 or 3 decrements zhongPingNum. It reads the
   * item at position, so it has to run before that item is removed.
   */
  private void updatePinglunNum(int position) {
    if(mAdapter.getDatas().get(position).getScore() > 3) {
      haoPingNum -- ;
    } else if(mAdapter.getDatas().get(position).getScore() == 1) {
      chaPingNum -- ;
    } else {
      zhongPingNum -- ;
    }

    tvAllPingjia.setText("全部(" + (haoPingNum + zhongPingNum + chaPingNum) + ")");
    tvHaoPing.setText("好评(" + haoPingNum + ")");
    tvZhongPing.setText("中评(" + zhongPingNum + ")");
    tvChaPing.setText("差评(" + chaPingNum + ")");
  }

  private final int PINGJIA = 10;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Reloads page 1 whatever the result code, so coming back from the publish screen without
    // posting also refreshes the list.
    if(requestCode == PINGJIA){
      mCurrentPageIndex = 1;
      loadCommentList();

    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void getForumPinglun(ArrayList<WeiboComment> weiboComments) {

  }

  @Override
  public void bindAllPlinglun(CailiaoDaxueCoursePinglunBean bean) {
    // A page-1 response replaces the list; later pages are appended.
    if(mCurrentPageIndex == 1){
      mAdapter.clear();
    }
    mAdapter.addData(bean.getComment_list());
    headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();

    // The totals are overwritten from every response, so any local decrements are replaced by the
    // server's figures.
    haoPingNum = bean.getComment_total().getPraise();
    zhongPingNum = bean.getComment_total().getAverage();
    chaPingNum = bean.getComment_total().getBad_review();
    int total = haoPingNum + zhongPingNum + chaPingNum;

    tvAllPingjia.setText("全部(" + total + ")");
    tvHaoPing.setText("好评(" + haoPingNum + ")");
    tvZhongPing.setText("中评(" + zhongPingNum + ")");
    tvChaPing.setText("差评(" + chaPingNum + ")");

    // Fewer rows than the page size of 12 marks the last page and turns load-more off. A full page
    // of exactly 12 keeps it on, and the next request then returns fewer and turns it off.
    if(bean.getComment_list().size() < 12) {
      smartRefresh.setEnableLoadmore(false);
    } else {
      smartRefresh.setEnableLoadmore(true);
    }

    // Both are finished because the same callback serves pull-to-refresh and load-more.
    smartRefresh.finishRefresh();
    smartRefresh.finishLoadmore();
  }

  @Override
  public void submitPinglun(int i) {

  }

  @Override
  public void dianzan(int dianzan) {
  }

  @Override
  public void deletePinglun(int status) {
    // Status 1 means the server deleted the comment; any other status leaves the list and counts
    // untouched.
    if(status == 1) {
      // Counts are adjusted before removal because updatePinglunNum reads the score of the item
      // still at deletePosition.
      updatePinglunNum(deletePosition);
      mAdapter.getDatas().remove(deletePosition);
      mAdapter.notifyDataSetChanged();
      // This screen receives its own event and reloads page 1, so the totals are refreshed from
      // the server.
      RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
    }
  }
}
