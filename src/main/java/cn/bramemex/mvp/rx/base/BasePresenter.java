/*
 * Base presenter that binds a view to a lifecycle provider and a context. The constructor takes
 * the context from the view first and from the provider second. It then registers itself as the
 * lifecycle listener of a BaseActivity or BaseFragment view, so that screen's onDestroy reaches
 * detachView. Views of any other type get no callbacks, so their reference stays until detachView
 * is called by hand.
 */
package cn.bramemex.mvp.rx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.bramemex.mvp.rx.listener.LifeCycleListener;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Base of every presenter: holds the view, the lifecycle provider that requests are bound to, and
 * the context of the screen. When the view is a BaseActivity or BaseFragment the presenter listens
 * to its lifecycle and lets go of the view in onDestroy, so getView() returns null from then on.
 */
public class BasePresenter<V extends IBaseView, P extends LifecycleProvider> implements LifeCycleListener {

    private V mView;
    private P mActivity;
    /** The screen's activity: the view itself, or the activity of a fragment view. */
    protected Context mContext;

    public BasePresenter(V view, P activity) {
        this.mView = view;
        this.mActivity = activity;
        this.mContext = contextOf(view);
        // A fragment that is not attached yet yields a null activity, so the provider is tried
        // next. If neither one is a Context or an attached fragment, mContext stays null.
        if (mContext == null) {
            mContext = contextOf(activity);
        }
        if (view instanceof BaseActivity) {
            ((BaseActivity) view).setOnLifeCycleListener(this);
        } else if (view instanceof BaseFragment) {
            ((BaseFragment) view).setOnLifeCycleListener(this);
        }
    }

    /**
     * Resolves a context from either argument. A Context is returned as is, a fragment gives its
     * host activity (null while detached), and anything else gives null.
     */
    private static Context contextOf(Object o) {
        if (o instanceof Context) {
            return (Context) o;
        }
        if (o instanceof Fragment) {
            return ((Fragment) o).getActivity();
        }
        return null;
    }

    /** Null once the view has been destroyed. */
    public V getView() {
        return mView;
    }

    public P getActivity() {
        return mActivity;
    }

    /**
     * Public, so a screen or subclass can drop the view early. The provider and mContext are kept.
     */
    public void detachView() {
        mView = null;
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        // Only this callback acts. The empty ones above let subclasses override just the events
        // they need.
        detachView();
    }

    @Override
    public void onDetach() {
    }
}
