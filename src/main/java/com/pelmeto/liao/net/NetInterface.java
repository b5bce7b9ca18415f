/*
 * Collects the server endpoint URLs the app calls, as string constants joined onto one base
 * address. The base is ip plus a context path in host, and SERVER takes a copy of host. Every
 * later URL is concatenated from host or SERVER once, when the class initializes, in declaration
 * order. Most entries name a bare action path that takes its parameters elsewhere. Entries ending
 * in an open query parameter such as id= expect the value appended straight after it. IM_SERVER
 * stands apart, with its own port and no link to ip.
 */
package com.pelmeto.liao.net;

public class NetInterface {

    // im服务器
    public static final String IM_SERVER = "http://app.backend.example:8080/xcwl/";

    /**
     * ip and host are not final, yet every URL below copies their text at class initialization, so
     * reassigning either one later changes none of the URLs already built from them.
     */
    public static String ip = "http://app.backend.example:7080/";
    /**
     * Must stay declared after ip, because a static initializer may read a field by simple name
     * only if that field is declared above it; moving this line up is an illegal forward reference
     * and will not compile.
     */
    public static String host = ip + "xcwl/";


    /**
     * These entries append to host directly rather than to SERVER; both hold the same text, so the
     * results have the same form as the SERVER-based URLs further down.
     */
    public static String ProductDetail = host + "appProduct_getInfosByIdForApp.action";
    public static String SaveLikeProduct = host + "aCollectProduct_collectOrNo.action";
    public static String SaveLikeProductList = host + "aCollectProduct_getCollectList.action";
    public static String SaveLikeSaler = host + "aCollectUser_collectOrNo.action";
    public static String SaveLikeSalerList = host + "aCollectUser_getCollectList.action";
    public static String SaveLikeCompanyList = host + "aCollectCompany_getCollectList.action";
    public static String PERSON_BASE_DATA = host + "appUser_getInfosByApp.action";


    /**
     * Because host is not final, SERVER is not a compile-time constant: it is evaluated during
     * class initialization, after ip and host, and keeps whatever host held at that moment.
     */
    public static final String SERVER = host;// 服务器地址
    public static final String COMMUNION_LIST_URL = SERVER + "peiXun_list.action";// 培训交流列表接口
    public static final String COMMUNION_DETAIL_URL = SERVER + "peiXun_get.action";// 交流文章详情
    public static final String SHARED_URL = SERVER + "aShare_toShare.action";
    public static final String ENROLL_URL = SERVER + "hangYeHuiYi_enrollByApp.action";// 行业会议报名接口
    public static final String CATEGORY_URL = SERVER + "articleCategory_getOneCategoryList.action";
    public static final String NEWS_COMPANY_CATEGORY_URL = SERVER + "articleCategory_getCategoryList.action";//新闻 公司 分类
    public static final String FIVE_YEAR_PLAN_LIST_URL = SERVER + "ziXun_newList.action";// 双五规划列表接口
    public static final String GOODMATERIAL_LIST_URL = SERVER + "haoCaiLiao_list.action";// 好材料列表接口
    public static final String EXHIBITION_FIRST_CATEGORY_URL = SERVER
            + "exhibition_getExhibitions.action";// 展会信息一级分类接口
    public static final String EXHIBITION_AREA_URL = SERVER
            + "articleCategory_getTwoCategoryList.action";// 展会地域接口
    /**
     * Concatenates the same path as EXHIBITION_FIRST_CATEGORY_URL, so the two constants hold
     * identical strings.
     */
    public static final String EXHIBITION_DETAIL_URL = SERVER
            + "exhibition_getExhibitions.action";// 展会信息详情接口
    public static final String EXHIBITION_ENROLL_URL = SERVER
            + "exhibition_enrollByApp.action";// 展会报名接口
    public static final String DESIGN_AGENCY_LIST_URL = SERVER
            + "sheJiJiGou_list.action";// 设计机构列表接口
    public static final String DESIGN_DETAIL_URL = SERVER + "sheJiJiGou_get.action";// 设计机构详情接口
    public static final String INDUSTRY_URL = SERVER + "zhiZaoQiYe_list.action";// 制造企业列表接口
    public static final String INFORMATION_URL = SERVER + "ziXun_list.action";// 资讯列表接口
    public static final String COMPANY_URL = SERVER + "qiYe_newList.action";// 企业列表接口

