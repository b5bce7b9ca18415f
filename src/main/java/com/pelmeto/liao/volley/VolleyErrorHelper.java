package com.pelmeto.liao.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {
	/**
	 * Returns appropriate message which is to be displayed to the user
	 * against the specified error object.
	 */
	public static String getMessage(Context context, VolleyError error) {
		// Timeouts are checked first, so they always get the timeout text rather than a network or
		// server message.
		if (error instanceof TimeoutError) {
			return "连接服务器出错";
		} else if (isServerProblem(error)) {
			return handleServerError(context, error);
		} else if (isNetworkProblem(error)) {
			return "暂时无网络，请检查设置";
		}
		return "连接网络出错";
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(VolleyError error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(VolleyError error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error by mapping its status code to a stock message.
	 */
	private static String handleServerError(Context context, VolleyError error) {
		String message = null;
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			// 401, 404 and 422 share the "not found" text; every other status gets the generic
			// server text.
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				message = "路径资源找不到";
				break;
			default:
				message = "连接服务器出错";
				break;
			}
		} else {
			// With no response there is no status code to map, so the generic network text is
			// used.
			message = "连接网络出错";
		}
		return message;
	}
}
