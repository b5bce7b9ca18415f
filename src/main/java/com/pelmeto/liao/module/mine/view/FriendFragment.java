/*
 * Shows a paged, filterable list of users from CommonApi.getUserData. From a row the viewer can
 * open that member's detail page or send an exchangeCard request. initData builds the shared
 * mParams map with the page index, time_type from the arguments and an action chosen from the
 * title. Pull-to-refresh, load-more and every filter pick in the PopMenuView change that same map
 * and call loadGroupFriend again. The three filter menus are filled by separate requests, and the
 * 高级筛选 menu's empty-data tap is gated by mGaojiQuanxian, which is fetched once at start. When a
 * reply carries a pop block with show_status 1, a dialog offering the VIP screen or a share action
 * is shown, and load-more state is left alone.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriendAdapter;
import com.pelmeto.liao.module.contact.entity.AddStatusBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.contact.view.iface.IContactAddView;
import com.pelmeto.liao.module.meeting.entity.DialogPop;
import com.pelmeto.liao.module.mine.entity.QuanxianBean;
import com.pelmeto.liao.module.mine.entity.RegisterUserBean;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.modle.UserApi;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendFragment extends BaseFragment implements
		IContactAddView {

	/**
	 * KEY_TYPE from the arguments, 0 if absent; it is sent to the server as time_type.
	 */
	private int mType;
	/**
	 * Title from the arguments; only 今日注册 selects GetRegUserList, and any other value, including
	 * null, selects GetActiveUserList.
	 */
	private String mTitle;
	private SmartRefreshLayout smartRefresh;
	private RecyclerView recyclerView;
	private ContactPresenter mContactPresenter;
	private ContactAddFriendAdapter mAdapter;
	private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
	/**
	 * Row index of the last tapped add button, read back in addFriend when the exchangeCard result
	 * arrives; a second tap before that reply replaces it.
	 */
	private int selectedPosition;
	private PopMenuView popMenuView;
	/**
	 * Query map shared by every list request: it is created in initData and written by the
	 * listeners set in initView. Filter keys are never removed, so each menu choice stays in
	 * effect across refreshes and page changes until another choice for the same menu replaces it.
	 */
	private HashMap<String, Object> mParams;
	/**
	 * 1-based page last requested; loadGroupFriend treats 1 as a fresh list and clears the adapter
	 * before adding rows.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * can_filter from getGaojiQuanxian; while it is 0, which is also its value before that reply
	 * arrives, a tap on the empty 高级筛选 menu opens the VIP screen.
	 */
	private int mGaojiQuanxian;



	@Override
	protected int getContentResId() {
		return R.layout.fragment_friend;
	}

	@Override
	protected void initBundleData() {

	}

	@Override
	protected void initView() {
		mContactPresenter = new ContactPresenter(this, this);
		smartRefresh = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
		recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
		mAdapter = new ContactAddFriendAdapter(mContext);
		mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
			@Override
			public void onItemClick(View v, GroupMemberBean data) {
				// Opens the detail screen for the tapped member, passing its id under KEY_ID.
				mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", data.getId()));
			}
		});
		mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GroupMemberBean>() {
			@Override
			public void onChildViewClick(View childView, GroupMemberBean data, int position) {
				// Only the tv_add child sends a request, and the position is stored first so
				// addFriend can mark that row when the presenter answers.
				if (childView.getId() == R.id.tv_add) {
					//加好友
					selectedPosition = position;
					HashMap<String,Object> params = new HashMap<>();
					params.put("id",data.getId());
					mContactPresenter.exchangeCard(params);
				}
			}
		});
		// The RecyclerView gets the wrapper, while rows are still added and cleared through
		// mAdapter.
		headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
		mAdapter.setListType(2);
		recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

		smartRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh restarts at page 1, which makes loadGroupFriend clear the adapter before
				// adding the reply.
				mCurrentPageIndex = 1;
				mParams.put("pageindex", mCurrentPageIndex);
				loadGroupFriend();
			}
		});

		smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// The page advances before the request; on error loadGroupFriend steps it back, so
				// a failed load-more retries the same page.
				mCurrentPageIndex ++;
				mParams.put("pageindex", mCurrentPageIndex);
				loadGroupFriend();
			}
		});

		popMenuView = (PopMenuView) mView.findViewById(R.id.popLayout);
		// Titles double as keys: the same strings pick the style, the data and the branch in the
		// click callbacks below, so a renamed title must change everywhere.
		popMenuView.setMenuItemTitle("行业","企业类型","高级筛选");
		popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
		popMenuView.setMenuItemStyle("企业类型", PopMenuView.MenuItemStyle.LIST);
		popMenuView.setMenuItemStyle("高级筛选", PopMenuView.MenuItemStyle.LIST);
		popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
			@Override
			public void onPopItemClick(String title, SortItem selected) {
				// Each menu maps to one request key, and the selected SortItem's value is sent
				// unchanged, including the 不限 entries the loaders put first.
				if("行业".equals(title)){
					mParams.put("hangye",selected.getValue());
				}else if("企业类型".equals(title)){
					mParams.put("role_type", selected.getValue());
				}else if("高级筛选".equals(title)){
					mParams.put("filter_id",selected.getValue());
				}
				// A filter change restarts at page 1 so the list is replaced, not appended.
				mCurrentPageIndex = 1;
				mParams.put("pageindex", mCurrentPageIndex);
				loadGroupFriend();
			}
		});

		popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
			@Override
			public void onPopItemDataEmptyClick(View view, String title) {
				// Only 高级筛选 reacts when its menu has no data: with no permission it opens the VIP
				// screen with KEY_POSITION 4, otherwise it requests the menu data again.
				if("高级筛选".equals(title)){
					if(mGaojiQuanxian==0) {
						startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,4));
					} else {
						loadGaoji();
					}
				}
			}
		});

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		// Issued before the other requests; until its reply arrives mGaojiQuanxian stays 0.
		getGaojiQuanxian();
		mParams = new HashMap<>();
		mParams.put("pageindex",mCurrentPageIndex);
		Bundle bundle = getArguments();
		if(bundle!=null){
			mType = bundle.getInt("KEY_TYPE",0);
			mTitle = bundle.getString("KEY_TITLE");
			// time_type is set only when arguments exist, which is always the case for fragments
			// built by create().
			mParams.put("time_type",mType);
		}

		if("今日注册".equals(mTitle)){//userdata 传参的时候action传值列表不一样
			mParams.put("action","GetRegUserList");
		} else {
			mParams.put("action","GetActiveUserList");
		}

		// The list and the three filter menus are requested together, and each menu fills in
		// whenever its reply arrives.
		loadGroupFriend();
		loadHangye();
		loadLeixing();
		loadGaoji();
	}

	private void getGaojiQuanxian() {
		HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getGaojiQuanxian(),new HttpRxCallback<QuanxianBean>(mContext) {
			@Override
			public void onReqSuccess(Response<QuanxianBean> data) {
				// Only status 1 updates the flag; errors are ignored, so the previous value stays.
				if(data.getStatus()==1){
					mGaojiQuanxian = data.getData().getCan_filter();
				}
			}

			@Override public void onError(int code, String msg) { }
		});
	}


	private void loadGaoji() {
		HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getGaoji(),new HttpRxCallback<ArrayList<SortItem>>(mContext) {
			@Override
			public void onReqSuccess(Response<ArrayList<SortItem>> done) {
				if(done.getStatus() == 1) {
					ArrayList<SortItem> data = done.getData();
					// Puts a 不限 item with value "0" first; picking it sends "0" as filter_id.
					data.add(0,new SortItem("不限","0"));
					popMenuView.setMenuItemData("高级筛选",data);
				}

			}

			@Override public void onError(int code, String msg) { }
		});
	}

	private void loadLeixing() {
		HttpRxServer.addRequest(RetrofitFactory.create(UserApi.class).getJiaoseStepOne(),new HttpRxCallback<ArrayList<JiaoseOneBean>>(mContext) {
			@Override
			public void onReqSuccess(Response<ArrayList<JiaoseOneBean>> done) {
				// Skips the update if the fragment's view is gone. Each JiaoseOneBean becomes a
				// SortItem of its title and its id as a string, after a leading 不限 item.
				if(getView()!=null){
					ArrayList<SortItem> arrayList = new ArrayList<>();
					arrayList.add(0,new SortItem("不限",""));
					for (JiaoseOneBean item : done.getData()) {
						arrayList.add(new SortItem(item.getTitle(), item.getId()+""));
					}
					popMenuView.setMenuItemData("企业类型",arrayList);
				}

			}

			@Override public void onError(int code, String msg) { }
		});
	}

	private void loadHangye() {
		HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getUserHangye(),new HttpRxCallback<ArrayList<SortItem>>(mContext) {
			@Override
			public void onReqSuccess(Response<ArrayList<SortItem>> done) {
				if(done.getStatus() == 1){
					ArrayList<SortItem> data = done.getData();
					// Puts a 不限 entry first before handing the list to the 行业 menu.
					data.add(0,new SortItem("不限",""));
					popMenuView.setMenuItemData("行业",data);
				}
			}

			@Override public void onError(int code, String msg) { }
		});
	}

	private void loadGroupFriend(){
		// The callbacks read mCurrentPageIndex when the reply arrives, not when the request was
		// sent, so a page change made while a request is in flight changes how that reply is
		// applied.
		HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getUserData(mParams), new HttpRxCallback<RegisterUserBean>(this.mContext) {
			@Override
			public void onReqSuccess(Response<RegisterUserBean> data) {
				if (data.getStatus() == 1) {

					ArrayList<GroupMemberBean> list = data.getData().getDs();

					// Page 1 replaces the rows and later pages append. Refresh sets page 1,
					// clears, then adds for example 20 rows; the next load-more asks for page 2
					// and appends its rows.
					if(mCurrentPageIndex == 1){
						mAdapter.clear();
					}
					mAdapter.addData(list);

                    DialogPop pop = data.getData().getPop();
                    int show_tip = pop.getShow_status();//是否显示弹出提示
                    if (show_tip == 1) {
						// Steps back so the next load-more asks for this page again, but only when
						// no rows came with it. Load-more enablement is left as it was.
						if (list == null || list.isEmpty()) {
							mCurrentPageIndex -= 1;
						}
                        showQuanxianDialog(pop);

                    } else {
                        // Load-more stays on only after a full page: with pagesize 20, a reply of
                        // 20 rows keeps it on, while 12 rows or none turn it off.
                        if (list != null && list.size() > 0) {
                            if(list.size()<data.getData().getPagesize()){
                                smartRefresh.setEnableLoadmore(false);
                            }else{
                                smartRefresh.setEnableLoadmore(true);
                            }
                        } else {
                            smartRefresh.setEnableLoadmore(false);
                        }
                    }

				}
				// Both finish calls run after every reply, whatever its status, so whichever
				// indicator is active stops.
				smartRefresh.finishRefresh();
				smartRefresh.finishLoadmore();
			}
			public void onError(int errorCode, String errorMessage) {
				// Only a load-more is rolled back, and page 1 never drops to 0; failing page 3
				// sets the index to 2, so the next load-more asks for 3 again.
				if (mCurrentPageIndex > 1) {
					mCurrentPageIndex -= 1;
				}
				smartRefresh.finishRefresh();
				smartRefresh.finishLoadmore();
			}
		});
	}

    /**
     * Builds the dialog from dialog_register_quanxian with its buttons set by the pop flags:
     * vip_btn_type 0 hides the left VIP button, and share_btn 1 shows the right share link. A
     * touch outside the dialog does not close it.
     */
    private void showQuanxianDialog(DialogPop pop) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_register_quanxian, null);
        rootView.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (pop.getVip_btn_type() == 0) {
            rootView.findViewById(R.id.leftBtnTv).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.leftBtnTv).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.leftBtnTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(FriendFragment.this.mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,4));
                }
            });
        }
        ((TextView) rootView.findViewById(R.id.rightBtnTv)).setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        if (pop.getShare_btn() == 1) {
            rootView.findViewById(R.id.rightBtnTv).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rightBtnTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
					HashMap<String,Object> params = new HashMap<>();
					params.put("type",40);
                    ShareUtils.getInstance().share(mContext,params);
                }
            });
        } else {
            rootView.findViewById(R.id.rightBtnTv).setVisibility(View.GONE);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView);
        dialog.show();
    }

	@Override
	protected void onClickEvent(View v) {

	}

	/**
	 * Builds the fragment: the title picks the action sent with the list request and the type
	 * becomes time_type.
	 */
	public static Fragment create(String title,int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_TYPE",type);
		bundle.putString("KEY_TITLE",title);
		Fragment fragment = new FriendFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void addFriend(AddStatusBean bean) {
		// IContactAddView callback; it marks the row stored in selectedPosition with switch_status
		// 1 and redraws the whole list.
		mAdapter.getDatas().get(selectedPosition).setSwitch_status(1);
		mAdapter.notifyDataSetChanged();
	}
}
