/*
 * Static flags shared across the app. All of them start false until something assigns them.
 */
package com.pelmeto.liao.entity;

/**
 * Settings read from the saved preferences at start.
 */
public class MyConfig {
	public static boolean isFirst;
	public static boolean isRegVisitorJpush;
	public static boolean isRegUserJpush;
	public static boolean RemeberMe;
}
