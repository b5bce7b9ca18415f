// Stand-in for ShareSDK / Mob (not served by any registry): the name of the Sina Weibo platform,
// which the code compares platform names with and hands on to ShareSDK and its share helpers.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
