/*
 * Holds fixed strings and ints grouped into nested classes by use: keys for stored data and
 * SharedPreferences, broadcast and service action names, notice type codes, detail tab positions,
 * share platform codes and certification flags. Senders and receivers must use the same value, so
 * changing one here changes it for both sides at once.
 */
package com.brivatix.common.constant;

public class KeySetUtils {
    /**数据放入key***/
    public static class DATAKEYS {
        /**
         * Format pattern with one %s slot, so callers build a separate key per item through
         * String.format; for example, a slot value of 12 gives GET_HIDE_OR_SHOW_NUM_12.
         */
        public static final String GET_HIDE_OR_SHOW_NUM = "GET_HIDE_OR_SHOW_NUM_%s";

    }
    /**SharedPreference放入的key***/
    public static class SHAREDPREFERENCEKEY {
        public static final String SAVE_DELAY_TIME = "SAVE_DELAY_TIME";
        public static final String SAVE_TOP_NOTICE="SAVE_TOP_NOTICE";


    }

    /**
     * 广播action
     *
     */
    public static class BROADCASTACTIONS {
        //刷新我的信息
        public static final String REFRESH_MY_ACTION = "REFRESH_MY_ACTION";
        /**
         * Each action is a distinct string, and a broadcast reaches only receivers registered with
         * exactly the same action string.
         */
        public static final String REFRESH_FINANCIAL_DATA="REFRESH_FINANCIAL_DATA";
        public static final String REFRESH_NOTICE_ACTION="REFRESH_NOTICE_ACTION";
        public static final String UPDATE_HEAD_ICON="UPDATE_HEAD_ICON";
        public static final String REFRESH_ASSETS_ACTION="REFRESH_ASSETS_ACTION";
        public static final String CLOSE_SHARE_ACTIVITY="CLOSE_SHARE_ACTIVITY";
        public static final String REFRESH_BANK_ICON="REFRESH_BANK_ICON";
        public static final String REFRESH_INVITE="REFRESH_INVITE";
        public static final String SHARE_SUCCESS="SHARE_SUCCESS";
        public static final String REFRESH_MAIN_TAB_FRAGMENT="REFRESH_MAIN_TAB_FRAGMENT";
        public static final String SHOW_ACTIVITY_DIALOG="SHOW_ACTIVITY_DIALOG";
        public static final String REGET_NEW_HAND_DATA = "REGET_NEW_HAND_DATA";
        public static final String REGET_FIRST_PLAN_DATA = "REGET_FIRST_PLAN_DATA";
        public static final String REGET_SPLEAD_DATA = "REGET_SPLEAD_DATA";
    }


    /**
     * 启动服务action
     *
     */
    public static class SERVICEACTIONS {
        //获取新消息
        public static final String GET_NOTICE_ACTION = "GET_NOTICE_ACTION";
    }
    /**
     * 公告类型
     *
     */
    public static class NOTICETYPES {
        //普通公告
        public static final String NORMALNOTICETYPE = "1";
        /**
         * Notice types are strings, not ints, so they must be compared with equals against values
         * such as "2".
         */
        public static final String RULENOTICETYPE="2";
        //紧急公告
        public static final String URGENCYNOTICETYPE="3";
    }

    /**
     * 投资标详情页面tab的位置
     */
    public static class TENDER_BASE_INFO_CODE {
        /**
         * Positions run from 0 to 3 in order, one per tab of the detail page.
         */
        public static final int BORROWER_INFO=0;
        public static final int PRODUCT_DESC=1;
        public static final int TENDER_RECORD=2;
        public static final int REPAY_PLANS=3;
    }

    /**
     * Platform codes run consecutively from 16 to 22, one per platform, so each code names exactly
     * one target.
     */
    public static class SHAREPLATFORM{
        /**
         * 微信QQ新浪 短信等第三方平台
         */
       public static final int ADD_WX_PLATFORM=16;
        public static final int ADD_WX_CIRCLE_PLATFORM=17;

        public static final int ADD_QQ_PLATFORM=18;

        public static final int ADD_QZONE_PLATFORM=19;

        public static final int ADD_TENCENT_PLATFORM=20;

        public static final int ADD_SINA_PLATFORM=21;


        public static final int ADD_SMS_PLATFORM=22;

    }
    public static class CERTIFICATION_SHOW_FLAG {
        public static final String SHOW_REALNAME_CERTIFICATION_FLAG = "SHOW_REALNAME_CERTIFICATION_FLAG";
        public static final String SHOW_BANKCARD_CERTIFICATION_FLAG = "SHOW_BANKCARD_CERTIFICATION_FLAG";
    }


}
