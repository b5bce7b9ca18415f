/*
 * Static helpers for HTTP calls in two styles. Volley requests go to the app-wide queue from App,
 * and their results arrive later through listeners. Apache HttpClient calls (get, post, downFile)
 * block the calling thread and return the body or a success flag directly. The map helpers either
 * fill in common fields or turn entries into query parameters before a request is built. Each
 * blocking call creates its own DefaultHttpClient instead of sharing one.
 */
package com.pelmeto.liao.net.volley;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pelmeto.liao.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtil {

	/**
	 * 添加通用参数
	 * 
	 * @param context
	 * @param params
	 */
	public static void addCommValue(Context context, Map<String, String> params) {
		// Writes fixed keys into the caller's map and replaces any earlier values under the same
		// keys, so params must be a mutable map.
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		params.put("device", "Android");
		params.put("userkey", "1");
		// Model and release are joined with no separator, so model "M1" with release "9" gives
		// "M19".
		params.put("systemVer", Build.MODEL + Build.VERSION.RELEASE);
		// A null serial number is stored as an empty string, so this key never maps to null.
		params.put("imei", mTm.getSimSerialNumber()==null?"":mTm.getSimSerialNumber());
		// Milliseconds since the epoch, as a decimal string.
		params.put("time", System.currentTimeMillis() + "");
		params.put("user_token", "");
	}
	
	/**
	 * Nests a "head" object holding only the SDK level as an int into json, replacing any existing
	 * "head" entry.
	 */
	public static void addHeadParam(Activity context,JSONObject json) throws JSONException{
		JSONObject head=new JSONObject();
		head.put("android_version", android.os.Build.VERSION.SDK_INT);
		json.put("head", head);
	}
	
	public static void httpPostUploadFileRequest(String url,Map<String, File> files,
			Map<String, String> params,Listener<String> listener,ErrorListener errorListener,Object tag){
		
		
	}


	
	/**
	 * Appends each map entry as a query parameter on a builder for url, in the map's iteration
	 * order. Uri.Builder encodes keys and values, and returning the builder lets the caller add
	 * more before calling toString.
	 */
	public static Builder addVolCommValue(final Context context,
			Map<String, String> params, String url) {
		Builder uri = Uri.parse(url).buildUpon();
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer keySb = new StringBuffer();
		StringBuffer valueSb = new StringBuffer();
		for (Entry<String, String> entry : params.entrySet()) {
			if ("".equals(keySb.toString())) {
				keySb.append(entry.getKey());
			} else {
				keySb.append("," + entry.getKey());
			}
			valueSb.append(entry.getValue());
			uri.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		
		return uri;
	}

	public static void addVolComm(final Context context,
			Map<String, String> params) {
	}

	// 不设置cookie版本
	public static void httpPostForNormal(String url, final Map<String, String> params,
			Listener<String> resListener, ErrorListener errorListener, String tag) {
		// Volley encodes the map returned by getParams as a UTF-8 form body for this POST.
		StringRequest stringRequest = new StringRequest(Method.POST, url, resListener, errorListener){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		// A 10 s timeout with zero retries means a slow server yields a single TimeoutError rather
		// than a resend; the multiplier of 1 has no effect without retries.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
		App.getInstance().addToRequestQueue(stringRequest, tag);
	}
	
	
	// 不设置cookie版本
	public static void httpGetForNormal(String url, final Map<String, String> params,
			Listener<String> resListener, ErrorListener errorListener, String tag) {
		// With null params the URL is used unchanged. Otherwise every entry is appended as an
		// encoded query parameter, e.g. "/p" with {a=1} becomes "/p?a=1".
		if (params != null) {
			Builder builder = Uri.parse(url).buildUpon();
			for (Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.toString();
		}
		// Volley sends a body only for methods such as POST and PUT, so for this GET the params
		// travel solely in the query string built above.
		StringRequest stringRequest = new StringRequest(Method.GET, url, resListener, errorListener){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
		App.getInstance().addToRequestQueue(stringRequest, tag);
	}
	
	public static void httpPostForJson(String url, final JSONObject json,
			Listener<JSONObject> resListener, ErrorListener errorListener,
			String tag) {
		// json is serialized as the request body. No retry policy is set here, so Volley's default
		// policy applies.
		JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Method.POST, url, json, resListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
		};
		
		App.getInstance().addToRequestQueue(jsonRequest, tag);
	}

	/**
	 * On success the decoded bitmap replaces the view's image; on any error, including after
	 * retries run out, the drawable defaltId is shown. Volley delivers both callbacks on the main
	 * thread.
	 */
	public static void httpImageRequest(final String url, final ImageView imageView,final int defaltId, String tag) {
		// A maxWidth and maxHeight of 0 tell ImageRequest not to scale, so the bitmap is decoded
		// at full size in ARGB_8888, 4 bytes per pixel.
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bmp) {
						imageView.setImageBitmap(bmp);
					}
				}, 0, 0, Config.ARGB_8888, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						imageView.setImageResource(defaltId);
					}
				});
		// Allows up to 10 retries. With a backoff multiplier of 1, Volley adds the current timeout
		// to itself on each retry, so the waits grow 10 s, 20 s, 40 s and so on.
		imageRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 10, 1f));
		App.getInstance().addToRequestQueue(imageRequest, tag);
	}

	/**
	 * Queues the image download with empty callbacks and Volley's default retry policy; the bitmap
	 * is not handed back to the caller.
	 */
	public static void httpImageRequest(String url, String tag) {
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bmp) {
					}
				}, 0, 0, Config.ARGB_8888, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		App.getInstance().addToRequestQueue(imageRequest, tag);
	}

	public static void httpImageLoader(String url, ImageView imageView,
			int defaultImg, int failedImg, BitmapCache cache, String tag) {
		// A null cache is replaced by new BitmapCache(-1), so each such call gets its own cache
		// instance. getImageListener shows defaultImg while loading and failedImg on error.
		ImageLoader imageLoader = new ImageLoader(App.getInstance()
				.getRequestQueue(), cache == null ? new BitmapCache(-1) : cache);
		ImageListener listener = ImageLoader.getImageListener(imageView,
				defaultImg, failedImg);
		imageLoader.get(url, listener);
	}

	/**
	 * Built the same way as in httpImageLoader, but returns the loader so callers can reuse one
	 * instance and its cache across many get calls.
	 */
	public static ImageLoader getImageLoader(Context context, BitmapCache cache) {
		ImageLoader imageLoader = new ImageLoader(App.getInstance()
				.getRequestQueue(), cache == null ? new BitmapCache(-1) : cache);
		return imageLoader;
	}

	public static String get(String urlAll) {
		// Blocking GET with 15 s connect and read timeouts set on the request's own params.
		HttpGet httpget = new HttpGet(urlAll);
		HttpConnectionParams.setConnectionTimeout(httpget.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(httpget.getParams(), 15000);
		// result stays null for a non-200 status, a missing entity or any exception, because the
		// RuntimeException thrown below is caught like any other failure.
		String result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity,"UTF-8");
				}
			} else {
				throw new RuntimeException("请求失败");
			}
		} catch (Exception e) {
		} finally {
			// Each call owns a fresh DefaultHttpClient, so its connection manager is shut down
			// here on every path.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	// 使用volley框架
	public static String postVol(Context context, Builder url) {
		// Queues a GET for the built URI under tag "MY_TAG" and returns null at once. The JSON
		// arrives later on the listener, which prints it.
		String TAG_REQUEST = "MY_TAG";
		RequestQueue mVolleyQueue = App.getInstance().getRequestQueue();
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
				Request.Method.GET, url.toString(), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							System.out.println("response===" + response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof NetworkError) {
						} else if (error instanceof ServerError) {

						} else if (error instanceof AuthFailureError) {

						} else if (error instanceof ParseError) {

						} else if (error instanceof NoConnectionError) {
						} else if (error instanceof TimeoutError) {

						}
					}
				});

		// Uses a 10 s initial timeout with Volley's default retry count and backoff multiplier.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		jsonObjRequest.setTag(TAG_REQUEST);
		mVolleyQueue.add(jsonObjRequest);
		return null;
	}

	// 使用post请求
	public static String post(String url, Map<String, String> params) {
		List<NameValuePair> formparams = null;
		final int TIME_OUT = 15000;
		String result = null;
		try {
			// Each map entry becomes a name-value pair sent as a UTF-8 url-encoded form body, with
			// 15 s connect and read timeouts set on the client.
			formparams = new ArrayList<NameValuePair>();
			StringBuffer keySb = new StringBuffer();
			StringBuffer valueSb = new StringBuffer();
			for (Entry<String, String> entry : params.entrySet()) {
				if ("".equals(keySb.toString())) {
					keySb.append(entry.getKey());
				} else {
					keySb.append("," + entry.getKey());
				}
				valueSb.append(entry.getValue());
				formparams.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			HttpPost request = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					"UTF-8");
			request.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					TIME_OUT);
			HttpResponse response = client.execute(request);
			// As in get, a non-200 status throws into the catch below. Every failure, including a
			// null params map, therefore returns null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					result = EntityUtils.toString(resEntity, "UTF-8");
				}
			} else {
				throw new RuntimeException("请求失败");
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Writes the response body over infile, truncating any existing content, and returns false
	 * when the server does not answer 200 or an exception is thrown.
	 */
	public static boolean downFile(String urlStr,File infile){
		// A new client is created for each call and shut down in finally on every path.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get=new HttpGet(urlStr);
			HttpResponse response= client.execute(get);
			if(HttpStatus.SC_OK==response.getStatusLine().getStatusCode()){
				HttpEntity entity=response.getEntity();
				InputStream is= entity.getContent();
				FileOutputStream fos=new FileOutputStream(infile);				
				// Copies the body in 1 KB chunks; read returns -1 at end of stream, which ends the
				// loop.
				byte[] buff=new byte[1024];
				int len=-1;				
				while((len=is.read(buff))>0){
					fos.write(buff, 0, len);					
				}
				fos.flush();
				fos.close();
			} else {
				return false;
			}			
		}	catch (Exception e) {
			return false;
		}finally{
			client.getConnectionManager().shutdown();
		}
		return true;
	}

	
}
