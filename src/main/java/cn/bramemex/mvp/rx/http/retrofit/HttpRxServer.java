/*
 * Subscribes Retrofit observables so that the network work runs on the io scheduler and every
 * callback runs on the main thread.
 */
package cn.bramemex.mvp.rx.http.retrofit;

import com.pelmeto.liao.base.HttpRxCallback;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands the reply to the callback on the main thread. With
 * a lifecycle provider the request is dropped when the screen goes away.
 */
public class HttpRxServer {

    public static <T> void addRequest(Observable<Response<T>> observable, LifecycleProvider provider, HttpRxCallback<T> callback) {
        LifecycleProvider<?> lifecycle = provider;
        // bindToLifecycle ends the stream when the screen reaches its closing event. The stream
        // then completes, so the callback gets neither onResponse nor onFailure.
        prepare(observable)
                .compose(lifecycle.<Response<T>>bindToLifecycle())
                .subscribe(callback::onResponse, callback::onFailure, () -> { }, callback::onSubscribe);
    }

    public static <T> void addRequest(Observable<Response<T>> observable, HttpRxCallback<T> callback) {
        // Without a provider the request runs to its end even after the screen is gone, so the
        // callback must cope with a view that no longer exists.
        prepare(observable).subscribe(callback::onResponse, callback::onFailure, () -> { }, callback::onSubscribe);
    }

    private static <T> Observable<Response<T>> prepare(Observable<Response<T>> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
