/*
 * Drives the investment form for a single loan. onResume reloads the login flags and credentials,
 * then getTenderInfo fetches the loan and initViewValue fills in the rate, term, remaining amount,
 * balance, countdown and red-card row. As the user types an amount, a TextWatcher auto-matches a
 * red card and recomputes the reference total income. The invest button runs goToNextActivity,
 * which routes to login or an authentication screen, or on to checkInvestStatus; that method
 * checks balance, remaining amount and daily quota, shows a confirmation, and then calls doInvest.
 * The fields investCash, choosedRedCard, noUseRedCard and isRecommendCard are shared by the
 * watcher, showRedCard, the chooser result, the checks and the request, and most of these need
 * loanInfoData to have been loaded first.
 */
package com.brivatix.chaoaicai.module.invest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.asset.InvestmentSuccesActivity;
import com.brivatix.chaoaicai.home.asset.WithdrawalCashActivity;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.module.card.ChooseCardActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.util.RedCardUtil;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;
import com.brivatix.chaoaicai.widget.MyProgressDialog;
import com.brivatix.chaoaicai.widget.VerticalLinearLayout;
import com.brivatix.common.constant.CalculateSumIncomeUtil;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.utils.DateUtil;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.InvestResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.RedenvelopeData;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName:TenderFragment
 * @Description:标的Fragment
 */
