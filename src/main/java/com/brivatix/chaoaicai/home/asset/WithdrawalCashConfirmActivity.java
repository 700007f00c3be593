/*
 * Shows a recharge confirmation screen filled from an AppRechargeResp carried in the launching
 * intent's bundle. On confirm, it asks the server to create a recharge order and hands that order
 * to MobileSecurePayer. onCreate also loads the stored user id and phone number, which the order
 * and risk builders use later. The server reply arrives on a per-click Handler; a "Y" success flag
 * leads to sendToLianlian, which builds and signs a PayOrder and passes mHandler to the payer.
 * mHandler reads the payment result and then opens RechargeSuccesActivity, shows a processing
 * toast or shows a failure dialog.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.LogUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.ValidateUtils;
import com.brivatix.common.utils.zenbevio.BaseHelper;
import com.brivatix.common.utils.zenbevio.Md5Algorithm;
import com.brivatix.common.utils.zenbevio.MobileSecurePayer;
import com.brivatix.common.utils.zenbevio.PayOrder;
import com.brivatix.model.AppRechargeResp;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.RechargeResp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 充值确认界面
 * 
 * **/
@ContentView(R.layout.withdrawalcashconfirm_activity)
public class WithdrawalCashConfirmActivity extends BaseActivity {
	/** 取消 */
	@ViewInject(R.id.cz_confirm_cancal)
	private TextView cancelTextView;
	/** 确定 */
	@ViewInject(R.id.cz_confirm_ok)
	private TextView onTextView;
	/** 姓名 */
	@ViewInject(R.id.cz_confirm_name_value)
	private TextView nameTextView;
	/** 身份证号 */
	@ViewInject(R.id.cz_confirm_id_value)
	private TextView idTextView;
	/** 银行卡号 */
	@ViewInject(R.id.cz_confirm_card_value)
	private TextView cardTextView;
	/** 开户银行 */
	@ViewInject(R.id.cz_confirm_empty_value)
	private TextView emptyTextView;
	/**单笔限额**/
	@ViewInject(R.id.checkinfo_part2_line2)
	private TextView limitTextView;
	/**输入金额**/
	@ViewInject(R.id.input_amount)
	private TextView inputAmount;
	
	/**
	 * Hidden once the payment call has been made without throwing, so the confirm panel is not
	 * shown twice.
	 */
	@ViewInject(R.id.rlayout_withdraw_confirm)
	private RelativeLayout confirm_rLayout;
	

	/**
	 * Set only when the server accepts the recharge; constructRiskItem reads it, so it must be set
	 * before sendToLianlian runs.
	 */
	private RechargeResp rechargeResp;//充值返回的数据
	private String userIdString = null;
	private String phoneNoString = null;
	
