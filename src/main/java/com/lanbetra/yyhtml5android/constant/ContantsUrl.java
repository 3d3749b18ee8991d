/*
 * Holds the server endpoint addresses, share text, local storage folders and a default city code
 * as static strings, all built when the class is first loaded. Every endpoint is composed from a
 * single base: HTTP comes from a system property, BASE_URL appends the service path, and each
 * endpoint appends its own path. Because these are plain static fields evaluated once, reassigning
 * HTTP or BASE_URL later does not rebuild the endpoint strings already derived from them.
 */
package com.lanbetra.yyhtml5android.constant;

import android.os.Environment;

public class ContantsUrl {
	 /**
	  * Read through System.getProperty with a fallback, so the host can be swapped by setting that
	  * property before this class is first touched.
	  */
	 public static String HTTP = System.getProperty("yueyuehui.http", "http://203.0.113.1");


    /**
     * Ends with a slash so endpoint paths are appended without one, e.g. HTTP + "/yueyuehui/" +
     * "mem/loginUser" gives the login URL.
     */
    public  static String BASE_URL = HTTP+"/yueyuehui/";
    /**
     * Same prefix as BASE_URL but without the trailing slash, for callers that supply their own
     * leading slash.
     */
    public  static String BASE_URL_1 = HTTP+"/yueyuehui";

    public static String URL_LOGIN = BASE_URL + "mem/loginUser";//用户登陆

    public static String URL_REGISTER = BASE_URL + "mem/add";//用户注册

    public static String URL_RESERPWD = BASE_URL + "mem/resetPwd";//重置密码

    public static String URL_BANNER = BASE_URL + "banner/getBannerList";//获取banner列表

    public static String URL_UPDATEMEMBER = BASE_URL + "mem/updateMember";//修改用户信息

    public static String URL_CITYLIST = BASE_URL + "city/getCityList";//获取城市列表接口

    public static String URL_SENDSMS = BASE_URL + "mem/sendSms";//获取验证吗验证

    public static String URL_PROMOTION = BASE_URL + "config/getConfigByName/promotion";//宣传语

    public static String URL_TRIPLIST = BASE_URL + "trip/getTripList";//获取项目列表接口

    public static String URL_HOMETRIPLIST = BASE_URL + "trip/getHomeTripList";//获取首页主页项目列表接口

    public static String URL_UPLOADIMAGE = BASE_URL + "file/uploadImages";//上传图片接口

    public static String URL_TRIPORDER = BASE_URL + "trip/getTripOrderList";//获取发起人项目列表

    public static String URL_LINELIST = BASE_URL + "trip/getTripAllList";//获取所有路线列表

    public static String URL_CROWDFUNDING = BASE_URL + "trip/add";//新增众筹

    public static String URL_LINE = BASE_URL + "line/getLineById";//获取路线详情

    public static String URL_LINE_DETAIL = BASE_URL + "admin/pages/showLine.jsp";//获取路线详情(html)

    public static String URL_LICENSE = BASE_URL + "admin/pages/license.jsp";//用户协议

    public static String URL_HELPNEW = BASE_URL + "admin/pages/helpNew.jsp";//帮助中心新

    public static String URL_TRIPADD = BASE_URL + "trip/updateTripById";//编辑项目接口

    public static String URL_FEEDBACK = BASE_URL + "feedback/add";//意见反馈接口

    public static String URL_SUPPORT = BASE_URL + "support/getSupportListByUid";//支持人列表接口

    //收藏列表

    public static String URL_USR_LAUNCH = BASE_URL + "trip/getTripList";//发起收藏列表接口
    /**
     * Not derived from the same path as URL_USR_LAUNCH just above, which reuses the
     * trip/getTripList endpoint of URL_TRIPLIST.
     */
    public static String URL_COLLECT_VIP_PROJ = BASE_URL + "action/getCollectList";//大咖项目
    /**
     * Points at the same comment/getCommentList path as URL_COMMOMLIST below, so the two strings
     * are always equal.
     */
    public static String URL_COMMONFROMTO = BASE_URL + "comment/getCommentList"; //发起人评价接口(H5)

    public static  String URL_LOGOUT = BASE_URL + "mem/logout";//用户登出

    public static String URL_COMMOMLIST = BASE_URL + "comment/getCommentList";//评价列表

