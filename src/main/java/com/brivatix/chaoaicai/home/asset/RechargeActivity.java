/*
 * Runs the withdrawal screen: the user enters an amount, sees the sum that will arrive, and can
 * apply a withdrawal ticket before continuing to confirmation. onCreate sets up the top bar and
 * input watcher, registers for EventBus and requests the ticket list. Each onResume reloads the
 * bank card data into the card views. The ticket fields (isHasTicket, isUseTicket, ticketid,
 * useMinAmount, ticketCount) are shared state written by the ticket request, the text watcher,
 * onEvent and onActivityResult. After any of these writers changes the state, setArrival is rerun
 * so the arrival amount matches the current ticket choice.
 */
package com.brivatix.chaoaicai.home.asset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.pieChart.MentionTicketActivity;
import com.brivatix.chaoaicai.phasetwo.model.MentionItemTicket;
import com.brivatix.chaoaicai.phasetwo.model.MentionTicket;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.PresentConfimActivity;
import com.brivatix.chaoaicai.setup.activity.PresentPasswordActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.model.BankCardDetail;
import com.brivatix.model.BankCardResp;
import com.brivatix.model.todaymodel.PostEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.recharge_activity)
public class RechargeActivity extends BaseActivity implements EnterPwdDialog.EnterPwdDialogListener {
    /**
     * Set to the newest instance in onCreate and returned by getInstant. onDestroy clears it only
     * while it still points to the instance being destroyed, so a newer instance keeps its
     * reference.
     */
    private static RechargeActivity instant;// 单例
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.image)
    private ImageView bankImage;
    @ViewInject(R.id.cashwithdrawal)
    private TextView cashwithdrawal;
    @ViewInject(R.id.cardtype)
    private TextView cardType;
    @ViewInject(R.id.inputcash)
    private EditText inputCash;
    @ViewInject(R.id.arrival)
    private TextView arrival;
    @ViewInject(R.id.nameauthentication_bt)
    private CustomProgressButton nameauthenticationBt;
    @ViewInject(R.id.cardnumber)
    private TextView cardNumber;
    /**
     * Bank card response from initDate, null until the first response arrives; the withdraw button
     * returns early while it is null.
     */
    private BankCardResp bankMeg;
    /**
     * Threshold for setArrival: a computed amount is shown only when strictly above 0.0, otherwise
     * "0.00".
     */
    private Double macher = 0.0;
    /**
     * Fee taken off the entered amount when no ticket is used; entering 100 without a ticket gives
     * an arrival of 98.
     */
    private Double feeMeony = 2.0;
    private boolean isUseTicket = false;//是否选择使用提现券
    private boolean isHasTicket = false;//是否有提现券
    private int ticketCount = 0;//提现券数量

    /**
     * First ticket of the list loaded by getTicketInfo; the watcher uses its id when no ticket id
     * is chosen yet.
     */
    MentionItemTicket selectItemTicket = null;
    String ticketid = "";//用户选择提现券id
    String tempTicketid = "";//默认第一个提现券的id
    /**
     * Parsed as a float each time it is compared, so it must hold a numeric string; getTicketInfo
     * resets it to "0" when there are no tickets.
     */
    String useMinAmount = "0";//满xx使用

    /**
     * Created in onCreate before getTicketInfo, which sends its request through it.
     */
    RequestTaskManager manager;

    @ViewInject(R.id.rl_avail_mention)
    private RelativeLayout rl_avail_mention;
    @ViewInject(R.id.tv_avail_mention)
    TextView tv_avail_mention;

    /**
     * Returns null before any instance is created and after the current one is destroyed.
     */
    public static RechargeActivity getInstant() {
        return instant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instant = this;
        // The manager must exist before getTicketInfo at the end of onCreate uses it.
        manager = new RequestTaskManager();
        // Lets onEvent receive PostEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("提现");
            topBarManage.setrightButtonThree(true);
            // The watcher is attached only when the top bar view was injected.
            inputCash.addTextChangedListener(text);
        }
        getTicketInfo();
    }

    /**
     * 输入数字监听
     */
    private TextWatcher text = new TextWatcher() {

        // Trims the fraction to two digits: for "12.345" the dot is at index 2, and 6 - 1 - 2 = 3
        // > 2, so the text becomes subSequence(0, 5) = "12.34".
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    // setText fires the watcher again with the trimmed text; that pass finds at
                    // most two decimals, so it does not trim again. Moving the selection keeps the
                    // cursor at the end.
                    inputCash.setText(s);
                    inputCash.setSelection(s.length());
                }
            }
            //排除输入多个0后，再输入.的情况
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                // A leading zero may only be followed by a dot. For "05" the zero is dropped, and the
                // method returns before any later check runs on the old text.
                if (!s.toString().substring(1, 2).equals(".")) {
                    inputCash.setText(s.subSequence(1, s.length()));
                    inputCash.setSelection(inputCash.getText().length());
                    return;
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs after every edit, including the edits that setText makes from this watcher. It
        // first updates the ticket state for the new amount and then the arrival amount.
        @Override
        public void afterTextChanged(Editable s) {
            //如果无值重置提现卷选择状态
            if (s.toString().equals("")) {
                // An empty field drops any ticket choice; the label then shows the ticket count or
                // that none are available.
                isUseTicket = false;
                ticketid = "";
                if (isHasTicket) {//有提现券,但不使用
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                    tv_avail_mention.setText("共有" + ticketCount + "张提现券");
                } else {//没有提现券
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_head_title));
                    tv_avail_mention.setText("无可用提现券");
                }
            } else {

                //处理输入"."的情况
                if (s.toString().trim().substring(0).equals(".")) {
                    String amount = "0" + s.toString().trim().substring(0);
                    inputCash.setText(amount);
                    inputCash.setSelection(amount.length());
                }

                //有提现券时 ，对输入金额进行操作
                if (isHasTicket) {
                    // A ticket applies once the amount reaches the ticket's minimum, inclusive.
                    // With useMinAmount "10", the amount "10" uses the ticket and "9.99" does not.
                    if (Float.parseFloat(inputCash.getText().toString()) >= Float.parseFloat(useMinAmount)) {
                        tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                        tv_avail_mention.setText("提现券2元");

                        isUseTicket = true;
                        // A ticket id that is already set is kept. Otherwise the first loaded
                        // ticket is used, and failing that the id last sent by onEvent.
                        if (!StringUtils.isNotEmpty(ticketid)) {
                            if (selectItemTicket != null) {
                                ticketid = selectItemTicket.getTicketId();
                            } else {
                                ticketid = tempTicketid;
                            }
                        }
                        // Stores the chosen id under "ticket". The ticket-picker click clears this
                        // key when the amount is empty or below the minimum.
                        SharePrefUtil.saveString(RechargeActivity.this, "ticket", ticketid);
                    } else {
                        tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                        tv_avail_mention.setText("共有" + ticketCount + "张提现券");
                        isUseTicket = false;
                        ticketid = "";
                    }
                } else {
                    ticketid = "";
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_head_title));
                    tv_avail_mention.setText("无可用提现券");
                    isUseTicket = false;

                }
            }

            // Runs after the ticket branch so that setArrival sees the updated isUseTicket.
            if (ValidateUtils.checkNumber(s.toString())) {
                setArrival(s.toString());
            } else {
                arrival.setText("0.00");
            }


        }
    };


    //设置实际到账金额
    private void setArrival(String s) {
        // A blank amount shows "0.00" without parsing.
        if (StringUtils.isNotEmpty(s.trim())) {
            Double arrivalMouth;
            if (!isUseTicket) {
                // Without a ticket the fee comes off: "5" gives 3.0, while "2" gives 0.0 and "1.5"
                // gives -0.5, and both of those fail the check below and show "0.00".
                arrivalMouth = Double.parseDouble(s) - feeMeony;
            } else {
                arrivalMouth = Double.parseDouble(s);
            }
            if (arrivalMouth > macher) {
                // Prefixes "¥" to the amount formatted by getFormatMoney. The withdraw click later
                // strips this first character.
                arrival.setText("¥" + StringUtils.getFormatMoney(arrivalMouth.toString()));
            } else {
                arrival.setText("0.00");
            }
        } else {
            arrival.setText("0.00");
        }
    }

    // 获取提现银行卡信息
    private void initDate() {
        // Called from onResume, so the bank data is fetched again each time the screen comes back
        // into view. The progress indicator stays on until a response is handled.
        topBarManage.TopProgress(true);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 carries the JSON text. -1 and 0 show network and timeout toasts. Any
                // other value only swaps in the no-network image.
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    bankMeg = JsonUtil.toBean(objReturn, BankCardResp.class);
                    Log.d("CAC", objReturn);
                    // Only a success flag of "Y" fills the card views through getDate.
                    if ("Y".equals(bankMeg.getSuccessFlag())) {
                        if (bankMeg != null) {
                            getDate();
                            topBarManage.TopProgress(false);
                        }
                    } else {
                        // For either of these two error messages, the name authentication screen
                        // opens after 1000 ms with "from" set to "RechargeActivity".
                        if ("用户尚未绑定银行卡!".equals(bankMeg.getErrorMsg()) || "用户还未实名!".equals(bankMeg.getErrorMsg())) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "RechargeActivity");
                                    openActivity(NameAuthentication.class, bundle);
                                }
                            }, 1000);
                        }
                        topBarManage.TopProgress(false);

                    }
                } else {
                    bankImage.setImageResource(R.drawable.cac_nonetwork);
                    topBarManage.TopProgress(false);
                    if (-1 == msg.what) {
                        showToastNet("似乎与网络断开连接!");

                    } else if (msg.what == 0) {
                        showToastNet("请求超时!");
                    }
                }
            }
        };
        RequestParams params = new RequestParams(ConstantURL.URL_ASSET_WITHDRAWSHOUW);
        HttpUtil
                .getInstance()
                .sendLogin(this,
                        params, handler);
    }

    /**
     * Reads only the first card in the list, so it needs at least one card in the response.
     */
    private void getDate() {
        if (StringUtils.isNotEmpty(bankMeg.getAvaliableAmount())) {
            cashwithdrawal.setText(StringUtils.getFormatMoney(bankMeg.getAvaliableAmount()));
        }
        if (StringUtils.isNotEmpty(bankMeg.getBankCardList().get(0).getCardNo())) {
            String cardNo = bankMeg.getBankCardList().get(0).getCardNo();
            // Shows the last four digits only: a card number ending in "12345678" is shown as
            // 储蓄卡(5678). This needs at least four characters.
            cardNumber.setText("储蓄卡" + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
        }
        if (StringUtils.isNotEmpty(bankMeg.getBankCardList().get(0).getBankName())) {
            cardType.setText(bankMeg.getBankCardList().get(0).getBankName());
        }
        String str = bankMeg.getBankCardList().get(0).getCardCode();
        // An empty card code leaves the current logo; an unknown code falls to the default image.
        if (StringUtils.isNotEmpty(str)) {
            switch (str) {
                case "ICBC":
                    bankImage.setImageResource(R.drawable.icbcc);
                    break;
                case "CCB":
                    bankImage.setImageResource(R.drawable.ccbc);
                    break;
                case "PSBC":
                    bankImage.setImageResource(R.drawable.psbc);
                    break;
                case "CEB":
                    bankImage.setImageResource(R.drawable.cebc);
                    break;
                case "CIB":
                    bankImage.setImageResource(R.drawable.cibc);
                    break;
                case "HXB":
                    bankImage.setImageResource(R.drawable.hxbc);
                    break;
                case "BOC":
                    bankImage.setImageResource(R.drawable.bocc);
                    break;
                case "ABC":
                    bankImage.setImageResource(R.drawable.abcc);
                    break;
                case "BOCOM":
                    bankImage.setImageResource(R.drawable.bocom);
                    break;
                case "PINGAN":
                    bankImage.setImageResource(R.drawable.pinganc);
                    break;
                case "SPDB":
                    bankImage.setImageResource(R.drawable.spdb);
                    break;
                case "CMB":
                    bankImage.setImageResource(R.drawable.cmbcb);
                    break;
                case "BOS":
                    bankImage.setImageResource(R.drawable.bos);
                    break;
                case "BCCB":
                    bankImage.setImageResource(R.drawable.bccb);
                    break;
                case "CZB":
                    bankImage.setImageResource(R.drawable.czb);
                    break;
                case "CMBC":
                    bankImage.setImageResource(R.drawable.cmbcc);
                    break;
                case "CITIC":
                    bankImage.setImageResource(R.drawable.citicc);
                    break;
                case "HZCB":
                    bankImage.setImageResource(R.drawable.hzcb);
                    break;
                case "GDB":
                    bankImage.setImageResource(R.drawable.gdbc);
                    break;
                default:
                    bankImage.setImageResource(R.drawable.cac_nonetwork);
                    break;
            }
        }
    }

    /**
     * Bound by xUtils to both the withdraw button and the ticket row.
     */
    @Event({R.id.nameauthentication_bt, R.id.rl_avail_mention})
    private void onClick(View view) {
        // Minimum amount; the withdrawal must be strictly greater, so exactly 2 is refused.
        Double mini = 2.0;
        switch (view.getId()) {
            case R.id.nameauthentication_bt:
                // 检查是否合法
                if (" ".equals(bankMeg) || bankMeg == null) {
                    return;
                }
                // Ignores a click that follows the previous one too quickly.
                if (DoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (StringUtils.isNotEmpty(inputCash.getText().toString().trim())) {
                    Double getCash = Double.parseDouble(inputCash.getText()
                            .toString());
                    // The amount may not exceed the available balance from the bank response.
                    if (getCash > Double.parseDouble(bankMeg.getAvaliableAmount())) {
                        showToast("余额不足!");
                        return;
                    }
                    // The limit is widened by 2. With a limit of "50000", up to 50002 is allowed
                    // and the message names 50002.
                    if (Double.parseDouble(inputCash.getText().toString()) > Double.parseDouble(bankMeg.getWithdrawlimit()) + 2) {
                        showToast("单笔提现金额不能超过" + (Integer.parseInt(bankMeg.getWithdrawlimit()) + 2) + "元!");
                        return;
                    }
                    if (getCash > mini) {
                        // Global flag read outside this screen; onDestroy resets it to " ".
                        ConstantData.PRESENT_TIANTION = "PRESENT";
                        // A stored value of "0", which is also the default, means no withdrawal
                        // password is set. The user is then offered the password setup screen
                        // instead of confirmation.
                        final String withdrawalPassword = SharePrefUtil.getString(this, getResources().getString(R.string.share_withdrawalPassword), "0");
                        if ("0".equals(withdrawalPassword)) {
                            DialogUtils.getInstance(
                                    RechargeActivity.this)
                                    .showDialog(
                                            "温馨提示",
                                            "您尚未设置提现密码，是否立即设置？",
                                            "确定",
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    ConstantData.PRESENT_TIANTION = "PRESENT";
                                                    openActivity(PresentPasswordActivity.class);
                                                    DialogUtils.getInstance(RechargeActivity.this)
                                                            .dismiss();
                                                }
                                            }, "取消",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtils.getInstance(RechargeActivity.this)
                                                            .dismiss();
                                                }
                                            });
                            return;
                        } else {
                            // Loading is switched on and then off right after startActivity, so it
                            // lasts only for building the intent.
                            nameauthenticationBt.setIsLoading(true);

                            Intent intent = new Intent(RechargeActivity.this, PresentConfimActivity.class);
                            Bundle bundle = new Bundle();
                            String realCash = arrival.getText().toString().trim();
                            // Reached only when the amount exceeds 2, so setArrival gave a
                            // positive amount with its "¥" prefix whenever it last ran on this
                            // text. substring(1) drops that sign: "¥98.00" becomes "98.00".
                            bundle.putString("getCash", realCash.substring(1, realCash.length()));
                            bundle.putString("getPushCash", inputCash.getText().toString().trim());
                            bundle.putString("bankNo", bankMeg.getBankCardList().get(0).getCardNo());
                            bundle.putString("bankName", bankMeg.getBankCardList().get(0).getBankName());
                            // Empty when no ticket applies to this withdrawal.
                            bundle.putString("ticketid", ticketid);
                            intent.putExtras(bundle);
                            startActivity(intent);

                            nameauthenticationBt.setIsLoading(false);

                        }


                    }
                    else {
                        showToast("提现金额必须大于2元!");
                    }
                } else {
                    showToast("请输入提现金额!");
                }
                break;
            case R.id.rl_avail_mention:
                // The empty check comes first, so parseFloat is never reached for "". An empty
                // amount or one below the minimum clears the stored ticket before the picker
                // opens.
                if (inputCash.getText().toString().trim().equals("") || (Float.parseFloat(inputCash.getText().toString().trim()) < Float.parseFloat(useMinAmount))) {
                    SharePrefUtil.saveString(RechargeActivity.this, "ticket", "");
                }
                Intent intent = new Intent(this, MentionTicketActivity.class);
                intent.putExtra("amount", inputCash.getText().toString());
                intent.putExtra("isHasTicket", isHasTicket);
                // Request code 17 is matched in onActivityResult, where result 18 means a ticket
                // was chosen and 19 means none.
                startActivityForResult(intent, 17);//跳转到提现券界面

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bank data each time the screen resumes, for example after returning from
        // authentication.
        initDate();
    }

    @Override
    public void onPwdFinish(String pwd) {
        // Shows the entered text in a long toast.
        Toast.makeText(this, pwd, Toast.LENGTH_LONG).show();
    }


    /**
     * EventBus delivers ticket data here. The ticket id and count are always taken over. The
     * event's minimum and select flag are adopted only while no ticket is known yet.
     */
    public void onEvent(PostEvent event) {
        String money = inputCash.getText().toString();
        tempTicketid = event.getmTicketid();
        // The count comes as a string and is parsed to an int.
        ticketCount = Integer.parseInt(event.getCardNumber());
        if (!isHasTicket) {
            useMinAmount = event.getUseMinAmount();
            isHasTicket = event.isSelect();
            if (money.equals("")) {//金额为空
                isUseTicket = false;
                ticketid = "";
                tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                tv_avail_mention.setText("共有" + event.getCardNumber() + "张提现券");
            } else {//金额不为空
                // Same inclusive threshold as the watcher, but the event's ticket id is always the
                // one chosen, and it is saved or cleared under "ticket" accordingly.
                if (Float.parseFloat(money) >= Float.parseFloat(useMinAmount)) {
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                    tv_avail_mention.setText("提现券2元");
                    isUseTicket = true;
                    ticketid = tempTicketid;
                    SharePrefUtil.saveString(RechargeActivity.this, "ticket", ticketid);
                } else {
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                    tv_avail_mention.setText("共有" + event.getCardNumber() + "张提现券");
                    isUseTicket = false;
                    SharePrefUtil.saveString(RechargeActivity.this, "ticket", "");
                    ticketid = "";
                }


            }
        } else {//有提现券
            // With tickets already known, an existing choice is kept and only the label is
            // refreshed. When no ticket is in use the id is cleared.
            if (!isUseTicket) {//不使用提现券
                tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                tv_avail_mention.setText("共有" + event.getCardNumber() + "张提现券");
                ticketid = "";
            } else {
                tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                tv_avail_mention.setText("提现券2元");

            }
        }

        // Recomputes the arrival amount for the current text under the updated ticket state.
        if (ValidateUtils.checkNumber(money)) {
            setArrival(money);
        } else {
            arrival.setText("0.00");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConstantData.PRESENT_TIANTION = " ";
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if it still points to this instance.
        if (instant == this) {
            instant = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 18 takes the ticket id from the "ticketid" extra, and result 19 drops the ticket;
        // other result codes change nothing. For an amount of 100, 18 gives an arrival of 100 and
        // 19 gives 98.
        if (requestCode == 17) {
            if (resultCode == 18) {
                //提现券弹层选择提现券信息

                ticketid = data.getStringExtra("ticketid");
                isUseTicket = true;
                tv_avail_mention.setText("提现券2元");
                tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                String cash = inputCash.getText().toString();

                setArrival(cash);
            } else if (resultCode == 19) {
                ticketid = "";
                isUseTicket = false;
                if (!isHasTicket) {
                    tv_avail_mention.setText("无可用提现券");
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_head_title));
                } else {
                    tv_avail_mention.setText("共有" + ticketCount + "张提现券");
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                }
                String cash = inputCash.getText().toString();
                setArrival(cash);

            }
        }
    }

    /**
     * Posts userId, loginToken and useStatus "0" under the "Ticket" tag. The first returned ticket
     * becomes the default, and its minimum becomes the threshold for every later check.
     */
    private void getTicketInfo() {
        String userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
        String loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("userId", userId);
        values.put("loginToken", loginToken);
        values.put("useStatus", "0");
        manager.requestDataByPost(this, true, ConstantData.TICKET, "Ticket", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String URL_TAG) {
                super.onSuccess(result, URL_TAG);
                MentionTicket model = JsonUtil.toBean(result.toString(), MentionTicket.class);
                List<MentionItemTicket> list = model.getCardList();
                if (list != null && list.size() > 0) {
                    // The count and label come from the list size, and isHasTicket switches the
                    // watcher into ticket mode.
                    ticketCount = list.size();
                    selectItemTicket = list.get(0);
                    tv_avail_mention.setText("共有" + ticketCount + "张提现券");
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_item_sign2));
                    useMinAmount = list.get(0).getUseMinAmount();
                    isHasTicket = true;
                } else {
                    ticketCount = 0;
                    tv_avail_mention.setText("无可用提现券");
                    tv_avail_mention.setTextColor(getResources().getColor(R.color.trade_head_title));

                    isHasTicket = false;
                    useMinAmount = "0";
                }
            }

            @Override
            public void onFailure(Object result, String URL_TAG, String errorCode) {
                super.onFailure(result, URL_TAG, errorCode);
                // Error code "API-CHAOAICAI-0005" stores the message in ApiReturnCode and calls
                // checkErrorCode(1003); any other failure shows the result text as a toast.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    showToast(result.toString());
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }


            }
        });
    }

}
