/*
 * Lists the current user's own demands, either those they published or those they took. The choice
 * comes from the integer passed as the KEY_ID extra and is sent as my_type. Refresh, load-more, a
 * successful deletion and an UpDataPageEvent from SquareDemandWriteActivity each rewrite pageindex
 * in the shared mParams map and call getDemand; bindSquareDemands then either replaces the list or
 * appends to it. For published demands, each row also has edit and delete actions: edit fetches
 * the detail and opens the write screen from bindSquareDemandDetail, while delete asks for
 * confirmation and reloads page 1 on success. The empty-state button either opens the publish
 * dialog, loading demand types first if needed, or goes to SquareDemandActivity.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemandAdapter;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class SquareMyFabuDemandActivity extends BaseActivity implements ISquareDemandView {
    private SmartRefreshLayout smartRefreshLayout;
    private int mCurrentPageindex = 1;
    private SquareDemandAdapter squareDemandAdapter;
    private HashMap<String, Object> mParams;
    private LinearLayout noDataLl;
    // 1: demands I published, 2: orders I took
    private int demandType;
    private TextView tvContent, dataCreateTv;
    /**
     * Demand types cached by bindHangyeField; this is null until the first load and is then
     * reused, so the publish dialog opens without another request.
     */
    ArrayList<SortItem> demandTypes;
    private SquareDemandBlurDialogFragment demandBlurDialogFragment;
    SquareDemandPresenter squareDemandPresenter;

    @Override
    protected void init() {
        // This is read first because the title, the request, the item actions and the empty-state
        // text all depend on it; values other than 1 and 2 leave the default title.
        demandType = getIntent().getIntExtra("KEY_ID", 0);
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_my_fabu_demands);
        if (demandType == 1) {
            setTitleText("我发布的需求");
        } else if (demandType == 2) {
            setTitleText("我的接单");
        }
    }

    @Override
    protected void initView() {

        noDataLl = (LinearLayout) findViewById(R.id.noDataLl);
        tvContent = (TextView) findViewById(R.id.tvContent);
        dataCreateTv = (TextView) findViewById(R.id.dataCreateTv);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                squareDemandPresenter.getDemand(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                squareDemandPresenter.getDemand(mParams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        squareDemandAdapter = new SquareDemandAdapter(mContext, null);
        squareDemandAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View childView, SquareDemandBean data) {
                // A published demand whose handle_status is 1 does not open its detail; only a
                // toast is shown.
                if (demandType == 1 && data.getHandle_status() == 1){
                    showToast("该需求正在审核中");
                    return;
                }

                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.square_demand_detail))
                        .putExtra("KEY_ID", "" + data.getDemand_id()));
            }
        });

        // Edit and delete controls are enabled only for the user's own published demands.
        if (demandType == 1) {
            squareDemandAdapter.setIfShowEditDel(true);
          squareDemandAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<SquareDemandBean>() {
              @Override
              public void onChildViewClick(View childView, SquareDemandBean data) {
                  if (childView.getId()== R.id.tvEdit) {
                      // Edit does not open the editor directly: the detail is fetched first, and
                      // bindSquareDemandDetail starts SquareDemandWriteActivity with it.
                      squareDemandPresenter.getDemandDetail(data.getDemand_id());
                  }else  if (childView.getId()== R.id.tvDelete) {
                      new ActionSheetDialog(mContext).builder().setTitle("是否删除该需求")
                              .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Black,
                                      new ActionSheetDialog.OnSheetItemClickListener() {
                                          @Override
                                          public void onClick(int which) {
                                              // This runs only after the user confirms;
                                              // deleteDemandSuccess then reloads the list from
                                              // page 1.
                                              squareDemandPresenter.deleteDemand(data.getDemand_id());
                                          }
                                      }).create().show();
                  }
              }
          });
        }
        recyclerView.setAdapter(squareDemandAdapter);

    }

    @Override
    protected void initEvent() {
        dataCreateTv.setOnClickListener(this);

        // Every UpDataPageEvent is received, but only one whose class name matches
        // SquareDemandWriteActivity's simple name reloads the list from page 1, so saving in the
        // editor refreshes this screen.
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                if (upDataPageEvent.getmClassName().equals(SquareDemandWriteActivity.class.getSimpleName())) {
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    squareDemandPresenter.getDemand(mParams);
                }
            }
        }));
    }

    @Override
    protected void initData() {
        squareDemandPresenter = new SquareDemandPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // demandType is sent as my_type, and unlike the partition list no partition_id is
        // included.
        mParams.put("my_type", demandType);
        squareDemandPresenter.getDemand(mParams);

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.dataCreateTv:
                // The same button serves both lists; bindSquareDemands sets its label to match
                // demandType.
                if (demandType == 1) {
                    if (demandTypes != null && demandTypes.size() > 0) {
                        showDemandPublishDialog();
                    } else if (demandTypes == null || (demandTypes != null && demandTypes.size() == 0)) {
                        // load the demand types first; the dialog opens in bindHangyeField
                        squareDemandPresenter.getDemandSquareSortType(7, true);
                    }
                } else if (demandType == 2) {
                    startActivity(new Intent(mContext, SquareDemandActivity.class));
                }
                break;
        }
    }

    /**
     * A new fragment is created on each call with the cached demandTypes. setCancelable(false)
     * stops back presses and outside touches from dismissing it.
     */
    private void showDemandPublishDialog() {
        demandBlurDialogFragment = new SquareDemandBlurDialogFragment();
        demandBlurDialogFragment.setData(demandTypes);
        demandBlurDialogFragment.setCancelable(false);
        demandBlurDialogFragment.show(getFragmentManager(), "");
    }


    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> datas) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> squareDemands) {
        if (squareDemands != null) {
            // An empty first page shows the empty-state panel with text and button label chosen by
            // demandType. An empty later page keeps the loaded list.
            if (squareDemands.size() == 0 && mCurrentPageindex == 1) {
                noDataLl.setVisibility(View.VISIBLE);
                if (demandType == 1) {
                    tvContent.setText("还没有发布需求?");
                    dataCreateTv.setText("发布需求");
                } else if (demandType == 2) {
                    tvContent.setText("还没有接单?");
                    dataCreateTv.setText("前往需求广场");
                }
            } else {
                noDataLl.setVisibility(View.GONE);
            }

            // Page 1 replaces the list and later pages append; notifyDataSetChanged redraws the
            // list in either case.
            if (mCurrentPageindex == 1) {
                squareDemandAdapter.clear();
            }
            squareDemandAdapter.addData(squareDemands);
            squareDemandAdapter.notifyDataSetChanged();
            // A page shorter than the page size ends paging. With a page size of 10, a page of 4
            // rows disables load-more, while a page of 10 leaves it on.
            if (squareDemands.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }

            // One callback answers refresh, load-more and reloads, so both indicators are
            // finished.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }


    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean data) {
        // The demand's leibie is passed as KEY_ID and leibie_str as tag, along with the whole
        // detail bean under KEY_BEAN.
        startActivity(new Intent(mContext, SquareDemandWriteActivity.class)
                .putExtra("KEY_ID", data.getLeibie())
                .putExtra("tag", data.getLeibie_str())
                .putExtra(KeyConstant.KEY_BEAN, data));
    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> fileBeans) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> fileBeans) {

    }

    @Override
    public void submitDemand(String demandId) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> datas, boolean isShow, int type) {
        // Any list that arrives is cached whatever its type. The dialog opens only when the
        // request came from the empty-state button with isShow true.
        demandTypes = datas;
        if (isShow) {
            showDemandPublishDialog();
        }
    }

    @Override
    public void deleteDemandSuccess(String demandId) {
        // After a deletion, the list is reloaded from page 1 rather than having the row removed
        // locally.
        mCurrentPageindex = 1;
        mParams.put("pageindex", mCurrentPageindex);
        squareDemandPresenter.getDemand(mParams);
    }
}
