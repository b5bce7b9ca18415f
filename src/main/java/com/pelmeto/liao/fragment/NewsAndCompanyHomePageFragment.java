/*
 * Replaces the parent's loading step. Instead of reading HTML from the arguments, it posts a
 * request and renders the reply's values when it arrives. On failure or error it toasts the
 * message instead.
 */
package com.pelmeto.liao.fragment;

import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

/**
 * The home page of a topic: posts the "data" parameters to the "url" argument and shows the HTML
 * content the reply carries in values.
 */
public class NewsAndCompanyHomePageFragment extends WebViewFragment {

	/**
	 * The "data" argument must be a HashMap of String to String; any other Serializable fails with
	 * ClassCastException at this cast.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void loadContent() {
		String url = getArguments().getString("url");
		HashMap<String, String> params = (HashMap<String, String>) getArguments().getSerializable("data");
		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		client.post(url, params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				showHtml(response.getValues());
			}

			@Override
			public void onRequestFail(int errorCode, String error) {
				// The reply can arrive after the fragment is detached, and this check keeps
				// showToast from running then.
				if (getActivity() != null) {
					showToast(error);
				}
			}

			@Override
			public void onRequestError(int errorCode, String error) {
				if (getActivity() != null) {
					showToast(error);
				}
			}

			@Override
			public void onPreRequest() {
			}
		});
	}
}
