/*
 * Gates data loading on two conditions: the view has been created and the page is visible. Both
 * onActivityCreated and setUserVisibleHint call prepareFetchData, so whichever of the two arrives
 * last triggers the first load. isDataInitiated blocks repeat loads until onDestroyView clears
 * both flags.
 */
package com.pelmeto.liao.fragment;

import android.os.Bundle;

import com.talvalia.base.BaseFragment;

/**
 * A page of a ViewPager that loads its data only once its view is created and it is shown:
 * fetchData runs the first time both hold, and again when prepareFetchData is forced or
 * isDataInitiated is cleared.
 */
public abstract class BasePageFragment extends BaseFragment {
	protected boolean isViewInitiated;
	protected boolean isDataInitiated;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewInitiated = true;
		prepareFetchData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Can run before the view exists; isViewInitiated keeps fetchData from running then.
		super.setUserVisibleHint(isVisibleToUser);
		prepareFetchData();
	}

	/**
	 * A new view starts empty, so it loads again once shown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isViewInitiated = false;
		isDataInitiated = false;
	}

	public abstract void fetchData();

	public boolean prepareFetchData() {
		return prepareFetchData(false);
	}

	public boolean prepareFetchData(boolean forceUpdate) {
		if (getUserVisibleHint() && isViewInitiated && (!isDataInitiated || forceUpdate)) {
			fetchData();
			// Set only after fetchData returns, so an exception there leaves it false and the next
			// call retries.
			isDataInitiated = true;
			return true;
		}
		// false means nothing was loaded: the page is hidden, the view is not ready, or the data
		// is already loaded and no refresh was forced.
		return false;
	}
}
