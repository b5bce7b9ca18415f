/*
 * Holds one compile-time constant that marks this build as a debug build.
 */
package com.easemob.chatuidemo;

public final class HuanXinConfig {
	//是否为调试版本
	public static final boolean DEBUG = true;
}
