/*
 * Shows one loan product's detail screen and lets a logged-in, verified user invest in it,
 * optionally with a red packet. The loan picked on the previous screen arrives in the intent
 * bundle; requestData fetches the full loan info and red-packet list, initData stores them in
 * fields, and initView fills the views, animates the sold-percentage bar and enables or disables
 * investing from the seconds left. A one-second timer, started on the first resume, counts that
 * value down. Typing an amount picks the largest qualifying red packet, a packet picked in
 * ChooseCardActivity comes back through onActivityResult, and the invest button runs identity and
 * bank-card checks, then touziCon's balance checks, a confirm dialog and requestInvest.
 */
package com.brivatix.chaoaicai.home.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.LogUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.asset.InvestmentSuccesActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.card.ChooseCardActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.custome.numberprogressbar.NumberProgressBar;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.CheckRealName;
import com.brivatix.model.InvestResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.PredictIncomeResp;
import com.brivatix.model.RedenvelopeData;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.discover_info_activity)
public class DiscoverLoanInfoActivity extends BaseActivity implements View.OnLayoutChangeListener {
    @ViewInject(R.id.discover_info_scroll)
    private ScrollView mScrollView;

    @ViewInject(R.id.discover_info_partOne)
    public LinearLayout linLayout_partOne;

    /**
     * The user's red packets from the loan-info reply. It stays null when the reply has none,
     * which initRedBag shows as 无可用红包 and the packet-row click treats as nothing to choose.
     */
    private List<RedenvelopeData> mRedListData = null;

    @ViewInject(R.id.discover_product_numBar)
    private NumberProgressBar mNumBar;

    /**
     * precent is the sold percentage the progress bar animates toward. currentPrecent is the step
     * counter that climbs by one per animation frame until it reaches precent.
     */
    private int precent = 0;
    private int currentPrecent = 0;

    @ViewInject(R.id.discover_product_inifo_Btn)
    private Button infoBtn;

    @ViewInject(R.id.discover_product_amount)
    private TextView amount;

    @ViewInject(R.id.discover_product_nianhua)
    private TextView earningTv;
    @ViewInject(R.id.discover_product_nianhua_unit)
    private TextView earningUnitTv;

    @ViewInject(R.id.discover_product_ableAmount)
    private TextView leftAmtTv;
    @ViewInject(R.id.discover_product_ableAmount_unit)
    private TextView leftAmtUnitTv;

    @ViewInject(R.id.discover_product_deadtime)
    private TextView deadlineTv;

    @ViewInject(R.id.discover_product_buyMoney)
    private EditText buyLeastET;

    @ViewInject(R.id.discover_product_investBtn)
    private CustomProgressButton touziBtn;

    @ViewInject(R.id.discover_product_redpacketNum)
    private TextView redBagTv;

    @ViewInject(R.id.discover_product_redpacket_RelLay)
    private RelativeLayout redReLayout;
    @ViewInject(R.id.discover_product_leftTime)
    private TextView leftTimeTv;
    @ViewInject(R.id.discover_product_availableAmt)
    private TextView availableAmtTv;

    /**
     * mLoanData holds the server's full loan record set by initData, while selectData is the
     * lighter record passed in by the caller and used only to make the first request and set the
     * title.
     */
    private LoanInfoData mLoanData;
    private LoanInfoData selectData;
    private TopBarManage mTopBarManage;
    /**
     * Trimmed copies of the loan's total and remaining amounts, kept only so getPrecent can parse
     * them.
     */
    private String remainingAmount;
    private String totalAmount;
    /**
     * When true, leaving this screen by the top-left button or the back key posts
     * REFRESH_FINANCIAL_DATA so the screen underneath reloads.
     */
    private boolean backRefresh;
    private PredictIncomeResp predictIncomeResp;

    private RequestTaskManager manager;

    @ViewInject(R.id.discover_info_topbar)
    private View mTopbar;
    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft;
    @ViewInject(R.id.img_close)
    ImageView imgClose;

    private String isLogin;
    private String loginToken;
    private String userId;
    private String isRealName;

