/*
 * Wraps each subclass's layout in a shared shell that has a navigation bar above a content frame.
 * onCreate installs the shell and binds the bar's views. Subclasses then call setContentView,
 * which is redirected into the frame, and onPostCreate runs initView, bindEvent and initData in
 * that order. Bar clicks land in onClick, which handles back and search before passing every click
 * on to the subclass's onClickEvent. Rx subscriptions handed to add are cleared in onDestroy, and
 * MobclickAgent is told of each resume and pause.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.bumptech.glide.request.RequestListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Because this class is abstract and leaves the Glide RequestListener methods unimplemented, each
 * concrete subclass must supply them.
 */
public abstract class WeiboBaseActivity extends RxAppCompatActivity implements View.OnClickListener, RequestListener {
    /**
     * Set to this activity in onCreate and used as the context of the progress dialog.
     */
    protected Context mContext;

    // 导航栏布局
    private FrameLayout mNavBar;
    private TextView nav_title;
    private TextView back_text;
    public View backRelative;
    protected ImageView nav_right_button;
    protected ImageView nav_right_button_left;
    protected TextView nav_right_text;
    private TextView nav_title_second;

    // 搜索条
    protected View mSearchBar;
    protected EditText mSearchEt;
    protected ImageView mSearchBtn;

    // 活动内容容器
    protected FrameLayout container;

    /**
     * Created with the instance, so add works even before onCreate has run.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass directly, because this class overrides setContentView to insert
        // into container, and container does not exist yet at this point.
        super.setContentView(R.layout.activity_weibo_base);
        mContext = this;

        // 绑定标题栏
        initNavView();

        // 绑定内容区域
        initContentView();
    }

    /**
     * A transparent color removes the bar from layout entirely. Any other color keeps the bar's
     * space but leaves it undrawn, uses the color as the bar's background, and passes true to
     * StatusBarUtil.darkMode only when the color is white.
     */
    protected void setStatusBarColor(int colorid){
        if (colorid == R.color.transparent){
            mNavBar.setVisibility(View.GONE);
        } else {
            mNavBar.setVisibility(View.INVISIBLE);
            if (colorid == R.color.white) {
                StatusBarUtil.darkMode(this,true);
            } else {
                StatusBarUtil.darkMode(this,false);
            }
            mNavBar.setBackgroundResource(colorid);
        }
    }

    private void initContentView() {
        container = (FrameLayout) findViewById(R.id.activity_container);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after the subclass's onCreate has returned, so views it added with setContentView
        // exist by the time initView looks them up.
        super.onPostCreate(savedInstanceState);

        initView();
        bindEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so each foreground period is reported as a resume
        // and a pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化导航栏
     */
    private void initNavView() {
        // 导航栏容器
        mNavBar = (FrameLayout) findViewById(R.id.navigation_bar);
        // 导航栏布局
        LayoutInflater.from(this).inflate(R.layout.layout_weibo_navigationbar, mNavBar, true);
        // 初始化组件
        bindNavView();
        StatusBarUtil.setPaddingSmart(this, mNavBar);
        // This is the default background, and setStatusBarColor can replace it later.
        mNavBar.setBackgroundResource(R.color.nav_weibo_bar);
        // 沉浸式状态栏
        StatusBarUtil.immersive(this);
    }

    /**
     * 绑定导航栏控件
     */
    private void bindNavView(){
        // 页面标题
        nav_title = findViewById(R.id.nav_title);
        nav_title_second = findViewById(R.id.nav_title_second);
        // 页面搜索条
        mSearchBar = findViewById(R.id.nav_search_bar);
        // The search views are looked up inside the search bar, so nav_search_bar must exist in
        // the inflated layout or these lookups throw.
        mSearchEt = mSearchBar.findViewById(R.id.nav_search_et);
        mSearchBtn = mSearchBar.findViewById(R.id.nav_search_btn);
        mSearchEt.setHintTextColor(Color.parseColor("#828282"));
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key-down and key-up, so the field never receives it.
                // The keyboard is hidden and doSearch runs only on key-down, which gives one
                // search per press. Other keys return false and reach the EditText as usual.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch(mSearchEt.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // 后退按钮
        backRelative = findViewById(R.id.back_relative);
        back_text = backRelative.findViewById(R.id.nav_back_text);

        // Every clickable bar view routes to this activity's onClick. Calling bindNavView again
        // after setNavigationBarVisible(true) reattaches these listeners to the new views.
        backRelative.setOnClickListener(this);
        // 右边图标按钮
        nav_right_button = findViewById(R.id.nav_right_button);
        // 右边图标按钮左侧的按钮
        nav_right_button_left = findViewById(R.id.nav_right_button_left);
        nav_right_button.setOnClickListener(this);
        nav_right_button_left.setOnClickListener(this);

        // 右边文字按钮
        nav_right_text = findViewById(R.id.nav_right_text);
        nav_right_text.setOnClickListener(this);

        mSearchBtn.setOnClickListener(this);
    }

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 绑定事件
     */
    protected abstract void bindEvent();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 点击事件, 由子类自行实现
     *
     * @param v
     */
    protected abstract void onClickEvent(View v);

    /**
     * 搜索事件, 由子类自行实现
     *
     * @param query
     */
    protected void doSearch(String query) {}

    /**
     * 显示等待对话框
     */
    protected ProgressDialog mProgressDialog;

    /**
     * Creates the dialog on the first call and reuses it on later calls. Back can cancel it, but a
     * touch outside it cannot.
     */
    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing if showProgressDialog was never called.
     */
    protected void dissmissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates without a parent and passes the view on, so a layout resource ends up inside
        // container exactly as a view would.
        this.setContentView(View.inflate(this, layoutResId, null));
    }

