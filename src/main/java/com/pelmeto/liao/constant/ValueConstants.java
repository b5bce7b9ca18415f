/*
 * Collects shared int codes, string tags and page sizes in an interface. Every field is therefore
 * implicitly public, static and final, and so is a compile-time constant, including ITEM_CATEGORY
 * even though it omits final. Codes are unique only within the groups noted below. Values from
 * different groups may coincide, so when they are matched with == or switch, codes from different
 * groups must not be mixed in one comparison.
 */
package com.pelmeto.liao.constant;

/**
 * 基础数据常量
 */
public interface ValueConstants {


    // KEY START
    public static final int LINEAR_LAYOUT_MANAGER = 2;

    public static final int GRID_LAYOUT_MANAGER = 1;

    public static final int REQUEST_COMMENT_REFRESH=20;

    /**
     * The REQUEST_GET_ codes below, though listed out of order, use each value from 101 to 123
     * exactly once; a new one needs a number outside that range to stay distinct, for example 124.
     */
    public static final int REQUEST_GET_JINGYAN = 101;
    public static final int REQUEST_GET_LINGYU = 102;
    public static final int REQUEST_GET_TOUZI = 104;
    public static final int REQUEST_GET_JIEDUAN = 105;
    public static final int REQUEST_GET_ANLI = 103;
    public static final int REQUEST_GET_ZLZT = 116;

    public static final int REQUEST_GET_investor_MDIQU = 117;
    public static final int REQUEST_GET_investor_lingyu = 118;
    public static final int REQUEST_GET_investor_jieduan = 119;
    public static final int REQUEST_GET_investor_danbi = 120;


    public static final int REQUEST_GET_ZHOUQI = 107;
    public static final int REQUEST_GET_LEIXING = 108;
    public static final int REQUEST_GET_FANGSHI = 106;
    public static final int REQUEST_GET_HFANGSHI = 109;

    public static final int REQUEST_GET_MLINGYU = 110;
    public static final int REQUEST_GET_MDIQU = 111;
    public static final int REQUEST_GET_MTOUZI = 112;
    public static final int REQUEST_GET_MSTATUS = 113;
    public static final int REQUEST_GET_XUELI = 114;
    public static final int REQUEST_GET_STATUS = 115;
    public static final int REQUEST_GET_HUIYI_FENLEI = 121;
    public static final int REQUEST_GET_HUIYI_LEIXING = 122;
    public static final int REQUEST_GET_TEST_CATEGORY = 123;

    public static final String NEWS_RIGHT = "news_right";
    public static final String NEWS_LEFT = "news_left";
    public static final String NEWS_ARTICLE = "news_article";
    public static final String NEWS_COMMENT = "news_comment";

    public static final String NEWS_TOP = "TO_TOP";
    public static final String NEWS_BOTTOM = "TO_BOTTOM";
    public static final String NEWS_FIRST_ARTICLE = "FIRST_ARTICLE";
    /**
     * USER_LOGINED is 123, the same as REQUEST_GET_TEST_CATEGORY, so a single switch cannot hold
     * both as case labels.
     */
    public static final int USER_LOGINED = 123;
    // KEY END

    // TYPE START
    public final static int TYPE_WEIBO_FOCUS = 3;

    /**
     * The OBSERVER_ codes run from 1 to 3 and share values with GRID_LAYOUT_MANAGER and
     * TYPE_REWEET_REWEET (1) and with TYPE_WEIBO_FOCUS (3), so only their own group tells them
     * apart.
     */
    public static final int OBSERVER_BUNDUSER = 1;
    public static final int OBSERVER_NETWORK_ERROR = 2;
    public static final int OBSERVER_NETWORK_OK = 3;
    // TYPE END

    public final static int TYPE_REWEET_ORIGINAL = 2;
    public final static int TYPE_REWEET_REWEET = 1;

    /**
     * 100 is also the value of MINGXIAO__MATERIALS further down.
     */
    public final static int TYPE_EDITE_SHARE = 100;
    public final static int TYPE_WEIBO_FENSI = 4;
    /**
     * TYPE_WEIBO_TOPIC is 3, equal to TYPE_WEIBO_FOCUS, so an int holding 3 matches both.
     */
    public final static int TYPE_WEIBO_TOPIC = 3;

    /**
     * Fixed at 40, unlike KeyConstant.KEY_COMMONE_PAGE_SIZE, which can be reassigned.
     */
    public final static int COMMON_PAGESIZE = 40;

