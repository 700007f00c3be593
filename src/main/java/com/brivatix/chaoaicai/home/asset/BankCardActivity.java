/*
 * Loads the signed-in user's bank card from the server, shows it, and lets the user delete it
 * after a confirmation dialog. onCreate starts the load only when the top bar was injected. The
 * load response is parsed into banlShowResp, which initDate reads to fill the views.
 * deleteBankCard later reads the card code from that same object. The delete button only becomes
 * visible after a successful load with status "0", so banlShowResp is always set before a delete
 * can start. A successful delete finishes the screen and posts refresh events for other
 * subscribers.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BankShowResp;
import com.brivatix.model.BaseResp;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 作用:银行卡详情
 */

@ContentView(R.layout.bankcard_activity)
public class BankCardActivity extends BaseActivity{
    @ViewInject(R.id.bankcard_rl)
    private RelativeLayout bankCard;//银行卡里层布局
    @ViewInject(R.id.text_relative)
    private RelativeLayout textRelative;
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.deletecard_bt)
    private Button deleteCard;//删除卡按钮
    @ViewInject(R.id.bankimage_iv)
    private ImageView bankImage;//银行卡icon
    @ViewInject(R.id.bankname_tv)
    private TextView bankName;//银行卡名称
    @ViewInject(R.id.cardnumber_tv)
    private TextView bankNumber;//银行卡号
    @ViewInject(R.id.cardnumber)
    private TextView cardnNmber;//银行卡号
    @ViewInject(R.id.banktype_tv)
    private TextView bankType;//银行卡类型
    /**
     * Set by the load handler in reBankCard and read afterwards by initDate and deleteBankCard, so
     * it holds the most recent successful or failed response.
     */
    private BankShowResp banlShowResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the top bar view was not injected, no request is sent and the screen stays at its
        // layout defaults.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("银行卡");
            topBarManage.setrightButtonThree(true);
            reBankCard();
        }
    }

    /**
     * 银行卡详情
     */
    private void reBankCard() {
        // The progress indicator started here is turned off in every branch of the handler below;
        // on success initDate turns it off as its last step.
        topBarManage.TopProgress(true);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The handler treats what == 1 as a reply with a JSON string in obj, -1 as a lost
                // connection and 0 as a timeout; any other code only stops the progress indicator.
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    banlShowResp = JsonUtil.toBean(objReturn, BankShowResp.class);
                    // Only a success flag of exactly "Y" counts as success; anything else,
                    // including null, shows the server's error message.
                    if ("Y".equals(banlShowResp.getSuccessFlag())) {
                        initDate();
                    } else {
                        topBarManage.TopProgress(false);
                        showToast(banlShowResp.getErrorMsg());
                    }
                } else {
                    topBarManage.TopProgress(false);
                    if (-1 == msg.what) {
                        showToastNet("似乎与网络断开连接!");
                    } else if (msg.what == 0) {
                        showToastNet("请求超时!");
                    }
                }
            }
        };
        HttpUtil.getInstance().sendLogin(this, new RequestParams(ConstantURL.URL_ASSET_BANKSHOW), handler);
    }

    /**
     * 展示后台的数据
     */
    private void initDate() {
        // Each field is written only when the response has a non-empty value, otherwise the
        // layout's default text or image stays.
        if (StringUtils.isNotEmpty(banlShowResp.getCardNo())){
            bankNumber.setText(ValidateUtils.fromatBankCards(banlShowResp.getCardNo()));
        }
        if (StringUtils.isNotEmpty(banlShowResp.getBankName())){
            bankName.setText(banlShowResp.getBankName());
        }
        // Maps the bank code from the response to a bundled icon; a non-empty code that is not
        // listed gets the fallback drawable, and an empty code leaves the image unchanged.
        if (StringUtils.isNotEmpty(banlShowResp.getCardCode())){
            switch (banlShowResp.getCardCode()){
                case "ABC":
                    bankImage.setImageResource(R.drawable.abcc);
                    break;
                case "BOC":
                    bankImage.setImageResource(R.drawable.bocc);
                    break;
                case "CCB":
                    bankImage.setImageResource(R.drawable.ccbc);
                    break;
                case "CMB":
                    bankImage.setImageResource(R.drawable.cmbcb);
                    break;
                case "SPDB":
                    bankImage.setImageResource(R.drawable.spdb);
                    break;
                case "CEB":
                    bankImage.setImageResource(R.drawable.cebc);
                    break;
                case "PINGAN":
                    bankImage.setImageResource(R.drawable.pinganc);
                    break;
                case "HXB":
                    bankImage.setImageResource(R.drawable.hxbc);
                    break;
                case "CIB":
                    bankImage.setImageResource(R.drawable.cibc);
                    break;
                case "CITIC":
                    bankImage.setImageResource(R.drawable.citicc);
                    break;
                case "PSBC":
                    bankImage.setImageResource(R.drawable.psbc);
                    break;
                case "CMBC":
                    bankImage.setImageResource(R.drawable.cmbcc);
                    break;
                case "GDB":
                    bankImage.setImageResource(R.drawable.gdbc);
                    break;
                case "ICBC":
                    bankImage.setImageResource(R.drawable.icbcc);
                    break;
                case "CZB":
                    bankImage.setImageResource(R.drawable.czb);
                    break;
                case "BOCOM":
                    bankImage.setImageResource(R.drawable.bocom);
                    break;
                case "HZCB":
                    bankImage.setImageResource(R.drawable.hzcb);
                    break;
                case "BOS":
                    bankImage.setImageResource(R.drawable.bos);
                    break;
                case "BCCB":
                    bankImage.setImageResource(R.drawable.bccb);
                    break;
                default:
                    bankImage.setImageResource(R.drawable.cac_nonetwork);
            }
        }
        // Status "0" reveals the card layout and the delete button; any other non-empty status
        // shows textRelative instead, and an empty status shows neither.
        if (StringUtils.isNotEmpty(banlShowResp.getStatus())){
            if (banlShowResp.getStatus().equals("0")){
                deleteCard.setVisibility(View.VISIBLE);
                bankCard.setVisibility(View.VISIBLE);
            }else {
                textRelative.setVisibility(View.VISIBLE);
            }
        }
        topBarManage.TopProgress(false);
    }

    /**
     * 绑定事件
     */
    @Event(value = {R.id.deletecard_bt})
    private void onClick(View v) {
        // Only the delete button is bound to this handler, so the switch has a single case.
        switch (v.getId()) {
            case R.id.deletecard_bt:
                // Both dialog buttons dismiss through DialogUtils.getInstance(this), so they act
                // on the same dialog instance that was shown here.
                DialogUtils.getInstance(this).showDialog("温馨提示", "确定删除该银行卡？", "确定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The delete request is sent before the dialog closes; its result arrives
                        // later in deleteBankCard's handler.
                        deleteBankCard();
                        DialogUtils.getInstance(BankCardActivity.this).dismiss();
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        DialogUtils.getInstance(BankCardActivity.this).dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 删除银行卡
     */
    private void deleteBankCard() {
        RequestParams params = new RequestParams(ConstantURL.URL_ASSET_BANKDELETE);
        // The card is identified to the server by the bank code from the loaded detail, sent as
        // the bankCode query parameter.
        params.addQueryStringParameter("bankCode", banlShowResp.getCardCode());
        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    BaseResp info = JsonUtil.toBean(objReturn, BaseResp.class);
                    if (!"Y".equals(info.getSuccessFlag())) {
                        showToast(info.getErrorMsg());
                    } else {
                        if ("Y".equals(info.getSuccessFlag())) {
                            // On success the card is hidden, the screen closes and a toast
                            // confirms the delete.
                            bankCard.setVisibility(View.INVISIBLE);
                            finish();
                            showToast("删除成功!");
                            // These strings act as event names; subscribers elsewhere that match
                            // them reload bank and asset data.
                            EventBus.getDefault().post("REFRESH_BANK_ICON");
                            EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
                        }
                    }
                } else {
                    // Unlike the load request, no progress indicator is involved here, so error
                    // codes only produce a toast.
                    if (-1 == msg.what) {
                        showToastNet("似乎与网络断开连接!");
                    } else if (msg.what == 0) {
                        showToastNet("请求超时!");
                    }
                }
            }
        };
        HttpUtil.getInstance().sendLoginUUID(this, params, handlersms);
    }
}
