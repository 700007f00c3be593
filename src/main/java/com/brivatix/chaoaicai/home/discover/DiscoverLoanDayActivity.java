/*
 * Shows one day-term loan and lets the user type an amount, preview the income and invest.
 * onCreate reads the loan passed in the intent bundle and calls init, which sets up the top bar
 * and requests fresh loan data. The reply fills the labels, sets the countdown seconds and enables
 * input while time remains. A one-second runnable counts that time down and turns input off at
 * zero. onResume asks again for loan data and for the user's ID and bank-card check flags. onClick
 * uses those flags to decide whether to call doInvest, which checks the amount against balance,
 * remaining amount and daily quota before a confirm dialog leads to invest.
 */
package com.brivatix.chaoaicai.home.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.RealNameAuthenticationActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.DateUtil;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.DoubleClickUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.CheckRealName;
import com.brivatix.model.InvestResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.PredictIncomeResp;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements OnLayoutChangeListener so onResume can attach it to the scroll view, where a large
 * growth of the layout bottom triggers the income estimate.
 */
@ContentView(R.layout.discover_day_activity)
public class DiscoverLoanDayActivity extends BaseActivity implements View.OnLayoutChangeListener{

	
    @ViewInject(R.id.bar_day_loan)
    private View mTopbar;
    private TopBarManage mTopBarManage;
    @ViewInject(R.id.btn_day_loan)
    private CustomProgressButton investBtn;
    @ViewInject(R.id.txt_day_loan_limit)
    private TextView dayLimitTxt;
    @ViewInject(R.id.txt_day_loan_limit_unit)
    private TextView dayLimitUnitTxt;
    @ViewInject(R.id.txt_day_loan_rate)
    private TextView rateTxt;
    @ViewInject(R.id.txt_day_loan_rate_unit)
    private TextView rateUnitTxt;
    @ViewInject(R.id.txt_day_loan_time)
    private TextView timeTxt;
    @ViewInject(R.id.txt_day_loan_time_unit)
    private TextView timeUnitTxt;
    @ViewInject(R.id.txt_day_loan_income)
    private TextView incomeTxt;
    @ViewInject(R.id.txt_day_loan_available)
    private TextView availableTxt;
    @ViewInject(R.id.txt_day_loan_amount)
    private EditText amountTxt;
    @ViewInject(R.id.discover_info_scroll)
    private ScrollView mScrollView;
    @ViewInject(R.id.txt_discover_loaninfo_detail)
    private TextView detailTxt;
    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft;
    @ViewInject(R.id.img_close)
    ImageView imgClose;
    @ViewInject(R.id.item_time_hour)
    private TextView hourTxt;
    @ViewInject(R.id.item_time_minute)
    private TextView minuteTxt;
    @ViewInject(R.id.item_time_second)
    private TextView secondTxt;
   
    /**
     * Countdown parts, rewritten on each tick by the runnable in onCreate; an empty part is shown
     * as "--".
     */
    private String minuteLeft;
    private String hourLeft;
    private String secondLeft;
    
    /**
     * Sends the check-info request in checkBandCard; the loan and income queries go through
     * HttpUtil instead.
     */
    private RequestTaskManager manager;
    
    /**
     * Taken from the launching bundle; when true, leaving by the top-left button or the back key
     * posts "REFRESH_FINANCIAL_DATA" on the default EventBus.
     */
    private boolean backRefresh;
    /**当前界面的高度*/
    private int screenHeight = 0;
    /**软件盘弹起后所占高度阀值*/
    private int keyHeight = 0;
    /**
     * Remaining seconds of the sale: set from the server in refreshData and lowered by one on each
     * one-second tick; reaching zero turns input off on the next tick.
     */
    long leftTime;
    
    /**
     * Flags from the check-info reply, compared with "Y"; both stay null until that reply arrives,
     * so a logged-in user who taps invest earlier is sent to real-name authentication.
     */
    private String bankCardCheck;
    private String idCardCheck;
    /**
     * 是否登录
     */
    private String isLogin;
    /**
     * 是否实名
     */
    private String  isRealName;
    
