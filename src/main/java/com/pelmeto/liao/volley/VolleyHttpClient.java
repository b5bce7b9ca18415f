/*
 * Both get and post end in send(), with no form for get. send copies the parameters into a new
 * form map, calls onPreRequest, shows an optional progress dialog and queues a BaseRequest. Its
 * success and error callbacks both close that dialog before telling the listener.
 */
package com.pelmeto.liao.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelmeto.liao.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the older screens' Volley requests through the app's request queue: form fields as the
 * caller gives them (a null value goes as ""), the reply parsed by BaseRequest. A status of 1 or
 * 200 goes to onRequestSuccess, any other to onRequestFail(status, desc); a failed connection to
 * onRequestError(http status or -1, message). With a loading text a progress dialog shows while
 * the request runs. The listener may be null.
 */
public class VolleyHttpClient {
	private final Context context;

	public VolleyHttpClient(Context context) {
		this.context = context;
	}

	public void get(String url, String loadingMsg, RequestListener listener) {
		send(Request.Method.GET, url, null, loadingMsg, listener);
	}

	public void post(String url, Map<String, String> params, String loadingMsg, RequestListener listener) {
		send(Request.Method.POST, url, params, loadingMsg, listener);
	}

	private void send(int method, String url, Map<String, String> params, String loadingMsg,
			final RequestListener listener) {
		Map<String, String> form = null;
		if (params != null) {
			// A new map, so the caller's map is not changed by the null replacement.
			form = new HashMap<String, String>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (listener != null) {
			// Runs before the request is queued, on the calling thread.
			listener.onPreRequest();
		}
		final ProgressDialog dialog = showProgress(loadingMsg);
		BaseRequest request = new BaseRequest(method, url, form, new Response.Listener<BaseResponseEntity>() {
			@Override
			public void onResponse(BaseResponseEntity response) {
				// The dialog closes before the listener is told, also when there is no listener.
				dismissProgress(dialog);
				if (listener == null) {
					return;
				}
				if (response.isSuccess()) {
					listener.onRequestSuccess(response);
				} else {
					listener.onRequestFail(response.getStatus(), response.getDesc());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgress(dialog);
				if (listener != null) {
					// Without a network response, as when no connection is made, the code is -1.
					int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
					listener.onRequestError(code, VolleyErrorHelper.getMessage(context, error));
				}
			}
		});
		// Tagged with the calling screen's class name, so all requests from one screen share a
		// tag.
		App.getInstance().addToRequestQueue(request, context.getClass().getSimpleName());
	}

	private ProgressDialog showProgress(String loadingMsg) {
		// No dialog is shown without a message, for a context that is not an Activity, or for an
		// activity that is already finishing.
		if (loadingMsg == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(loadingMsg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		return progressDialog;
	}

	private void dismissProgress(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the screen was closed while the request ran
			}
		}
	}
}