    /**
     * Both are filled asynchronously by checkBandCard and compared with "Y". While they are null,
     * before the reply arrives, the invest button takes the real-name branch.
     */
    private String idCardCheck;
    private String bankCardCheck;
    private boolean isOpenTimeDown = false;// 是不是打开了定时器
    /**
     * When false, typing an amount no longer auto-selects a red packet. onActivityResult sets it
     * false when the user comes back having chosen no packet, so that choice is not overwritten by
     * the text watcher.
     */
    private boolean isUseRedBag = true;
    private RedenvelopeData redInfoReturn = null;// 处理后剩余的红包
    /**
     * Set by onActivityResult so the onResume that follows a returned result skips reloading the
     * loan, which would otherwise redraw the red-packet row over the user's choice.
     */
    private boolean isActivityResult = false;
    private int screenHeight = 0;// 屏幕高度
    private int keyHeight = 0; // 软键盘判断阈值（屏幕高度的1/3）
    private int oldRedBagNum = 0; // 原本用户的红包数量
    private boolean isNeedCheckRedBagNum = false; // 是不是需要检测红包数量

    public static Boolean isScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keyHeight is a third of the getHeight() value. onLayoutChange treats a jump in layout
        // bottom larger than this as the soft keyboard closing.
        screenHeight = getHeight();
        keyHeight = screenHeight / 3;

