// Stand-in for xUtils 2 (not served by any registry): sends the request for real with
// java.net.HttpURLConnection (so the JVM's proxy settings apply) on a background thread, and
// calls the RequestCallBack back on the main looper: onSuccess with the body for a 2xx status,
// onFailure otherwise.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        // Each call gets a new thread and send returns nothing; xUtils runs requests on a thread
        // pool and returns a handler that can cancel the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<String> info = request(method, url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.statusCode / 100 == 2) {
                                callBack.onSuccess(info);
                            } else {
                                // For an error status the response body is handed on as msg, and
                                // the HttpException carries no status code; xUtils passes the
                                // exception's message there and keeps the code in the exception.
                                callBack.onFailure(new HttpException("HTTP " + info.statusCode, null), info.result);
                            }
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static ResponseInfo<String> request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            return new ResponseInfo<String>(status, bytes.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
