// Stand-in for ShareSDK / Mob (not served by any registry): the name of the QQ platform,
// which the code compares platform names with and hands on to ShareSDK and its share helpers.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
