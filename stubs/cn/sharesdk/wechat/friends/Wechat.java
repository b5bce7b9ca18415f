// Stand-in for ShareSDK / Mob (not served by any registry): the name of the WeChat platform,
// which the code compares platform names with and hands on to ShareSDK and its share helpers.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
