/*
 * Gives the chat screens empty versions of the base activity's two setup hooks, so each screen
 * overrides only the hook it needs.
 */
package com.easemob.chatuidemo.activity;

import android.widget.RelativeLayout;

import com.talvalia.ui.CustomTitleBar;

/**
 * Base of the chat screens: the older screens' base with an empty title bar and content area
 * that a screen may fill (initTitle, initView) or replace with setContentView.
 */
public class BaseActivity extends com.talvalia.base.BaseActivity {

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
	}
}
