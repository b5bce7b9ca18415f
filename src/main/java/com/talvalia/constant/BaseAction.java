package com.talvalia.constant;

/**
 * 用来存放常量的类,勿要随便更改!
 */
public class BaseAction {
	/**
	 * Actions are package_name joined with no separator, giving for example
	 * "com.pelmeto.liaoACTION_LOGIN_IN". Senders and receivers must both use these constants.
	 */
	public static final String package_name = "com.pelmeto.liao";
	public static final String ACTION_SHOW_PROGRESS_DIALOG=package_name+"ACTION_SHOW_PROGRESS_DIALOG";
	public static final String ACTION_DISMISS_PROGRESS_DIALOG=package_name+"ACTION_DISMISS_PROGRESS_DIALOG";
	public static final String ACTION_LOGIN_IN=package_name+"ACTION_LOGIN_IN";
	public static final String ACTION_LOGIN_OUT=package_name+"ACTION_LOGIN_OUT";
	public static final String ACTION_SHOW_NETWORK_TIMEOUT=package_name+"ACTION_SHOW_NETWORK_TIMEOUT";
	public static final String ACTION_SHOW_TIP_DIALOG=package_name+"ACTION_SHOW_TIP_DIALOG";
	public static final String ACTION_DISMISS_TIP_DIALOG=package_name+"ACTION_DISMISS_TIP_DIALOG";
}
