/*
 * Shows the accounts the current user follows and the user's fans as two groups of an expandable
 * list, and opens a user profile when a child row is tapped. The list view is built in code;
 * onActivityCreated attaches the adapter, takes the user from App, then initData sends two
 * independent requests. Each reply stores its own list. Only once the other list has also arrived
 * does it rebuild mData as focus then fans and hand it to the adapter. The list therefore fills
 * after whichever reply comes second, and stays empty if either request fails.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.activity.UserInfoActivity;
import com.pelmeto.liao.adapter.ExpandAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.FocusFansAccount;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名：我的关注
 */
public class FocusFansFragment extends BaseFragment implements ExpandableListView.OnChildClickListener{
    private ExpandableListView mListView = null;
    private ExpandAdapter mAdapter = null;
    /**
     * Group 0 is the followed list and group 1 the fans list; it is cleared and refilled whenever
     * a reply finds both lists present.
     */
    private List<List<FocusFansAccount>> mData;
    private User mUser;
    private ArrayList<FocusFansAccount> mFocusList;
    private ArrayList<FocusFansAccount> mFansList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  mListView = new ExpandableListView(getActivity());
		  // Color.TRANSPARENT is 0, so the color is 0xFFF1F1F1, an opaque light gray.
		  mListView.setBackgroundColor(Color.TRANSPARENT+0xFFF1F1F1);
	      mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		  return mListView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null indicator removes the default expand arrow from group rows.
		mListView.setGroupIndicator(null);//去掉箭头
		mAdapter = new ExpandAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		//设置item点击的监听器 
	    mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
	    mListView.setOnChildClickListener(this);
	    // Both requests read mUser.getId(), so the user must be set before initData.
	    mUser = App.getInstance().user;
		initData();
	}
	
	private void initMyFocusData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("member_id", mUser.getId());
		MyLog.i(params+"   -----------");
    	VolleyHttpClient client = new VolleyHttpClient(getActivity());
    	client.post(NetInterface.MY_FOCUS_URL, params, null, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				mFocusList = gson.fromJson(response.getList(), new TypeToken<ArrayList<FocusFansAccount>>(){}.getType());
				// This runs only when the fans reply has already arrived; otherwise the fans
				// callback builds the data later.
				if(mFansList!=null){
					mData.clear();
					mData.add(mFocusList);
					mData.add(mFansList);
					mAdapter.setData(mData);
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

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The click is always reported as handled, by returning true, even when no item is found.
		FocusFansAccount item = mAdapter.getChild(groupPosition, childPosition);
		if(item!=null){
			Intent intent = new Intent(getActivity(), UserInfoActivity.class);
			intent.putExtra("id", item.getUser_id());
			startActivity(intent);
		}
		return true;
	}

	private void initData() {
		// mData is created before either request is sent, so whichever callback finishes second
		// can fill it.
		mData = new ArrayList<>();
		initMyFocusData();
		initMyFansData();
	}

	private void initMyFansData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("member_id", mUser.getId());
		MyLog.i(params+"   -----------");
    	VolleyHttpClient client = new VolleyHttpClient(getActivity());
    	client.post(NetInterface.MY_FANS_URL, params, null, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				mFansList = gson.fromJson(response.getList(), new TypeToken<ArrayList<FocusFansAccount>>(){}.getType());
				// This mirrors the check in the focus callback, so the adapter is filled exactly
				// once, when both lists have arrived.
				if(mFocusList!=null){
					mData.clear();
					mData.add(mFocusList);
					mData.add(mFansList);
					mAdapter.setData(mData);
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

	private String[] getStringArray(int resId){
		return getResources().getStringArray(resId);
	}
}
