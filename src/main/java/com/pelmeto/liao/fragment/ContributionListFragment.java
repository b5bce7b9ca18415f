/*
 * Loads one contribution list into a ListView as soon as its view is created. The endpoint comes
 * from the "url" argument, and an optional "id" argument is sent as a request parameter. On
 * success the response rows are parsed with Gson into LivingRoomContribution objects and passed to
 * the adapter. On failure or error the message appears as a toast.
 */
package com.pelmeto.liao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.ContributionListAdapter;
import com.pelmeto.liao.entity.LivingRoomContribution;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class ContributionListFragment extends Fragment {

	// 贡献列表
	private ContributionListAdapter mContributionAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contributionlist, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView contributionListView = (ListView) view
				.findViewById(R.id.contribution_lv);
		mContributionAdapter = new ContributionListAdapter(getActivity());
		contributionListView.setAdapter(mContributionAdapter);
		// The request runs each time the view is created, so a recreated view fetches again.
		initContributionData();
	}

	private void initContributionData() {
		// "url" is required; "id" is present only for the meeting list.
		String url = getArguments().getString("url");
		String id = getArguments().getString("id");
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the first page of at most 50 rows is requested, and there is no paging beyond it.
		params.put("page", "1");
		params.put("rows", "50");
		if (id != null) {
			params.put("id", id);
		}
		VolleyHttpClient httpClient = new VolleyHttpClient(getActivity());
		httpClient.post(url, params, null, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity result) {
				Gson gson = new Gson();
				MyLog.i(result.getList() + "   infos -------------");
				// The rows JSON must be an array of contribution objects, and the adapter receives
				// the parsed list.
				ArrayList<LivingRoomContribution> infos = gson.fromJson(
						result.getRows(),
						new TypeToken<ArrayList<LivingRoomContribution>>() {
						}.getType());
				mContributionAdapter.setContributionList(infos);
			}

			@Override
			public void onRequestFail(int errorCode, String msg) {
				// getActivity() returns null once the fragment is detached, and the toast is then
				// skipped.
				if (getActivity() != null) {
					Toast.makeText(getActivity().getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onRequestError(int errorCode, String msg) {
				if (getActivity() != null) {
					Toast.makeText(getActivity().getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onPreRequest() {
			}
		});
	}
}
