/*
 * Invite-friends screen with four share rows: QQ, WeChat, WeChat Moments and Sina Weibo. initEvent
 * passes the activity as the click listener for each row, and onClickEvent sends the same
 * parameter map through ShareUtils, changing only the platform name.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.ShareUtils;

import java.util.HashMap;

/**
 * 邀请好友
 */
public class YaoqingHaoyouActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_yaoqing_haoyou);
    }

    @Override
    protected void initView() {
        setTitleText("邀请好友");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // These four ids must match the cases of the switch in onClickEvent; any other id falls
        // through the switch and shares nothing.
        findViewById(R.id.qqLl).setOnClickListener(this);
        findViewById(R.id.wechatLl).setOnClickListener(this);
        findViewById(R.id.wechatMomentLl).setOnClickListener(this);
        findViewById(R.id.sinaLl).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Built anew on each click and used by all four cases, so every platform receives the same
        // parameters.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 15);

        switch (v.getId()) {
            case R.id.qqLl:
                ShareUtils.getInstance().shareToPlatform(mContext, map, QQ.NAME);
                break;
            case R.id.wechatLl:
                ShareUtils.getInstance().shareToPlatform(mContext, map, Wechat.NAME);
                break;
            case R.id.wechatMomentLl:
                ShareUtils.getInstance().shareToPlatform(mContext, map, WechatMoments.NAME);
                break;
            case R.id.sinaLl:
                ShareUtils.getInstance().shareToPlatform(mContext, map, SinaWeibo.NAME);
                break;
        }
    }

}
