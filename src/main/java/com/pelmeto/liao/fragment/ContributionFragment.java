/*
 * Shows a two-tab view that switches between a meeting contribution list and a total contribution
 * list, each a child ContributionListFragment in the contribution container. Clicking a tab button
 * disables it, re-enables the other and calls showFragment, which hides the other list and adds
 * the chosen one on first use, passing its URL and, for meeting data only, the id. Later clicks
 * only toggle visibility. fetchData opens the meeting tab by simulating a click, so onViewCreated
 * must run first to set up the button and fragments.
 */
package com.pelmeto.liao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

public class ContributionFragment extends BasePageFragment implements
		View.OnClickListener {

	// 会议贡献按钮
	private View mMeetingContributionBtn;

	// 会议贡献
	private ContributionListFragment mMeetingContributionFragment;
	// 总贡献
	private ContributionListFragment mTotalContributionFragment;
	// 记录当前按下的view
	private View mSelectedBtn;
	
	/**
	 * Room id read from this fragment's arguments; only the meeting list request is sent with it.
	 */
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contribution, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() must be non-null with an "id" entry, otherwise only the meeting request
		// goes out without an id.
		id = getArguments().getString("id");
		mMeetingContributionFragment = new ContributionListFragment();
		mTotalContributionFragment = new ContributionListFragment();
		Bundle totalContributionData = new Bundle();
		totalContributionData.putString("url",
				NetInterface.TOTAL_CONTRIBUTION_URL);
		mTotalContributionFragment.setArguments(totalContributionData);
		mMeetingContributionBtn = view
				.findViewById(R.id.meeting_contribution_btn);
		mMeetingContributionBtn.setOnClickListener(this);
		view.findViewById(R.id.total_contribution_btn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Clicking the already selected tab does nothing, so the same transaction is not repeated.
		if (v != mSelectedBtn) {
			// The disabled button marks the active tab; the one previously selected is re-enabled.
			v.setEnabled(false);
			if (mSelectedBtn != null) {
				mSelectedBtn.setEnabled(true);
			}
			mSelectedBtn = v;
			switch (v.getId()) {
			case R.id.meeting_contribution_btn:
				showFragment(mMeetingContributionFragment,
						mTotalContributionFragment,
						NetInterface.MEETING_CONTRIBUTION_URL, id);
				break;
			case R.id.total_contribution_btn:
				showFragment(mTotalContributionFragment,
						mMeetingContributionFragment,
						NetInterface.TOTAL_CONTRIBUTION_URL, null);
				break;
			default:
				break;
			}
		}
	}

	private void showFragment(Fragment showFragment, Fragment hideFragment,
			String url, String id) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Hiding is skipped when the other list was never added or is already hidden, e.g. on the
		// very first click.
		if (hideFragment.isAdded() && !hideFragment.isHidden()) {
			ft.hide(hideFragment);
		}
		// Arguments are set only before the fragment is added, because the support library rejects
		// setArguments on an active fragment; later visits reuse the first arguments.
		if (!showFragment.isAdded()) {
			Bundle meetingData = new Bundle();
			meetingData.putString("url", url);
			if (id != null) {
				meetingData.putString("id", id);
			}
			showFragment.setArguments(meetingData);
			ft.add(R.id.contribution_container, showFragment);
		} else {
			ft.show(showFragment);
		}
		// Commits even after the host state was saved, at the cost of losing this switch if the
		// state is restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void fetchData() {
		// The meeting tab is the default, and this click goes through onClick with the same
		// selection rules as a user tap.
		mMeetingContributionBtn.performClick();
	}
}
