/*
 * Shows the user's asset summary as a pull-to-refresh list of seven rows (avatar header, then
 * investments, invites, vouchers, beans, trades and bank card), with a recharge and withdraw bar
 * on top. Each onResume reads the login flag from shared preferences and either asks the app
 * service for asset data or builds zero placeholders with toZero. Both paths end in initDate,
 * which rebuilds the rows and a new adapter from assetHomeResp. Row and button clicks read that
 * same object to pick the next screen. onStop and onResume together time how long the app stays in
 * the background and lock the screen or end the login after five minutes.
 */
package com.brivatix.chaoaicai.home.asset;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.chaoaicai.home.HomeActivity;
import com.brivatix.chaoaicai.home.adapter.XlistViewAdapter;
import com.brivatix.chaoaicai.home.discover.DiscoverAnimation;
import com.brivatix.chaoaicai.login.LoginActivity;
import com.brivatix.chaoaicai.phasetwo.chaodou.ChaoDouActivity;
import com.brivatix.chaoaicai.setup.activity.NameAuthentication;
import com.brivatix.chaoaicai.setup.activity.UnlockActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.GesturePwdUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 资产模块
 */
@ContentView(R.layout.asset_fragment)
public class AssetFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	@ViewInject(R.id.asset_refresh_listView)
	private XListView mXListView;// 刷新列表
	private XlistViewAdapter mAdapter;// 数据源
	List<ItemInfo> infos = null;// item数据
	private Context mContext;
	private BaseActivity mBaseActivity;
	/**
	 * Holds either the last server response or the zero placeholder built by toZero; it is
	 * replaced as a whole, never edited in place.
	 */
	private AssetHomeResp assetHomeResp;

	private boolean isLogin = false;

	@ViewInject(R.id.rlayout_txcz)
	private RelativeLayout cztxRlayout;
	@ViewInject(R.id.tv_tx)
	private TextView txTextView;// 提现
	@ViewInject(R.id.tv_cz)
	private TextView czTextView;// 充值

	/**
	 * Set on each ACTION_DOWN and used as the base for the vertical drag distance on later
	 * ACTION_MOVE events.
	 */
	private PointF startPoint;
	/**
	 * moveDown and moveUp record which way the bar last moved, so each fade runs once per change
	 * of direction; moveDown starts true, so a first downward drag runs no fade.
	 */
	private boolean moveDown = true;
	private boolean moveUp = false;
	private String iconUrl;
	private String isLogins;
	/**
	 * Time in milliseconds when onStop found the app in the background; stays 0 until that first
	 * happens.
	 */
	private long getTime;
	/**
	 * False from an onStop that finds the app in the background until the next onResume, which
	 * then runs the timeout check.
	 */
	public boolean isActivitis = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getContext();
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		mBaseActivity = (BaseActivity)mContext;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fallback for when getContext gave null in onCreate, so mBaseActivity is set before
		// initDate needs it.
		if (mContext == null) {
			mContext = getActivity();
			if (mContext != null) {
				mBaseActivity = (BaseActivity) mContext;
			}
		}
		txTextView.setOnClickListener(this);
		czTextView.setOnClickListener(this);
		// Builds the list right away with zero values, so rows exist before the first server
		// reply.
		toZero();// 初始化数据0
		isShowCz();// 判断是否现实充值和提现
		initXListView();
	}

	private void initXListView() {
		mXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// getNewData only sends the request, so stopRefresh runs before the reply arrives
				// and hides the refresh header at once.
				getNewData();
				mXListView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// The list and the adapter are rebuilt from scratch on each call, so every call shows the
		// values in assetHomeResp at that moment.
		infos = new ArrayList<ItemInfo>();

		ItemInfo headInfo = new ItemInfo();
		// iconUrl is null until onResume has read it from shared preferences.
		headInfo.setLeftValueString(iconUrl);// 头像
		infos.add(headInfo);

		ItemInfo firstInfo = new ItemInfo();
		firstInfo.setLeftImg(R.drawable.zc_wdlc);
		firstInfo.setLeftValueString("我的理财");
		firstInfo.setRightImg(R.drawable.shezhi_right);
		firstInfo.setRightValueString(StringUtils.getFormatMoney(assetHomeResp.getInvestAmount()));
		// The hide flag is stored per user, keyed by "IS_HIDDEN_AMOUNT_" plus the phone number
		// saved under "phonebumber".
		firstInfo.setHide(SharePrefUtil.getBoolean(mContext, "IS_HIDDEN_AMOUNT_" + SharePrefUtil.getString(mContext, "phonebumber", ""), false));
		infos.add(firstInfo);

		ItemInfo sixthInfo = new ItemInfo();
		sixthInfo.setLeftImg(R.drawable.zc_yq);
		sixthInfo.setLeftValueString("超级壕友");
		sixthInfo.setRightImg(R.drawable.shezhi_right);
		sixthInfo.setRightValueString(CommonFunctionUtils.isEmpty(assetHomeResp.getInviteCharges()) ? "+0.00" : assetHomeResp.getInviteCharges());
		infos.add(sixthInfo);

		ItemInfo thirdInfo = new ItemInfo();
		thirdInfo.setLeftImg(R.drawable.zc_kq);
		thirdInfo.setLeftValueString("卡券");
		thirdInfo.setRightImg(R.drawable.shezhi_right);
		thirdInfo.setRightValueString(assetHomeResp.getRedEnvelopeNum() + "张");
		infos.add(thirdInfo);

		ItemInfo douInfo = new ItemInfo();
		douInfo.setLeftImg(R.drawable.zc_chaodou);
		douInfo.setLeftValueString("我的超豆");
		douInfo.setRightImg(R.drawable.shezhi_right);
		String coinNum = assetHomeResp.getMyCoinNum();
		// A missing bean count shows as "0豆" rather than leaving the text empty.
		if (StringUtils.isEmpty(coinNum)) {
			coinNum = "0";
		}
		douInfo.setRightValueString(coinNum + "豆");// 超豆数量
		infos.add(douInfo);

		ItemInfo forInfo = new ItemInfo();
		forInfo.setLeftImg(R.drawable.zc_jyd);
		forInfo.setLeftValueString("交易单");
		forInfo.setRightImg(R.drawable.shezhi_right);
		forInfo.setRightValueString("");
		infos.add(forInfo);

		ItemInfo fifthInfo = new ItemInfo();
		fifthInfo.setLeftImg(R.drawable.zc_yhk);
		fifthInfo.setLeftValueString("银行卡");
		String bankCardNum = assetHomeResp.getBankCardNum();
		// Both "0" and an empty value count as having no card; for example, the "0" set by toZero
		// shows "立即绑定" with the arrow image.
		if ("0".equals(bankCardNum) || StringUtils.isEmpty(bankCardNum)) {
			fifthInfo.setRightValueString("立即绑定");
			fifthInfo.setRightImg(R.drawable.shezhi_right);
		} else {
			fifthInfo.setRightValueString("已绑定");
			fifthInfo.setRightImg(R.drawable.shezhibg);
		}
		infos.add(fifthInfo);

		mAdapter = new XlistViewAdapter(mContext, infos, mXListView, mBaseActivity.getWidth(), mBaseActivity.getHeight());
		mXListView.setAdapter(mAdapter);
		// Pull-up loading is not used, so the footer view is removed from the list.
		mXListView.removeFooterView(mXListView.getmFooterView());
		mAdapter.notifyDataSetChanged();
		mXListView.setOnItemClickListener(this);
	}

	/**
	 * 获取资产数据
	 */
	public void getNewData() {
		// The login flag is read again on each call, so a login or logout made on another screen
		// takes effect at the next refresh.
		isLogin = SharePrefUtil.getBoolean(mContext, "isLogin_boolean", false);
		if (isLogin) {
			mBaseActivity.getAppService().assetsShow(new CoreCallbackListener<ApiResponse<AssetHomeResp>>() {
				@Override
				public void onSuccess(ApiResponse<AssetHomeResp> data) {
					// The reply replaces assetHomeResp even when the flag is not "Y", and toZero
					// then replaces it again with zeros.
					assetHomeResp = data.getObj();
					if ("Y".equals(assetHomeResp.getSuccessFlag())) {
						// Keeps a copy of the reply in shared preferences under "assetHomeResp"
						// for later reads.
						SharePrefUtil.saveObj(mContext, "assetHomeResp", assetHomeResp);
						initDate();
					} else {
						toZero();// 为空初始零显示
					}
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					// On failure the list keeps the rows it had before.
					checkErrorCode(errorCode);
				}
			});
		} else {
			toZero();// 没有登录初始零显示
		}
	}

	/**
	 * 没有登录情况金额初始为0处理
	 */
	private void toZero() {
		// Every amount is set to a zero string so the rows show zeros. The bank card count "0"
		// makes the bank card checks in the click handlers route them to
		// NameAuthentication. The fields left unset fall back to "+0.00" and "0" in initDate.
		assetHomeResp = new AssetHomeResp();
		String zore = "0.00";
		String zoreStr = "0";
		assetHomeResp.setAvailableAmount(zore);
		assetHomeResp.setBankCardNum(zoreStr);
		assetHomeResp.setInvestAmount(zore);
		assetHomeResp.setRedEnvelopeNum(zoreStr);
		assetHomeResp.setTotalAssets(zore);
		assetHomeResp.setTotalInterest(zore);
		this.initDate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 do nothing, so only positions above 1 need a login check.
		if (position > 1) {// 只有头部headView和第一个item不需要判断，其余都需要登陆后才能现实
			isLogin = SharePrefUtil.getBoolean(mContext, "isLogin_boolean", false);
			if (!isLogin) {
				mBaseActivity.openActivity(LoginActivity.class);
				return;
			}
		}
		switch (position) {
		case 0:// 头部HeadView Item

			break;
		case 1:// 第一个index由于无点击所处如为0 我的理财
			break;
		// The cases assume positions run one ahead of the infos indices; position 2 matches index
		// 1, "我的理财", and position 7 matches the bank card row at index 6.
		case 2:// 我的理财
			mBaseActivity.openActivity(MyInvestmentActivity.class);
			break;
		case 3:// 超级壕友
			mBaseActivity.openActivity(InvitationActivity.class);
			break;
		case 4:// 卡券
			mBaseActivity.openActivity(CardVoucherActivity.class);
			break;
		case 5:// 超豆
			mBaseActivity.openActivity(ChaoDouActivity.class);
			break;
		case 6:// 交易单
			mBaseActivity.openActivity(TradeActivity.class);
			break;
		case 7:
			if ("0".equals(assetHomeResp.getBankCardNum()) || StringUtils.isEmpty(assetHomeResp.getBankCardNum())) {
				// This marker tells the next screen which flow started it; onResume clears it when
				// this fragment shows again.
				ConstantData.PRESENT_TIANTION = "BANKCARDZC";
				mBaseActivity.openActivity(NameAuthentication.class);
			} else {
				mBaseActivity.openActivity(BankCardActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {// 充值提现点击事件
		isLogin = SharePrefUtil.getBoolean(mContext, "isLogin_boolean", false);
		if (!isLogin) {
			mBaseActivity.openActivity(LoginActivity.class);
		} else {
			switch (v.getId()) {
			case R.id.tv_tx:
				// Both buttons send users without a bound card to NameAuthentication, each with
				// its own marker value.
				if ("0".equals(assetHomeResp.getBankCardNum()) || StringUtils.isEmpty(assetHomeResp.getBankCardNum())) {
					ConstantData.PRESENT_TIANTION = "PRESENT";
					mBaseActivity.openActivity(NameAuthentication.class);
				} else {
					mBaseActivity.openActivity(RechargeActivity.class);
				}
				break;
			case R.id.tv_cz:
				if ("0".equals(assetHomeResp.getBankCardNum()) || StringUtils.isEmpty(assetHomeResp.getBankCardNum())) {
					ConstantData.PRESENT_TIANTION = "WithdrawalCash";
					mBaseActivity.openActivity(NameAuthentication.class);
				} else {
					Bundle bundle = new Bundle();
					// The current asset object is passed in the bundle, so that screen sees the
					// values shown here.
					bundle.putSerializable("assetHomeResp", assetHomeResp);
					mBaseActivity.openActivity(WithdrawalCashActivity.class, bundle);
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Only a stop while the app is in the background starts the timeout; a stop caused by
		// opening another screen of this app does not.
		if (!isAppOnForeground()) {
			getTime=System.currentTimeMillis();
			isActivitis=false;
		}
	}
	@Override
	public void onResume() {
		if (isAdded()) {
			// Reads the avatar URL before getNewData below, so the rebuilt header row uses the
			// latest value.
			iconUrl = SharePrefUtil.getString(mContext, getResources().getString(R.string.login_imageUrls), "");
		}
		isLogins = SharePrefUtil.getString(getActivity(), "isLogin", "N");
		long lastClickTime = System.currentTimeMillis();
		if (!isActivitis) {
			// 5 * 60 * 1000 = 300000 ms, five minutes; for example, getTime 1000000 and now
			// 1400000 give 400000, so the check runs.
			if (lastClickTime - getTime > 5 * 60 * 1000) {
				if (
					"Y".equals(isLogins) 
						&& StringUtils.isNotEmpty(GesturePwdUtil.getGesturePwd(getActivity()))) {
					// A logged-in user with a gesture password gets the unlock screen unless
					// CAMERA_TIANTION is "TURE".
					if (!ConstantData.CAMERA_TIANTION.equals("TURE")) {
						Intent tent = new Intent(getActivity(),UnlockActivity.class);
						getActivity().startActivity(tent);
						isActivitis = false;
					}
				}else if ("Y".equals(isLogins)) {

					// A logged-in user with no gesture password is logged out and shown a timeout
					// dialog whose button opens LoginActivity.
					ConstantData.FORGOT_GESTURE_TURE = "ture";
					((HomeActivity)getActivity()).deleteLongin();
					DialogUtils.getInstance(getActivity()).showDialog("温馨提示", "登录超时，请重新登录!","确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent tents = new Intent(getActivity(),LoginActivity.class);
							getActivity().startActivity(tents);
							DialogUtils.getInstance(getActivity()).dismiss();
						}
					}, "", null);
				}
			}
			// Resets the flag whether or not the timeout fired, so the next check waits for
			// another background stop.
			isActivitis=true;
		}

		// Clears the marker set by the click handlers before opening NameAuthentication.
		ConstantData.PRESENT_TIANTION = "";// 重置提现/充值跳转标记
		getNewData();
		// mAdapter is null only if initDate has never run.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	public AssetHomeResp getAssetHomeResp() {
		// Never null after onViewCreated, since toZero has set it by then.
		return assetHomeResp;
	}

	/*
	 * 判断上下滑动是否现实提现和充值
	 */
	public void isShowCz() {
		mXListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking with ACTION_MASK strips the pointer index, so multi-touch events still
				// match these cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					startPoint = new PointF();
					startPoint.x = event.getX();
					startPoint.y = event.getY();
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					try {
						// dy is measured from the ACTION_DOWN point, so it builds up over one
						// drag; the catch covers a move that comes before any ACTION_DOWN has set
						// startPoint.
						float dy = event.getY() - startPoint.y; // 得到y轴方向的距离
						// A drag of 50 pixels or more down fades the bar in, and 50 or more up
						// fades it out; smaller moves change nothing.
						if (dy >= 50) {
							if (!moveDown) {
								DiscoverAnimation.BottomFadeInRe(cztxRlayout);
							}
							moveDown = true;
							moveUp = false;
						} else if (dy <= -50) {
							if (!moveUp) {
								DiscoverAnimation.BottomFadeOutRe(cztxRlayout);
							}
							moveDown = false;
							moveUp = true;
						}
					} catch (Exception e) {
					}
					break;
				}
				// Returning false leaves the event to the list, so scrolling and pull-to-refresh
				// still work.
				return false;
			}
		});
	}
	/**
	 * 
	* Description: 判断App是否在前台
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// The app is in the foreground when a process named after this package has foreground
		// importance.
		String packageName = getActivity().getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as not in the foreground.
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