    /**
     * Ends with a slash, so the member id is appended directly to form the final path.
     */
    public static String URL_MEMBERBYID = BASE_URL + "mem/getMemberById/";//查看用户信息(json)

    public static String URL_SUPPORTADD = BASE_URL + "support/add";//参与爱心众筹

    public static String URL_DETAILCROUNDFUNDING = BASE_URL + "admin/tripDetail/tripIndex.jsp";//众筹详情

    public static String URL_CRUNDFUND = BASE_URL + "trip/getTripById";//众筹详情(json)

    public static String URL_LOVE_ANGLE = BASE_URL + "admin/pages/support_list.jsp";//支持人列表(H5)

    public static String URL_SUBMIT_COMMON = BASE_URL + "comment/add";//添加评价

    public static String URL_CRUND_FUNDING_EVA = BASE_URL + "admin/pages/comment_list.jsp"; //众筹详情中评价h5接口

    public static String URL_ADDFRIVATE = BASE_URL + "action/addCollect";//添加收藏

    public static String URL_FRIENDLIST = BASE_URL + "friend/getFriendListById";//粉丝列表

    public static String URL_ADDFRIEND = BASE_URL + "friend/add";//关注好友

    public static String URL_ISFRIEND = BASE_URL + "friend/isFriend";//查看好友或者粉丝

    public static String URL_SEARCH_CARD = BASE_URL + "picture/getPictureList";//目的地卡片搜索

    public static String URL_HOT_LOVE_NUM = BASE_URL + "mem/getRedHeartById"; //热爱圈-好友数/关注数

    public static String URL_BALANCE_MONEY = BASE_URL + "support/getBalanceByTM";//搜索参与爱心众筹中的某一个

    public static String URL_NUMBER = BASE_URL + "support/getNumberByTM";//我的彩票

    public static String URL_CRUND_DETAIL = BASE_URL + "admin/tripDetail/index.jsp";//众筹路途详情

    public static String URL_PARPARE_EVALUATE = BASE_URL + "comment/getBeforeCommentList";//待评价

    public static String URL_WX_PAIL_PRE_ORDER = BASE_URL + "wxpay/execute";//下载微信预订单

    public static String URL_CANCEL_COLLECT = BASE_URL + "action/cancelCollect";//取消收藏

    public static String URL_FIND_PAY = BASE_URL + "order/findPaymentInfo";//查询支付信息

    public static String URL_SUPPORT_PAY = BASE_URL + "order/suportPay";//支付

    public static String URL_WITHDRAWALS = BASE_URL + "order/withdrawals";//提现

    public static String URL_REFUNDLIST = BASE_URL + "order/getRefundList";//退款列表
    public static String URL_TOTALSUPPORTMONRY = BASE_URL + "order/getOrderTotalMoney";//获得支持的总金额

    public static String URL_APPUPADTE = BASE_URL + "version/compareVersion";//app升级接口

    /**
     * Not a URL despite the name; it is the user-facing text that goes with a share.
     */
    public static String URL_TEXT = "想和我一起去玩吗? 咱们就去这儿吧!";

    /**
     * Format template with two %s slots, filled in order as userid then indexid, e.g. with
     * String.format(URL_SHARE, uid, id).
     */
    public static String URL_SHARE = BASE_URL + "admin/xiangqing/xiangqing.jsp?userid=%s&indexid=%s";

    /**
     * Resolved from external storage once at class load; every SD_ path below is built from this
     * value.
     */
    public static String SD_BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yueyue";
    /**
     * A file path, so it has no trailing slash, unlike the folder paths that follow.
     */
    public static String SD_TESTFILE = SD_BASE + "/do_not_delete.no";
    /**
     * The folder paths end with a slash so a file name can be appended directly.
     */
    public static String SD_HEADPIC = SD_BASE + "/headpic/";
    public static String SD_CERTIF = SD_BASE + "/certf/";
    public static String SD_CRASH = SD_BASE + "/crash/";
    public static String SD_LIVES = SD_BASE + "/lives/";
    public static String SD_APK = SD_BASE + "/apk/";

    /**
     * Kept as a string, like the city ids that CityModel carries.
     */
    public static String DEFAULT_CITY_CODE = "1" ;
}
