// Stand-in for ShareSDK / Mob (not served by any registry): the name of the WeChat Moments platform,
// which the code compares platform names with and hands on to ShareSDK and its share helpers.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