    public static final String SOLUTION_URL = SERVER + "caiLiaoGuan_getJjfaList.action";// 解决方案列表接口
    public static final String SOLUTION_DETAIL_URL = SERVER
            + "caiLiaoGuan_getJjfaById.action";// 解决方案详情接口
    public static final String INNOVATIVE_CATEGORY_URL = SERVER
            + "filterSort_getFilter.action";// 创新设计分类列表接口
    public static final String INNOVATIVE_LIST_URL = SERVER
            + "caiLiaoGuan_getCxsjList.action";// 创新设计列表接口
    public static final String INNOVATIVE_DETAIL_URL = SERVER
            + "caiLiaoGuan_getCxsjById.action";// 创新设计详情接口
    public static final String SEND_COMMENT_URL = SERVER
            + "articleComment_toComment.action";// 发表评论
    public static final String MEETING_LIST_URL = SERVER + "hangYeHuiYi_list.action";// 会议资讯列表
    public static final String INFORMATION_DETAIL_URL = SERVER + "ziXun_get.action";// 资讯详情接口
    public static final String INDUSTRY_DETAIL_URL = SERVER + "zhiZaoQiYe_get.action";// 企业详情接口


    /**
     * Concatenates the same path as INNOVATIVE_LIST_URL, so the two constants hold identical
     * strings.
     */
    public static final String CREATURE_LIST_URL = SERVER
            + "caiLiaoGuan_getCxsjList.action";// 创意列表接口
    public static final String GOOD_MATERIAL_COMPANY_URL = SERVER
            + "haoCaiLiao_get.action";// 好材料明星厂商（获材料人）详情
    /**
     * Holds the same text as PERSON_BASE_DATA, one built from host and this one from SERVER.
     */
    public static final String GET_USER_INFO_URL = SERVER
            + "appUser_getInfosByApp.action";// 获取用户信息
    public static final String COMMUNITY_GROUPLIST_URL = SERVER + "group_list.action";// 社区组列表
    public static final String GROUP_DETAIL_URL = SERVER + "group_info.action";// 获取组详情
    public static final String CREATE_GROUP_URL = SERVER + "group_create.action";// 创建组的网址
    public static final String GET_USERINFOLIST_URL = SERVER + "appUser_getUsers.action";// 获取用户列表
    public static final String GROUP_PARTY_LIST_URL = SERVER + "activity_list.action";// 组活动列表接口
    public static final String GROUP_PARTY_APPLY_URL = SERVER + "activityApply_apply.action";// 组活动报名接口
    public static final String RECOMMEND_CONTRACT_LIST_URL = SERVER
            + "appUser_recommend.action";// 推荐联系人列表
    public static final String PUBLIC_GROUP_POST_URL = SERVER
            + "groupArticle_publish.action";// 群发帖子
    public static final String PUBLIC_GROUP_ACTIVITY_URL = SERVER
            + "activity_publish.action";// 组活动发布接口
    public static final String EDIT_GROUP_INFO_URL = SERVER + "group_edit.action";// 编辑组信息
    public static final String GROUP_ZONE_DETAIL_URL = SERVER + "group_space.action";// 组空间详情
    public static final String GET_USER_DETAIL_BY_CODE = SERVER
            + "appUser_getUserInfosListByCode.action";// 根据userCode获取用户对象
    public static final String GROUP_POST_LIST_URL = SERVER
            + "groupArticle_list.action";// 获得帖子列表
    public static final String MY_FOCUS_URL = SERVER + "commonCollection_attention.action";// 我关注的列表
    public static final String MY_FANS_URL = SERVER + "commonCollection_fans.action";// 我粉丝的列表
    public static final String PHONE_CONTRACT_URL = SERVER + "friends_contacts.action";// 通讯录获取用户列表
    public static final String HOME_DATA_URL = SERVER
            + "appHomeMenu_getHomePageAllAPI.action";// 首页数据
    public static final String NEWS_COMPANY_HOMEPAGE_URL = SERVER
            + "articleCategory_getContent.action";//首页新闻 公司接口
    /**
     * The entries with a dist/ prefix sit one directory below the server root, so they differ from
     * same-named actions without it; for example GOODMATERIIAL_LEVEL_URL ends in
     * dist/articleCategory_getCategoryList.action while NEWS_COMPANY_CATEGORY_URL ends in
     * articleCategory_getCategoryList.action.
     */
    public static final String GOODMATERIAL_HOME_URL = SERVER
            + "dist/haoCaiLiao_page.action";// 好材料首页接口
    public static final String GOODMATERIIAL_LEVEL_URL = SERVER
            + "dist/articleCategory_getCategoryList.action";// 好材料分类列表接口
    public static final String GOODMATERIAL_VOTE_URL = SERVER
            + "dist/haoCaiLiao_vote.action";// 好材料投票或取消接口
    /**
     * Ends in the id= query parameter with no value, so callers append the id itself; an id of 42
     * gives SERVER followed by hcl_detail.action?id=42. Every constant below that ends in ?id=
     * works the same way.
     */
    public static final String GOODMATERIAL_DETAIL_URL = SERVER
            + "hcl_detail.action?id=";//好材料详情接口
    public static final String GOODMATERIAL_VOTE_INFO_URL = SERVER + "haoCaiLiao_get.action";// 好材料投票详情接口
    public static final String JOIN_GOODMATERIAL_URL = SERVER + "haoCaiLiao_apply.action";// 参与好材料报名接口
    public static final String MATERIAL_FEATURE_LIST_URL = SERVER
            + "dist/wuXing_list.action";// 材料的五行特征列表接口
    /**
     * Combines the dist/ subdirectory with the open id parameter, so an id of 7 gives SERVER
     * followed by dist/wuXing_get.action?id=7.
     */
    public static final String MATERIAL_FEATURE_DETAIL_URL = SERVER
            + "dist/wuXing_get.action?id=";// 材料的五行特征详情接口
    public static final String MANUFACTURE_DETAIL_URL = SERVER
            + "manufacturer_detail.action?id=";// 企业详情接口
    public static final String SOLUTION_DETAIL_WEB_URL = SERVER
            + "solution_detail.action?id=";//解决方案详情web
    public static final String INNOVATIVE_DETAIL_WEB_URL = SERVER
            + "cxsj_detail.action?id=";//创新设计详情web
    public static final String INFORMATION_DETAIL_WEB_URL = SERVER
            + "information_detail.action?id=";//资讯详情web
    public static final String POST_DETAIL_WEB_URL = SERVER
            + "threads_detail.action?id=";// 帖子详情web
    public static final String HOT_NEWS_DETAIL_WEB_URL = SERVER
            + "jsp_newDetails.action?id=";// 双五热点详情web
    public static final String MEETING_DETAIL_WEB_URL = SERVER
            + "meeting_detail.action?id=";// 会议详情web
    /**
     * Shares meeting_detail.action with MEETING_DETAIL_WEB_URL but leaves params= open instead of
     * id=, so the caller appends a params value rather than an id.
     */
    public static final String MEETING_LIVE_DETAIL_URL = SERVER
            + "meeting_detail.action?params=";// 会议直播内容详情
    public static final String COMMUNION_DETAIL_WEB_URL = SERVER
            + "train_detail.action?id=";// 培训详情web
    public static final String COMMENT_LIST_URL = SERVER
            + "articleComment_getListById.action"; //评论列表
    public static final String POST_SHARE_URL = SERVER
            + "aShare_toShareArticle.action";// 帖子分享
    public static final String SUBMIT_COMMENT_URL = SERVER
            + "articleComment_comment.action";// 提交评论
    /**
     * Leaves sessionid= open, so the caller appends a session id directly, giving SERVER followed
     * by invite_share.action?sessionid= and that id.
     */
    public static final String SHARE_PRIZE_URL = SERVER
            + "invite_share.action?sessionid=";//分享抽奖
    public static final String SHARE_PRIZE_INFO_URL = SERVER
            + "invite_content.action";//抽奖记录
    public static final String COMPANY_DETAIL_URL = SERVER
            + "appCompany_getInfosByApp.action";//公司详情页
    public static final String COMPANY_PRODUCT_URL = SERVER
            + "appProduct_getCompanyListByApp.action";//公司产品列表
    public static final String COMPANY_COMMENT_URL = SERVER
            + "appCompanyMessage_getListForCompanyByApp.action";//公司评论列表
    public static final String MY_PRODUCT_URL = SERVER
            + "appProduct_getOwnerListByApp.action"; //我的产品列表
    public static final String SIGNUP_ASK_URL = SERVER
            + "appUser_signConVersation.action";
    public static final String FOCUSE_SALER_URL = SERVER
            + "commonCollection_followUser.action"; //关注销售者
    public static final String SHARE_USER_URL = SERVER
            + "aShare_toShareUser.action"; //分享销售者
    public static final String EDIT_REMARK_URL = SERVER
            + "friends_editRemark.action"; //编辑备注
    public static final String SIGN_BROWSE_COUNT_URL = SERVER
            + "appUser_signInvent.action"; //激活浏览信息
    public static final String FRIEND_LIST_URL = SERVER + "friends_list.action"; // 好友列表
    public static final String MATERIAL_HOUSE_NEWS_TOP = SERVER
            + "clgzixun_top.action"; // 材料屋推荐新闻
    public static final String MATERIAL_HOUSE_NEWS_LIST = SERVER
            + "clgzixun_list.action"; // 材料屋新闻列表接口
    public static final String MATERIAL_NEWS_DETAIL_URL = SERVER
            + "clgzixun_get.action?id=";//材料资讯详情接口
    public static final String REWARD_QUESTION_DETAIL_URL = SERVER
            + "aReward_getItemById.action";//悬赏题目详情接口
    public static final String DEMAND_DETAIL_URL = SERVER
            + "aDemand_getInfo"; //采购信息详情
    public static final String UPDATE_URL = SERVER
            + "appVersion_bestNew.action"; //app更新
    public static final String APPLY_JOIN_MATERIAL_HOUSE_URL = SERVER
            + "caiLiaoGuan_apply.action"; //申请加入材料馆
    public static final String INDUSTRY_NEWS_URL = SERVER + "zzqyzixun_categoryList.action"; // 制造企业资讯
    public static final String INDUSTRY_NEWS_DETAIL_URL = SERVER
            + "zhiZaoQiYe_getZixun.action?id=";//行业资讯详情接口
    /**
     * Shares train_detail.action with COMMUNION_DETAIL_WEB_URL but leaves params= open instead of
     * id=, mirroring the meeting pair above.
     */
    public static final String COMMUNITY_LIVE_DETAIL_URL = SERVER
            + "train_detail.action?params=";// 社区直播内容详情
    public static final String PRE_PAY_ORDER_URL = SERVER
            + "wechat_getOrder.action"; // 预支付获取订单信息
    public static final String MEETING_LIVE_URL = SERVER
            + "meetinglive_page.action";// 会议直播列表接口地址
    public static final String TRAIN_LIVE_URL = SERVER
            + "trainlive_page.action";// 培训交流直播列表接口地址
    /**
     * Names an .aspx page rather than an .action path, and leaves the action parameter open for
     * the caller to fill in.
     */
    public static final String PERSONAL_QRCODE_URL = SERVER
            + "apppage.aspx?action=";// 个人二维码h5地址
    public static final String FILE_ATTACH_LIST_URL = SERVER
            + "article_getAttach.action"; //附件列表接口地址
    public static final String MY_LIVE_LIST_URL = SERVER
            + "videolive_getLiveToUser.action"; //我的直播列表接口地址
    public static final String LIVE_PUSHSTREAM_URL = SERVER
            + "videolive_getVideoUrl.action"; //主播获取直播推流地址
    public static final String TOTAL_CONTRIBUTION_URL = SERVER
            + "videolive_getTotalContribution.action"; //直播间总贡献榜
    public static final String MEETING_CONTRIBUTION_URL = SERVER
            + "videolive_getMeetingContribution.action"; //直播间会议贡献榜
    /**
     * Names a .jpg file path under the server root rather than an action, and carries no query
     * parameter.
     */
    public static final String ADVERTISE_IMAGE_URL = SERVER
            + "page/materials_store/images/720.jpg"; //获取广告图片
}
