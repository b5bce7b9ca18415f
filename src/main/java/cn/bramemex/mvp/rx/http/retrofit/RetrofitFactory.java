/*
 * Creates Retrofit service proxies over the shared client held by Mvp. One Retrofit is reused for
 * as long as that client stays the same object.
 */
package cn.bramemex.mvp.rx.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import cn.bramemex.mvp.rx.base.Mvp;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The *Api paths are absolute ("/service/api.ashx?action=...") apart
 * from a few relative ones ("api.ashx?action=..."), so the base URL is the backend's /service/
 * folder, on the host that the code pairs with /service/ paths (NetConstant.HOST).
 */
public class RetrofitFactory {
    /**
     * The base URL must end in a slash for Retrofit. The relative path api.ashx?action=x resolves
     * to /service/api.ashx?action=x. The absolute path /service/api.ashx?action=x replaces the
     * whole path and reaches the same place.
     */
    public static final String BASE_URL = "http://m.news-portal.example/service/";

    private static Retrofit retrofit;

    /** Built once per HTTP client (a new Application makes a new client). */
    public static <T> T create(Class<T> service) {
        OkHttpClient client = Mvp.getInstace().getHttpClient();
        // The client is compared by identity. A new client instance passed to Mvp.init rebuilds
        // Retrofit, while the same instance reuses it.
        if (retrofit == null || retrofit.callFactory() != client) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // enqueue() answers on the main thread, as Retrofit does on a device.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