    /**
     * 填充内容View
     * @param view
     */
    @Override
    public void setContentView(View view) {
        // The child is made to fill the container in both directions. This requires onCreate to
        // have run, since container is null before that. Each call adds another child instead of
        // replacing the previous one.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(view, params);
    }

    /**
     * 显示/隐藏导航栏, 默认显示
     */
    public void setNavigationBarVisible(boolean visible) {
        // Hiding removes the bar's views, but the nav fields still point at them, so setters
        // change detached views. Showing inflates the same layout used in onCreate, and rebinds
        // all fields and listeners.
        if (!visible) {
            mNavBar.removeAllViews();
        } else {
            // 导航栏布局
            LayoutInflater.from(this).inflate(R.layout.layout_weibo_navigationbar, mNavBar, true);
            bindNavView();
        }
    }

    /**
     * 搜索条是否显示
     * @param visible
     */
    public void setSearchBarVisible(boolean visible){
        // 搜索条
        mSearchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // 导航条标题
        nav_title.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setSearchHintText(String hintText){
        mSearchEt.setHint(hintText);
    }

    /**
     * 设置导航栏 标题文字
     */
    public void setTitleText(String text) {
        // Only hides the search bar and does not make the title visible again, so after
        // setSearchBarVisible(true) the title stays hidden until setSearchBarVisible(false) is
        // called.
        nav_title.setText(text);
        // 取消搜索条
        mSearchBar.setVisibility(View.GONE);
    }

    /**
     * 设置导航栏 副标题文字
     */
    public void setTitleSecondText(String text) {
        nav_title_second.setText(text);
        // Shown the first time text is set, and only re-inflating the bar resets it.
        nav_title_second.setVisibility(View.VISIBLE);
    }



    /**
     * 设置导航栏 返回按钮文字
     */
    public void setBackText(String text) {
        // Setting back text also shows the back area, even if setBackViewVisibility(false) had
        // hidden it.
        backRelative.setVisibility(View.VISIBLE);
        back_text.setText(text);
    }



    /**
     * 设置导航栏返回键的可见性
     * @param visible
     */
    public void setBackViewVisibility(boolean visible) {
        backRelative.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置导航栏 右边文字按钮 文字内容
     *
     * @param text
     */
    public void setRightButtonText(String text) {
        // Like the drawable setters below, giving this view content also makes it visible, so no
        // separate visibility call is needed.
        nav_right_text.setVisibility(View.VISIBLE);
        nav_right_text.setText(text);
    }

    /**
     * 设置导航栏 右边文字按钮 文字颜色
     *
     * @param color
     */
    public void setRightButtonTextColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse.
        nav_right_text.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置导航栏 右边按钮 图标
     *
     * @param res 资源ID
     */
    public void setRightButtonDrawable(int res) {
        nav_right_button.setVisibility(View.VISIBLE);
        nav_right_button.setImageResource(res);
    }

    /**
     * 设置导航栏 右边按钮 图标
     *
     * @param res 资源ID
     */
    public void setRightButtonLeftDrawable(int res) {
        nav_right_button_left.setVisibility(View.VISIBLE);
        nav_right_button_left.setImageResource(res);
    }

    /**
     * 设置右边文字按钮 是否可见
     */
    public void setRightTextVisible(boolean visible) {
        int visibility =  View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }
        nav_right_text.setVisibility(visibility);
    }

    /**
     * 设置右边按钮 是否可见
     */
    public void setRightButtonVisibility(boolean visible) {
        nav_right_button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边左边按钮 是否可见
     */
    public void setRightButtonleftVisibility(boolean visible) {
        nav_right_button_left.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置WebView窗口，以便回退
     *
     * @param webView
     */
    private WebView webView;

    /**
     * Lets the back button step back through this page's history before the screen closes. Passing
     * null makes back finish the activity directly.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.back_relative:
                // 有WebView并且WebView已打开过分页，则先回退WebView
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ViewUtil.closeKeyBoard(this);
                    finish();
                }
                break;

            case R.id.nav_search_btn:
                // Takes the same path as pressing Enter in the search field and reads the field's
                // current text.
                doSearch(mSearchEt.getText().toString());
                break;
            default:
                break;
        }
        // Runs after the base handling for every click, including back and search, so subclasses
        // also see those clicks, even once finish has been requested.
        onClickEvent(v);
    }

    public void showToast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    /**
     * 添加需要统一释放的订阅
     *
     * @param disposable
     */
    protected void add(Disposable disposable){
        // Null is ignored, so callers can pass a subscribe result without checking it first.
        if (disposable != null){
            mDisposable.add(disposable);
        }
    }

    /**
     * 释放订阅
     */
    public void dispose(){
        // clear disposes every added subscription but leaves the container open, so add keeps
        // working afterwards and dispose can be called more than once.
        if (!mDisposable.isDisposed()){
            mDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all subscriptions added through add once the activity is destroyed.
        dispose();
    }
}