    /**
     * Starts as the item passed in and is replaced by the server's copy on each successful
     * refresh, so later reads of limits, deadline and amounts use the fresh values.
     */
    private LoanInfoData selectData;
    /**
     * amountValue holds the typed amount as text; the text watcher and doCalculate both write it,
     * and doInvest and invest read it.
     */
    private String userId,loginToken,amountValue;
    /**
     * Last income-preview reply parsed by getIncome.
     */
    private PredictIncomeResp meony;
    /**
     * Runs the countdown runnable; onDestroy clears it.
     */
    private Handler handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();
        // keyHeight is a third of the height, e.g. 1920 gives 640, and layout changes smaller than
        // that are not treated as the keyboard.
        screenHeight = this.getHeight();
        keyHeight = screenHeight/3;
        mScrollView.setVerticalScrollBarEnabled(false);  
        mScrollView.setHorizontalScrollBarEnabled(false);
        Bundle bundle =  getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        // The bundle must exist and carry "selectData"; its loan id and type are saved to
        // preferences right after.
        selectData = (LoanInfoData) bundle.get("selectData");
        backRefresh = bundle.getBoolean("backRefresh");
        
        SharePrefUtil.saveString(DiscoverLoanDayActivity.this, "loanId", selectData.getLoanId());
		SharePrefUtil.saveString(DiscoverLoanDayActivity.this, "loanType", selectData.getLoanType());
        init();
        amountTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any text starting with "0", e.g. "05" or "0.5", is wiped; setText("") runs this
				// again with "", which then becomes amountValue.
				String monString  = s.toString();
				if (monString.startsWith("0")){
					amountTxt.setText("");
				}else{
					amountValue = monString;
				}
			}
		});
        // Input starts disabled; only a refresh reply with leftTime above zero turns it on.
        investBtnOff();
        handler = new Handler();   
        // 每秒刷新一次剩余时间倒计时
        Runnable runnable = new Runnable(){   
             // Reposts itself every second until onDestroy; at zero it disables input and resets
             // the label to "投资" on every tick.
             @Override   
             public void run() {   
            	 if (leftTime>0) {
            		 leftTime--;
	            	 hourLeft = DateUtil.getLeftHourD(leftTime);
	            	 minuteLeft = DateUtil.getLeftMinute(leftTime);
	            	 secondLeft = DateUtil.getLeftSecond(leftTime);
	            	 if (StringUtils.isNotEmpty(hourLeft)) {
	            		 hourTxt.setText(hourLeft);
	            	 }else {
	            		 hourTxt.setText("--");
	            	 }
	            	 if (StringUtils.isNotEmpty(minuteLeft)) {
	            		 minuteTxt.setText(minuteLeft);
	            	 }else {
	            		 minuteTxt.setText("--");
	            	 }
	            	 if (StringUtils.isNotEmpty(secondLeft)) {
	            		 secondTxt.setText(secondLeft);
	            	 }else {
	            		 secondTxt.setText("--");
	            	 }
            	 }else {
            		 investBtnOff();
            		 investBtn.getTextView().setText("投资");
            	 }
                  
                  handler.postDelayed(this, 1000);   
             }   
        };   
        // The first tick comes one second after creation, counting down whatever leftTime holds
        // then.
        handler.postDelayed(runnable, 1000);
    }
    
    /**
     * Sets the "on" background, makes the amount field focusable and focused, and lets the button
     * take clicks; investBtnOff undoes all of these except the focus request.
     */
    private void investBtnOn(){
		investBtn.setBackgroundResource(R.drawable.invest_bt_bg_on);
		amountTxt.setFocusableInTouchMode(true);
        amountTxt.requestFocus();  
		amountTxt.setFocusable(true);
		investBtn.setClickable(true);
    }
    
    private void investBtnOff(){
		investBtn.setBackgroundResource(R.drawable.invest_bt_bg_off);
		amountTxt.setFocusable(false);
		amountTxt.setFocusableInTouchMode(false);
		investBtn.setClickable(false);
    }

    /**
     * This picks the top-bar buttons by login state and starts the loan query. onResume runs
     * refreshData again, so the loan query is sent twice when the screen first shows.
     */
    private void init() {
    	//当前登录状态
		isLogin = SharePrefUtil.getString(this, "isLogin", "N");
		// 判断登录是否是实名
		isRealName = SharePrefUtil.getString(this,
				this.getResources()
						.getString(R.string.login_realNameAuthentications),
				"");
       // Without a top bar view mTopBarManage stays null, so updateTopBar does nothing.
       if (mTopbar != null) {
           mTopBarManage = new TopBarManage(mTopbar, this);
           // Logged-in users get right button three, others right button two.
           if ("Y".equals(isLogin)) {
           		mTopBarManage.setrightButtonThree(true);
           }else {
        	   mTopBarManage.setrightButtonTwo(true);
           }
           mTopBarManage.TopProgress(true);
           mTopBarManage.initTopBarTitle(selectData.getTitle());
           mTopBarManage.setLeftButtonH5();
           // Same exit as the back key: the optional refresh event, then finish with a slide
           // animation.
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

       refreshData();
    }
    
    private void checkBandCard() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("userId", SharePrefUtil.getString(mContext, this
				.getResources().getString(R.string.login_userIds), ""));
		values.put("loginToken", SharePrefUtil.getString(mContext, this
				.getResources().getString(R.string.login_loginToken), ""));
		manager.requestDataByPost(this, ConstantData.CHECK_INFO, "checkinfo",
				values, new RequestHandler() {
					// Only success is handled here; the two check flags are assigned nowhere else,
					// so on failure they keep their earlier values.
					@Override
					public void onSuccess(Object result, String value) {
						super.onSuccess(result, value);
						CheckRealName checkRealName = JSON.parseObject(result.toString(), CheckRealName.class);
						bankCardCheck = checkRealName.getBankCardCheck();
						idCardCheck = checkRealName.getIdCardCheck();
					}
				});
	}
    
    private void refreshData(){
		userId = SharePrefUtil.getString(this, this.getResources().getString(R.string.login_userIds), "");
		loginToken = SharePrefUtil.getString(this, this.getResources().getString(R.string.login_loginToken), "");
		// userId and loginToken come from preferences as query parameters and are "" when nothing
		// is stored.
		RequestParams params = new RequestParams(ConstantURL.URL_LOAN_QUERYINFO);
		params.addQueryStringParameter("loanId", selectData.getLoanId());
		params.addQueryStringParameter("loanType", selectData.getLoanType());
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("loginToken", loginToken);
		Handler loanHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Only what == 1 is handled; other messages, and replies whose successFlag isn't
				// "Y", leave the screen and the top progress as they were.
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					LoanInfoResp checkedLoan = JsonUtil.toBean(objReturn, LoanInfoResp.class);
					if ("Y".equals(checkedLoan.getSuccessFlag())) {

						LoanInfoData loanInfoData = checkedLoan.getLoanInfoData();
						mTopBarManage.TopProgress(false);
						if (loanInfoData!=null) {
							selectData = loanInfoData;
							// The server's leftTime must be a whole-number string for parseLong.
							leftTime = Long.parseLong(selectData.getLeftTime());
							
							amountTxt.setHint(selectData.getHint());
							amountTxt.setHintTextColor(Color.parseColor("#c9c9c9"));
							// Empty fields show zeros, e.g. no remaining amount shows "0.00" and
							// no deadline shows "0".
							if (StringUtils.isNotEmpty(selectData.getRemainingAmount())) {
								dayLimitTxt.setText(StringUtils.getFormatMoney(selectData.getRemainingAmount()));
							}else {
								dayLimitTxt.setText("0.00");
							}
							dayLimitUnitTxt.setText("¥");
							if (StringUtils.isNotEmpty(selectData.getEarnings())) {
								rateTxt.setText(selectData.getEarnings());
							}else {
								rateTxt.setText("0.00");
							}
							rateUnitTxt.setText("%");
							if (StringUtils.isNotEmpty(selectData.getDeadline())) {
								timeTxt.setText(selectData.getDeadline());
							}else {
								timeTxt.setText("0");
							}
							timeUnitTxt.setText("天");
							if (StringUtils.isNotEmpty(selectData.getAvailableAmt())) {
								availableTxt.setText(selectData.getAvailableAmt()+"元");
							}else {
								availableTxt.setText("0.00");
							}
							// Only enables; a zero leftTime leaves the current state, and the next
							// countdown tick turns input off.
							if (leftTime>0) {
								investBtnOn(); 
							}
						}	
					}
				}
			}
		};
		HttpUtil.getInstance(this).send(this, params,loanHandler);
	}
    
    /**
     * Loan id goes in the query string, amount and type in the body; a reply with successFlag "Y"
     * writes the formatted amount plus "元" into the income label, and other replies change
     * nothing.
     */
    private void getIncome(String investAmount){
		RequestParams params = new RequestParams(ConstantURL.URL_LOAN_INVESTMEONY);
		params.addQueryStringParameter("loanId", selectData.getLoanId());
		params.addBodyParameter("investAmount",investAmount);
		params.addBodyParameter("loanType",selectData.getLoanType());
		Handler handlersm = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					meony=JsonUtil.toBean(objReturn, PredictIncomeResp.class);
					//判断错误信息
					if ("Y".equals(meony.getSuccessFlag())) {
						incomeTxt.setText(StringUtils.getFormatMoney(meony.getAmount())+"元");
					} 
				}

			}
		};
		HttpUtil.getInstance().send(this, params, handlersm);
	}
    
    @Event({R.id.txt_discover_loaninfo_detail,R.id.btn_day_loan} )
	private void onClick(View v) {
		// Login and real-name state are read again on every click so a change made on another
		// screen is seen.
		isLogin = SharePrefUtil.getString(this, "isLogin", "N");
		// 判断登录是否是实名
		isRealName = SharePrefUtil.getString(this,
				this.getResources()
						.getString(R.string.login_realNameAuthentications),
				"");
		switch (v.getId()) {
			case R.id.txt_discover_loaninfo_detail:
				Bundle bundle = new Bundle();
				bundle.putSerializable("mLoanData", selectData);
				openActivity(DetailActivity.class, bundle);
				break;
			case R.id.btn_day_loan:
				// Fast repeat taps are dropped before any check runs.
				if(DoubleClickUtil.isFastDoubleClick()){
					break;
				}
				// Checks run in order: login, then ID check, then bank card; each failure opens
				// its own screen, and both verification routes set PRESENT_TIANTION to "BANKCARD"
				// and close this screen.
				if ("Y".equals(isLogin)) {
					if ("Y".equals(idCardCheck)) {
						if ("Y".equals(bankCardCheck)) {
							doInvest();
						} else { 
							ConstantData.PRESENT_TIANTION = "BANKCARD";
							openActivity(NameAuthentication.class);
							finish();
						}
					}else {
						ConstantData.PRESENT_TIANTION = "BANKCARD";
						openActivity(RealNameAuthenticationActivity.class);
						finish();
					}
				}else {
					openActivity(LoginActivity.class);
				}
			
				break;

			default:
				break;
			}
	}
    
    private void doInvest() {
		final Double investDouble;
		if (StringUtils.isEmpty(amountValue)) {
			showToast("请输入正确的金额!");
			return;
		}else {
			// amountValue must parse as a number; zero or negative stops here with a toast.
			investDouble = Double.parseDouble(amountValue);
			if (Double.parseDouble(amountValue) <= 0) {
				showToast("投资金额须为大于0的整数!");
				return;
			}
		}
		//判断账户可用余额
		Double availableAmt = StringUtils.isNotEmpty(selectData.getAvailableAmt()) ? Double.parseDouble(selectData.getAvailableAmt()) : 0d;
		if (availableAmt < investDouble) {
			final DialogUtils dialogUtils = DialogUtils.getInstance(this);
			dialogUtils.showDialog("温馨提示", "可用余额不足，是否立即充值？", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openActivity(WithdrawalCashActivity.class);
							ConstantData.PRESENT_TIANTION = "BANKCARDDAYWITH";
							finish();
							dialogUtils.dismiss();
						}
					}, "取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogUtils.dismiss();
				}
			});
			
		}else {
			// Example: available 2000, remaining 1200, amount 1500 gives the "cannot exceed"
			// toast; an empty remaining amount skips this check.
			if (StringUtils.isNotEmpty(selectData.getRemainingAmount())
					&& (investDouble > Double.parseDouble(selectData.getRemainingAmount()))) {
				showToast("投资金额不能超出可投金额!");
				return;
			}
			// A quota that is empty or 0 skips the daily limit; quota 500 with amount 800 shows
			// the toast naming 500.
			if (StringUtils.isNotEmpty(selectData.getUserDayQuota())
					&& Double.parseDouble(selectData.getUserDayQuota())!=0
					&& investDouble > Double.parseDouble(selectData.getUserDayQuota())) {
				showToast("投资金额不能超出限额"+selectData.getUserDayQuota()+"元!");
				return;
			}
			if (investDouble <= Double.parseDouble(selectData.getAvailableAmt())) {
				final DialogUtils dialogUtils = DialogUtils.getInstance(this);
				// The amount is sent only when the user presses 确定 in this dialog.
				dialogUtils.showDialog("确认投资", (Html.fromHtml("投资金额:"+StringUtils.getFormatMoney(amountValue)+"元")).toString(), "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogUtils.dismiss();
						invest();
					}
				}, "取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogUtils.dismiss();
					}
				});
			}else {
				showToast("可用余额不足!");
			}
		}
		
			
	}
    
    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback, which stops the self-reposting
            // countdown from touching views after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Picks the right buttons again because login may have changed while away.
        updateTopBar();
        refreshData();
        // Asked on every return, so a log-in or verification done meanwhile is seen.
        checkBandCard();
        mScrollView.addOnLayoutChangeListener(this);
    }
    
    private void updateTopBar() {
        if (mTopbar == null || mTopBarManage == null) {
            return;
        }
        isLogin = SharePrefUtil.getString(this, "isLogin", "N");
	    if ("Y".equals(isLogin)) {
	   		mTopBarManage.setrightButtonThree(true);
	   }else {
		   mTopBarManage.setrightButtonTwo(true);
	   }
    }
    
    /**
	 * 界面的布局发生改变监听器回调函数
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		
		// 软键盘收起时计算预期收益
		if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)){}else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)){
			doCalculate();
		}
	}

	private void doCalculate() {
		// Reads the field directly: empty text shows "0.00元", a leading zero clears the field, and
		// anything else requests a preview.
		amountValue = amountTxt.getText().toString();
		if (StringUtils.isNotEmpty(amountValue)) {
			if (amountValue.startsWith("0")){
				amountTxt.setText("");
			}else{
				getIncome(amountValue);
			}
		}else {
			incomeTxt.setText("0.00元");
		}
	}
	
	private void invest(){
        // The amount field and detail link are disabled while the request runs; both callbacks
        // enable them again and clear the loading state.
        investBtn.setIsLoading(true);
        investOff();
		getAppService().invest(selectData.getLoanId(), amountValue, null,selectData.getLoanType(),new CoreCallbackListener<ApiResponse<InvestResp>>() {
			@Override
			public void onSuccess(ApiResponse<InvestResp> data) {
				InvestResp investResp = data.getObj();
				// On success the result screen gets deadline, time unit, server message, amount,
				// loan and the full reply, and this screen closes.
				if ("Y".equals(investResp.getSuccessFlag())) {
					Bundle bundle = new Bundle();
					bundle.putString("dateTime", selectData.getDeadline());
					bundle.putString("timeUnit",selectData.getTimeUnit());
					bundle.putString("message",investResp.getMessage());
					bundle.putString("buyMoney", amountValue);
					bundle.putSerializable("LoanData", selectData);
					bundle.putSerializable("InvestSuccessResult", investResp);
					openActivity(InvestmentSuccesActivity.class, bundle);
					finish();
				}else{
					showToast(investResp.getErrorMsg());
				}
				investOn();
				investBtn.setIsLoading(false);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// Error code handling goes through checkErrorCode, then input is enabled again as
				// on success.
				checkErrorCode(errorCode);
				investOn();
				investBtn.setIsLoading(false);
			}
		});
	}
	
	/**
	 * Unlike investBtnOff, these leave the invest button's background and clickability as they
	 * are.
	 */
	private void investOff(){
		amountEdtxtOff();
        detailTxt.setClickable(false);
	}
	
	private void investOn(){
		amountEdtxtOn();
        detailTxt.setClickable(true);
	}
	
    private void amountEdtxtOn(){
        amountTxt.setFocusableInTouchMode(true);
        amountTxt.requestFocus();
        amountTxt.setFocusable(true);
    }

    private void amountEdtxtOff(){
        amountTxt.setFocusable(false);
        amountTxt.setFocusableInTouchMode(false);
    }
    
	//物理监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Posts the refresh event only for the back key, then lets the default handling run so
		// back still closes the screen.
		if(backRefresh && (keyCode == KeyEvent.KEYCODE_BACK)){
			EventBus.getDefault().post("REFRESH_FINANCIAL_DATA");
	    }
		return super.onKeyDown(keyCode, event);
	}
}
