/*
 * Receiver of the combined activity and fragment lifecycle callbacks, with the Android parameters
 * passed through unchanged. An implementer such as BasePresenter gives every method a body and
 * acts only on those it needs.
 */
package cn.bramemex.mvp.rx.listener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Lifecycle callbacks forwarded by BaseActivity and BaseFragment to the one listener set on them.
 * The activity calls the first seven, the fragment all of them.
 */
public interface LifeCycleListener {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();
}
