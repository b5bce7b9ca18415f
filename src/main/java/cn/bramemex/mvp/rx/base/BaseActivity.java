/*
 * Builds a fixed screen frame (a root linear layout with a toolbar container above a content
 * container) and then drives subclass setup from onCreate through four abstract hooks, always in
 * the order init, initView, initEvent, initData. During init a subclass calls setToolBarResId to
 * choose the default toolbar, padding only, no toolbar, or a custom layout. Only the default
 * toolbar fills the title and right-side view fields that the setters below act on. Lifecycle
 * callbacks are relayed to an optional LifeCycleListener, and Rx subscriptions registered through
 * add are cleared in onDestroy.
 */
package cn.bramemex.mvp.rx.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cn.bramemex.mvp.rx.R;
import cn.bramemex.mvp.rx.listener.LifeCycleListener;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.StatusBarUtil;
import cn.bramemex.mvp.rx.util.ToastUtil;
import cn.bramemex.mvp.rx.widget.RLoadingDialog;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Gates the back action in onClick. setBackIconShow(false) clears it, but only setCanBack can
     * set it to true again.
     */
    protected boolean canBack = true;
    protected static boolean isActive = true;


    //Activity全局上下文引用
    protected Context mContext;

    //布局引用
    protected LinearLayout llBase;            //APP根布局
    protected FrameLayout fl_toolbar_content; //AppBar内容展示区域
    protected FrameLayout fl_content;         //中间内容区域(activity继承类具体内容展示区域)

    //AppBar默认布局相关View引用
    protected TextView titleTv;
    /**
     * These toolbar fields are assigned only when setToolBarResId(LAYOUT_DEFAULT) runs. Until then
     * they are null, which is why the setters below check for null and otherwise do nothing.
     */
    protected LinearLayout backLL;
    protected ImageView backIv;
    protected ImageView rightIv;
    protected ImageView rightLeftIv;
    protected ImageView rightLeft2Iv;
    protected TextView rightTv;
    protected TextView rightIvTv;
    protected TextView rightLeftIvTv;
    protected TextView rightLeft2IvTv;
    /**
     * Created in onCreate; showLoading and closeLoading dereference it without a null check.
     */
    protected RLoadingDialog mLoadingDialog;


    //生命周期代理
    public LifeCycleListener mListener;

    //布局常量值
    protected static int LAYOUT_DEFAULT = 0; //default default_toolbar
    /**
     * setToolBarResId treats any value other than these three as a layout resource id to inflate
     * into the toolbar container.
     */
    protected static int LAYOUT_INVISIBLE = 1; //NO default_toolbar, keeps status bar padding
    protected static int LAYOUT_FULLSCREEN = 2; //NO default_toolbar



    /** 初始化AppBar（在这里可以调用设置选进行动态的toolbar设置）,注意，fl_content中的内容还未初始化，请不要访问 */
    protected abstract void init();

    /** 初始化View */
    protected abstract void initView();

    /** 初始化事件 */
    protected abstract void initEvent();

    /** 初始化数据 */
    protected abstract void initData();

    /** 点击事件处理 */
    protected abstract void onClickEvent(View v);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mListener!=null)mListener.onCreate(savedInstanceState);
        // Pushes this activity onto the stack manager, paired with the remove in onDestroy.
        ActivityStackManager.getManager().push(this);
        // The base frame must be set before the findViewById calls below, because the three
        // containers come from activity_base.
        setContentView(R.layout.activity_base);

        mContext = this;
        mLoadingDialog = new RLoadingDialog(mContext,true);

        llBase                  = this.findViewById(R.id.llBase);
        fl_toolbar_content      = this.findViewById(R.id.fl_toolbar_content);
        fl_content              = this.findViewById(R.id.fl_content);

        // Because the hooks run in this order, initData can rely on the views and click listeners
        // that initView and initEvent set up.
        init();
        initView();
        initEvent();
        initData();

    }

    /**
     * 设置自定义Toolbar，addview实现
     * LAYOUT_DEFAULT / LAYOUT_INVISIBLE / LAYOUT_FULLSCREEN / 自定义布局
     * @param layout 自定义布局,注意不要带沉浸式状态栏内容
     * @param colorRes 背景
     */
    protected void setToolBarResId(int layout, @ColorRes int colorRes){
        //强制显示
        fl_toolbar_content.setVisibility(View.VISIBLE);
        // Clearing first makes a repeated call replace the previous toolbar rather than stacking a
        // second one inside the container.
        fl_toolbar_content.removeAllViews();
        fl_toolbar_content.removeAllViewsInLayout();

        if(layout==LAYOUT_DEFAULT){
            LayoutInflater.from(this).inflate(R.layout.toolbar_default, fl_toolbar_content,true);

            // Lookups are scoped to the toolbar container, so only views inflated from
            // toolbar_default are found.
            titleTv = fl_toolbar_content.findViewById(R.id.navtitleTv);
            backLL = fl_toolbar_content.findViewById(R.id.backLL);
            backIv = fl_toolbar_content.findViewById(R.id.backIv);
            rightIv = fl_toolbar_content.findViewById(R.id.rightIv);
            rightLeftIv = fl_toolbar_content.findViewById(R.id.rightLeftIv);
            rightLeft2Iv = fl_toolbar_content.findViewById(R.id.rightLeft2Iv);
            rightTv = fl_toolbar_content.findViewById(R.id.rightTv);
            rightIvTv = fl_toolbar_content.findViewById(R.id.rightIvTv);
            rightLeftIvTv = fl_toolbar_content.findViewById(R.id.rightLeftIvTv);
            rightLeft2IvTv = fl_toolbar_content.findViewById(R.id.rightLeft2IvTv);

            //样式
            if(colorRes==R.color.white){
                // On a white background the text switches to a dark color, the back and share
                // icons switch to their black versions, and the divider is shown. With any other
                // colorRes the toolbar keeps the look from toolbar_default.
                titleTv.setTextColor(Color.parseColor("#2c2c2c"));
                rightTv.setTextColor(Color.parseColor("#2c2c2c"));
                rightIvTv.setTextColor(Color.parseColor("#2c2c2c"));
                rightLeftIvTv.setTextColor(Color.parseColor("#2c2c2c"));
                rightLeft2IvTv.setTextColor(Color.parseColor("#2c2c2c"));
                backIv.setImageResource(R.drawable.icon_back_black);
                fl_toolbar_content.findViewById(R.id.toolBarLineView).setVisibility(View.VISIBLE);
                rightIv.setImageResource(R.drawable.icon_share_black);
            }

            //监听
            backLL.setOnClickListener(BaseActivity.this);
            // Every toolbar control routes to this activity's onClick, which forwards it to
            // onClickEvent, so subclasses tell controls apart by view id.
            rightIv.setOnClickListener(BaseActivity.this);
            rightTv.setOnClickListener(BaseActivity.this);
            rightIvTv.setOnClickListener(BaseActivity.this);
            rightLeftIvTv.setOnClickListener(BaseActivity.this);
            rightLeft2IvTv.setOnClickListener(BaseActivity.this);
            rightLeftIv.setOnClickListener(BaseActivity.this);
            rightLeft2Iv.setOnClickListener(BaseActivity.this);

            //填充状态栏高度(沉浸式),自定义view会包裹在fl容器中自主控制沉浸式状态高度
            StatusBarUtil.setPaddingSmart(this, fl_toolbar_content);
        }else if(layout==LAYOUT_INVISIBLE){
            // Nothing is inflated here; the container is only padded to the status bar height, so
            // the content starts below the status bar.
            StatusBarUtil.setPaddingSmart(this, fl_toolbar_content);
        }else if(layout==LAYOUT_FULLSCREEN){
            // Hiding the container with GONE lets the content area extend to the top of the
            // screen.
            fl_toolbar_content.setVisibility(View.GONE);
        }else if (layout!=LAYOUT_FULLSCREEN){
            // A custom layout is inflated and padded, but the default view fields are not
            // reassigned, so the setters below do not reach views inside it.
            LayoutInflater.from(this).inflate(layout, fl_toolbar_content,true);
            StatusBarUtil.setPaddingSmart(this, fl_toolbar_content);
        }

        // The background is applied in every branch, including fullscreen. StatusBarUtil.darkMode
        // is then called with true for fullscreen, white and transparent, and with false for any
        // other color; its float argument is 0 for fullscreen and transparent and 1 otherwise.
        // colorRes must be a color resource, because it is resolved through getColor.
        fl_toolbar_content.setBackgroundResource(colorRes);

        //沉浸式
        if(layout==LAYOUT_FULLSCREEN) StatusBarUtil.darkMode(this,getResources().getColor(colorRes), true,0.0f);
        else if(colorRes==R.color.white) StatusBarUtil.darkMode(this,getResources().getColor(colorRes), true,1f);
        else if(colorRes==R.color.transparent) StatusBarUtil.darkMode(this, getResources().getColor(colorRes), true,0.0f);
        else StatusBarUtil.darkMode(this, getResources().getColor(colorRes), false,1f);
    }

    /** 设置状态栏颜色 */
    protected void setStatusBarColor(int colorRes){
        // Transparent removes the container from layout; any other color uses INVISIBLE, which
        // keeps its height in layout but does not draw it.
        if(colorRes==R.color.transparent) fl_toolbar_content.setVisibility(View.GONE);
        else{
            fl_toolbar_content.setVisibility(View.INVISIBLE);
            if(colorRes==R.color.white) StatusBarUtil.darkMode(this,true);
            else StatusBarUtil.darkMode(this,false);
            fl_toolbar_content.setBackgroundResource(colorRes);
        }
    }

    /** 使用XML标签设置自定义标题栏以显示隐藏 */
    protected void setToolBarVisiable(boolean isVisiable){
        // Requires a view with id default_toolbar inside the currently inflated toolbar, because
        // the result of findViewById is used directly.
        fl_toolbar_content.findViewById(R.id.default_toolbar).setVisibility(isVisiable?View.VISIBLE:View.GONE);
    }


    public void setToolbarLineGone(boolean isGone){
        // Requires toolBarLineView in the current toolbar, as present in the default layout that
        // the white branch above uses.
        if(isGone) fl_toolbar_content.findViewById(R.id.toolBarLineView).setVisibility(View.GONE);
        else fl_toolbar_content.findViewById(R.id.toolBarLineView).setVisibility(View.VISIBLE);
    }

    /**
     * 设置中间内容布局
     * @param layout
     */
    protected void setContentResId(int layout){
        // Attaches to fl_content, so calling this twice appends a second copy of the layout
        // instead of replacing the first.
        LayoutInflater.from(this).inflate(layout,fl_content,true);
    }


    /** 设置标题文本 */
    protected void setTitleText(String title){
        // Does nothing unless the default toolbar has been inflated.
        if(titleTv!=null) titleTv.setText(title);
    }

    protected void setBackIconShow(boolean isShow){
        if(backIv!=null){
            backIv.setVisibility(isShow?View.VISIBLE:View.GONE);
            // Hiding the icon also disables the back action; showing it again leaves canBack
            // unchanged.
            if(!isShow) canBack = false;
        }
    }

    public void setCanBack(boolean can){
        canBack = can;
    }

    /* 设置标题图标是否展示 */
    protected void setRightIvShow(boolean isShow){ if(rightIv!=null) rightIv.setVisibility(isShow?View.VISIBLE:View.GONE); }

    /** 设置标题图标 */
    protected void setRightIvResId(@DrawableRes int resid){
        // Setting an image also makes the icon visible, so no separate call to setRightIvShow is
        // needed.
        if(rightIv!=null){
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(resid);
        }
    }

    /** 设置标题图标及文字 */
    protected void setRightIvResId(@DrawableRes int resid, String text){
        // Needs both the icon and its label; if either is missing, nothing changes.
        if(rightIv!=null && rightIvTv!=null){
            rightIv.setVisibility(View.VISIBLE);
            rightIvTv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(resid);
            rightIvTv.setText(text);
        }
    }

    /** 设置标题图标及文字 */
    protected void setRightIvResId(@DrawableRes int resid, String text, String color){
        if(rightIv!=null && rightIvTv!=null){
            rightIv.setVisibility(View.VISIBLE);
            rightIvTv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(resid);
            rightIvTv.setText(text);
            // Color.parseColor accepts strings such as "#RRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            rightIvTv.setTextColor(Color.parseColor(color));
        }
    }

    /** 设置标题图标 */
    protected void setRightLeftIvResId(@DrawableRes int resid){
        if(rightLeftIv!=null){
            rightLeftIv.setVisibility(View.VISIBLE);
            rightLeftIv.setImageResource(resid);
        }
    }

    /** 设置标题图标及文字 */
    protected void setRightLeftIvResId(@DrawableRes int resid, String text){
        if(rightLeftIv!=null && rightLeftIvTv!=null){
            rightLeftIv.setVisibility(View.VISIBLE);
            rightLeftIvTv.setVisibility(View.VISIBLE);
            rightLeftIv.setImageResource(resid);
            rightLeftIvTv.setText(text);
        }
    }

    /** 设置标题图标及文字 */
    protected void setRightLeftIvResId(@DrawableRes int resid, String text, String color){
        if(rightLeftIv!=null && rightLeftIvTv!=null){
            rightLeftIv.setVisibility(View.VISIBLE);
            rightLeftIvTv.setVisibility(View.VISIBLE);
            rightLeftIv.setImageResource(resid);
            rightLeftIvTv.setText(text);
            rightLeftIvTv.setTextColor(Color.parseColor(color));
        }
    }
    /** 设置标题图标 */
    protected void setRightLeft2IvResId(@DrawableRes int resid){
        if(rightLeft2Iv!=null){
            rightLeft2Iv.setVisibility(View.VISIBLE);
            rightLeft2Iv.setImageResource(resid);
        }
    }

    /** 设置标题图标及文字 */
    protected void setRightLeft2IvResId(@DrawableRes int resid, String text){
        if(rightLeft2Iv!=null && rightLeft2IvTv!=null){
            rightLeft2Iv.setVisibility(View.VISIBLE);
            rightLeft2IvTv.setVisibility(View.VISIBLE);
            rightLeft2Iv.setImageResource(resid);
            rightLeft2IvTv.setText(text);
        }
    }

    /** 设置标题图标及文字 */
    protected void setRightLeft2IvResId(@DrawableRes int resid, String text, String color){
        if(rightLeft2Iv!=null && rightLeft2IvTv!=null){
            rightLeft2Iv.setVisibility(View.VISIBLE);
            rightLeft2IvTv.setVisibility(View.VISIBLE);
            rightLeft2Iv.setImageResource(resid);
            rightLeft2IvTv.setText(text);
            rightLeft2IvTv.setTextColor(Color.parseColor(color));
        }
    }

    /** 设置标题文字 */
    protected void setRightTvText(String text){
        if(rightTv!=null){
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(text);
        }
    }

    /** 设置标题文字颜色 */
    protected void setRightTvText(String text,int color){
        if(rightTv!=null){
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText(text);
            // Unlike the methods above that take colorRes, this takes a resolved color int, not a
            // resource id.
            rightTv.setTextColor(color);
        }
    }

    protected void backResume(){}


    @Override
    public void onClick(View v) {
        // A back click still falls through to onClickEvent, so subclasses see it after
        // onBackPressed has run.
        if (v.getId() == R.id.backLL && canBack) {
            onBackPressed();
        }
        //点击事件监听
        onClickEvent(v);
    }



    /**
     * Looks through the running processes for one whose name equals this package and whose
     * importance is IMPORTANCE_FOREGROUND, and returns false when the list is null.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * One CompositeDisposable shared by add and dispose. clear() disposes the members but keeps
     * the container usable, so add still works afterwards.
     */
    private CompositeDisposable mDisposable=new CompositeDisposable();


    /**
     * A null disposable is ignored rather than added.
     */
    protected void add(Disposable disposable) {
        if (disposable != null) {
            mDisposable.add(disposable);
        }
    }
    public void dispose() {
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if(mListener!=null)mListener.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(mListener!=null)mListener.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent is called in onResume and onPause, so every resume is matched by a pause.
        MobclickAgent.onResume(this);
        if(mListener!=null)mListener.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if(mListener!=null)mListener.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mListener!=null)mListener.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are cleared before the listener hears onDestroy and before the activity
        // leaves the stack.
        dispose();
        if(mListener!=null)mListener.onDestroy();
        ActivityStackManager.getManager().remove(this);
    }

    public void setOnLifeCycleListener(LifeCycleListener listener){
        this.mListener=listener;
    }


    /**
     * The isShowing checks make repeated show or close calls no-ops instead of showing or
     * dismissing the dialog twice.
     */
    public void showLoading(){if(!mLoadingDialog.isShowing()) mLoadingDialog.show();}
    public void closeLoading(){if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();}
    public void showToast(String text){
        ToastUtil.showShort(mContext,text);
    }

    public void setBaseLayoutColor(int color){
        // Despite its name, color is passed to setBackgroundResource, so it must be a resource id.
        llBase.setBackgroundResource(color);
    }


}
