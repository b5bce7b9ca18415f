/*
 * Drives the points-earning screen: the current point total, a middle banner, a list of point
 * offers and a tabbed pager of task lists with one tab per task category. The presenters answer
 * through bindBanner, bindTaskCategory, bindTaskList and bindPointPrivilegeList. bindTaskCategory
 * builds one RecyclerView per category and requests its tasks by index, and bindTaskList later
 * fills the page at that index. Each resume reloads the user info and, once categories are known,
 * every category's tasks. The sign-in callbacks accept data but draw nothing.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerViewAdapter;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.mine.adapter.PointPrivilegeAdapter;
import com.pelmeto.liao.module.mine.adapter.ScoreTaskAdapter;
import com.pelmeto.liao.module.mine.entity.PointPrivilegeBean;
import com.pelmeto.liao.module.mine.entity.SignInfo;
import com.pelmeto.liao.module.mine.entity.SignedBean;
import com.pelmeto.liao.module.mine.entity.TaskBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.presenter.ScoreGetPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.mine.view.iface.IScoreGetView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.pelmeto.liao.wiget.WrapHeightViewPager;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;

public class ScoreGetActivity extends BaseActivity implements IUserRefreshView, IScoreGetView, IBannerView {
  private RecyclerView recyclerViewPointPrivilege;
  private TabLayout tabLayout;
  private WrapHeightViewPager viewPager;
  /**
   * Categories from the last bindTaskCategory. Their positions match the pager pages and are the
   * indices passed to loadTask. The field is null until the category reply arrives.
   */
  private ArrayList<SortItem> mCategory;
  private CommonViewPagerViewAdapter mAdapter;
  private UserInfoPresenter userInfoPresenter;
  private ScoreGetPresenter scoreGetPresenter;
  private SignInfo mSignInfo;
  private PointPrivilegeAdapter pointPrivilegeAdapter;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setContentResId(R.layout.activity_score_get);
  }

  @Override
  protected void initView() {
    setTitleText("赚积分");
    tabLayout = findViewById(R.id.tabLayout);
    recyclerViewPointPrivilege = findViewById(R.id.recyclerViewPointPrivilege);
    viewPager = findViewById(R.id.viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Recomputes the pager height for the newly selected page, so the pager's size follows
        // that page's list.
        viewPager.resetHeight(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    mAdapter = new CommonViewPagerViewAdapter();

    // Shows the cached total at once. onResume then fetches fresh info, and getUserInfo overwrites
    // this value.
    UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
    ((TextView) findViewById(R.id.scoreTotalTv)).setText(userInfoBean.getPoint() + "");

    //积分优惠
    recyclerViewPointPrivilege.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    pointPrivilegeAdapter = new PointPrivilegeAdapter(this);
    recyclerViewPointPrivilege.setAdapter(pointPrivilegeAdapter);
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Refetches the user so the total reflects points earned on other screens.
    userInfoPresenter.getUserInfo();
    // This is skipped while categories have not arrived yet, and in that case the first task load
    // is made by bindTaskCategory.
    if (mCategory != null && mCategory.size() > 0) {
      for (int i = 0; i < mCategory.size(); i++) {
        scoreGetPresenter.loadTask(i, mCategory.get(i).getId());
      }
    }
  }

  @Override
  public void getUserInfo(UserInfoBean userInfoBean) {
    // Stores the fetched user on the application first and then reads the total back from it, so
    // other screens see the same points.
    AppApplication.getInstance().setUserInfo(userInfoBean);
    ((TextView) findViewById(R.id.scoreTotalTv)).setText(AppApplication.getInstance().getUserInfoBean().getPoint() + "");
  }

  @Override
  protected void initEvent() {
    findViewById(R.id.scoreMallTv).setOnClickListener(this);
    findViewById(R.id.point_privilege_more_btn).setOnClickListener(this);
    findViewById(R.id.recodeTv).setOnClickListener(this);
  }

  @Override
  protected void initData() {
    userInfoPresenter = new UserInfoPresenter(this, this);
    scoreGetPresenter = new ScoreGetPresenter(this, this);

    BannerPresenter bannerPresenter = new BannerPresenter(this, this);
    bannerPresenter.getBanner("11");
    scoreGetPresenter.getSignInfo();
    scoreGetPresenter.getTaskCategory();

    scoreGetPresenter.getPointPrivilegeList();
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.recodeTv://积分记录
        startActivity(
                new Intent(mContext, ScoreHistoryActivity.class)
        );
        break;
      case R.id.point_privilege_more_btn: //点击更多，商城
        startActivity(
                new Intent(mContext, ShoppingScoreMallActivity.class)
        );
        break;
      case R.id.scoreMallTv: //商城
        startActivity(
                new Intent(mContext, ShoppingScoreMallActivity.class)
        );
        break;
    }
  }

  @Override
  public void bindBanner(ArrayList<BannerBean> data) {
    // A null or empty list leaves the banner untouched.
    if (data != null && data.size() > 0) {
      MZBannerView bannerView_middle = findViewById(R.id.bannerMiddle);
      bannerView_middle.setIndicatorVisible(false);
      bannerView_middle.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
        @Override
        public void onPageClick(View view, int i) {
          // The listener captures data, so i indexes the same list that was given to setPages.
          RouterUtil.getInstance().doPageRouter(mContext, data.get(i));
        }
      });
      bannerView_middle.setPages(data, new MzDefaultHolderCreator());
      if (data.size() > 1) {
        bannerView_middle.setIndicatorVisible(true);
        bannerView_middle.start();
      }
    }
  }

  @Override
  public void bindTaskCategory(ArrayList<SortItem> list) {
    // A null list leaves the pager empty. Otherwise the categories are stored so onResume can
    // reload tasks by the same index.
    if (list != null) {
      mCategory = list;
      for (int i = 0; i < list.size(); i++) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        recyclerView.setAdapter(new ScoreTaskAdapter(mContext));
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        //绑定数据
        mAdapter.addView(recyclerView, list.get(i).getTitle());
        // Ties page i to its list so the pager's height logic can find it.
        viewPager.setObjectForPosition(recyclerView, i);
        tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getTitle()));

        //请求每个tab的任务
        scoreGetPresenter.loadTask(i, list.get(i).getId());
      }
      // The adapter is set once all pages have been added, and setupWithViewPager then links tab
      // selection to page changes.
      viewPager.setAdapter(mAdapter);
      tabLayout.setupWithViewPager(viewPager);
    }
  }


  /**
   * categoryPosition is the index given to loadTask and also the page index in mAdapter. For
   * example, loadTask(2, id) ends up filling the third tab's list.
   */
  @Override
  public void bindTaskList(int categoryPosition, ArrayList<TaskBean> list) {
    ((ScoreTaskAdapter) ((RecyclerView) (mAdapter.getView(categoryPosition))).getAdapter()).changeData(list);
    // The height is recomputed for whichever page is showing, since the list just filled may be
    // that page.
    viewPager.resetHeight(viewPager.getCurrentItem());
  }

  @Override
  public void bindPointPrivilegeList(ArrayList<PointPrivilegeBean> pointPrivilegeList) {
    // A null or empty reply keeps the previous offers instead of clearing them.
    if (pointPrivilegeList != null && pointPrivilegeList.size() > 0) {
      pointPrivilegeAdapter.clear();
      pointPrivilegeAdapter.addData(pointPrivilegeList);
    }
  }

  @Override
  public void bindSignInfo(SignInfo info) {

  }

  @Override
  public void signedSuccess(SignedBean data) {

  }
}