@ContentView(R.layout.layout_tender)
public class TenderFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Request code passed to startActivityForResult when opening the card chooser;
     * onActivityResult only acts on results carrying this code.
     */
    private final static int GOTO_CHOOSE_CARD = 0x1000;
    @ViewInject(R.id.sv)
    ScrollView sv;
    /**
     * Mode read from the arguments. "1" shows the day countdown and leaves the progress, red-card
     * and left-time stubs uninflated. Any other value inflates them, but initViewValue only
     * refreshes progress and red cards when the value is "0".
     */
    private String type;

    /**
     * Created in onViewCreated and used for both the tender query and the invest request.
     */
    private RequestTaskManager manager;
    private String loanId;
    /**
     * Re-read from shared preferences on every onResume and sent with both requests.
     */
    private String userId, userToken;
    /**
     * Null until a tender load succeeds. fullInvest checks for null, but checkInvestStatus and
     * checkInvestAmt's callers rely on it already being loaded.
     */
    private LoanInfoData loanInfoData;
    @ViewInject(R.id.et_cash)
    EditText etCash;
    @ViewInject(R.id.img_fullCast)
    ImageView imgFullCast;
    @ViewInject(R.id.ll_cash)
    LinearLayout llCash;
    @ViewInject(R.id.tv_yearIncome)
    TextView tvYearIncome;
    @ViewInject(R.id.tv_expectedTotalIncome)
    TextView tvExpectedTotalIncome;
    @ViewInject(R.id.vs_leftTime)
    ViewStub vsLeftTime;
    @ViewInject(R.id.vs_progress)
    ViewStub vsProgress;
    @ViewInject(R.id.vs_chooseCardShow)
    ViewStub vsChooseCardShow;
    /**
     * Set only when the stubs are inflated, which does not happen when type is "1"; otherwise
     * these stay null.
     */
    private ProgressBar pbProgress;
    private TextView tvProgress, tvLeftTime, tvChooseText, tvRedCard;
    private LinearLayout llRedCard;
    /**
     * Seconds remaining, parsed from the server's string. The countdown runnable lowers it by one
     * each 1000 ms tick.
     */
    private long leftTime;
    /**
     * Filled from getPrecent(total, remaining) and shown both as "%" text and as the progress bar
     * value.
     */
    private int precent = 0;
    @ViewInject(R.id.btn_sureInvest)
    CustomProgressButton btnSureInvest;
    @ViewInject(R.id.tv_dayLeftTime)
    TextView tvDayLeftTime;
    @ViewInject(R.id.tv_leftMoney)
    TextView tvLeftMoney;
    @ViewInject(R.id.vll_canInvest)
    VerticalLinearLayout vllCanInvest;
    @ViewInject(R.id.vll_investDate)
    VerticalLinearLayout vllInvestDate;
    /**
     * Created once, on the first getLeftTime call. runnable reads leftTime and type from the
     * fields on every tick, so loading a new leftTime restarts the count without needing a new
     * runnable.
     */
    private Handler mHandler;
    private Runnable runnable;
    /**
     * Raw text of the amount field as last typed, never capped; "" after a leading zero is
     * cleared. It is the amount sent by doInvest.
     */
    private String investCash;
    /**
     * Latest parsed tender response; showRedCard takes the recommended card from it.
     */
    private LoanInfoResp loanInfoResp;
    /**
     * Cards returned with the tender. Passed to the chooser, counted in the row text, and used for
     * auto-matching.
     */
    private List<RedenvelopeData> redCards;
    /**
     * Card in effect: auto-matched from the amount, recommended by the server, or returned by the
     * chooser. Null means no card.
     */
    private RedenvelopeData choosedRedCard;
    /**
     * Taken from the arguments only so it can be forwarded to the success screen.
     */
    private String whereTo;
    private String loanType;
    //实名认证
    private String idCardCheck;
    //绑卡标识
    private String bankCardCheck;
    //登录标识
    private String isLogin;
    //是否使用推荐红包
    private boolean isRecommendCard;
    //是否不使用红包
    private boolean noUseRedCard = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removed again in onDestroy. Each layout pass calls onGlobalLayout, which scrolls sv.
        sv.getViewTreeObserver().addOnGlobalLayoutListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            loanId = bundle.getString("loanId");
            loanType = bundle.getString("loanType");
            whereTo = bundle.getString("whereTo");
        }
        manager = new RequestTaskManager();
        if ("1".equals(type)) {
            tvDayLeftTime.setVisibility(View.VISIBLE);
        } else {
            tvDayLeftTime.setVisibility(View.GONE);
            // Only non-"1" modes create the progress, red-card and left-time views. Later red-card
            // code therefore checks type before touching them.
            initNoDayView();
        }
        //禁止复制粘贴
        etCash.setLongClickable(false);
        // Together with setLongClickable(false), this blocks the text selection menu, so an amount
        // can only be typed or filled by the full-invest button.
        etCash.setTextIsSelectable(false);
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String monString = editable.toString();
                // A leading zero clears the field. Clearing runs this watcher again with "", which
                // sets investCash to "" and refreshes the card row and income. For example, typing
                // "05" leaves the field empty.
                if (monString.startsWith("0")) {
                    etCash.setText("");
                    return;
                } else {
                    investCash = monString;
                }
                //自动匹配
                if (!noUseRedCard) {
                    // The red-card views exist only when type isn't "1", so matching and
                    // showRedCard are skipped in that mode. An opted-out user keeps no card.
                    if (!"1".equals(type)) {
                        // The amount is capped at the remaining loan amount before matching. For
                        // example, typing 5000 with "3000.00" remaining matches against "3000.00".
                        // A matched card clears isRecommendCard so it is shown as selected rather
                        // than recommended.
                        choosedRedCard = RedCardUtil.getCardByInvestCash(redCards, checkInvestAmt(investCash));
                        if (null != choosedRedCard) {
                            isRecommendCard = false;
                        }
                        showRedCard();
                    }
                }
                //预计总收益总金额处理
                String redAmt = "0";
                if (null != choosedRedCard && !noUseRedCard) {
                    redAmt = choosedRedCard.getRedenvelopeAmt();
                }
                // Income is computed from the uncapped typed text plus the card amount, formatted
                // by getFormatMoney, with only the number highlighted.
                SpannableString standMessageWarn = CommonFunctionUtils.setPartTextColor(context, "参考总收益 ", StringUtils.getFormatMoney(CalculateSumIncomeUtil.getSumIncome(loanInfoData, monString, redAmt)), " 元", R.color.col_ab, R.color.col_f5a20, R.color.col_ab);
                tvExpectedTotalIncome.setText(standMessageWarn);
            }
        });
        //预计总收益总金额处理
        SpannableString allTotalMonremind = CommonFunctionUtils.setPartTextColor(context, "参考总收益 ", "0.00", " 元", R.color.col_ab, R.color.col_f5a20, R.color.col_ab);
        tvExpectedTotalIncome.setText(allTotalMonremind);
        //配置埋点相关信息
        ((MainInvestActivity) context).setGrowingInfo(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to "N", which every login check treats as logged out. Re-reading on each resume
        // picks up a login made on another screen.
        isLogin = SharePrefUtil.getString(context, "isLogin", "N");
        userId = SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds), "");
        userToken = SharePrefUtil.getString(context, getResources().getString(R.string.login_loginToken), "");
        // Every resume fetches the tender again, so the values, countdown and red-card row are
        // rebuilt after returning from any screen this fragment opens.
        getTenderInfo();
    }

    private void initNoDayView() {
        // inflate swaps each stub for its layout and returns that layout. The views are looked up
        // inside it rather than in the fragment root.
        if (null != vsProgress) {
            View progressView = vsProgress.inflate();
            pbProgress = (ProgressBar) progressView.findViewById(R.id.pb_progress);
            tvProgress = (TextView) progressView.findViewById(R.id.tv_progress);
        }
        if (null != vsChooseCardShow) {
            View redCardView = vsChooseCardShow.inflate();
            llRedCard = (LinearLayout) redCardView.findViewById(R.id.ll_redCard);
            tvRedCard = (TextView) redCardView.findViewById(R.id.tv_red_card);
            tvChooseText = (TextView) redCardView.findViewById(R.id.tv_chooseText);
            // Logged-out users go to login; everyone else goes to the chooser. goToNextActivity
            // repeats the login check and also requires loanInfoData.
            llRedCard.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //登录后查看
                    if ("N".equals(isLogin)) {
                        ((MainInvestActivity) context).openActivity(LoginActivity.class);
                    } else {
                        goToNextActivity("ChooseRedCard");
                    }
                }
            });
        }
        if (null != vsLeftTime) {
            View leftTimeView = vsLeftTime.inflate();
            tvLeftTime = (TextView) leftTimeView.findViewById(R.id.tv_leftTime);
        }
        // In this mode the amount row gets a fixed 60 dp height and no top margin, with dp
        // converted to px by DensityUtil.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 60));
        params.topMargin = DensityUtil.dip2px(context, 0);
        llCash.setLayoutParams(params);

    }

    private void getTenderInfo() {
        // The dialog is hidden in both callbacks, whatever the outcome.
        MyProgressDialog.showDialog(context, true);
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("loanId", loanId);
        values.put("loanType", loanType);
        values.put("userId", userId);
        values.put("loginToken", userToken);
        manager.requestDataByPost(context, "loanApi/queryLoanInfo.app", "getTrenderInfo", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                MyProgressDialog.hideDialog(context);
                if (!CommonFunctionUtils.isEmpty(result)) {
                    // Parsed with fastjson. A null parse leaves the previous response and views
                    // untouched.
                    loanInfoResp = JSON.parseObject(result.toString(), LoanInfoResp.class);
                    if (null != loanInfoResp) {
                        // Stored for goToNextActivity, where "0" in both fields lets an invest go
                        // ahead and any other value opens an authentication screen.
                        bankCardCheck = loanInfoResp.getBank();
                        idCardCheck = loanInfoResp.getIdCardCheck();
                        // Both URLs are written to shared preferences on every successful load,
                        // replacing any earlier values.
                        SharePrefUtil.saveString(context, "redUrl", loanInfoResp.getExchangeRedEnvUrl());
                        SharePrefUtil.saveString(context, "cardNoteUrl", loanInfoResp.getCommentUrl());
                        initViewValue();
                    }
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                MyProgressDialog.hideDialog(context);
                // Any other error code is shown as a toast of the result text. This one code
                // clears the card choice and opt-out, stores the message in
                // ApiReturnCode.API_RETURN_ERROR_D_MSG, and passes 1003 to checkErrorCode.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    ((BaseActivity) context).showToast(result.toString());
                } else {
                    choosedRedCard = null;
                    noUseRedCard = false;
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    private void initViewValue() {
        // Called only after loanInfoResp is non-null. A null loanInfoData skips every view update.
        loanInfoData = loanInfoResp.getLoanInfoData();
        redCards = loanInfoResp.getRedList();
        if (null != loanInfoData) {
            String yearIncome = loanInfoData.getEarnings();
            if (CommonFunctionUtils.isEmpty(yearIncome)) {
                yearIncome = "0.00";
            }
            tvYearIncome.setText(yearIncome + "%");
            String investDate = loanInfoData.getDeadline();
            if (CommonFunctionUtils.isEmpty(investDate)) {
                investDate = "0";
            }
            //投资期限处理
            SpannableString spannableString = new SpannableString(investDate + loanInfoData.getTimeUnit());
            // The number and unit get different sizes. For example, deadline "30" with a
            // one-character unit gives characters 0–2 at 18 sp and 2–3 at 14 sp.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(context, 18)), 0, investDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(context, 14)), investDate.length(), investDate.length() + loanInfoData.getTimeUnit().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vllInvestDate.setTopValue(spannableString);
            String canInvest = loanInfoData.getRemainingAmount();
            if (CommonFunctionUtils.isEmpty(canInvest)) {
                canInvest = "0.00";
            }
            // Missing values fall back to "0.00", just as the rate falls back to "0.00" and the
            // term to "0", so the views never show an empty value.
            vllCanInvest.setTopValue(canInvest);
            etCash.setHint(loanInfoData.getHint());
            // Shows "available balance N yuan" with only the formatted amount in the highlight
            // colour.
            SpannableString allTotalMonremind = CommonFunctionUtils.setPartTextColor(context, "可用余额 ", StringUtils.getFormatMoney(loanInfoData.getAvailableAmt()), " 元", R.color.col_ab, R.color.col_f5a20, R.color.col_ab);
            tvLeftMoney.setText(allTotalMonremind);
            //最大可投金额，满投
            if (StringUtils.isCanFullInvest(loanInfoData.getAvailableAmt())) {
                imgFullCast.setImageResource(R.drawable.ic_full_cast);
                imgFullCast.setClickable(true);
            } else {
                imgFullCast.setImageResource(R.drawable.ic_unfull_cast);
                imgFullCast.setClickable(false);
            }

            // Starts the countdown with the new value. The button is only enabled here; when
            // leftTime is 0 or less, the first tick (posted at once) disables it instead.
            leftTime = Long.parseLong(loanInfoData.getLeftTime());
            getLeftTime();
            if (leftTime > 0) {
                setInvestBtnStatus(true);
            }
            if ("0".equals(type)) {
                // Only mode "0" has the progress views, so this branch never touches the null
                // fields of mode "1".
                precent = CommonFunctionUtils.getPrecent(loanInfoData.getTotalAmount(), loanInfoData.getRemainingAmount());
                tvProgress.setText(precent + "%");
                pbProgress.setProgress(precent);
                // An existing card or opt-out is kept and only redrawn. Otherwise the current text
                // is set again so the TextWatcher auto-matches a card for it, and setSelection
                // puts the cursor back after the last character.
                if (null != choosedRedCard || noUseRedCard) {
                    //显示卡券
                    showRedCard();
                } else {
                    //重新设置金额，触发自动匹配红包
                    etCash.setText(etCash.getText());
                    etCash.setSelection(etCash.getText().length());
                }
            }
        }
    }

    /**
     * Redraws the red-card row from isLogin, redCards, investCash, choosedRedCard, noUseRedCard
     * and isRecommendCard. It may also adopt the server's recommended card as choosedRedCard.
     * Requires the stub views, so it is only called when type isn't "1".
     */
    private void showRedCard() {
        if ("N".equals(isLogin)) {
            llRedCard.setClickable(true);
            setRedCardStyle(1);
            tvChooseText.setText("登录后查看卡券信息");
        } else {
            // While logged in, the row opens the chooser only when there is at least one card.
            if (null != redCards && 0 != redCards.size()) {
                llRedCard.setClickable(true);
            } else {
                llRedCard.setClickable(false);
            }
            // With no amount typed, there is nothing to match against, so the server's
            // recommendation is used.
            if (CommonFunctionUtils.isEmpty(investCash)) {
                if (null != redCards && 0 != redCards.size()) {
                    if (null == choosedRedCard && !noUseRedCard) {
                        //推荐红包
                        choosedRedCard = loanInfoResp.getRedEnvelopeData();
                        isRecommendCard = true;
                    }
                    if (null != choosedRedCard) {
                        if (isRecommendCard) {
                            setRedCardStyle(3);
                            tvRedCard.setText(choosedRedCard.getShortName());
                            // The use condition is truncated to a whole number, so "100.00" shows
                            // as 100.
                            tvChooseText.setText(String.format("投资满%s可用", (int) Double.parseDouble(choosedRedCard.getUseCondition())));
                        } else {
                            setRedCardStyle(2);
                            tvRedCard.setText(choosedRedCard.getShortName());
                            // Shows one chosen card out of the list size.
                            tvChooseText.setText(String.format("已选%s张共%s张", "1", redCards.size()));
                        }
                    } else {
                        setRedCardStyle(1);
                        // No recommended card was supplied, so the row shows how many cards exist.
                        setTvChooseText("" + redCards.size());
                    }
                } else {
                    setRedCardStyle(1);
                    setTvChooseText("0");
                }
            } else {
                if (null == choosedRedCard) {
                    // With an amount typed and no match: after an opt-out the row shows the card
                    // count; otherwise it says no card is usable.
                    if (noUseRedCard) {
                        setRedCardStyle(1);
                        setTvChooseText(null != redCards ? redCards.size() + "" : 0 + "");
                    } else {
                        setRedCardStyle(1);
                        tvChooseText.setText("无可用卡券");
                    }
                } else {
                    // Forced clickable even if redCards is empty, so a chosen card can always be
                    // changed.
                    llRedCard.setClickable(true);
                    setRedCardStyle(2);
                    tvRedCard.setText(choosedRedCard.getShortName());
                    tvChooseText.setText(String.format("已选%s张共%s张", "1", redCards.size()));
                }
            }
        }
    }

    /**
     * Style 1 shows only the left-aligned text. Style 2 shows the card badge on the chosen
     * background with right-aligned text. Style 3 shows the badge on the unchosen background with
     * smaller grey text. Any other value changes nothing.
     */
    private void setRedCardStyle(int style) {
        if (1 == style) {
            tvRedCard.setVisibility(View.GONE);
            tvChooseText.setVisibility(View.VISIBLE);
            tvChooseText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvChooseText.setTextColor(context.getResources().getColor(R.color.col_29));
            tvChooseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else if (2 == style) {
            tvRedCard.setVisibility(View.VISIBLE);
            tvRedCard.setBackgroundResource(R.drawable.ic_choosed_red_card);
            tvChooseText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvChooseText.setTextColor(context.getResources().getColor(R.color.col_29));
            tvChooseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else if (3 == style) {
            tvRedCard.setVisibility(View.VISIBLE);
            tvRedCard.setBackgroundResource(R.drawable.ic_unchooosed_red_card);
            tvChooseText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvChooseText.setTextColor(context.getResources().getColor(R.color.light_gray2));
            tvChooseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }


    /**
     * Colours only the count. For example, num "3": the prefix covers characters 0–2 in col_29,
     * character 2–3 is in col_f5a20, and the suffix is in col_29.
     */
    private void setTvChooseText(String num) {
        String leftText = "您有";
        String rightText = "张可用卡券";
        SpannableString spannableString = new SpannableString(leftText + num + rightText);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.col_29)), 0, leftText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.col_f5a20)), leftText.length(), leftText.length() + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.col_29)), leftText.length() + num.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
        tvChooseText.setText(spannableString);
    }


    /**
     * Starts or restarts the one-second countdown that writes into tvDayLeftTime or tvLeftTime
     * depending on type, and disables investing when it reaches zero.
     */
    private void getLeftTime() {
        // Cancels a pending tick so that reloading on each resume never leaves two chains each
        // counting down once per second.
        if (null != runnable) {
            mHandler.removeCallbacks(runnable);
        }
        if (null == mHandler) {
            mHandler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Decrements before displaying. For example, leftTime 3 shows 2, 1 and 0 at 0
                    // s, 1 s and 2 s; at 3 s the else branch ends the sale.
                    if (leftTime > 0) {
                        leftTime--;
                        if ("1".equals(type)) {
                            String time = DateUtil.getDayHHMMSS(leftTime);
                            tvDayLeftTime.setText(time);
                        } else if ("0".equals(type)) {
                            // Mode "0" shows a grey label followed by the time in col_fe9722, in
                            // the view inflated from the left-time stub.
                            String time = DateUtil.getDDHHMMSS(leftTime);
                            String tempString = "剩余时间：";
                            SpannableString spannableString = new SpannableString(tempString + time);
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray2)), 0, tempString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
                            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.col_fe9722)), tempString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
                            tvLeftTime.setText(spannableString);
                        }
                        mHandler.postDelayed(this, 1000);
                    } else {
                        if ("1".equals(type)) {
                            // Only the day-countdown mode writes zero time and relabels the
                            // button; both modes disable investing.
                            tvDayLeftTime.setText(" 00 : 00 : 00 ");
                            btnSureInvest.getTextView().setText("已结束");
                        }
                        setInvestBtnStatus(false);
                        mHandler.removeCallbacks(runnable);
                    }
                }
            };
        }
        // Zero delay, so the first tick runs on the next message-loop pass and updates the view
        // without waiting a second.
        mHandler.postDelayed(runnable, 0);
    }

    /**
     * Switches the button background and enabled state and whether the amount field can take focus
     * by touch. Enabling also moves focus to the field.
     */
    private void setInvestBtnStatus(boolean canClick) {
        if (canClick) {
            btnSureInvest.setBackgroundResource(R.drawable.invest_bt_bg_on);
            //输入金额框获取焦点
            etCash.requestFocus();
        } else {
            btnSureInvest.setBackgroundResource(R.drawable.invest_bt_bg_off);
        }
        etCash.setFocusableInTouchMode(canClick);
        etCash.setFocusableInTouchMode(canClick);
        btnSureInvest.setEnabled(canClick);
    }


    /**
     * @Title: fullInvest
     * @Description: 满投
     */
    private void fullInvest() {
        // Fills the field with the smaller of the remaining loan amount and the balance, truncated
        // to whole yuan; the TextWatcher then runs on the new text.
        if (null != loanInfoData) {
            String canInvest = loanInfoData.getRemainingAmount();
            String leftMoney = loanInfoData.getAvailableAmt();
            // Remaining is compared with the truncated balance. For example, remaining 5000 and
            // balance 1234.56 gives "1234"; remaining 800.5 and balance 2000 gives "800".
            if (Double.parseDouble(canInvest) > (int) Double.parseDouble(leftMoney)) {
                etCash.setText((int) Double.parseDouble(leftMoney) + "");
            } else {
                etCash.setText((int) Double.parseDouble(canInvest) + "");
            }
            etCash.setSelection(etCash.getText().length());
        }
    }

    /**
     * @Title: checkInvestStatus
     * @Description: 检查投资条件
     */
    private void checkInvestStatus() {
        // Checks run in order: empty amount, amount not above zero, balance below amount, amount
        // plus card above remaining, daily quota, then confirmation. The first failure stops the
        // rest.
        if (StringUtils.isEmpty(investCash)) {
            ToastUtils.show(context, "请输入正确的金额!");
        } else {
            Double investDouble = Double.parseDouble(investCash);
            if (investDouble <= 0) {
                ToastUtils.show(context, "投资金额须为大于0的整数!");
            } else {
                Double availableAmt = Double.parseDouble(loanInfoData.getAvailableAmt());
                // A balance smaller than the amount offers a recharge instead of an error toast.
                if (availableAmt < investDouble) {
                    final DialogUtils dialogUtils = DialogUtils.getInstance(context);
                    dialogUtils.showDialog("温馨提示", "可用余额不足，是否立即充值？", "确定", new
                            View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // The balance is saved under "assetHomeResp" before opening
                                    // WithdrawalCashActivity with whereTo "1".
                                    // ConstantData.PRESENT_TIANTION is set and FMAgent.finish() is
                                    // called before the dialog is dismissed.
                                    AssetHomeResp assetHomeResp = new AssetHomeResp();
                                    assetHomeResp.setAvailableAmount(loanInfoData.getAvailableAmt());
                                    SharePrefUtil.saveObj(context, "assetHomeResp", assetHomeResp);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("whereTo", "1");
                                    ((MainInvestActivity) context).openActivity(
                                            WithdrawalCashActivity.class, bundle);
                                    ConstantData.PRESENT_TIANTION = "BANKCARDDAYWITH";
                                    FMAgent.finish();
                                    dialogUtils.dismiss();
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dialogUtils.dismiss();
                                }
                            });
                } else {
                    Double redCash = 0.0;
                    if (!noUseRedCard) {
                        // The card amount counts toward the remaining limit unless the user opted
                        // out.
                        redCash = null != choosedRedCard ? Double.parseDouble(choosedRedCard.getRedenvelopeAmt()) : redCash;
                    }
                    // For example, amount 900 with a 20 card and 910 remaining gives 920 > 910, so
                    // it is rejected. The message adds "+red envelope amount" except in mode "1".
                    if (StringUtils.isNotEmpty(loanInfoData.getRemainingAmount()) && ((investDouble + redCash) > Double.parseDouble(loanInfoData.getRemainingAmount()))) {
                        ToastUtils.show(context, String.format("投资金额%s不能超出可投金额!", ("1".equals(type) ? "" : "+红包金额")));
                    } else {
                        if (StringUtils.isNotEmpty(loanInfoData.getUserDayQuota())) {
                            // A quota of "0" means no limit and leads to the same confirmation as
                            // a missing quota.
                            if (Double.parseDouble(loanInfoData.getUserDayQuota()) != 0) {
                                // The quota is compared with the amount alone, without the card.
                                if (investDouble > Double.parseDouble(loanInfoData.getUserDayQuota())) {
                                    ToastUtils.show(context, "投资金额不能超出限额"
                                            + loanInfoData.getUserDayQuota() + "元!");
                                } else {
                                    if (investDouble <= Double.parseDouble(loanInfoData.getAvailableAmt())) {
                                        //弹出确认弹框
                                        final DialogUtils dialogUtils = DialogUtils.getInstance(context);
                                        // Lines are joined with "<br>".
                                        // Html.fromHtml(...).toString() turns the markup into
                                        // plain text with a line break for the dialog.
                                        StringBuilder content = new StringBuilder("投资金额:" + StringUtils.getFormatMoney(investCash) + "元");
                                        if (!noUseRedCard) {
                                            if (null != choosedRedCard) {
                                                content.append("<br>使用红包：");
                                                content.append(StringUtils.getFormatMoney(choosedRedCard.getRedenvelopeAmt()));
                                                content.append("元");
                                            }
                                        }
                                        dialogUtils.showDialog("确认投资", Html.fromHtml(content.toString()).toString(), "确定", new
                                                View.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(View v) {
                                                        VdsAgent.onClick(this, v);
                                                        dialogUtils.dismiss();
                                                        // The dialog is dismissed before the request starts,
                                                        // so the progress dialog is the only one left on
                                                        // screen.
                                                        doInvest();
                                                    }
                                                }, "取消", new View.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(View v) {
                                                        VdsAgent.onClick(this, v);
                                                        dialogUtils.dismiss();
                                                    }
                                                });
                                    } else {
                                        ToastUtils.show(context, "可用余额不足!");
                                    }
                                }
                            } else {
                                //投资上限为0
                                if (investDouble <= Double.parseDouble(loanInfoData.getAvailableAmt())) {
                                    //弹出确认弹框
                                    final DialogUtils dialogUtils = DialogUtils.getInstance(context);
                                    // Same confirmation as in the quota branch; only the quota
                                    // check was skipped.
                                    StringBuilder content = new StringBuilder("投资金额:" + StringUtils.getFormatMoney(investCash) + "元");
                                    if (!noUseRedCard) {
                                        if (null != choosedRedCard) {
                                            content.append("<br>使用红包：");
                                            content.append(StringUtils.getFormatMoney(choosedRedCard.getRedenvelopeAmt()));
                                            content.append("元");
                                        }
                                    }
                                    dialogUtils.showDialog("确认投资", Html.fromHtml(content.toString()).toString(), "确定", new
                                            View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    dialogUtils.dismiss();
                                                    doInvest();
                                                }
                                            }, "取消", new View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    dialogUtils.dismiss();
                                                }
                                            });
                                } else {
                                    ToastUtils.show(context, "可用余额不足!");
                                }
                            }
                        } else {
                            if (investDouble <= Double.parseDouble(loanInfoData.getAvailableAmt())) {
                                //弹出确认弹框
                                final DialogUtils dialogUtils = DialogUtils.getInstance(context);
                                // With no quota at all, only the balance is checked before the
                                // same confirmation.
                                StringBuilder content = new StringBuilder("投资金额:" + StringUtils.getFormatMoney(investCash) + "元");
                                if (!noUseRedCard) {
                                    if (null != choosedRedCard) {
                                        content.append("<br>使用红包：");
                                        content.append(StringUtils.getFormatMoney(choosedRedCard.getRedenvelopeAmt()));
                                        content.append("元");
                                    }
                                }
                                dialogUtils.showDialog("确认投资", Html.fromHtml(content.toString()).toString(), "确定", new
                                        View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                dialogUtils.dismiss();
                                                doInvest();
                                            }
                                        }, "取消", new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                dialogUtils.dismiss();
                                            }
                                        });
                            } else {
                                ToastUtils.show(context, "可用余额不足!");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the invest request with the typed amount and the card in effect. It disables the
     * button while the request runs and re-enables it in both callbacks.
     */
    private void doInvest() {
        MyProgressDialog.showDialog(context, false);
        // The loading state and the disabled button together keep a second tap from sending a
        // second request.
        btnSureInvest.setIsLoading(true);
        setInvestBtnStatus(false);
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("userId", userId);
        values.put("loginToken", userToken);
        values.put("loanId", loanId);
        values.put("loanType", loanType);
        // The raw typed amount; checkInvestStatus has already rejected amounts whose total with
        // the card exceeds the remaining amount.
        values.put("amount", investCash);
        // A new random UUID for every call, so each confirmed attempt carries its own serial
        // number.
        values.put("serialNo", UUID.randomUUID().toString());
        // An empty string tells the request that no card is attached.
        values.put("redEnvelopeInfoId", (null != choosedRedCard && !noUseRedCard) ? choosedRedCard.getRedenvelopeId() : "");
        values.put("investSource", ConstantData.INVEST_SOURCE);
        manager.requestDataByPost(context, "loanApi/invest.app", "doInvest", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                //使用了红包，通知红包列表进行刷新
                if (!noUseRedCard && null != choosedRedCard) {
                    // Posted whenever the call itself succeeds with a card attached, before
                    // successFlag is checked.
                    EventBus.getDefault().post("REFRESH_MY_ACTION");
                }
                MyProgressDialog.hideDialog(context);
                setInvestBtnStatus(true);
                btnSureInvest.setIsLoading(false);
                if (null != result) {
                    InvestResp investResp = JSON.parseObject(result.toString(), InvestResp.class);
                    // On "Y", the success screen gets the response, amount, whereTo and loan data,
                    // and the host activity is finished. Any other flag shows the error message
                    // and leaves the form open.
                    if ("Y".equals(investResp.getSuccessFlag())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("InvestSuccessResult", investResp);
                        bundle.putString("buyMoney", investCash);
                        bundle.putString("whereTo", whereTo);
                        bundle.putSerializable("LoanData", loanInfoData);
                        ((MainInvestActivity) context).openActivity(InvestmentSuccesActivity.class, bundle);
                        getActivity().finish();
                    } else {
                        ToastUtils.show(context, investResp.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                MyProgressDialog.hideDialog(context);
                setInvestBtnStatus(true);
                btnSureInvest.setIsLoading(false);
                // Same error handling as getTenderInfo, applied after the button has been
                // restored.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    ((BaseActivity) context).showToast(result.toString());
                } else {
                    choosedRedCard = null;
                    noUseRedCard = false;
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * Routes a tag: logged out always goes to login. "ChooseRedCard" opens the chooser. Any other
     * tag first requires both the identity and card checks to be "0", and otherwise opens the
     * matching authentication screen.
     */
    private void goToNextActivity(String tag) {
        if ("N".equals(isLogin)) {
            ((MainInvestActivity) context).openActivity(LoginActivity.class);
        } else {
            if ("ChooseRedCard".equals(tag)) {
                // Does nothing until the tender has loaded, because the chooser needs the loan
                // data.
                if (null != loanInfoData) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, ChooseCardActivity.class);
                    Bundle mBundle = new Bundle();
                    // The list passes through a Serializable cast, so the list instance itself
                    // must implement Serializable.
                    mBundle.putSerializable("mRedListData", (Serializable) redCards);
                    mBundle.putSerializable("mLoanData", loanInfoData);
                    //推荐红包不作为已选红包传递
                    if (!isRecommendCard) {
                        mBundle.putSerializable("redInfoReturn", choosedRedCard);
                    }
                    // The amount is capped at the remaining amount, as in auto-matching.
                    mBundle.putSerializable("investAmt", checkInvestAmt(investCash));
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, GOTO_CHOOSE_CARD);
                }
            } else {
                // Identity is checked first; a passed identity with an unpassed card check leads
                // to NameAuthentication instead.
                if ("0".equals(idCardCheck)) {
                    if ("0".equals(bankCardCheck)) {
                        if ("Recharge".equals(tag)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("whereTo", "1");
                            bundle.putString("from", "TenderFragment");
                            ((MainInvestActivity) context).openActivity(WithdrawalCashActivity.class, bundle);
                            ConstantData.PRESENT_TIANTION = "BANKCARDDAYWITH";
                        } else if ("Invest".equals(tag)) {
                            checkInvestStatus();
                        }
                    } else {
                        ConstantData.PRESENT_TIANTION = "BANKCARD";
                        ((MainInvestActivity) context).openActivity(NameAuthentication.class);
                    }
                } else {
                    ConstantData.PRESENT_TIANTION = "BANKCARD";
                    ((MainInvestActivity) context).openActivity(RealNameAuthenticationActivity.class);
                }
            }
        }
    }

    /**
     * Returns the remaining amount when a non-empty amount exceeds it, and otherwise the input
     * unchanged. Null, "", or no loaded loan pass through. For example, "5000" with "3000.00"
     * remaining returns "3000.00".
     */
    private String checkInvestAmt(String investAmt) {
        if (StringUtils.isNotEmpty(investAmt) && null != loanInfoData && Double.parseDouble(investAmt) > Double.parseDouble(loanInfoData.getRemainingAmount())) {
            investAmt = loanInfoData.getRemainingAmount();
        }
        return investAmt;
    }

    @Event({R.id.tv_tenderDetail, R.id.img_fullCast, R.id.btn_sureInvest})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tenderDetail:
                hideSoftKeyBoard();
                ((MainInvestActivity) context).showLoanDetail();
                break;
            case R.id.img_fullCast:
                fullInvest();
                break;
            case R.id.btn_sureInvest:
                // Fast repeated taps are ignored, so a double tap cannot run the checks twice.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    goToNextActivity("Invest");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 (the value of Activity.RESULT_CANCELED) from the chooser is handled.
        if (resultCode == 0 && requestCode == GOTO_CHOOSE_CARD && data != null) {
            choosedRedCard = (RedenvelopeData) data.getSerializableExtra("redPacketReturn");
            Boolean tempNoUseCard = data.getBooleanExtra("noUseCard", false);
            // The opt-out only holds when no card came back; a returned card always clears it.
            noUseRedCard = null == choosedRedCard ? tempNoUseCard : false;
            // Parsed as (card returned and it was the recommendation) or opted out; either way the
            // choice is no longer treated as recommended.
            if (null != choosedRedCard && isRecommendCard || noUseRedCard) {
                isRecommendCard = false;
            }
            String redAmt = "0";
            if (null != choosedRedCard && !noUseRedCard) {
                redAmt = choosedRedCard.getRedenvelopeAmt();
            }
            // Only the income is recomputed here, from the current field text. The card row is
            // redrawn when the resume that follows reloads the tender.
            SpannableString allTotalMonremind = CommonFunctionUtils.setPartTextColor(context, "参考总收益 ", StringUtils.getFormatMoney(CalculateSumIncomeUtil.getSumIncome(loanInfoData, etCash.getText().toString(), redAmt)), " 元", R.color.col_ab, R.color.col_f5a20, R.color.col_ab);
            tvExpectedTotalIncome.setText(allTotalMonremind);
        }
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // Uses the amount field's window token, so the keyboard is hidden whichever view has focus
        // in that window.
        imm.hideSoftInputFromWindow(etCash.getWindowToken(), 0);
    }

    @Override
    public void onGlobalLayout() {
        // A root view more than 100 px taller than sv scrolls to the bottom, and anything else
        // scrolls to the top. Each layout pass posts a new 100 ms delayed scroll.
        int heightDiff = sv.getRootView().getHeight() - sv.getHeight();
        if (heightDiff > 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv.fullScroll(View.FOCUS_UP);
                }
            }, 100);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the layout listener and stops the countdown so neither touches this fragment's
        // views after it is destroyed.
        sv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (null != mHandler) {
            mHandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
