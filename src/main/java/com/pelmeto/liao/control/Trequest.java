/*
 * Sends the personal-data request through xUtils: user_id and sessionid go as POST body parameters
 * to NetInterface.PERSON_BASE_DATA, and the caller's callback receives the response as a String.
 */
package com.pelmeto.liao.control;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelmeto.liao.net.NetInterface;

public class Trequest {

	public static void requestPersonData(String user_id,String session_id,RequestCallBack<String> callBack){
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("sessionid", session_id);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, NetInterface.PERSON_BASE_DATA,params, callBack);
	}
}
