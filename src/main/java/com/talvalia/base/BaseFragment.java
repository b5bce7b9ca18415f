/*
 * Base fragment that keeps its host activity from onAttach and runs network requests through
 * HttpUntil with its own TaskList. onDestroy cancels every unfinished task in that list before
 * calling super. It also reports page start and end to MobclickAgent on resume and pause, and
 * offers a toast helper.
 */
package com.talvalia.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talvalia.until.HttpUntil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	/**
	 * Set in onAttach. The doHttp methods read its application context, so they need the fragment
	 * to be attached first.
	 */
	Activity activity;
	final String tag = "BaseFragment";
	/**
	 * Handed to HttpUntil with every request and walked in onDestroy.
	 */
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();

	public BaseFragment() {
	}
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	protected void doHttpRequest(NetWorkTask netWorkTask) {
		HttpUntil.getIndtence(activity.getApplicationContext()).doHttpRequest(true, TaskList, netWorkTask);
	}
	protected void doHttpRequest(boolean isShowMess, NetWorkTask netWorkTask) {
		HttpUntil.getIndtence(activity.getApplicationContext()).doHttpRequest(isShowMess, TaskList, netWorkTask);
	}
	protected void doHttpUploadFile(NetWorkTask netWorkTask) {
		HttpUntil.getIndtence(activity.getApplicationContext()).doHttpUploadFile(TaskList,netWorkTask);
	}
	@Override
	public void onDestroy() {
		for (int i = 0; i < TaskList.size(); i++) {
			AsyncTask<? extends Object, ? extends Object, ? extends Object> task = TaskList.get(i);
			// Null entries are skipped. A task that is still pending or running is cancelled with
			// interruption.
			if (task != null)
				if (task.getStatus() != AsyncTask.Status.FINISHED)
					task.cancel(true);
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name is the concrete subclass's full class name, so each subclass counts as its
		// own page.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	/**
	 * Returns the class name of the frame right after the first frame whose method is named
	 * getClassName. For frames a, getClassName, b it returns b's class. If no frame matches, or
	 * the match is the last frame, it returns an empty string.
	 */
	public static String getClassName(StackTraceElement[] ste) {
		boolean getClassNameMark = false;
		String className = "";
		for (StackTraceElement s : ste) {
			if (getClassNameMark) {
				className = s.getClassName();
				break;
			}
			if (s.getMethodName().equals("getClassName"))
				getClassNameMark = true;
		}
		return className;
	}
	protected void showToast(String msg) {
		// A reply can arrive after the fragment has left its activity; then nothing is shown.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity().getApplication(),msg, Toast.LENGTH_SHORT).show();
	}
}
