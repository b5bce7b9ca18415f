/*
 * Builds the news category, list, detail and comment request URLs once from HOST; each already
 * carries its action query parameter, so any further parameter must follow with an ampersand.
 */
package com.pelmeto.liao.net;

public class NetConstant {
    public static String HOST = "http://m.news-portal.example";
    public static String NEW_CATEGORY = HOST
            + "/service/newsApi.ashx?action=news_category"; //获取新材料资讯类别
    public static String NEW_LIST = HOST
            + "/service/newsApi.ashx?action=news_list_ByPage";//获取新材料列表
    public static String NEW_DETAIL = HOST
            + "/service/newsApi.ashx?action=news_detail";//获取新材料详情
    public static String NEW_COMMENT = HOST
            + "/service/newsApi.ashx?action=getcomment";//新材料评论
}