        manager = new RequestTaskManager();
        // The caller must put a bundle under ConstantData.INTENT_FROM_BUNDLE holding a
        // LoanInfoData under "selectData". Without it, the lines below throw a
        // NullPointerException before anything is shown.
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);

        selectData = (LoanInfoData) bundle.get("selectData");
        backRefresh = bundle.getBoolean("backRefresh");

        // The loan id and type are stored in shared preferences so other screens can read which
        // loan is open.
        SharePrefUtil.saveString(this, "loanId", selectData.getLoanId());
        SharePrefUtil.saveString(this, "loanType", selectData.getLoanType());

        isLogin = SharePrefUtil.getString(this, "isLogin", "N");
        isRealName = SharePrefUtil.getString(this, getResources().getString(R.string.login_realNameAuthentications), "");

        if (mTopbar != null) {
            mTopBarManage = new TopBarManage(mTopbar, this);

            // Logged-in users get the third right-button layout and guests get the second;
            // updateTopBar repeats this choice on every resume.
            if ("Y".equals(isLogin)) {
                mTopBarManage.setrightButtonThree(true);
            } else {
                mTopBarManage.setrightButtonTwo(true);
            }

            mTopBarManage.initTopBarTitle(selectData.getTitle());
            mTopBarManage.TopProgress(true);
            mTopBarManage.setLeftButtonH5();

            mTopBarManage.getLeftButtonH5().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backRefresh) {
                        EventBus.getDefault().post("REFRESH_FINANCIAL_DATA");
                    }
                    finish();
                    overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                }
            });
        }

        // The invest button and amount field stay disabled until the loan reply arrives and
        // initView enables them from the remaining time.
        investBtnOff();
        requestData();
    }

    // ######################## 下面是func 方法 #################################

    /**
     * 查询是否实名认证、绑定银行卡
     */
    private void checkBandCard() {
        // Sends the stored user id and login token to the check-info endpoint. Only a successful
        // reply changes bankCardCheck and idCardCheck; on any other outcome they keep their
        // previous values.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
        values.put("loginToken",
                SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
        manager.requestDataByPost(this, ConstantData.CHECK_INFO, "checkinfo", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String msg) {
                super.onSuccess(result, msg);
                CheckRealName checkRealName = JSON.parseObject(result.toString(), CheckRealName.class);
                bankCardCheck = checkRealName.getBankCardCheck();
                idCardCheck = checkRealName.getIdCardCheck();
            }
        });
    }

    // 展示数据
    private void initView() {
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setHorizontalScrollBarEnabled(false);

        // Example: total 10000 and remaining 2500 give 75. Exactly 0 or 100 is set at once; any
        // other value is animated.
        precent = getPrecent(totalAmount, remainingAmount);
        if (precent == 0) {
            mNumBar.setProgress(0);
            mNumBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
        } else if (100 == precent) {
            mNumBar.setProgress(100);
            mNumBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
        } else {
            // Each frame sets the bar to currentPrecent, then reposts itself while the target is
            // not reached. The frame gap is 25 ms below 30% of the target and 50 ms after that.
            // For a target of 75, steps 0 to 22 run at 25 ms and steps 23 to 74 at 50 ms; the text
            // is shown once the counter equals 75.
            final Handler barHandler = new Handler();
            Runnable barRun = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNumBar.setProgress(currentPrecent);
                            if (currentPrecent < precent) {
                                if (currentPrecent < precent * 0.3) {
                                    barHandler.postDelayed(this, 25);// 前30%进度 25毫秒后再执行一遍
                                } else {
                                    barHandler.postDelayed(this, 50);// 50毫秒后再执行一遍
                                }
                                currentPrecent++;
                            } else {
                                mNumBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                            }
                        }
                    });
                }
            };
            barHandler.postDelayed(barRun, 50);// 50毫秒后开始执行
        }

        // A packet already chosen, for example one set by onActivityResult before this reload,
        // keeps its name on the row; otherwise the row shows the count or the login prompt.
        if (redInfoReturn != null) {
            initRedBag(redInfoReturn.getShortName());
        } else {
            initRedBag(null);
        }

        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mLoanData", mLoanData);
                // Loan type "0" opens the DetailSanBiaoActivity detail page and every other type
                // opens DetailActivity, both given the full loan record.
                if (mLoanData.getLoanType().equals("0")) {
                    openActivity(DetailSanBiaoActivity.class, bundle);
                } else {
                    openActivity(DetailActivity.class, bundle);
                }
            }
        });

        earningTv.setText(mLoanData.getEarnings());
        earningUnitTv.setText("%");
        leftAmtUnitTv.setText("¥");
        leftAmtTv.setText(StringUtils.getFormatMoney(mLoanData.getRemainingAmount()));
        deadlineTv.setText(mLoanData.getDeadline() + mLoanData.getTimeUnit());
        buyLeastET.setHint(mLoanData.getHint());

        // The field starts with InputType.TYPE_NULL so no keyboard appears just because it takes
        // focus. The touch listener switches it to numeric input on first touch and returns false,
        // so normal touch handling (focus, cursor) still runs.
        buyLeastET.setLongClickable(false);
        buyLeastET.setTextIsSelectable(false);
        buyLeastET.setInputType(InputType.TYPE_NULL);
        buyLeastET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                buyLeastET.setInputType(InputType.TYPE_CLASS_NUMBER);
                return false;
            }
        });

        buyLeastET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 查询可用红包
                String monString = s.toString();
                // Each edit re-runs packet selection unless the user has explicitly chosen no
                // packet.
                if (isUseRedBag) {
                    initRedBagByAmount(monString);
                }
            }
        });
        availableAmtTv.setText(StringUtils.getFormatMoney(mLoanData.getAvailableAmt()) + "元");
        // The loan's left time is parsed as a count of seconds. It seeds the countdown, and a
        // value of zero or less keeps investing disabled. A non-numeric value throws
        // NumberFormatException here.
        timeLong = Long.parseLong(mLoanData.getLeftTime());

        if (timeLong <= 0) {
            investBtnOff();
        } else {
            investBtnOn();
        }
    }

    // 倒计时的，如果有的执行 告诉他剩余时间
    long timeLong;
    /**
     * The handler both receives tick messages and runs the self-reposting runnable, so the single
     * removeCallbacksAndMessages call in onDestroy stops both.
     */
    private Handler mTimeHandler;

    private void openTimeDown() {
        // Each tick re-enables or disables investing from timeLong, shows it through getLeftTime,
        // then subtracts one second. Because investBtnOn runs on each tick while time remains, the
        // amount field is asked for focus again every second.
        mTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (timeLong <= 0) {
                            investBtnOff();
                        } else {
                            investBtnOn();
                        }
                        leftTimeTv.setText(getLeftTime(timeLong));
                        timeLong = timeLong - 1;
                        break;

                    default:
                        break;
                }

            }

        };
        // The runnable sends a tick and reposts itself one second later, so ticks continue until
        // onDestroy clears the handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mTimeHandler.sendEmptyMessage(0);
                mTimeHandler.postDelayed(this, 1000);
            }
        };
        mTimeHandler.postDelayed(runnable, 1000);
    }

    /**
     * 根据投资金额获取可用红包
     * 
     * @param monString
     */
    private void initRedBagByAmount(String monString) {
        // Example: typing "05" clears the field, and the resulting empty-text change comes back
        // here with "" and resets the row via initRedBag(null). Non-empty amounts are first capped
        // to the remaining amount by checkInvestAmt.
        String availableRedString = null;

        // 以0开头的输入清空
        if (monString.startsWith("0")) {
            buyLeastET.setText("");
        } else {
            if (StringUtils.isNotEmpty(monString)) {
                availableRedString = getAvailableRedBag(checkInvestAmt(monString));
            }
            initRedBag(availableRedString);
        }
    }

    /**
     * 显示红包信息
     * 
     * @param redBagString
     */
    private void initRedBag(String redBagString) {
        // Login here is read from the boolean preference "isLogin_boolean", while the invest
        // button uses the string preference "isLogin".
        Boolean isLoginBoolean = SharePrefUtil.getBoolean(this, "isLogin_boolean", false);

        if (isLoginBoolean) {
            // A named packet gets the highlighted red background, and the literal 无可用红包 gets the
            // plain white style. With no name given, the row shows how many packets the user
            // holds.
            if (StringUtils.isNotEmpty(redBagString)) {
                redBagTv.setText(redBagString);
                if (!"无可用红包".equals(redBagString)) {
                    changeRedBagBg(R.drawable.redbag_bg, R.color.white);
                } else {
                    changeRedBagBg(R.color.white, R.color.discover_dark_gray);
                }
            } else {
                changeRedBagBg(R.color.white, R.color.discover_dark_gray);
                if (mRedListData != null) {
                    redBagTv.setText(Html.fromHtml("<font size=\"3\" color=\"black\">您有</font>"
                            + "<font size=\"3\" color=\"red\">" + mRedListData.size()
                            + "个</font><font size=\"3\" color=\"black\">红包可用</font>"));
                } else {
                    redBagTv.setText("无可用红包");
                }
            }
        } else {
            changeRedBagBg(R.color.white, R.color.discover_dark_gray);
            redBagTv.setText("登录后展示红包信息");
        }
    }

    /**
     * bgColorRes is used as a background resource, so either a drawable or a color resource works.
     * textColorRes must be a color resource.
     */
    private void changeRedBagBg(int bgColorRes, int textColorRes) {
        redBagTv.setBackgroundResource(bgColorRes);
        redBagTv.setTextColor(getResources().getColor(textColorRes));
    }

    /**
     * 计算出金额最大的可用红包
     * 
     * @param investAmt
     */
    private String getAvailableRedBag(String investAmt) {
        // Keeps the packet with the largest amount among those whose use condition is at or below
        // the amount and whose amount does not exceed the remaining amount. It also stores that
        // packet in redInfoReturn as a side effect. Example: for 5000 and packets (condition 1000,
        // 10), (3000, 30), (10000, 100), the second one wins with 30.
        String tempAvailable = "0.00";
        String redShortName = "";
        if (mRedListData != null) {
            for (RedenvelopeData redenvelopeData : mRedListData) {
                // 检验投资金额大于 使用条件
                if (Double.parseDouble(investAmt) >= Double.parseDouble(redenvelopeData.getUseCondition())) {
                    // 投资金额不超过剩余可投金额
                    if (Double.parseDouble(investAmt) <= Double.parseDouble(mLoanData.getRemainingAmount())) {
                        String currentRedBagString = redenvelopeData.getRedenvelopeAmt();
                        if (Double.parseDouble(currentRedBagString) > Double.parseDouble(tempAvailable)) {
                            tempAvailable = currentRedBagString;
                            redShortName = redenvelopeData.getShortName();
                            redInfoReturn = redenvelopeData;
                        }
                    }
                }
            }
        }

        // tempAvailable keeps its "0.00" start only when no packet qualified, because a packet
        // replaces it only with a strictly larger amount. In that case any earlier selection is
        // dropped and the no-packet label is returned.
        if ("0.00".equals(tempAvailable)) {
            redInfoReturn = null;
            redShortName = "无可用红包";
        }
        return redShortName;
    }

    // 获取百分比
    public int getPrecent(String totalAmount, String remainingAmount) {
        // Both strings must parse as numbers or Float.valueOf throws NumberFormatException. The
        // fraction sold is floored, so 0.756 becomes 75.
        Float total = Float.valueOf(totalAmount);
        Float remaining = Float.valueOf(remainingAmount);
        float precentF = (total - remaining) / total;
        return (int) Math.floor(precentF * 100);
    }

    // 投资确认方法
    private void touziCon() {
        // 第一步 检验属性大于0整数
        String investAmt = buyLeastET.getText().toString();
        // Checks run in order: the amount is non-empty and positive, the available balance covers
        // it, and the amount plus any chosen packet stays within the remaining amount. Only then
        // is the confirm dialog shown.
        if (StringUtils.isEmpty(investAmt)) {
            showToast("请输入正确的金额!");
        } else {
            Double investDouble = Double.parseDouble(investAmt);
            if (Double.parseDouble(investAmt) <= 0) {
                showToast("投资金额须为大于0的整数!");
            } else {
                // 第二步 检验可用余额够
                Double availableAmt = Double.parseDouble(mLoanData.getAvailableAmt());
                // Example: a balance of 1000 and an amount of 1500 offer recharge. Accepting opens
                // WithdrawalCashActivity, sets the shared PRESENT_TIANTION marker and closes this
                // screen.
                if (availableAmt < investDouble) {// 可用不足 去充值
                    final DialogUtils dialogUtils = DialogUtils.getInstance(this);
                    dialogUtils.showDialog("温馨提示", "可用余额不足，是否立即充值？", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openActivity(WithdrawalCashActivity.class);
                            ConstantData.PRESENT_TIANTION = "BANKCARDWITH";
                            finish();
                            dialogUtils.dismiss();
                        }
                    }, "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogUtils.dismiss();
                        }
                    });
                } else {// 可用余额够 第3步
                    // 第三步 检验 投资+红包 不可以超过可投总额
                    if (redInfoReturn != null) {
                        Double redDouble = Double.parseDouble(redInfoReturn.getRedenvelopeAmt());
                        // Example: remaining 2000, amount 1950 and a 100 packet give 2050, which
                        // is rejected with a toast. The same amount with no packet passes.
                        if ((investDouble + redDouble) > Double.parseDouble(mLoanData.getRemainingAmount())) {
                            showToast("投资金额+红包金额不能超出可投金额!");
                            return;
                        }
                    } else {
                        if (investDouble > Double.parseDouble(mLoanData.getRemainingAmount())) {
                            showToast("投资金额+红包金额不能超出可投金额!");
                            return;
                        }
                    }
                    if (investDouble <= Double.parseDouble(mLoanData.getAvailableAmt())) {
                        String redString = "0.00";
                        if (redInfoReturn != null) {
                            redString = StringUtils.getFormatMoney(redInfoReturn.getRedenvelopeAmt());
                        }

                        final DialogUtils dialogUtils = DialogUtils.getInstance(this);
                        dialogUtils.showDialog("确认投资", Html.fromHtml(
                                "投资金额:" + StringUtils.getFormatMoney(investAmt) + "元<br>使用红包:" + redString + "元")
                                .toString(), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismiss();
                                // The invest request is sent only after the user confirms the
                                // dialog showing the amount and the packet value.
                                requestInvest();
                            }
                        }, "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismiss();
                            }
                        });
                    } else {
                        showToast("可用余额不足!");
                    }

                }
            }
        }

    }

    // ######################## 下面是请求数据 方法 #################################
    private void requestData() {
        // The load runs from onCreate and again from each resume not caused by a returned result,
        // so the first start issues two requests. initData and initView run only on a "Y" success
        // flag, while the top-bar progress indicator is stopped in every outcome.
        getAppService().queryLoanInfo(selectData.getLoanId(), selectData.getLoanType(),
                new CoreCallbackListener<ApiResponse<LoanInfoResp>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoanInfoResp> data) {
                        LoanInfoResp loanInfoResp = data.getObj();
                        if ("Y".equals(loanInfoResp.getSuccessFlag())) {
                            initData(loanInfoResp);
                            initView();
                        }
                        mTopBarManage.TopProgress(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        mTopBarManage.TopProgress(false);
                    }
                });
    }

    private void initData(LoanInfoResp loanInfoResp) {
        // The exchange and comment URLs are stored in preferences for other screens to read.
        SharePrefUtil.saveString(this, "redUrl", loanInfoResp.getExchangeRedEnvUrl());
        SharePrefUtil.saveString(this, "cardNoteUrl", loanInfoResp.getCommentUrl());
        mLoanData = loanInfoResp.getLoanInfoData();
        mRedListData = loanInfoResp.getRedList();
        if (mRedListData != null) {
            // isNeedCheckRedBagNum is set in onResume, after the request is sent but before this
            // reply runs. When the packet count differs from the last known count,
            // REFRESH_MY_ACTION is posted so other screens reload. A reply without a packet list
            // leaves the count tracking untouched.
            if (isNeedCheckRedBagNum) {
                if (oldRedBagNum != mRedListData.size()) {
                    EventBus.getDefault().post("REFRESH_MY_ACTION");
                    oldRedBagNum = mRedListData.size();
                }
                isNeedCheckRedBagNum = false;
            } else {
                oldRedBagNum = mRedListData.size();
            }
        }

        remainingAmount = mLoanData.getRemainingAmount().trim();
        totalAmount = mLoanData.getTotalAmount().trim();
    }

    // 请求预计收益
    private void requestComputeIncome(String investAmount, String redId) {

        getAppService().computeIncome(mLoanData.getLoanId(), mLoanData.getLoanType(), redId, investAmount,
                new CoreCallbackListener<ApiResponse<PredictIncomeResp>>() {
                    @Override
                    public void onSuccess(ApiResponse<PredictIncomeResp> data) {
                        // The reply is kept in predictIncomeResp. A non-"Y" flag shows 0.00元
                        // instead of the server amount.
                        predictIncomeResp = data.getObj();
                        if ("Y".equals(predictIncomeResp.getSuccessFlag())) {
                            amount.setText(StringUtils.getFormatMoney(predictIncomeResp.getAmount()) + "元");
                        } else {
                            amount.setText("0.00" + "元");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                    }
                });
    }

    // 计算倒计时时间
    private String getLeftTime(long seconds) {
        // The seconds are split into days, hours, minutes and seconds by integer division, each
        // padded to two digits. Example: 90061 gives 01天  01时  01分 01秒. Zero or negative input
        // falls into the all-zero branches and shows 00天  00时  00分  00秒.
        String day_time = "", house_time = "", min_time = "", second_time = "";
        // 天
        long days = seconds / (60 * 60 * 24);
        // 时
        long hours = (seconds - (days * (60 * 60 * 24))) / (60 * 60);
        // 分
        long minutes = (seconds - (days * (60 * 60 * 24)) - (hours * 60 * 60)) / 60;
        // 秒
        long second = seconds - (days * (60 * 60 * 24)) - (hours * 60 * 60) - minutes * 60;
        // 开始动态赋值
        if (days <= 0) {
            // 天
            day_time = "00天  ";

        } else {
            if (days < 10) {
                day_time = 0 + "" + days + "天  ";
            } else {
                day_time = days + "天  ";
            }
        }

        if (days <= 0 && hours <= 0) {
            // 时
            house_time = "00时  ";
        } else {
            if (days >= 0) {
                if (hours < 10) {
                    house_time = 0 + "" + hours + "时  ";
                } else {
                    house_time = hours + "时  ";
                }
            }
        }

        if (days <= 0 && hours <= 0 && minutes <= 0) {
            // 分
            min_time = "00分  ";
        } else {
            if (days > 0 || hours > 0 || minutes > 0) {
                if (minutes < 10) {
                    min_time = 0 + "" + minutes + "分 ";
                } else {
                    min_time = minutes + "分 ";
                }
            }
        }
        if (days <= 0 && hours <= 0 && minutes <= 0 && second <= 0) {
            // 秒
            second_time = "00秒";
        } else {
            if (days > 0 || hours > 0 || minutes > 0 || second > 0) {
                if (second < 10) {
                    second_time = 0 + "" + second + "秒";
                } else {
                    second_time = second + "秒";
                }
            }
        }

        return day_time + house_time + min_time + second_time;
    }

    // ####################### 下面是用户操作触发方法 OnXXX #################################
    @Event({ R.id.discover_product_redpacket_RelLay, R.id.discover_product_investBtn })
    private void onClick(View v) {
        // The packet row checks the boolean login preference, but the invest button checks the
        // string isLogin refreshed in onResume.
        Boolean isLoginBoolean = SharePrefUtil.getBoolean(this, "isLogin_boolean", false);

        switch (v.getId()) {
            case R.id.discover_product_redpacket_RelLay:
                // 登录了 才展示红包 和投资数值等
                if (isLoginBoolean) {
                    // The chooser gets the packet list, the loan, the current packet and the
                    // amount capped to the remaining amount, and is started with request code 0.
                    // Its answer comes back in onActivityResult. With no packets, tapping the row
                    // does nothing.
                    if (mRedListData != null && mRedListData.size() > 0) {
                        String investAmt = buyLeastET.getText().toString();
                        Intent mIntent = new Intent();
                        mIntent.setClass(this, ChooseCardActivity.class);

                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("mRedListData", (Serializable) mRedListData);
                        mBundle.putSerializable("mLoanData", mLoanData);
                        mBundle.putSerializable("redInfoReturn", redInfoReturn);
                        mBundle.putSerializable("investAmt", checkInvestAmt(investAmt));

                        mIntent.putExtras(mBundle);
                        startActivityForResult(mIntent, 0);
                    }
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.discover_product_investBtn:
                // Identity is checked first, then the bank card. A failed check sets the shared
                // PRESENT_TIANTION marker, opens the matching verification screen and closes this
                // one.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    if ("Y".equals(isLogin)) {
                        // 检验是否实名认证、绑银行卡
                        if ("Y".equals(idCardCheck)) {
                            if ("Y".equals(bankCardCheck)) {
                                // 符合投资 执行方法
                                touziCon();
                            } else {
                                ConstantData.PRESENT_TIANTION = "BANKCARD";
                                openActivity(NameAuthentication.class);
                                finish();
                            }
                        } else {
                            ConstantData.PRESENT_TIANTION = "BANKCARD";
                            openActivity(RealNameAuthenticationActivity.class);
                            finish();
                        }
                    } else {
                        openActivity(LoginActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 投资金额大于剩余可投金额时 取剩余可投金额
     * 
     * @param investAmt
     * @return
     */
    private String checkInvestAmt(String investAmt) {
        // Example: with 2000 remaining, "3000" becomes "2000". An empty or null string is returned
        // unchanged, and any non-numeric text throws NumberFormatException.
        if (StringUtils.isNotEmpty(investAmt)) {
            if (Double.parseDouble(investAmt) > Double.parseDouble(mLoanData.getRemainingAmount())) {
                investAmt = mLoanData.getRemainingAmount();
            }
        }
        return investAmt;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is added again on each resume.
        mScrollView.addOnLayoutChangeListener(this);

        isLogin = SharePrefUtil.getString(this, "isLogin", "N");
        isRealName = SharePrefUtil.getString(this, getResources().getString(R.string.login_realNameAuthentications), "");
        // Asked on every return, so a log-in or verification done meanwhile is seen.
        checkBandCard();

        // Unless the resume follows a returned result, the loan is reloaded and the next reply is
        // told to compare red-packet counts.
        if (!isActivityResult) {
            requestData();
            isActivityResult = false;
            isNeedCheckRedBagNum = true;
        }

        updateTopBar();

        // The countdown is started only once per activity instance, because each start would add
        // another ticking runnable.
        if (!isOpenTimeDown) {
            openTimeDown();
            isOpenTimeDown = true;
        }
    }

    @Override
    protected void onDestroy() {
        // This stops the countdown before the views go away. The progress-bar animation uses its
        // own handler and is not cleared here.
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void updateTopBar() {
        // The login state is re-read so the right-hand button matches a login or logout done on
        // another screen.
        if (mTopbar != null && mTopBarManage != null) {
            isLogin = SharePrefUtil.getString(this, "isLogin", "N");
            if ("Y".equals(isLogin)) {
                mTopBarManage.setrightButtonThree(true);
            } else {
                mTopBarManage.setrightButtonTwo(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent is handled, whatever the request code. The income estimate is
        // recomputed first with the returned packet, or with none. A null packet turns off
        // auto-selection so typing does not replace the user's empty choice.
        if (data != null) {
            redInfoReturn = (RedenvelopeData) data.getSerializableExtra("redPacketReturn");

            doCalculate();

            if (redInfoReturn == null) {
                isUseRedBag = false;
                redInfoReturn = null;
                initRedBag(null);
            } else {
                initRedBag(redInfoReturn.getShortName());
                isUseRedBag = true;
            }
            // This tells the following onResume not to reload the loan. A result with no intent
            // clears the flag, so the next resume reloads.
            isActivityResult = true;
        } else {
            isActivityResult = false;
        }
    }

    /**
     * 投资按钮可用
     */
    private void investBtnOn() {
        // The button is enabled by both its background and its clickable flag, and the amount
        // field becomes editable along with it.
        touziBtn.setBackgroundResource(R.drawable.invest_bt_bg_on);
        amountEdtxtOn();
        touziBtn.setClickable(true);
    }

    /**
     * 投资按钮不可用
     */
    private void investBtnOff() {
        touziBtn.setBackgroundResource(R.drawable.invest_bt_bg_off);
        touziBtn.setClickable(false);
        amountEdtxtOff();
    }

    /**
     * 金额输入框可以输入
     */
    private void amountEdtxtOn() {
        // With touch-mode focus enabled, the first tap can focus the field and trigger the touch
        // listener that switches on numeric input.
        buyLeastET.setFocusableInTouchMode(true);
        buyLeastET.requestFocus();
        buyLeastET.setFocusable(true);
    }

    /**
     * 金额输入框不可以输入
     */
    private void amountEdtxtOff() {
        buyLeastET.setFocusable(false);
        buyLeastET.setFocusableInTouchMode(false);
    }

    /**
     * 异步计算收益
     */
    private void doCalculate() {
        // The current text and the chosen packet's id, or null, are sent for an income estimate.
        // Any exception thrown while building the request, such as when this runs before mLoanData
        // has loaded, is caught and ignored.
        String amountString = buyLeastET.getText().toString();
        try {
            requestComputeIncome(amountString, (redInfoReturn != null) ? redInfoReturn.getRedenvelopeId() : null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // 布局高度增加超过1/3屏幕高时，认为软键盘收起，重新计算收益
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) <= keyHeight) {
            if ((bottom - oldBottom) > keyHeight) {
                doCalculate();
            }
        }
    }

    // 投资接口
    private void requestInvest() {
        // The amount field, packet row and detail button are locked while the request is in
        // flight, and every outcome unlocks them.
        touziBtn.setIsLoading(true);
        investOff();
        getAppService().invest(mLoanData.getLoanId(), buyLeastET.getText().toString(),
                (redInfoReturn != null) ? redInfoReturn.getRedenvelopeId() : null, mLoanData.getLoanType(),
                new CoreCallbackListener<ApiResponse<InvestResp>>() {
                    @Override
                    public void onSuccess(ApiResponse<InvestResp> data) {
                        // 使用红包后..刷新我的界面
                        if (redInfoReturn != null) {
                            EventBus.getDefault().post("REFRESH_MY_ACTION");
                        }
                        investOn();
                        touziBtn.setIsLoading(false);
                        InvestResp investResp = data.getObj();

                        // On success the result screen gets the term, packet amount, server
                        // message, entered amount, loan, packet and full response. The packet is
                        // then cleared and this screen closes. A non-"Y" flag shows the server's
                        // error text and stays open.
                        if ("Y".equals(investResp.getSuccessFlag())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("dateTime", mLoanData.getDeadline());
                            bundle.putString("timeUnit", mLoanData.getTimeUnit());
                            bundle.putString("redMoney", (redInfoReturn != null) ? redInfoReturn.getRedenvelopeAmt()
                                    : null);
                            bundle.putString("message", investResp.getMessage());
                            bundle.putString("buyMoney", buyLeastET.getText().toString());
                            bundle.putSerializable("LoanData", mLoanData);
                            bundle.putSerializable("redInfoReturn", redInfoReturn);
                            bundle.putSerializable("InvestSuccessResult", investResp);

                            openActivity(InvestmentSuccesActivity.class, bundle);
                            redInfoReturn = null;// 置空已使用的红包
                            finish();
                        } else {
                            showToast(investResp.getErrorMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        checkErrorCode(errorCode);
                        investOn();
                        touziBtn.setIsLoading(false);
                    }
                });
    }

    /**
     * 投资的时候按钮失效
     */
    private void investOff() {
        // Unlike investBtnOff, the invest button's clickable flag is left alone; the loading state
        // set by setIsLoading comes alongside it.
        amountEdtxtOff();
        redReLayout.setClickable(false);
        infoBtn.setClickable(false);
    }

    /**
     * 投资结束 恢复按钮可用
     */
    private void investOn() {
        amountEdtxtOn();
        redReLayout.setClickable(true);
        infoBtn.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with backRefresh set posts the event. Returning super's result keeps
        // normal back handling, which closes the activity.
        if (backRefresh) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogUtils.logI("<-------------------------sendBroadCast------");
                // Posted sticky (no subscriber registers sticky, so only those registered now
                // receive it). The top-left button instead uses a plain post.
                EventBus.getDefault().postSticky("REFRESH_FINANCIAL_DATA");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
