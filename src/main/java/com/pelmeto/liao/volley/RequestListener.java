/*
 * Callbacks for a request: before it starts, on success, on error, and on failure.
 */
package com.pelmeto.liao.volley;

public interface RequestListener {

	void onRequestSuccess(BaseResponseEntity response);

	void onRequestError(int errorCode, String error);

	void onRequestFail(int errorCode, String error);

	void onPreRequest();
}
