/*
 * Shows the result of a completed recharge and routes the user onward. onCreate reads the
 * serialized recharge response, the caller's whereTo flag and the entered amount from the intent
 * bundle. It fills the card and amount labels and posts a REFRESH_ASSETS_ACTION string on the
 * default EventBus. Both buttons branch on whereTo: "0" reopens the main tab screen at a fixed
 * tab, and any other value looks up the loan saved in shared preferences and, on a successful
 * reply, opens the invest screen. Each path finishes this activity except a lookup that does not
 * succeed, which leaves it open.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.AppRechargeResp;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值成功界面
 */
@ContentView(R.layout.activity_rechargesuccess)
public class RechargeSuccesActivity extends BaseActivity {

    /**
     * Deserialized from the intent bundle and supplies the bank name and card number for the card
     * label; when it is null, initData leaves both labels unset.
     */
    private AppRechargeResp appRechargeResp = null;

    private AssetHomeResp assetHomeResp = null;

    @ViewInject(R.id.tv_charge_card)
    private TextView tv_charge_card;

    @ViewInject(R.id.tv_charge_amount)
    private TextView tv_charge_amount;

    /**
     * 完成
     */
    @ViewInject(R.id.tv_chargesuccess_complete)
    private TextView tv_chargesuccess_complete;

    /**
     * 去投资
     */
    @ViewInject(R.id.tv_goinvest)
    private TextView tv_goinvest;


    //是否从充值记录选项进入 0-是
    private String whereTo;

    //充值金额
    private String inputCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four values are read from the same bundle extra, so a caller must pass it under
        // INTENT_FROM_BUNDLE.
        Bundle bundle = this.getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        appRechargeResp = (AppRechargeResp) bundle.getSerializable("appRechargeResp");
        assetHomeResp = (AssetHomeResp) bundle.getSerializable("assetHomeResp");
        whereTo = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getString("whereTo");
        inputCash = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getString("inputCash");
        initData();
        EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (appRechargeResp != null) {
            String cardNum = appRechargeResp.getCardNo();
            // Only the last four characters of the card number are shown: for 6222021234567890 (16
            // characters) substring(12, 16) gives 7890, so the label reads the bank name followed
            // by (7890). A number of four characters or fewer shows the bank name alone.
            if (cardNum.length() > 4) {
                tv_charge_card.setText(appRechargeResp.getBankName() + "(" + cardNum.substring(cardNum.length() - 4, cardNum.length()) + ")");
            } else {
                tv_charge_card.setText(appRechargeResp.getBankName());
            }

            // The amount comes from the inputCash extra, not from the recharge response, and is
            // displayed through StringUtils.getFormatMoney.
            tv_charge_amount.setText(StringUtils.getFormatMoney(inputCash));
        }

    }

    @Event(value = {R.id.tv_chargesuccess_complete,
    R.id.tv_goinvest})
    private void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_chargesuccess_complete:
                // Entry from the recharge record list (whereTo "0") returns to the main tab screen
                // with pos 2; a null or any other whereTo goes through the loan lookup instead.
                if (null != whereTo && whereTo.equals("0")){
                    Bundle b = new Bundle();
                    b.putInt("pos", 2);
                    openActivity(MainTabActivity.class, b);
                    finish();
                }else {
                    tranDiscover();
                }
                // The refresh event is posted again on every click, after navigation has been
                // started.
                EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                break;
            case R.id.tv_goinvest:
                if (null != whereTo && whereTo.equals("0")){
                    Bundle b = new Bundle();
                    // Same branching as the complete button, but the main tab screen is opened
                    // with pos 1.
                    b.putInt("pos", 1);
                    openActivity(MainTabActivity.class, b);
                    finish();
                }else {
                    tranDiscover();
                }

                EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                break;

            default:
                break;
        }
    }

    /**
     * 查询标的信息后跳转到投资界面
     */
    private void tranDiscover() {
        // 先查询
        String loanId = SharePrefUtil.getString(RechargeSuccesActivity.this, "loanId", "");
        // Both values are read from shared preferences with an empty default, so a missing entry
        // is sent as an empty query parameter.
        String loanType = SharePrefUtil.getString(RechargeSuccesActivity.this, "loanType", "");

        RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
        params.addQueryStringParameter("loanId", loanId); // 标的代码
        params.addQueryStringParameter("loanType", loanType); // 标的类型

        // Reply handler given to HttpUtil.sendLogin: only a message whose what is 1 is parsed as a
        // JSON LoanInfoResp, and only a success flag of "Y" leads anywhere; any other message is
        // ignored and this screen stays open.
        Handler loanHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    LoanInfoResp checkedLoan = JsonUtil.toBean(objReturn, LoanInfoResp.class);
                    if ("Y".equals(checkedLoan.getSuccessFlag())) {

                        LoanInfoData tempData = checkedLoan.getLoanInfoData();

                        Bundle bundle = new Bundle();

                        bundle.putString("title", tempData.getTitle()); // 产品名称
                        bundle.putString("type", tempData.getIsDayLoan()); // 是否活期"Y"是
                        bundle.putString("loanId", tempData.getLoanId()); // 标的代码
                        bundle.putString("loanType", tempData.getLoanType()); // 标的类型
                        bundle.putString("loanStatus", tempData.getLoanStatus()); // 标的状态
                        bundle.putString("amount", tempData.getTotalAmount()); // 交易资金总额
                        bundle.putString("deadLine", tempData.getDeadline()); // 年华收益天数
                        bundle.putString("unit", tempData.getTimeUnit()); // 时间单位(Y:年 D:日)
                        bundle.putString("earnings", tempData.getEarnings()); // 收益率
                        bundle.putString("repayMethod", tempData.getRepayMethod()); // 还款方式

                        // Pops the tracked activity stack down to MainTabActivity before the
                        // invest screen is opened.
                        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);

                        // Both recognized PRESENT_TIANTION values open MainInvestActivity with the
                        // same bundle; for any other value no screen opens, yet the activity still
                        // finishes below.
                        if ("BANKCARDDAYWITH".equals(ConstantData.PRESENT_TIANTION)){
                            openActivity(MainInvestActivity.class,bundle);
                        }else if ("BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)){
                            openActivity(MainInvestActivity.class,bundle);
                        }

                        finish();

                    }

                }
            }
        };
        HttpUtil.getInstance().sendLogin(RechargeSuccesActivity.this, params,
                loanHandler);
    }
}
