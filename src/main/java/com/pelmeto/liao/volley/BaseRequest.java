/*
 * Runs a Volley request whose response body is decoded as UTF-8 JSON, flattened into a
 * BaseResponseEntity and handed to the listener given at construction. Volley calls
 * parseNetworkResponse on a network dispatcher thread. That method uses parseJson to copy each
 * recognized top-level key into the entity as text, and Volley later calls deliverResponse with
 * that entity. The params map given to the constructor is returned unchanged from getParams, so
 * Volley uses it as the form body for methods that send one.
 */
package com.pelmeto.liao.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends Request<BaseResponseEntity> {

	/**
	 * Receives the parsed entity in deliverResponse; the constructor stores whatever is passed,
	 * including null.
	 */
	private Response.Listener<BaseResponseEntity> mListener;
	/**
	 * Returned unchanged by getParams; when null or empty, Volley sends no form body.
	 */
	private Map<String, String> mParams;


	public BaseRequest(int method, String url, Map<String, String> params,
			Response.Listener<BaseResponseEntity> listener, Response.ErrorListener Errorlistener) {
		// The error listener goes to Volley's base Request, which reports failures to it; only
		// success is routed through mListener.
		super(method, url, Errorlistener);
		this.mListener = listener;
		this.mParams = params;
	}

	@Override
	protected Response<BaseResponseEntity> parseNetworkResponse(NetworkResponse response) {
		// Stays null when the body cannot be decoded, in which case no success response is built.
		Response<BaseResponseEntity> result = null;
		try {
			// Decodes the raw bytes as UTF-8 regardless of any charset in the response headers.
			String jsonString = new String(response.data, "UTF-8");
			BaseResponseEntity baseResponse = parseJson(jsonString);
			// parseCacheHeaders turns the response headers into the cache entry Volley keeps.
			// Malformed JSON still reaches this line, because parseJson catches JSONException and
			// returns an entity with default fields.
			result = Response.success(baseResponse, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
		return result;
	}

	@Override
	protected void deliverResponse(BaseResponseEntity response) {
		// Volley calls this with the entity built by parseNetworkResponse; a null listener throws
		// NullPointerException here.
		mListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	/**
	 * Copies selected top-level keys of the JSON text into a new entity. Keys read with getString
	 * keep nested arrays or objects as their JSON text, so the Gson helpers can parse them later.
	 */
	private BaseResponseEntity parseJson(String json) {
		// Defaults that survive for every key not reached: if the text is not a JSON object or a
		// read throws, the rest of the try block is skipped, leaving status 0 and the remaining
		// strings null.
		int status = 0;
		String msg = null;
		String values = null;
		String rows = null;
		String recents = null;
		String comments = null;
		String list = null;
		String infos = null;
		String article = null;
		String activity = null;
		String activity_count = null;
		String friends = null;
		String hangyehuiyiList = null;
		String newsList = null;
		String homeCyclePageList = null;
		String demand_count = null;
		String caiLiaoQuList = null;
		String bmz = null;
		String jxz = null;
		String yjs = null;
		String total = null;
		String ds = null;
		String code = null;
		String resultInfos = null;
		String saleList = null;
		String companyList = null;
		String meetings = null;
		String trains = null;
		String adList = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optInt yields 0 when status is missing or not numeric, the same value a failed parse
			// leaves.
			status = jsonObject.optInt("status");
			msg = jsonObject.optString("desc");
			// Each has check guards getString, which throws JSONException for a missing key and
			// would abandon all later keys.
			if (jsonObject.has("values"))
				values = jsonObject.getString("values");
			if (jsonObject.has("rows"))
				rows = jsonObject.getString("rows");
			if (jsonObject.has("new"))
				recents = jsonObject.getString("new");
			if (jsonObject.has("new"))
				recents = jsonObject.getString("new");
			if (jsonObject.has("comments"))
				comments = jsonObject.getString("comments");
			if (jsonObject.has("list"))
				list = jsonObject.getString("list");
			// infos wins over info: when both keys exist, only infos is stored.
			if (jsonObject.has("infos"))
				infos = jsonObject.getString("infos");
			else if (jsonObject.has("info"))
				infos = jsonObject.getString("info");
			if (jsonObject.has("article"))
				article = jsonObject.getString("article");
			if (jsonObject.has("activity"))
				activity = jsonObject.getString("activity");
			if (jsonObject.has("activity_count"))
				activity_count = jsonObject.getString("activity_count");
			if (jsonObject.has("friends"))
				friends = jsonObject.getString("friends");
			if (jsonObject.has("hangyehuiyiList"))
				hangyehuiyiList = jsonObject.getString("hangyehuiyiList");
			if (jsonObject.has("newsList"))
				newsList = jsonObject.getString("newsList");
			if (jsonObject.has("homeCyclePageList")) {
				homeCyclePageList = jsonObject.getString("homeCyclePageList");
			}
			if (jsonObject.has("demand_count")) {
				demand_count = jsonObject.getString("demand_count");
			}
			if (jsonObject.has("caiLiaoQuList")) {
				caiLiaoQuList = jsonObject.getString("caiLiaoQuList");
			}
			if (jsonObject.has("bmz")) {
				bmz = jsonObject.getString("bmz");
			}
			if (jsonObject.has("jxz")) {
				jxz = jsonObject.getString("jxz");
			}
			// yjs must be a JSON object, and only its nested rows text is kept. If yjs holds
			// anything else, getJSONObject throws, and total, ds, code and every later key stay
			// null.
			if (jsonObject.has("yjs")) {
				JSONObject yjsObj = jsonObject.getJSONObject("yjs");
				if (yjsObj.has("rows"))
					yjs = yjsObj.getString("rows");
			}
			if (jsonObject.has("total"))
				total = jsonObject.getString("total");
			if (jsonObject.has("ds"))
				ds = jsonObject.getString("ds");

			// These optString reads need no has check, because a missing key yields a non-null
			// fallback instead of an exception.
			code = jsonObject.optString("code");
			resultInfos = jsonObject.optString("resultInfos");
			saleList = jsonObject.optString("saleList");
			companyList = jsonObject.optString("companyList");
			meetings = jsonObject.optString("meetings");
			trains = jsonObject.optString("trains");

			adList = jsonObject.optString("adList");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Built outside the try, so an entity is returned even after a JSONException.
		BaseResponseEntity response = new BaseResponseEntity();
		response.setStatus(status);
		response.setDesc(msg);
		response.setValues(values);
		response.setRows(rows);
		response.setRecents(recents);
		response.setComments(comments);
		response.setList(list);
		response.setInfos(infos);
		response.setArticle(article);
		response.setActivity(activity);
		response.setActivity_count(activity_count);
		response.setFriends(friends);
		response.setHangyehuiyiList(hangyehuiyiList);
		response.setNewsList(newsList);
		response.setHomeCyclePageList(homeCyclePageList);
		response.setDemand_count(demand_count);
		response.setCaiLiaoQuList(caiLiaoQuList);
		response.setBmz(bmz);
		response.setJxz(jxz);
		response.setYjs(yjs);
		response.setTotal(total);
		response.setDs(ds);
		response.setCode(code);
		response.setResultInfos(resultInfos);
		response.setSaleList(saleList);
		response.setCompanyList(companyList);
		response.setMeetings(meetings);
		response.setTrains(trains);
		response.setAdList(adList);
		return response;
	}

}