    public static final int REQUEST_REFRESH_DATA = 1000;
    /**
     * Declared without final, yet as an interface field it is still a constant; any assignment to
     * it fails to compile.
     */
    public static int ITEM_CATEGORY = 16062401;
    /**
     * ITEM_CATEGORY and the ITEM_, Item_, SEARH_ and SEARCH_ values after it are pairwise
     * different ints, so a new one must avoid all of them to stay distinct.
     */
    public static final int ITEM_FANGAN = 160527013;
    public static final int ITEM_PROJECT = 160527010;
    public static final int ITEM_ORG = 160527011;
    public static final int ITEM_LUNTAN = 160527012;
    public static final int ITEM_NEWS = 160526002;
    public static final int ITEM_XUQIU = 160527014;
    public static final int ITEM_INDUSTY = 160527015;
    public static final int ITEM_MINGPIAN = 160527016;
    public static final int ITEM_PRODUCT = 160527017;
    public static final int ITEM_RENCAI = 160527018;
    public static final int ITEM_QIUZHI = 160527019;
    public static final int ITEM_ZHUANTI = 16062201;
    public static final int ITEM_GX_GONGYING = 16081701;
    public static final int ITEM_GX_XUQIU = 16081702;
    public static final int ITEM_ZHUANTI_NEWS = 16062402;
    public static final int ITEM_DINGYUE = 16062801;
    public static final int ITEM_INVESTOR = 2201;
    public static final int ITEM_LIUYAN_DINGYUEHAO = 16111201;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * These are separate constants that each equal 12, so editing one, for example
     * PROJECT_PAGESIZE to 20, leaves the rest at 12.
     */
    public static final int TALENT_INFO_PAGESIZE = 12;
    public static final int INDUSTRIAL_PARK_PAGESIZE = 12;
    public static final int PROFESSOR_PAGESIZE = 12;
    public static final int INVESTMENT_MEETING_PAGESIZE = 12;
    public static final int NAMECARD_PAGESIZE = 12;
    public static final int CAPITAL_MARKET_PAGESIZE = 12;
    public static final int TECHNOLOGY_DEMAND_PAGESIZE = 12;
    public static final int TECHNOLOGY_SOLUTION_PAGESIZE = 12;
    public static final int PROJECT_PAGESIZE = 12;
    public static final int SEARH_MINGPIAN = 16081201;
    public static final int SEARH_GONGXU = 16081601;
    public static final int SEARH_ENCYCLOED = 16082901;
    public static final int SEARH_TOUPIAO = 16090901;
    public static final int SEARH_CAPITAL = 16090101;
    public static final int SEARH_XIANGMU = 16101401;
    public static final int SEARCH_NEWSLIST = 16083101;
    public static final int SEARCH_TOUZIREN = 16101402;
    public static final int SEARCH_TOUZIJIGOU = 16101403;
    public static final int SEARCH_YANBAO = 16101404;
    public static final int SEARCH_ENTERPRISE = 16101406;
    public static final int SEARCH_ZHUANJIA = 16101405;
    public static final int SEARH_ENCY_FOUR = 16083001;
    public static final int SEARCH_APP_BIGDATA = 16101407;

    public static final int Item_zixun_yanbao = 17011201;
    public static final int Item_zixun_xiangmu = 17011202;
    public static final int Item_zixun_fangan = 17011203;
    public static final int Item_zixun_xuqiu = 17011204;

    public static final int ITEM_BAODAO = 16081801;

    /**
     * ITEM_TEST_XUQIU, ITEM_TEST_SHEBEI and the four item codes at the end of the interface take
     * 18041701 through 18041706, one value each.
     */
    public static final int ITEM_TEST_XUQIU = 18041701;
    public static final int ITEM_TEST_SHEBEI = 18041702;

    public static final int INSTITUTION_PAGESIZE = 12;//机构数量
    public static final int INVESTOR_PAGESIZE = 12;//投资人数量
    public static final int INDUSTRY_PAGESIZE = 12;//行业百科数量
    public static final int ALL_NEW_PRODUCT_PAGESIZE = 12;//最新产品数量


    public static final int NEWS_PAGESIZE = 30;//资讯列表新闻数量


    public static final int GOLDBALL_MATERIALS = 99;              //材料金球
    public static final int MINGXIAO__MATERIALS = 100;            //材料名校

    public static final String HOME_DATA_FILENAME = "home.data";              //首页的数据缓存

    public static final int ITEM_FACTORY = 18041703;   //大工厂怎么投资   item

    public static final int ITEM_FACTORY_XUQIU = 18041704;   //对于工厂的需求  item

    public static final int ITEM_MASTER_XUQIU = 18041705;   //对于专家的需求  item

    public static final int ITEM_SHEBEI_XUQIU_ZIXUN = 18041706;  //设备的需求  item

}