	private AppRechargeResp appRechargeResp;//前面的资产的返回实体类
	private AssetHomeResp assetHomeResp;//传的资产实体类
	private String whereTo;//从哪个界面进来的标示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry the INTENT_FROM_BUNDLE bundle, because the chained getString call
		// dereferences it directly.
		whereTo = this.getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).getString("whereTo");
		appRechargeResp=(AppRechargeResp) this.getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE).get("appRechargeResp");
		assetHomeResp=(AssetHomeResp) SharePrefUtil.getObj(this, "assetHomeResp");
		// When no AppRechargeResp was passed, the views keep their layout defaults and the user id
		// and phone number stay null.
		if (appRechargeResp != null) {
			//从本地取出存的UserId
			userIdString = SharePrefUtil.getString(this,getResources().getString(R.string.login_userIds), "");
			//从本地取出存的手机号
			phoneNoString = SharePrefUtil.getString(this,getResources().getString(R.string.login_phoneNos), "");
			// 页面数据初始化
			initData();
		}
	}

	private void initData() {
		// 金额(元）
		inputAmount.setText("¥"+StringUtils.getFormatMoney(appRechargeResp.getAmount()));
		// 姓名
		nameTextView.setText(appRechargeResp.getRealName());
		// 银行卡号
		cardTextView.setText(ValidateUtils.fromatBankCards(appRechargeResp.getCardNo()));
		// 开户行
		emptyTextView.setText(appRechargeResp.getBankName());
		// 身份证号码
		idTextView.setText(ValidateUtils.fromatBankIdCards(appRechargeResp.getIdCardNo()));
		// Joins the single-transaction and daily limits, each passed through getFormatMoney, into
		// one sentence.
		limitTextView.setText("单笔限额"+StringUtils.getFormatMoney(appRechargeResp.getSingleAmt())+"元，每日限额"+StringUtils.getFormatMoney(appRechargeResp.getDayAmt())+"元");
	}
	
	@Event({R.id.cz_confirm_cancal,R.id.cz_confirm_ok})
	private void onClick(View v){
		switch (v.getId()) {
		//取消
		case R.id.cz_confirm_cancal:
			finish();
			break;
		//确定	连连支付
		case R.id.cz_confirm_ok:	
			// A new Handler is built on every confirm tap; only messages with what equal to 1 are
			// parsed, and any others are ignored.
			Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(1 == msg.what){
						String objReturn = (String) msg.obj;//网络请求返回值的解析
						rechargeResp=JsonUtil.toBean(objReturn,RechargeResp.class);
						if ("Y".equals(rechargeResp.getSuccessFlag())) {
							// Any exception from building or sending the payment is swallowed,
							// which leaves the confirm panel visible.
							try {
								sendToLianlian(appRechargeResp,rechargeResp);
								confirm_rLayout.setVisibility(View.INVISIBLE);
							} catch (Exception e) {}
						} else {
							showToast("充值失败!");
						}
					}
				}
			};
			// The server creates the recharge from the card number and amount; sendLoginUUID
			// delivers its JSON reply to the handler above.
			RequestParams params = new RequestParams(ConstantURL.URL_ASSET_RECHARGEDEAL);
			params.addQueryStringParameter("cardNo", appRechargeResp.getCardNo());
			params.addQueryStringParameter("rechargeAmount", appRechargeResp.getAmount());
			HttpUtil.getInstance(this).sendLoginUUID(this, params, handler);
			break;
		default:break;
		}
	}
	
	
	//调用连连支付
	protected void sendToLianlian(AppRechargeResp appRechargeResp,RechargeResp rechargeResp) {
		// A null appRechargeResp skips this check. A 13-character card number, for example,
		// produces the toast and returns before any order is built.
		if(appRechargeResp!=null&&(StringUtils.isEmpty(appRechargeResp.getCardNo())||appRechargeResp.getCardNo().length() < 14)) {
			showToast("卡号必须大于等于14位且不能为空");
			return;
		}
		String content4Pay = BaseHelper.toJSONString(constructPreCardPayOrder(rechargeResp));
		MobileSecurePayer msp = new MobileSecurePayer();
		// mHandler's case 1 is the only branch that acts on the payer's result message.
		msp.pay(content4Pay, mHandler, 1, this, false);
	}

	/**
	 * Initialised when the activity is constructed, so the no-argument Handler binds to the looper
	 * of the thread creating the activity.
	 */
	private Handler mHandler = createHandler();

	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					// With ret_code "0000" and result_pay SUCCESS the success screen opens; "0000"
					// with any other result_pay does nothing. Any code other than "0000" or
					// "2008", including the empty string optString returns when the key is absent,
					// shows the failure dialog.
					if ("0000".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							//支付成功跳到充值成功界面
							Bundle bundle = new Bundle();
							// Forwards the same recharge data, asset snapshot and entry marker, so
							// the success screen can tell where to return.
							bundle.putSerializable("appRechargeResp", appRechargeResp);
							bundle.putSerializable("assetHomeResp", assetHomeResp);
							bundle.putString("whereTo", whereTo);
							openActivity(RechargeSuccesActivity.class,bundle);
							finish();
						}
					} else if ("2008".equals(retCode)) {
						// 处理中
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							showToast("充值处理中，请稍后查看结果");
						}
					}else{//充值失败
						try {
							dialogForRechargeFailed();
						} catch (Exception e) {}
					}
				}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private PayOrder constructPreCardPayOrder(RechargeResp rechargeResp) {
		PayOrder order = new PayOrder();
		order.setBusi_partner("101001");
		// Order identity, goods name, notify URL, account name, ID number and partner come from
		// the server reply. Amount and card number come from the data shown on this screen.
		order.setNo_order(rechargeResp.getNo_order());
		order.setDt_order(rechargeResp.getDt_order());
		order.setName_goods(rechargeResp.getName_goods());
		order.setNotify_url(rechargeResp.getNotify_url());
		order.setSign_type("MD5");//签名方式
		order.setUser_id(userIdString);
		// 身份证号码
		order.setId_no(rechargeResp.getId_no());
		// 姓名
		order.setAcct_name(rechargeResp.getAcct_name());
		// 金额
		order.setMoney_order(appRechargeResp.getAmount());
		// 银行卡号
		order.setCard_no(appRechargeResp.getCardNo());
		// 风控参数
		order.setRisk_item(constructRiskItem());
		// 商户编号
		order.setOid_partner(rechargeResp.getOid_partner());
		// /////////////////////////////签名////////////////////////////////////
		String content = BaseHelper.sortParam(order);
		// The signature covers whatever sortParam produced from the order's fields at this point,
		// so a field set after this line would not be included in it. The key is the one returned
		// by the server.
		String sign = Md5Algorithm.getInstance().sign(content, rechargeResp.getKey());
		order.setSign(sign);
		return order;
	}

	/**
	 * Builds the risk parameters as a JSON string that is stored in the order's risk_item field.
	 */
	private String constructRiskItem() {
		JSONObject mRiskItem = new JSONObject();
		try {
			mRiskItem.put("frms_ware_category", "2009");
			mRiskItem.put("user_info_mercht_userno", userIdString);//用户在商户上注册时的唯一标识
			mRiskItem.put("user_info_bind_phone", phoneNoString);//用户填写的手机号
			mRiskItem.put("user_info_dt_register", rechargeResp.getUser_info_dt_register());
			mRiskItem.put("user_info_full_name", rechargeResp.getAcct_name());
			mRiskItem.put("user_info_id_type", "0");//证件类型
			mRiskItem.put("user_info_id_no", rechargeResp.getId_no());//证件号码
			mRiskItem.put("user_info_identify_state", "0");//是否实名认证
		} catch (JSONException e) {
			// On a JSONException the error is logged and whatever entries were already added are
			// still returned.
			LogUtils.logE(e.getLocalizedMessage());
		}
		return mRiskItem.toString();
	}
	
	//充值失败提示
	private void dialogForRechargeFailed(){
		// The dialog has a single button, since the second label is empty and its listener null;
		// pressing it closes this screen and then dismisses the dialog.
		final DialogUtils dialogUtils = DialogUtils.getInstance(this);
		dialogUtils.showDialog("温馨提示","充值失败!","确定",new View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
				dialogUtils.dismiss();
			}
		},"",null);
	}
	
}
