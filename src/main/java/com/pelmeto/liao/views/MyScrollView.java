/*
 * Scroll view that toggles registered views as the scroll offset crosses the top view's height. A
 * flow view appears past that point. If a title bar and title text are also registered, the bar
 * turns grey and the text shows, and the threshold is reduced by the bar's height.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class MyScrollView extends ScrollView{
	
	private Context context;
	View mTopView;//红包、我的发布
	View mFlowView;//关注点赞编辑
	View mTitleView;//标题栏
	TextView tv_title;
	public MyScrollView(Context context, AttributeSet attr){
		super(context,attr);
		this.context = context;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(mTopView != null && mTitleView != null){
			// With a 600 px top view and a 100 px title bar, the switch happens at offset 500.
			if(t >= mTopView.getHeight()-mTitleView.getHeight()){
				if(mFlowView != null){
					mFlowView.setVisibility(View.VISIBLE);
				}
				if(mTitleView != null && tv_title != null){
					mTitleView.setBackgroundColor(0xff888888);
					tv_title.setVisibility(View.VISIBLE);
				}
			}else{
				if(mFlowView != null){
					mFlowView.setVisibility(View.GONE);
				}
				if(mTitleView != null && tv_title != null){
					mTitleView.setBackgroundColor(Color.TRANSPARENT);
					tv_title.setVisibility(View.GONE);
				}
			}
		}else if(mTopView != null){
			if(t >= mTopView.getHeight()){
				if(mFlowView != null){
					mFlowView.setVisibility(View.VISIBLE);
				}
			}else{
				if(mFlowView != null){
					mFlowView.setVisibility(View.GONE);
				}
			}
		}
	}
	

	/**
	 * 监听flowView滚动状态
	 * @param flowView
	 */
	public void listenerFlowViewScrollState(View topView,View flowView,View titleView,TextView tv_title){
		this.mTopView = topView;
		this.mFlowView = flowView;
		this.mTitleView = titleView;
		this.tv_title = tv_title;
	}

	/**
	 * 监听flowView滚动状态
	 * @param flowView
	 */
	public void listenerFlowViewScrollState(View topView,View flowView){
		// Leaves any title views from an earlier four-argument call in place, so the title branch
		// still runs.
		this.mTopView = topView;
		this.mFlowView = flowView;
	}

}
