/*
 * Inflates the fragment's content view once in onCreate from getContentResId and returns that
 * cached view from every onCreateView, so the view and its state outlive the fragment's own view
 * being destroyed and recreated. Setup runs in the order initBundleData, initView, initEvent, then
 * initData. initData runs either at once, or in lazy mode only after the view exists and
 * setUserVisibleHint has reported the fragment as visible. Lifecycle callbacks are logged and
 * relayed to an optional LifeCycleListener, and Rx subscriptions registered through add are
 * cleared in onDestroy.
 */
package cn.bramemex.mvp.rx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bramemex.mvp.rx.listener.LifeCycleListener;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ToastUtil;
import cn.bramemex.mvp.rx.widget.RLoadingDialog;

import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener {


    //缓存的view
    protected View mView;
    //Fragment全局上下文引用
    protected Context mContext;
    protected RLoadingDialog mLoadingDialog;
    //生命周期代理
    public LifeCycleListener mListener;

    /** 懒加载状态标记，视图已创建且对用户可见时才加载数据 */
    private boolean viewCreateTag = false;
    private boolean userVisiableTag = false;
    /**
     * Read from setLazyMode once in onCreate; subclasses override setLazyMode to return true to
     * turn lazy loading on.
     */
    private boolean lazyMode = false;

    /** 获取内容布局资源Id */
    protected abstract int getContentResId();

    /** 初始化Bundle参数传值*/
    protected abstract void initBundleData();

    /** 初始化View */
    protected abstract void initView();

    /** 初始化事件 */
    protected abstract void initEvent();

    /** 初始化数据 */
    protected abstract void initData();

    /** 点击事件处理 */
    protected abstract void onClickEvent(View v);

    /**
     * Example: onCreate sets viewCreateTag, but the fragment is not yet visible, so nothing loads;
     * a later setUserVisibleHint(true) satisfies all three flags and runs initData. Resetting both
     * flags means that further visibility changes do not reload, so initData runs at most once per
     * onCreate.
     */
    private void lazyLoad(){
        if(lazyMode && viewCreateTag && userVisiableTag){
            initData();
            viewCreateTag = false;
            userVisiableTag = false;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(mListener!=null) mListener.onAttach(activity);
        Logger.i(getClass().getSimpleName()+"=>onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(getClass().getSimpleName()+"=>onCreate");
        if (mListener != null) mListener.onCreate(savedInstanceState);
        mContext =getActivity();
        // With no host activity, this returns early and leaves mView and mLoadingDialog null, so
        // isCreated reports false.
        if(mContext==null) return;
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        mView = LayoutInflater.from(mContext).inflate(getContentResId(),null);
        mLoadingDialog = new RLoadingDialog(mContext, true);
        lazyMode = setLazyMode();

        initBundleData();
        initView();
        initEvent();
        viewCreateTag = true;
        if(lazyMode) lazyLoad();
        else initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before onCreate; in that case the flag is stored and lazyLoad waits
        // for viewCreateTag.
        if (isVisibleToUser){
            userVisiableTag = true;
            lazyLoad();
        }else userVisiableTag = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(getClass().getSimpleName()+"=>onCreateView");
        if(mListener!=null) mListener.onCreateView(inflater,container, savedInstanceState);
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        if(mView.getParent()!=null) ((ViewGroup)mView.getParent()).removeView(mView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(getClass().getSimpleName()+"=>onActivityCreated");
        if(mListener!=null) mListener.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mListener!=null)mListener.onStart();
        Logger.i(getClass().getSimpleName()+"=>onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mListener!=null)mListener.onResume();
        Logger.i(getClass().getSimpleName()+"=>onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mListener!=null)mListener.onPause();
        Logger.i(getClass().getSimpleName()+"=>onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mListener!=null)mListener.onStop();
        Logger.i(getClass().getSimpleName()+"=>onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mListener!=null)mListener.onDestroyView();
        Logger.i(getClass().getSimpleName()+"=>onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mListener!=null)mListener.onDestroy();
        // Subscriptions are cleared after the listener has been told of onDestroy.
        dispose();
        Logger.i(getClass().getSimpleName()+"=>onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mListener!=null)mListener.onDetach();
        Logger.i(getClass().getSimpleName()+"=>onDetach");
    }

    @Override
    public void onClick(View v) {
        //点击事件监听
        onClickEvent(v);
    }


    /**
     * Cleared with clear() in dispose, which leaves the container usable for later add calls.
     */
    private CompositeDisposable mDisposable=new CompositeDisposable();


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

    /**
     * True once onCreate has inflated the cached view.
     */
    public boolean isCreated(){return mView!=null;}

    /** 是否使用懒加载模式(默认否) */
    public boolean setLazyMode(){return false;}

    public void setOnLifeCycleListener(LifeCycleListener listener){
        this.mListener=listener;
    }


    /**
     * Depends on onCreate having created the dialog, which does not happen when there was no host
     * activity.
     */
    public void showLoading(){if(!mLoadingDialog.isShowing()) mLoadingDialog.show();}
    public void closeLoading(){if(mLoadingDialog.isShowing()) mLoadingDialog.dismiss();}

    public void showToast(String text){
        ToastUtil.showShort(mContext,text);
    }

}
