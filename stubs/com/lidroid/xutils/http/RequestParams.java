// Stand-in for xUtils 2 (not served by any registry): the form fields of a request, sent by
// HttpUtils.send as an application/x-www-form-urlencoded body.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
