/*
 * Holds what is needed for one network request: an int id and a string tag that identify it, a
 * url, matching arrays of parameter keys and values, and a callback. Two constructors fill the
 * same fields, one from arrays and one from lists. The callback interface has a success method and
 * a fail method, and both receive the content together with the task's id and tag. Every field can
 * be replaced later through its setter.
 */
package com.talvalia.base;

import java.util.ArrayList;

public class NetWorkTask {
	public static final int TASK_SUCCES = 1;
	public static final int TASK_FAIL = 0;
	private int id;
	private String tag;
	private String url;
	private String[] paramsKey;
	private String[] paramsValue;
	private OnTaskDoneCallBack taskcDoneCallBack;

	public NetWorkTask(int id, String tag, String url, String[] paramsKey,
			String[] paramsValue, OnTaskDoneCallBack taskcDoneCallBack) {
		this.id = id;
		this.tag = tag;
		this.url = url;
		// The arrays are stored as given, so the caller and the getters share the same array
		// objects.
		this.paramsKey = paramsKey;
		this.paramsValue = paramsValue;
		this.taskcDoneCallBack = taskcDoneCallBack;
	}

	public NetWorkTask(int id, String tag, String url,
			ArrayList<String> paramsKey, ArrayList<String> paramsValue,
			OnTaskDoneCallBack taskcDoneCallBack) {
		// Each array is sized from its own list, so the key and value arrays can end up with
		// different lengths.
		String[] keys = new String[paramsKey.size()];
		String[] values = new String[paramsValue.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = paramsKey.get(i);
		}
		for (int i = 0; i < values.length; i++) {
			values[i] = paramsValue.get(i);
		}
		this.id = id;
		this.tag = tag;
		this.url = url;
		this.paramsKey = keys;
		this.paramsValue = values;
		this.taskcDoneCallBack = taskcDoneCallBack;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String[] getParamsKey() {
		return paramsKey;
	}

	public void setParamsKey(String[] paramsKey) {
		this.paramsKey = paramsKey;
	}

	public String[] getParamsValue() {
		return paramsValue;
	}

	public void setParamsValue(String[] paramsValue) {
		this.paramsValue = paramsValue;
	}

	public void SetOnTaskDoneCallBack(OnTaskDoneCallBack taskDoneCallBack) {
		taskcDoneCallBack = taskDoneCallBack;
	}

	public OnTaskDoneCallBack getOnTaskDoneCallBack() {
		return taskcDoneCallBack;
	}

	/**
	 * Both methods pass back the id and tag so one callback can tell which task finished.
	 */
	public static interface OnTaskDoneCallBack {
		public void onTaskDoneSucess(String content, int id, String tag);

		public void onTaskDoneFail(String content, int id, String tag);
	}
}
