/*
 * Runs HTTP POST requests off the main thread and reports each outcome through the callback of a
 * NetWorkTask. One shared instance, created with the first context passed in, starts either a form
 * request or a multipart file upload. A form request sends its parameters as a single encrypted
 * JSON field. Each AsyncTask is added to the caller's list before it is executed. Broadcast
 * intents ask the app to show or dismiss a progress dialog and to report a network timeout. The
 * callback receives the response body on HTTP 200 and null on any other outcome.
 */
package com.talvalia.until;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.talvalia.base.NetWorkTask;
import com.talvalia.net.CustomerHttpClient;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.tools.Encryption;
import com.pelmeto.liao.tools.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpUntil {

    /**
     * Log tag used by the upload task when a file is missing or the request times out.
     */
    final String tag = "HttpUntil";
    String url = null;
    Context context;
    private static HttpUntil self;

    private HttpUntil(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance. Later calls ignore their context, so every broadcast
     * goes through the first context supplied.
     */
    public static HttpUntil getIndtence(Context context) {
        if (self == null)
            self = new HttpUntil(context);
        return self;
    }

    /**
     * The task is added to TaskList before it executes, so the caller holds every started task.
     * isShowProgress decides whether the progress broadcasts are sent.
     */
    public void doHttpRequest(boolean isShowProgress,
            ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList,
            NetWorkTask task) {
        WorkTask workTask = new WorkTask(context, task, isShowProgress);
        TaskList.add(workTask);
        workTask.execute();
    }

    /**
     * Works like doHttpRequest but for a multipart upload, which always shows the progress dialog.
     */
    public void doHttpUploadFile(
            ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList,
            NetWorkTask task) {
        UploadFileTask workTask = new UploadFileTask(context, task);
        TaskList.add(workTask);
        workTask.execute();
    }

    /**
     * Sends the form request. execute() is called with no arguments, so params is empty and every
     * input comes from the NetWorkTask.
     */
    private class WorkTask extends AsyncTask<String, Void, String> {
        NetWorkTask task;
        Context context;
        private boolean isShowProgress = true;

        public WorkTask(Context context, NetWorkTask netWorkTask, boolean isShowProgress) {
            this.isShowProgress = isShowProgress;
            this.task = netWorkTask;
            this.context = context;
        }

        /**
         * 準備開始執行異步請求
         */
        @Override
        protected void onPreExecute() {
            if (isShowProgress) {
                context.sendBroadcast(new Intent("com.pelmeto.liaoACTION_SHOW_PROGRESS_DIALOG"));
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            String url = task.getUrl();
            HttpPost httpPost = new HttpPost(url);
            // This check sits outside the try block, so the IllegalArgumentException is not
            // handled by the catches below.
            if (task.getParamsKey().length != task.getParamsValue().length)
                throw new IllegalArgumentException(
                        "task{id:" + task.getId() + "tag:" + task.getTag() + "url:" + url + "}"
                                + "\n" + "输入的key必须于value数目相同,一一对应");
            Gson gson = new Gson();
            // Caller pairs go in first, then os, appVersion and sessionid, so those three
            // overwrite a caller key of the same name. A repeated caller key keeps its last value.
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < task.getParamsKey().length; i++)
                map.put(task.getParamsKey()[i], task.getParamsValue()[i]);
            map.put("os", "Android");
            map.put("appVersion", App.appVersion);
            // The session id is added only when StringUtil.isBlank reports it as non-blank.
            String sessionid = App.getInstance().user.getSessionId();
            if (!StringUtil.isBlank(sessionid))
                map.put("sessionid", sessionid);
            // The whole map is serialized to JSON, encrypted, and sent as the single form field
            // "params", URL-encoded as UTF-8.
            String jsonString = gson.toJson(map);
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("params", Encryption.encrypt(jsonString)));
            try {
                HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                byte[] buffer = new byte[entity.getContent().available()];
                entity.getContent().read(buffer);
                httpPost.setEntity(entity);
                HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);
                // Only status 200 yields a body, which is decoded as UTF-8. Any other status
                // aborts the request and leaves result null, which onPostExecute reports as a
                // failure.
                if (response.getStatusLine().getStatusCode() == 200) {
                    InputStream in = response.getEntity().getContent();
                    byte[] buff = StreamTool.read(in);
                    result = new String(buff, Charset.forName(HTTP.UTF_8));
                } else
                    httpPost.abort();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                httpPost.abort();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                httpPost.abort();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                httpPost.abort();
                context.sendBroadcast(new Intent("com.pelmeto.liaoACTION_SHOW_NETWORK_TIMEOUT"));
            } catch (IOException e) {
                e.printStackTrace();
                httpPost.abort();
            }
            return result;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            // Runs only when the task was not cancelled; otherwise this method sends neither the
            // dismiss broadcast nor a callback.
            if (!(isCancelled())) {
                if (isShowProgress)
                    context.sendBroadcast(new Intent("com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG"));
                if (result != null) {
                    task.getOnTaskDoneCallBack().onTaskDoneSucess(result, task.getId(),
                            task.getTag());
                } else {
                    // A failure passes the null result along with the task's id and tag.
                    task.getOnTaskDoneCallBack().onTaskDoneFail(result, task.getId(), task.getTag());
                }
                super.onPostExecute(result);
            }
        }

    }

    /**
     * Uploads the files named by the task's values, each under its matching key, as one multipart
     * POST.
     */
    private class UploadFileTask extends AsyncTask<String, Void, String> {
        NetWorkTask task;
        Context context;

        public UploadFileTask(Context context, NetWorkTask netWorkTask) {
            this.task = netWorkTask;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            context.sendBroadcast(new Intent("com.pelmeto.liaoACTION_SHOW_PROGRESS_DIALOG"));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            HttpPost httpPost = new HttpPost(task.getUrl());
            FileBody fileBody = null;
            MultipartEntity entity = new MultipartEntity();
            try {
                // The check is inside the try block, but IllegalArgumentException matches none of
                // the catches, so it still propagates.
                if (task.getParamsKey().length != task.getParamsValue().length)
                    throw new IllegalArgumentException("输入的key必须于value数目相同,一一对应");

                // Each value is treated as a file path. Paths that do not exist are logged and
                // skipped, so the request can go out with fewer parts than keys, or with none.
                for (int i = 0; i < task.getParamsKey().length; i++) {
                    File file = new File(task.getParamsValue()[i]);
                    if (file.exists()) {
                        fileBody = new FileBody(file);
                        entity.addPart(task.getParamsKey()[i], fileBody);
                    } else {
                        LLog.e(tag, "找不到文件--->" + task.getParamsValue()[i]);
                    }
                }
                httpPost.setEntity(entity);
                LLog.i("HttpUntil->", task.getUrl());
                HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);
                // Status handling matches the form request, and the body is also logged.
                if (response.getStatusLine().getStatusCode() == 200) {
                    InputStream in = response.getEntity().getContent();
                    byte[] buff = StreamTool.read(in);
                    result = new String(buff, Charset.forName(HTTP.UTF_8));
                    LLog.i("HttpUntil->", result);
                } else
                    httpPost.abort();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                httpPost.abort();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                httpPost.abort();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                httpPost.abort();
                LLog.e(tag, "网络超时");
                context.sendBroadcast(new Intent("com.pelmeto.liaoACTION_SHOW_NETWORK_TIMEOUT"));
            } catch (IOException e) {
                httpPost.abort();
                e.printStackTrace();
            }
            return result;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            // The dismiss broadcast is sent whenever the task was not cancelled, matching the show
            // broadcast that onPreExecute always sends.
            if (!(isCancelled())) {

                context.sendBroadcast(new Intent("com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG"));
                if (result != null) {
                    task.getOnTaskDoneCallBack().onTaskDoneSucess(result, task.getId(),
                            task.getTag());
                } else {
                    task.getOnTaskDoneCallBack().onTaskDoneFail(result, task.getId(), task.getTag());
                }
                super.onPostExecute(result);
            }

        }

    }

}
