/*
 * Builds the full address of each server call at class load by joining ConstantData.URL_BASE to a
 * path, with fields grouped under headings. BASE is read when this class initializes, and URL_BASE
 * is fixed when ConstantData initializes. So every address here follows the base the system
 * property held at that moment and never changes afterwards.
 */
package com.brivatix.common.constant;

/**
 * Full addresses of the calls made through ApiImpl and HttpUtil, all on ConstantData.URL_BASE.
 */
public class ConstantURL {

    /**
     * The concatenations below are not compile-time constants, because URL_BASE comes from a
     * method call. Java builds them at run time, so classes that read them need no rebuild when
     * the base changes.
     */
    private static final String BASE = ConstantData.URL_BASE;

    // log-in and account
    public static final String URL_LOGIN_VERIFICATION = BASE + "userApi/login.app";
    /**
     * Each path is appended without a slash because URL_BASE already ends in one; a path starting
     * with a slash would leave a double slash in the address.
     */
    public static final String URL_LOGINMSG_VERIFICATION = BASE + "userApi/loginBySms.app";
    public static final String URL_REGISTER_VERIFICATION_NEW = BASE + "userApi/registerSendSms.app";
    public static final String URL_CHECK_VERIFICATION = BASE + "userApi/checkSms.app";
    public static final String URL_CONFIRM_PASSWORD = BASE + "userApi/confirmPassword.app";
    public static final String URL_LOGIN_URERIN = BASE + "userApi/queryUserInfo.app";
    public static final String URL_CHANNGE_PASSWORD = BASE + "appSetUp/changePassword.app";
    public static final String URL_PRESENT_PASSWORD = BASE + "appSetUp/setPresentPassword.app";
    public static final String URL_CHANGE_PRESENT_PASSWORD = BASE + "appSetUp/changePresentPassword.app";
    public static final String URL_BIND_PPONE_SHOUJI = BASE + "appSetUp/checkOriginalPhone.app";
    public static final String URL_BIND_PPONE_PASSWORD = BASE + "appSetUp/checkPhonePassword.app";
    public static final String URL_BIND_PPONE_CHANGE = BASE + "appSetUp/changePhone.app";
    public static final String URL_BAND_EMAIL = BASE + "appSetUp/bindEmail.app";
    public static final String URL_HEND_INAGE = BASE + "appSetUp/uploadHeadImage.app";
    public static final String URL_SWITCHSOUND = BASE + "appSetUp/switchSound.app";
    public static final String URL_INVITATION = BASE + "appCommon/queryHtmlUrl.app";
    public static final String URL_APPCOMMON_COMMONSHARE = BASE + "appCommon/commonShare.app";

    // loans
    public static final String URL_LOAN_QUERY = BASE + "loanApi/queryAllLoanInfo.app";
    /**
     * The group headings follow the field names, not the paths. URL_LOAN_VERFIED sits here but its
     * path is under bankManagement, and URL_ASSET_MESAGEDETAILRAD below is under innerMessageApi.
     * Check the path, not the group, to see which server area answers.
     */
    public static final String URL_LOAN_QUERYINFO = BASE + "loanApi/queryLoanInfo.app";
    public static final String URL_LOAN_INVEST = BASE + "loanApi/invest.app";
    public static final String URL_LOAN_INVESTMEONY = BASE + "loanApi/computeIncome.app";
    public static final String URL_LOAN_QUERYRECORD = BASE + "loanApi/queryInvestRrecord.app";
    public static final String URL_LOAN_QUERYBORROWER = BASE + "loanApi/queryBorrower.app";
    public static final String URL_LOAN_QUERYPACK = BASE + "loanApi/queryLoanPack.app";
    public static final String URL_LOAN_QUERYREPAYMENTPLAN = BASE + "loanApi/queryRepaymentPlan.app";
    public static final String URL_LOAN_VERFIED = BASE + "bankManagement/verifiedBank.app";

    // assets
    public static final String URL_ASSET = BASE + "assetsManagement/assetsShow.app";
    /**
     * To add a call, append its path to BASE the same way. ConstantData keeps bare paths instead,
     * so an area such as assetsManagement appears in both classes, and a path moved on the server
     * must be changed in whichever class holds it.
     */
    public static final String URL_ASSET_DETAIL = BASE + "assetsManagement/assetsDetail.app";
    public static final String URL_ASSET_TOTALINCOMING = BASE + "assetsManagement/totalIncoming.app";
    public static final String URL_ASSET_NEWINVESTLOAN = BASE + "assetsManagement/investLoan.app";
    public static final String URL_ASSET_NEWINVESTOVER = BASE + "assetsManagement/investOver.app";
    public static final String URL_ASSET_NEWINVESTREPAY = BASE + "assetsManagement/investRepay.app";
    public static final String URL_ASSET_NEWREDENVELOLIST = BASE + "assetsManagement/redEnvelopeList.app";
    public static final String URL_ASSETSMANAGEMENT_TRADE = BASE + "assetsManagement/trade.app";
    public static final String URL_ASSET_MESAGEDETAILRAD = BASE + "innerMessageApi/readMessage.app";
    public static final String URL_ASSET_APPRECHARGE = BASE + "bankManagement/appRecharge.app";
    public static final String URL_ASSET_RECHARGEDEAL = BASE + "bankManagement/rechargeDeal.app";
    public static final String URL_ASSET_WITHDRAWSHOUW = BASE + "bankManagement/withdrawShow.app";
    public static final String URL_ASSET_WITHDRAWDEAL = BASE + "bankManagement/withdrawDeal.app";
    public static final String URL_ASSET_BANKSHOW = BASE + "bankManagement/bankShow.app";
    public static final String URL_ASSET_BANKDELETE = BASE + "bankManagement/bankDelete.app";
    public static final String URL_ASSET_SHOUBANKUSER = BASE + "bankManagement/showBankUser.app";
    public static final String URL_SERCH_BANK = BASE + "bankManagement/searchBank.app";
    public static final String URL_CHENCK_BANKNAME = BASE + "bankManagement/queryBankByCardNo.app";

    // messages, points, prizes
    public static final String URL_INNERMESSAGEAPI_NOTICELIST = BASE + "innerMessageApi/noticeList.app";
    /**
     * Two calls in one area can differ by a single word, as queryCoinMessage and
     * queryMoreCoinMessage do. The field name is the only link between callers and an address, so
     * renaming a field breaks the compile of every class that uses it.
     */
    public static final String URL_INNERMESSAGEAPI_NOTICEMESSAGE = BASE + "innerMessageApi/noticeMessage.app";
    public static final String URL_APPCOINSERVICE_QUERYCOINMESSAGE = BASE + "appCoinService/queryCoinMessage.app";
    public static final String URL_APPCOINSERVICE_QUERYMORECOINMESSAGE = BASE + "appCoinService/queryMoreCoinMessage.app";
    public static final String URL_PRIZE_LEFTDRAWNUM = BASE + "prize/leftDrawNum.app";
    public static final String URL_PRIZE_DRAWPRIZE = BASE + "prize/drawPrize.app";
    public static final String URL_PRIZE_PRIZERECORD = BASE + "prize/prizeRecord.app";
    public static final String URL_PRIZE_SHARED = BASE + "prize/shared.app";
}
