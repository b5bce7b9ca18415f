/*
 * Lists the groups the current user belongs to. It first asks the chat SDK's group manager for the
 * user's groups asynchronously and joins their ids into one comma-separated string. It posts that
 * string to the server, parses the returned list into CommunityGroupItem rows, replaces the
 * adapter's data and shows the count in a list header. Tapping a row opens ChatActivity for that
 * group. An empty or failed group lookup leaves the list empty and the header text unchanged;
 * server failures show a toast.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.MyGroupListAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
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
 * 我的群组列表
 * 
 * 
 */
public class MyGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private MyGroupListAdapter mAdatper;
	private TextView mGroupTitleTv;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_friend_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 我的群组
		ListView listView = (ListView) getView().findViewById(
				R.id.fragment_friend_listview);
		// The header is added before setAdapter, so the list wraps the adapter and row positions
		// shift by one.
		View headerView =LayoutInflater.from(this.getActivity()).inflate(
				R.layout.layout_mygroup_header, null);
		listView.addHeaderView(headerView);
		mGroupTitleTv = (TextView) headerView.findViewById(R.id.header_title_tv);

		mAdatper = new MyGroupListAdapter(getActivity());
		listView.setAdapter(mAdatper);
		listView.setOnItemClickListener(this);

		// Loading starts only after the adapter and header exist, since the callbacks write to
		// both.
		initData();
	}

	private void initData() {
		final User mUser = ((App) getActivity().getApplication()).user;

		EMGroupManager.getInstance().asyncGetGroupsFromServer(
				new EMValueCallBack<List<EMGroup>>() {

					@Override
					public void onSuccess(List<EMGroup> value) {
						// With no groups, no server request is made.
						if (value.size() > 0) {
							StringBuilder sb = new StringBuilder();
							for (EMGroup group : value) {
								sb.append(group.getId()).append(",");
							}
							// Drops the trailing comma: ids g1 and g2 build "g1,g2," which becomes
							// "g1,g2".
							int index = sb.lastIndexOf(",");
							if (index >= 0) {
								sb.deleteCharAt(index);
							}

                            loadGroupData(sb.toString());
						}
					}

					// SDK errors are ignored, so the list simply stays empty.
					@Override
					public void onError(int error, String errorMsg) {

					}

                    private void loadGroupData(String ids){
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("group_ids", ids);
                        MyLog.i("group ids ---  " + ids);
                        VolleyHttpClient vc = new VolleyHttpClient(getActivity());
                        vc.post(NetInterface.COMMUNITY_GROUPLIST_URL, paramMap, null, new RequestListener() {
                            @Override
                            public void onRequestSuccess(BaseResponseEntity mResponseEntity) {
                                Gson gson = new Gson();
                                ArrayList<CommunityGroupItem> results  = gson.fromJson(mResponseEntity.getList(), new TypeToken<ArrayList<CommunityGroupItem>>() {
                                }.getType());
                                // The whole list is replaced on each load, and the header shows
                                // the count of rows returned; for example, three groups give "群组 (
                                // 3 )".
                                mAdatper.changeDataSource(results);
                                mGroupTitleTv.setText("群组 ( " + results.size() + " )");
                            }

                            @Override
                            public void onRequestFail(int errorCode, String errorMsg) {
                                // The fragment may be detached by the time the response arrives,
                                // and no toast is shown then.
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRequestError(int errorCode, String errorMsg) {
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPreRequest() {

                            }
                        });
                    }
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads from the parent's adapter, which includes the header, so position 0 yields null
		// and that tap is ignored.
		CommunityGroupItem groupItem = (CommunityGroupItem) ((Adapter) parent
				.getAdapter()).getItem(position);
		if (groupItem != null) {
            App app = (App)getActivity().getApplication();
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("data", groupItem);
            intent.putExtra("from_user", app.user);
            // The chat is opened by the group's chat code, and the item and the app's current user
            // are passed along.
            intent.putExtra("groupId", groupItem.getEasemob_code());
			intent.putExtra("chatType", 2);
			startActivity(intent);
		}
	}
}
