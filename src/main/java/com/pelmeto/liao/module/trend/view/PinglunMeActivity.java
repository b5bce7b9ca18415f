/*
 * Reuses the parent message-list screen and only prepares what it reads. init fills the activity's
 * own intent with a query map of type 4 and a title before handing over to super.init().
 */
package com.pelmeto.liao.module.trend.view;

import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.trend.entity.SerializableMap;

import java.util.HashMap;

/**
 * Comments on my posts: the trend message list of type 4, the type whose rows offer a reply.
 */
public class PinglunMeActivity extends WeiboMessageWeiboActivity {

    @Override
    protected void init() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "4");
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        // Both extras go into getIntent() before super.init() runs, so anything the parent reads
        // from the intent during init already sees them.
        getIntent().putExtra(KeyConstant.KEY_BEAN, serializableMap);
        getIntent().putExtra("KEY_TITLE", "评论");
        super.init();
    }
}
