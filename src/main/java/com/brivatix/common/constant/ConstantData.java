/*
 * Collects the app's shared strings: a server base address fixed once when the class loads, the
 * relative call paths, literal codes and texts, and a block of mutable static fields that act as
 * process-wide state between screens. URL_BASE feeds both BASE_NO_API here and the BASE of
 * ConstantURL, so the system property seen at start-up decides every address. Setting the property
 * after this class has loaded changes nothing, because static finals are computed only once.
 */
package com.brivatix.common.constant;

/**
 * The server's base address, the paths of the calls made through RequestTaskManager (relative
 * to URL_BASE), and the flags the screens hand on to each other.
 */
public class ConstantData {

    /**
     * The server's base address. It is a setting: the system property "chaoaicai.baseUrl", which
     * defaults to the server on this machine.
     */
    public static final String URL_BASE = System.getProperty("chaoaicai.baseUrl", "http://127.0.0.1:8686/chaoaicai/");
    /** The web pages' base address, without the api part. */
    public static final String BASE_NO_API = URL_BASE + "h5/";

    public static final String UMENG_APPKEY = "";
    /** Key under which openActivity hands its bundle on. */
    public static final String INTENT_FROM_BUNDLE = "intent_from_bundle";
    /**
     * These plain literals are compile-time constants, so Java copies their values into every
     * class that reads them, and after editing one its users must be rebuilt too. URL_BASE and
     * BASE_NO_API are not of this kind, since they are computed at load time.
     */
    public static final String INVEST_SOURCE = "android";
    public static final String SHARETILTE = "超爱财";
    public static final String SHARETEXT = "超爱财, 安心理财";
    public static final String NEW_YAOQING_TYPE = "2";
    public static final String YAOYIYAO_TYPE = "1";
    public static final String YAOYIYAO_VOICE_BTN_PREF = "yaoyiyao_voice_btn";

    // paths of the calls
    public static final String GET_DISCOVERINFO = "todayApi/queryTodayInfo.app";
    /**
     * Paths carry no leading slash because URL_BASE ends with one: a base ending in chaoaicai/
     * joined to GET_MARKS gives chaoaicai/loanApi/queryMarks.app, with exactly one slash between.
     */
    public static final String GET_MARKS = "loanApi/queryMarks.app";
    public static final String GET_ASSETS_INFO = "assetsManagement/queryAssetsInfo.app";
    public static final String GET_PROFIT_TIP = "todayApi/queryUnLoginText.app";
    public static final String GET_MY_USER_INFO = "appSetUp/queryMyUserInfo.app";
    public static final String GET_VALIDATE_TIME = "innerMessageApi/queryBaseTime.app";
    public static final String NOTICE_LIST = "innerMessageApi/queryNoticeList.app";
    public static final String GET_TOP_NOTICE = "innerMessageApi/queryTopNotice.app";
    public static final String GET_INTEVAL_TIME = "innerMessageApi/queryRefreshTime.app";
    public static final String QUERY_INFO = "innerMessageApi/queryInfoMsg.app";
    public static final String QUERY_MSG_PAGE = "innerMessageApi/queryMsgPage.app";
    public static final String READ_ALL = "innerMessageApi/readAllMsg.app";
    public static final String DELETE_MESSAGE = "innerMessageApi/deleteMessage.app";
    public static final String GET_VALIDIMG = "userApi/getValidImg.app";
    public static final String SEND_TEL_SMS = "userApi/sendSms.app";
    public static final String PHONE_VALID = "userApi/phoneValid.app";
    public static final String URL_VER_INVITER = "inviteManagement/verificationInviter.app";
    public static final String URL_BIND_RELATION = "inviteManagement/bindRecommended.app";
    public static final String CHECK_INFO = "certification/checkCertificationStatus.app";
    public static final String GET_ASSETS_REALNAME = "certification/commitCertificationInfo.app";
    public static final String GET_ASSETS_USERINFO = "appSetUp/queryUserInfo.app";
    public static final String SEND_TEL_BANKBANDNEW = "bankManagement/bankBandNew.app";
    public static final String SUBMIT_OPINION = "appSetUp/commitOpinion.app";
    public static final String GET_NO_PARTNETS = "inviteManagement/queryNoPartners.app";
    public static final String GET_PARTNESES = "inviteManagement/queryPartners.app";
    public static final String GET_CARD_BY_TYPE = "assetsManagement/queryCardByType.app";
    public static final String GET_REFUND_CALENDAR = "assetsManagement/queryRefundCalendar.app";
    public static final String GET_REFUND_DETAIL_INFOS = "assetsManagement/queryRefundDetailInfos.app";
    public static final String GET_TRADE_DETAIL = "assetsManagement/queryTradeDetail.app";
    public static final String TICKET = "bankManagement/queryTicket.app";

    // flags that one screen sets and another reads
    public static String CAMERA_TIANTION = "";
    /**
     * These are not final. Each holds one value for the whole process, seen by every screen, kept
     * until some code assigns it again, and lost if the process is killed and restarted.
     */
    public static String FORGOT_GESTURE_TURE = "";
    public static String FROM_FAST_REGISTER = "";
    public static boolean FROM_PUSH = false;
    public static String GESTURE_ALERY = "";
    public static String GESTURE_LOGIN_OHTER = "";
    public static String GESTURE_TURE = "";
    public static String GOSPALSH = "";
    public static String ISBACK = "";
    public static String PRESENT_TIANTION = "";
    public static String RESH_TODAYFRAMENT = "";
}
