/*
 * Process-wide holder of the shared OkHttpClient. getHttpClient returns null until init has run,
 * so init must come before the first RetrofitFactory.create.
 */
package cn.bramemex.mvp.rx.base;

import okhttp3.OkHttpClient;

/**
 * Holds the one HTTP client of the app. The Application builds it (with its cookie jar) and hands it
 * over at start; RetrofitFactory and logout read it from here.
 */
public class Mvp {
    private static final Mvp INSTANCE = new Mvp();

    private OkHttpClient httpClient;

    private Mvp() {
    }

    public static Mvp getInstace() {
        return INSTANCE;
    }

    public void init(OkHttpClient client) {
        this.httpClient = client;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
