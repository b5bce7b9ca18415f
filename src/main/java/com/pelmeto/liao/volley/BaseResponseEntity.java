/*
 * Holds one server reply as flat fields: an integer status, a desc message, and String fields that
 * carry raw JSON text or scalar text as BaseRequest.parseJson copied them. Callers check
 * isSuccess, which accepts either success code. They then turn a chosen field into a typed object
 * with the Gson helpers, which parse on each call and return null when the stored text is null or
 * empty. Plain getters and setters let parseJson fill the entity one field at a time.
 */
package com.pelmeto.liao.volley;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BaseResponseEntity {

	/**
	 * Status values that isSuccess accepts; any other status counts as failure, including 0 from a
	 * reply without a numeric status.
	 */
	private static final int STATUS_SUCCESS = 1;
	private static final int STATUS_SUCCESS2 = 200;

	// 公共 1.成功
	private int status;
	/**
	 * Message text taken from the reply's desc key.
	 */
	private String desc;
	// array/object
	private String values;
	/**
	 * Unless noted otherwise, each String field is null when its key was absent from the reply,
	 * and otherwise holds the value's text, with nested arrays or objects kept as JSON for the
	 * Gson helpers.
	 */
	private String total;
	/**
	 * Filled from infos, or from info when infos is absent.
	 */
	private String infos;
	private String rows;
	private String ds;

	/**
	 * Filled from the reply's new key and parsed by getRecentsObj.
	 */
	private String recents;
	private String comments;

	private String list;

	/**
	 * Filled with optString, so it is non-null whenever parsing got this far; the same holds for
	 * resultInfos, saleList, companyList, meetings, trains and adList.
	 */
	private String code;
	private String article;
	private String activity;
	private String activity_count;
	private String resultInfos;

	private String friends;
	private String newsList;
	private String hangyehuiyiList;
	private String homeCyclePageList;
	private String demand_count;
	private String caiLiaoQuList;
	private String bmz;
	private String jxz;
	/**
	 * Holds only the rows text inside the reply's yjs object, not the whole object.
	 */
	private String yjs;

	private String saleList;
	private String companyList;
	private String meetings;
	private String trains;

	// ad
	private String adList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getInfos() {
		return infos;
	}

	public void setInfos(String infos) {
		this.infos = infos;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getRecents() {
		return recents;
	}

	public void setRecents(String recents) {
		this.recents = recents;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getHomeCyclePageList() {
		return homeCyclePageList;
	}

	public String getCaiLiaoQuList() {
		return caiLiaoQuList;
	}

	public void setCaiLiaoQuList(String caiLiaoQuList) {
		this.caiLiaoQuList = caiLiaoQuList;
	}

	public void setHomeCyclePageList(String homeCyclePageList) {
		this.homeCyclePageList = homeCyclePageList;
	}

	/**
	 * Returns the raw list text, while getList(Class) parses values instead.
	 */
	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getActivity_count() {
		return activity_count;
	}

	public void setActivity_count(String activity_count) {
		this.activity_count = activity_count;
	}

	public String getResultInfos() {
		return resultInfos;
	}

	public void setResultInfos(String resultInfos) {
		this.resultInfos = resultInfos;
	}

	public String getNewsList() {
		return newsList;
	}

	public void setNewsList(String newsList) {
		this.newsList = newsList;
	}

	public String getHangyehuiyiList() {
		return hangyehuiyiList;
	}

	public void setHangyehuiyiList(String hangyehuiyiList) {
		this.hangyehuiyiList = hangyehuiyiList;
	}

	public String getFriends() {
		return friends;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public String getDemand_count() {
		return demand_count;
	}

	public void setDemand_count(String demand_count) {
		this.demand_count = demand_count;
	}

	public String getBmz() {
		return bmz;
	}

	public void setBmz(String bmz) {
		this.bmz = bmz;
	}

	public String getJxz() {
		return jxz;
	}

	public void setJxz(String jxz) {
		this.jxz = jxz;
	}

	public String getYjs() {
		return yjs;
	}

	public void setYjs(String yjs) {
		this.yjs = yjs;
	}

	public String getSaleList() {
		return saleList;
	}

	public void setSaleList(String saleList) {
		this.saleList = saleList;
	}

	public String getCompanyList() {
		return companyList;
	}

	public void setCompanyList(String companyList) {
		this.companyList = companyList;
	}

	public String getMeetings() {
		return meetings;
	}

	public void setMeetings(String meetings) {
		this.meetings = meetings;
	}

	public String getTrains() {
		return trains;
	}

	public void setTrains(String trains) {
		this.trains = trains;
	}

	public String getAdList() {
		return adList;
	}

	public void setAdList(String adList) {
		this.adList = adList;
	}

	/**
	 * Debug text of most fields, built by concatenation, so null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "BaseResponseEntity [status=" + status + ", activity_count=" + activity_count + ", desc=" + desc + ", values=" + values
				+ ", total=" + total + ", rows=" + rows + ", recents=" + recents + ", comments=" + comments + ", list=" + list + ", infos="
				+ infos + ", article=" + article + ", activity=" + activity + ", friends=" + friends + ", newsList=" + newsList
				+ ", hangyehuiyiList=" + hangyehuiyiList + ", homeCyclePageList=" + homeCyclePageList + ", demand_count=" + demand_count
				+ ", caiLiaoQuList=" + caiLiaoQuList + ", bmz=" + bmz + ", jxz=" + jxz + ", yjs=" + yjs + ", ds=" + ds + ", code=" + code
				+ ", resultInfos=" + resultInfos + ", saleList=" + saleList + ", companyList=" + companyList + ", meetings=" + meetings
				+ ", trains=" + trains + "]";
	}

	/**
	 * True only for status 1 or 200. For example, a reply with status 0 gives false, as does one
	 * whose JSON failed to parse so that status stayed 0.
	 */
	public boolean isSuccess() {
		return status == STATUS_SUCCESS || status == STATUS_SUCCESS2 ? true : false;
	}

	/**
	 * Parses values into clz with a new Gson instance; null or empty text gives null, and
	 * malformed text makes Gson throw JsonSyntaxException.
	 */
	public <T> T getValuesObj(Class<T> clz) {
		return TextUtils.isEmpty(values) ? null : new Gson().fromJson(values, clz);
	}

	/**
	 * Same pattern as getValuesObj, but reads rows.
	 */
	public <T> T getRowsObj(Class<T> clz) {
		return TextUtils.isEmpty(rows) ? null : new Gson().fromJson(rows, clz);
	}

	/**
	 * Same pattern as getValuesObj, but reads recents.
	 */
	public <T> T getRecentsObj(Class<T> clz) {
		return TextUtils.isEmpty(recents) ? null : new Gson().fromJson(recents, clz);
	}

	/**
	 * Parses values, the same text getValuesObj reads, as a JSON array into an ArrayList of clz.
	 * For example, values holding a two-object array with clz Foo gives a two-element list of Foo,
	 * and empty text gives null.
	 */
	public <T> ArrayList<T> getList(Class<T> clz) {
		// element type comes from clz, since T is erased at runtime
		return TextUtils.isEmpty(values) ? null : new Gson().fromJson(values, TypeToken.getParameterized(ArrayList.class, clz).getType());
	}
}
