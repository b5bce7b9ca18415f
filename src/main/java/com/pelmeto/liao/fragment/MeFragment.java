/*
 * Holds three global static flags and no methods; any screen reads or writes them directly, and
 * each keeps its value until set again or the process ends.
 */
package com.pelmeto.liao.fragment;

/**
 * Flags of the older "me" tab (the main screen's ProfileFragment now stands in its place), kept
 * for the screens that still read and set them: the contacts red point, whether the contact
 * messages were read, and a change of login state.
 */
public class MeFragment {
	public static boolean SHOW_CONTRACT_REDPOINT = false;
	public static boolean HAS_READ_CONTRACT_MSG = false;
	public static boolean LOGIN_STATE_CHANGE = false;
}
