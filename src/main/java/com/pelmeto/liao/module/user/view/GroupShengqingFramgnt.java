/*
 * Shows one paged list of group messages that the user can approve or reject. The KEY_TYPE
 * argument picks the list: 0 for pending and 1 for handled, per the field comment. It is sent as
 * is_handled. initData builds the shared params map and asks MessagePresenter for page 1.
 * Pull-to-refresh, load-more and RxBus Integer events all reuse that map with a new pageindex, and
 * bindMessageList receives every result. The approve and reject buttons call messageShenhe, and
 * its callback shenheResult posts on RxBus, which this fragment's own handler in initEvent picks
 * up to reload page 1.
 */
package com.pelmeto.liao.module.user.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.presenter.MessagePresenter;
import com.pelmeto.liao.module.user.adapter.GroupShengqingAdapter;
import com.pelmeto.liao.module.user.entity.GroupMessage;
import com.pelmeto.liao.module.user.view.iface.IShenqingView;
import com.pelmeto.liao.module.user.view.iface.ITongzhiView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupShengqingFramgnt extends BaseFragment implements ITongzhiView, IShenqingView {

    private int mType;//0 待处理 1已处理
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    public GroupShengqingAdapter groupShengqingAdapter;

    private MessagePresenter messagePresenter;
    /**
     * Query map shared by the first load, refresh, load-more and the RxBus reload; after initData
     * fills it, only pageindex changes.
     */
    private HashMap<String, Object> params;

    /**
     * 1-based number of the page last requested; bindMessageList checks it against 1 to decide
     * between replacing and appending rows.
     */
    private int currentPageIndex = 1;

    /**
     * Factory that passes the list type through the arguments Bundle, so initData can read it back
     * under the same KEY_TYPE key.
     */
    public static GroupShengqingFramgnt create(int type) {
        GroupShengqingFramgnt fragment = new GroupShengqingFramgnt();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_group_shengqing;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initEvent() {
        // Any Integer posted on RxBus, whatever its value, resets to page 1 and reloads. This
        // needs params and messagePresenter, which are created in initData.
        add(RxBus.getDefault().register(Integer.class, new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                messagePresenter.getTongzhiList(params);
            }
        }));
    }

    @Override
    protected void initView() {
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        groupShengqingAdapter = new GroupShengqingAdapter(mContext);
        groupShengqingAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<GroupMessage>() {
            @Override
            public void onChildViewClick(View view, GroupMessage bean) {
                switch (view.getId()) {
                    case R.id.tv_tongguo:
                        // A fresh map that shadows the field, so id and status never end up in the
                        // paging query that refresh and load-more reuse.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("id", bean.getId());
                        params.put("status", 1);
                        messagePresenter.messageShenhe(params);
                        break;
                    case R.id.tv_jujie://拒绝
                        // Rejecting first opens a dialog asking for an optional reason, and only
                        // its confirm button sends status 0.
                        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
                        dialog.setContentView(R.layout.dialog_refuse);
                        final EditText et_content = (EditText) dialog.findViewById(R.id.et_content);
                        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("id", bean.getId());
                                params.put("status", 0);
                                // The reason is trimmed and sent as remark only if text remains;
                                // blank input leaves remark out of the request.
                                if (!StringUtil.isEmpty(et_content.getText().toString().trim())) {
                                    params.put("remark", et_content.getText().toString().trim());
                                }
                                messagePresenter.messageShenhe(params);
                            }
                        });

                        // Taps outside the dialog don't close it, so a stray touch can't throw
                        // away the typed reason.
                        dialog.setCanceledOnTouchOutside(false);
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        // Width is the screen width less 40dp in pixels; the attributes must be
                        // set back on the window for the change to apply.
                        attributes.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
                        dialog.getWindow().setAttributes(attributes);
                        dialog.show();
                        break;
                }
            }
        });
        groupShengqingAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GroupMessage>() {
            @Override
            public void onItemClick(View view, GroupMessage data) {
                // A row tap is routed by RouterUtil using the row's jump data.
                RouterUtil.getInstance().doPageRouter(mContext, data.getJumpDic());
            }
        });
        recyclerView.setAdapter(groupShengqingAdapter);
        smartRefresh = mView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                messagePresenter.getTongzhiList(params);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances the page before asking, so bindMessageList appends the
                // response to the rows already shown.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                messagePresenter.getTongzhiList(params);
            }
        });
    }

    @Override
    public void shenheResult(String msg) {
        // Posting 1 triggers the RxBus handler registered in initEvent, so the list is fetched
        // again from page 1 after each review.
        RxBus.getDefault().post(1);
    }

    @Override
    protected void initData() {
        messagePresenter = new MessagePresenter(this, this);
        Bundle arguments = getArguments();
        // Without arguments mType keeps its default 0, so the list is requested with is_handled 0.
        if (arguments != null) {
            mType = arguments.getInt("KEY_TYPE", 0);
        }
        params = new HashMap<>();
        params.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        params.put("pageindex", currentPageIndex);
        // list_type 1 selects this list; GroupTongzhiActivity sends 0 through the same presenter
        // call.
        params.put("list_type", 1);
        params.put("is_handled", mType);
        messagePresenter.getTongzhiList(params);
    }

    @Override
    public void bindMessageList(ArrayList<GroupMessage> datas) {
        // A null result leaves the rows as they are, but both spinners are still stopped below.
        if (datas != null) {
            if (currentPageIndex == 1) {
                groupShengqingAdapter.clear();
            }
            groupShengqingAdapter.addData(datas);
            // A short page marks the end. With a page size of 10, a page of 7 rows turns load-more
            // off, while a full 10 keeps it on even if the next page comes back empty.
            if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }
        // Both finish calls run every time, because the same callback answers both a refresh and a
        // load-more.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void clearMessageList(String msg) {

    }
}
