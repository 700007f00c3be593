/*
 * Runs a bank-card top-up screen: on every resume it fetches the user's bound card and limits,
 * fills the card views and unlocks the amount field and button. Tapping the button checks the
 * amount against the single-transaction limit, asks the server for an order, signs that order with
 * MD5 and hands it to MobileSecurePayer. The payment result comes back to mHandler as message code
 * 1. The fields appRechargeResp (card reply), rechargeResp (order reply), assetHomeResp (shared
 * prefs) and the stored user id and phone are shared by these steps. A card fetch must succeed
 * before a top-up can start.
 */
package com.brivatix.chaoaicai.home.asset;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.LogUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.module.invest.MainInvestActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.adapter.SignOutDialog;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.button.CustomProgressButton;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.ActivityManagerApplication;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.zenbevio.BaseHelper;
import com.brivatix.common.utils.zenbevio.Md5Algorithm;
import com.brivatix.common.utils.zenbevio.MobileSecurePayer;
import com.brivatix.common.utils.zenbevio.PayOrder;
import com.brivatix.model.AppRechargeResp;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.RechargeResp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.withdrawalcash_activity)
public class WithdrawalCashActivity extends BaseActivity {

	/**
	 * Points to the newest created screen. It is set in onCreate and cleared in onDestroy only
	 * while it still points to that same screen, so an older screen being destroyed never clears a
	 * newer one.
	 */
	private static WithdrawalCashActivity instant;
	@ViewInject(R.id.btnTopLeft)
	private Button btnTopLeft;
	@ViewInject(R.id.tvTopTitle)
	private TextView tvTopTitle;
	@ViewInject(R.id.btnTopRightthree)
	private Button btnTopRightthree;
	/**
	 * Read from the launch bundle; on back it is compared with "TenderFragment" to choose between
	 * finish and tranDiscover.
	 */
	private String from;
	@ViewInject(R.id.cardtype)
	private TextView cardType;
	@ViewInject(R.id.cardnumber)
	private TextView cardNumber;
	@ViewInject(R.id.cashwithdrawal)
	private TextView cashWithdrawal;
	@ViewInject(R.id.singleAmount)
	private TextView singleAmount;
	@ViewInject(R.id.dalyAmount)
	private TextView dalyAmount;
	@ViewInject(R.id.inputcash)
	private EditText inputCash;
	@ViewInject(R.id.nameauthentication_bt)
	private CustomProgressButton nameauthenticationBt;
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.dismisscard)
	private RelativeLayout dismisscard;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	@ViewInject(R.id.cash_jine)
	private LinearLayout cashJine;
	/**
	 * The user id and phone are loaded from shared prefs in onCreate with "" as default, then used
	 * in the payment order and the risk item.
	 */
	private String userIdString = null;
	private String phoneNoString = null;
	/**
	 * Set by the order reply in the click handler before sendToLianlian runs; constructRiskItem
	 * reads this field directly, not a parameter.
	 */
	private RechargeResp rechargeResp;
	/**
	 * Stays null until a card fetch succeeds; the top-up click refuses to go on while it is null.
	 */
	private AppRechargeResp appRechargeResp;
	/**
	 * May be null if nothing was stored; then the available amount is not shown and the top-up
	 * click is refused.
	 */
	private AssetHomeResp assetHomeResp;
	private String whereTo;
	private SignOutDialog signOutDialog;

	public static WithdrawalCashActivity getInstant() {
		return instant;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
		tvTopTitle.setText("充值");
		btnTopRightthree.setVisibility(View.GONE);
		Bundle bundle = getIntent().getBundleExtra(
				ConstantData.INTENT_FROM_BUNDLE);
		if (null != bundle) {
			whereTo = bundle.getString("whereTo");
			from = bundle.getString("from");
		}
		assetHomeResp = (AssetHomeResp) SharePrefUtil.getObj(
				WithdrawalCashActivity.this, "assetHomeResp");
		// Field and button stay disabled until getDate gets a "Y" reply and calls investBtnOn.
		investBtnOff();
		inputCash.addTextChangedListener(text);
		userIdString = SharePrefUtil.getString(WithdrawalCashActivity.this,
				getResources().getString(R.string.login_userIds), "");
		phoneNoString = SharePrefUtil.getString(WithdrawalCashActivity.this,
				getResources().getString(R.string.login_phoneNos), "");
		ActivityManagerApplication
				.addDestoryActivity(WithdrawalCashActivity.this,
						"WithdrawalCashActivity");
	}

	/**
	 * 限制金额输入：最多两位小数，"."开头补"0"，去掉多余的前导"0"
	 */
	private TextWatcher text = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Cuts input to two decimals, e.g. "12.345": length 6 minus 1 minus index 2 gives 3 >
			// 2, so it keeps subSequence(0, 5) = "12.34". setText fires this watcher again with
			// the shortened text.
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					inputCash.setText(s);
					inputCash.setSelection(s.length());
				}
			}
			// substring(0) is the whole trimmed text, so only a lone "." matches; it becomes "0."
			// with the cursor after it.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				inputCash.setText(s);
				inputCash.setSelection(2);
			}

			// A leading zero not followed by "." is dropped, e.g. "05" becomes "5" while "0.5"
			// stays. Each setText re-enters the watcher, so "005" goes to "05" and then to "5".
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					inputCash.setText(s.subSequence(1, s.length()));
					inputCash.setSelection(inputCash.getText().length());
					return;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Built while the screen object is constructed; it only acts on message code 1, the code
	 * passed to MobileSecurePayer.pay.
	 */
	private Handler mHandler = createHandler();

	/**
	 * Shows the spinner and sends the card query. The reply handler treats what 1 as a JSON body,
	 * -1 as lost connection and 0 as timeout. A "Y" reply enables input and fills the views.
	 * Either of the two named error messages sends the user to NameAuthentication after a delay.
	 * Any other failure only shows a toast.
	 */
	private void getDate() {
		progressbar.setVisibility(View.VISIBLE);
		Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					appRechargeResp = JsonUtil.toBean(objReturn,
							AppRechargeResp.class);// 从网络层抽取数据
					if (null != appRechargeResp && "Y".equals(appRechargeResp
							.getSuccessFlag())) {
						if (null != appRechargeResp) {
							investBtnOn();
							initData(appRechargeResp);
							progressbar.setVisibility(View.GONE);
						}
					} else {
						progressbar.setVisibility(View.GONE);
						if (null != appRechargeResp && ("未绑定银行卡!".equals(appRechargeResp.getErrorMsg())
								|| "用户还未实名!".equals(appRechargeResp
										.getErrorMsg()))) {
							showToast("未绑定银行卡!");
							progressbar.setVisibility(View.GONE);
							// 一秒后跳转实名认证
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									// The "from" tag tells NameAuthentication which screen sent
									// the user there.
									Bundle bundle = new Bundle();
									bundle.putString("from",
											"WithDrawalCashActivity");
									openActivity(NameAuthentication.class,
											bundle);
								}
							}, 1000);
						} else {
							showToast("获取银行卡信息失败!");
						}
					}

				} else {
					progressbar.setVisibility(View.GONE);
					// 与网络断开连接
					if (-1 == msg.what) {
						showToastNet("似乎与网络断开连接!");
		              // 请求超时
	                } else if (msg.what == 0) {
	                    showToastNet("请求超时!");
	                }
				}
			}
		};
		RequestParams params = new RequestParams(
				ConstantURL.URL_ASSET_APPRECHARGE);
		HttpUtil.getInstance().sendLogin(
				WithdrawalCashActivity.this, params, loginHandler);
	}

	@Override
	protected void onResume() {
		// getDate runs on every resume, so returning from NameAuthentication or BankCardActivity
		// fetches the card data again.
		getDate();
		super.onResume();
	}

	/**
	 * Card type "2" shows only the last four digits, e.g. a number ending 1234 gives "储蓄卡(1234)".
	 * Type "3" shows the full number, and other types leave the text as it was. Limits are
	 * formatted by StringUtils; the available amount is shown as stored.
	 */
	private void initData(AppRechargeResp appRechargeResp) {
		final String bankNumber = appRechargeResp.getCardNo();
		if ("2".equals(appRechargeResp.getCardType())) {
			cardNumber
					.setText("储蓄卡("
							+ bankNumber.substring(bankNumber.length() - 4)
							+ ")");
		} else if ("3".equals(appRechargeResp.getCardType())) {
			cardNumber.setText("信用卡(" + bankNumber + ")");
		}

		if (null != assetHomeResp) {
			cashWithdrawal.setText(assetHomeResp.getAvailableAmount());
		}
		cardType.setText(appRechargeResp.getBankName());
		singleAmount.setText(StringUtils.getFormatMoney(appRechargeResp.getSingleAmt()));
		dalyAmount.setText(StringUtils.getFormatMoney(appRechargeResp.getDayAmt()));

		// Each known bank code picks its icon. An unknown code falls to default, which disables
		// input and button again.
		switch (appRechargeResp.getBankCode()) {
		case "ABC":
			image.setImageResource(R.drawable.abcc);
			break;
		case "BOC":
			image.setImageResource(R.drawable.bocc);
			break;
		case "CCB":
			image.setImageResource(R.drawable.ccbc);
			break;
		case "CMB":
			image.setImageResource(R.drawable.cmbcb);
			break;
		case "SPDB":
			image.setImageResource(R.drawable.spdb);
			break;
		case "CEB":
			image.setImageResource(R.drawable.cebc);
			break;
		case "PINGAN":
			image.setImageResource(R.drawable.pinganc);
			break;
		case "HXB":
			image.setImageResource(R.drawable.hxbc);
			break;
		case "CIB":
			image.setImageResource(R.drawable.cibc);
			break;
		case "CITIC":
			image.setImageResource(R.drawable.citicc);
			break;
		case "PSBC":
			image.setImageResource(R.drawable.psbc);
			break;
		case "CMBC":
			image.setImageResource(R.drawable.cmbcc);
			break;
		case "GDB":
			image.setImageResource(R.drawable.gdbc);
			break;
		case "ICBC":
			image.setImageResource(R.drawable.icbcc);
			break;
		case "CZB":
			image.setImageResource(R.drawable.czb);
			break;
		case "BOCOM":
			image.setImageResource(R.drawable.bocom);
			break;
		case "HZCB":
			image.setImageResource(R.drawable.hzcb);
			break;
		case "BOS":
			image.setImageResource(R.drawable.bos);
			break;
		case "BCCB":
			image.setImageResource(R.drawable.bccb);
			break;
		default:
			image.setImageResource(R.drawable.dis_card_image);
			// initData runs right after investBtnOn in getDate, so this branch undoes that
			// enabling. It also reveals dismisscard and hides cashJine for an unsupported bank.
			nameauthenticationBt.setClickable(false);
			inputCash.setFocusable(false);
			nameauthenticationBt.setBackgroundResource(R.drawable.main_bt_bg_two);
			dismisscard.setVisibility(View.VISIBLE);
			cashJine.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * xUtils binds clicks on these four ids to this method.
	 */
	@Event({ R.id.btnTopLeft, R.id.nameauthentication_bt,
			R.id.btnTopRightthree, R.id.dismisscard })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopLeft:
			// Only when the global tag is one of the two bank-card values and the user did not
			// come from TenderFragment does back go through tranDiscover. In every other case it
			// just finishes.
			if ("BANKCARDDAYWITH".equals(ConstantData.PRESENT_TIANTION)
					|| "BANKCARDWITH".equals(ConstantData.PRESENT_TIANTION)) {
				if ("TenderFragment".equals(from)) {
					finish();
				} else {
					tranDiscover();
				}
			} else {
				finish();
			}
			break;
		case R.id.nameauthentication_bt:
			// Both the card reply and the asset data must be present, since the limit check and
			// the order use them.
			if (null == appRechargeResp || null == assetHomeResp) {
				showToastNet("与网络断开了");
				return;
			}
			String inputValueString = inputCash.getText().toString();

			if (StringUtils.isEmpty(inputValueString)) {
				showToast("请输入充值金额!");
				return;
			} else {
				double inputCashValue;
				double singleDayValue;
				// Any parse error, or an empty single limit, returns with no toast. Example with
				// limit "50000": "0.5" gets the minimum toast, "60000" gets the limit toast, and
				// "1.5" goes on to the order request.
				try {
					inputCashValue = Double.parseDouble(inputValueString);
					String singleAmt = appRechargeResp.getSingleAmt();
					if (StringUtils.isEmpty(singleAmt)) {
						return;
					} else {
						singleDayValue = Double.parseDouble(singleAmt);
					}
				} catch (Exception e) {
					return;
				}
				if (inputCashValue < 1) {
					showToast("充值金额应不小于1元!");
					return;
				}
				if (inputCashValue > singleDayValue) {
					showToast("单笔限额不能超过"
							+ StringUtils.getFormatMoneyInt(""
									+ singleDayValue) + "元!");
					return;
				}
			}
			// On a "Y" order reply the button keeps its loading state; mHandler clears it once the
			// payment result arrives. A non-"Y" reply or a network error clears it here.
			Handler rechargeHandle = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (1 == msg.what) {
						String objReturn = (String) msg.obj;
						rechargeResp = JsonUtil.toBean(objReturn,
								RechargeResp.class);// 从网络层抽取数据
						if ("Y".equals(rechargeResp
								.getSuccessFlag())) {
							try {
								sendToLianlian(appRechargeResp, rechargeResp);
							} catch (Exception e) {
							}
						} else {
							showToast("充值失败!");
							nameauthenticationBt.setIsLoading(false);
						}
					} else {
						nameauthenticationBt.setIsLoading(false);
						// 与网络断开连接
						if (-1 == msg.what) {
							showToastNet("似乎与网络断开连接!");
						// 请求超时
						} else if (msg.what == 0) {
							showToastNet("请求超时!");
						}
					}
				}
			};
			RequestParams params = new RequestParams(
					ConstantURL.URL_ASSET_RECHARGEDEAL);
			// The amount is sent as the raw text of the field, the same text later set as the
			// order amount.
			params.addQueryStringParameter("cardNo",
					appRechargeResp.getCardNo());
			params.addQueryStringParameter("rechargeAmount", inputCash.getText()
					.toString());
			HttpUtil.getInstance(WithdrawalCashActivity.this).sendLoginUUID(WithdrawalCashActivity.this, params, rechargeHandle);
			// Loading is set after the request is queued. It is cleared by the error branches, by
			// the card-length check in sendToLianlian, or by the payment result.
			nameauthenticationBt.setIsLoading(true);
			break;
		case R.id.btnTopRightthree:
			// The dialog is created once and reused on later clicks, and it is shown through the
			// VdsAgent wrapper.
			if (signOutDialog == null) {
				signOutDialog = new SignOutDialog();
			}
			FragmentManager fragmentManager = getFragmentManager();
			VdsAgent.showDialogFragment(signOutDialog, fragmentManager, "");
			break;
		// 点击解绑银行卡布局
		case R.id.dismisscard:
			// dismisscard is made visible only by the unknown-bank branch of initData.
			openActivity(BankCardActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * Reads loanId and loanType from shared prefs (default "") and queries that loan. On a "Y"
	 * reply it copies the loan fields into a bundle, pops the activity stack to MainTabActivity,
	 * then opens MainInvestActivity. Both global tag values open the same screen. A non-"Y" reply
	 * does nothing.
	 */
	private void tranDiscover() {
		String loanId = SharePrefUtil.getString(WithdrawalCashActivity.this,"loanId", "");
		String loanType = SharePrefUtil.getString(WithdrawalCashActivity.this,"loanType", "");
		RequestParams params = new RequestParams(
				ConstantURL.URL_LOAN_QUERYINFO);
		params.addQueryStringParameter("loanId", loanId);
		params.addQueryStringParameter("loanType", loanType);

		Handler loanHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (1 == msg.what) {
					String objReturn = (String) msg.obj;
					LoanInfoResp checkedLoan = JsonUtil.toBean(
							objReturn, LoanInfoResp.class);// 从网络层抽取数据
					if ("Y".equals(checkedLoan.getSuccessFlag())) {
						LoanInfoData tempData = checkedLoan.getLoanInfoData();
						Bundle bundle = new Bundle();
						bundle.putString("title", tempData.getTitle());
						bundle.putString("type", tempData.getIsDayLoan());
						bundle.putString("loanId", tempData.getLoanId());
						bundle.putString("loanType", tempData.getLoanType());
						bundle.putString("loanStatus", tempData.getLoanStatus());
						bundle.putString("amount", tempData.getTotalAmount());
						bundle.putString("deadLine", tempData.getDeadline());
						bundle.putString("unit", tempData.getTimeUnit());
						bundle.putString("earnings", tempData.getEarnings());
						bundle.putString("repayMethod",
								tempData.getRepayMethod());
						// The stack is popped before MainInvestActivity is opened, so the new
						// screen starts after the pop.
						ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);

						if ("BANKCARDDAYWITH"
								.equals(ConstantData.PRESENT_TIANTION)) {
							openActivity(MainInvestActivity.class, bundle);
						} else if ("BANKCARDWITH"
								.equals(ConstantData.PRESENT_TIANTION)) {
							openActivity(MainInvestActivity.class, bundle);
						}
					}
				} else {
					// 与网络断开连接
					if (-1 == msg.what) {
						showToastNet("似乎与网络断开连接!");
		              // 请求超时
	                } else if (msg.what == 0) {
	                    showToastNet("请求超时!");
	                }
				}
			}
		};
		HttpUtil.getInstance().sendLogin(
				WithdrawalCashActivity.this, params, loanHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if no newer screen has replaced it.
		if (instant == this) {
			instant = null;
		}
		super.onDestroy();
	}

	/**
	 * 让充值按钮开启
	 */
	private void investBtnOn() {
		// setFocusableInTouchMode(true) also makes the view focusable on Android, so requestFocus
		// can take effect here.
		nameauthenticationBt.setBackgroundResource(R.drawable.invest_bt_bg_on);
		inputCash.setFocusableInTouchMode(true);
		inputCash.requestFocus();
		inputCash.setFocusable(true);
		nameauthenticationBt.setClickable(true);
	}

	/**
	 * 让充值按钮关闭
	 */
	private void investBtnOff() {
		nameauthenticationBt.setBackgroundResource(R.drawable.invest_bt_bg_off);
		inputCash.setFocusable(false);
		inputCash.setFocusableInTouchMode(false);
		nameauthenticationBt.setClickable(false);
	}

	/**
	 * 创建更新UI的消息处理函数
	 */
	private Handler createHandler() {
		// Handles the payment result as a JSON string. For ret_code "0000" with result_pay SUCCESS
		// it opens RechargeSuccesActivity with both replies, whereTo and the typed amount, then
		// finishes. "0000" with any other result_pay only clears loading. "2008" shows a
		// processing toast or the raw result_pay. Every other code opens the failure dialog.
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				// 支付结果回调
				case 1:
					nameauthenticationBt.setIsLoading(false);
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// optString returns "" for a missing key, so a result without ret_code goes to
					// the failure dialog.
					String retCode = objContent.optString("ret_code");
					if ("0000".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						// 如果是充值成功返回的是SUCCESS
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("appRechargeResp",
									appRechargeResp);
							bundle.putSerializable("assetHomeResp",
									assetHomeResp);
							bundle.putString("whereTo", whereTo);
							bundle.putString("inputCash", inputCash.getText()
									.toString());
							openActivity(RechargeSuccesActivity.class, bundle);
							finish();
						}
					} else if ("2008".equals(retCode)) {// 交易状态未知，交易结果以商户后台接收到的异步通知为准
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							showToast("充值处理中，请稍后查看到账结果!");
						} else {
							showToast(resulPay);
						}
					} else {
						try {
							dialogForRechargeFailed();
						} catch (Exception e) {
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 连连支付
	 * 
	 * @param appRechargeResp
	 *            银行卡信息
	 * @param rechargeResp
	 *            充值下单返回的订单信息
	 */
	protected void sendToLianlian(AppRechargeResp appRechargeResp,
			RechargeResp rechargeResp) {
		// The card must be non-empty and at least 14 characters. When appRechargeResp is null this
		// check is skipped and the order is still built.
		if (null != appRechargeResp && (StringUtils.isEmpty(appRechargeResp.getCardNo()) || appRechargeResp.getCardNo().length() < 14)) {
			showToast("卡号必须大于等于14位且不能为空");
			nameauthenticationBt.setIsLoading(false);
		} else {
			String content4Pay = BaseHelper
					.toJSONString(constructPreCardPayOrder(rechargeResp));
			// 调起连连支付，结果以消息码1回调到mHandler
			MobileSecurePayer msp = new MobileSecurePayer();
			// Result code 1 here matches the case handled in createHandler.
			msp.pay(content4Pay, mHandler, 1, this, false);
		}
	}

	/**
	 * 构造需要加签的支付订单
	 * 
	 * @param rechargeResp
	 * @return
	 */
	private PayOrder constructPreCardPayOrder(RechargeResp rechargeResp) {
		// Builds the order from the server order fields, the stored user id, the card number, the
		// typed amount and the risk JSON. sortParam and the MD5 sign must come after every field
		// is set, because a field set later would be missing from the signed string.
		PayOrder mPayOrder = new PayOrder();
		// 商户业务类型
		mPayOrder.setBusi_partner("101001");
		// 商户唯一订单号
		mPayOrder.setNo_order(rechargeResp.getNo_order());
		// 商户的交易时间
		mPayOrder.setDt_order(rechargeResp.getDt_order());
		// 商品名称
		mPayOrder.setName_goods(rechargeResp.getName_goods());
		// 支付结果异步通知地址
		mPayOrder.setNotify_url(rechargeResp.getNotify_url());
		// 设置签名方式
		mPayOrder.setSign_type("MD5");
		// 商户的用户编号
		mPayOrder.setUser_id(userIdString);
		// 身份证号码
		mPayOrder.setId_no(rechargeResp.getId_no());
		// 真实姓名
		mPayOrder.setAcct_name(rechargeResp.getAcct_name());
		// 交易金额
		mPayOrder.setMoney_order(appRechargeResp.getAmount());
		// 交易金额
		mPayOrder.setMoney_order(inputCash.getText().toString());
		// 银行储蓄卡卡号
		mPayOrder.setCard_no(appRechargeResp.getCardNo());
		// 风控参数
		mPayOrder.setRisk_item(constructRiskItem());
		// 连连钱包支付平台商户唯一编号
		mPayOrder.setOid_partner(rechargeResp.getOid_partner());
		// 按参数排序构造签名串
		String content = BaseHelper.sortParam(mPayOrder);
		// 用商户密钥对签名串加签
		String sign = Md5Algorithm.getInstance().sign(content,
				rechargeResp.getKey());
		// 设置签名字段
		mPayOrder.setSign(sign);
		return mPayOrder;

	}

	/**
	 * 带卡进件风险控制参数请求
	 */
	private String constructRiskItem() {
		// Reads rechargeResp from the field, so it must be set before the order is built. With
		// org.json, put with a null value leaves that key out. A JSONException is logged, and the
		// keys put before it are still returned.
		JSONObject mRiskItem = new JSONObject();
		try {
			// 分期商品编号
			mRiskItem.put("frms_ware_category", "2009");
			// 当前用户账号登录ID(必填)
			mRiskItem.put("user_info_mercht_userno", userIdString);
			mRiskItem.put("user_info_bind_phone", phoneNoString);
			// 商户系统中注册该用户的时间
			mRiskItem.put("user_info_dt_register",
					rechargeResp.getUser_info_dt_register());
			mRiskItem.put("user_info_full_name", rechargeResp.getAcct_name());
			// 证件类型设置为身份证
			mRiskItem.put("user_info_id_type", "0");
			mRiskItem.put("user_info_id_no", rechargeResp.getId_no());
			// 未实名认证
			mRiskItem.put("user_info_identify_state", "0");
		} catch (JSONException e) {
			LogUtils.logE(e.getLocalizedMessage());
		}

		return mRiskItem.toString();
	}
	/**
	 * 未知原因充值失败
	 */
    private void dialogForRechargeFailed(){
    	// Shows a one-button notice; the second button gets an empty label and a null listener.
    	// The confirm click is reported to VdsAgent before the dialog is dismissed.
    	final DialogUtils dialogUtils = DialogUtils.getInstance(this);
		dialogUtils.showDialog("温馨提示", "充值失败!", "确定", new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialogUtils.dismiss();
			}
		}, "", null);
    }

}
