/*
 * Shows the accumulated earnings screen: every resume sends a request through HttpUtil, and the
 * Handler built in getData passes a successful response to initData. initData fills in the last
 * loan date and amount and totals four earnings categories. It then animates one ShouyiView bar
 * per category that has a non-zero share, each driven by its own Timer until a height listener
 * sees the bar reach 1 minus that share and cancels it. The four Timer fields are shared state:
 * initData cancels any that are still running before it starts new ones, and onDestroy cancels
 * them as well.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.shouyiView.ShouyiView;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.AssetInterestDetail;
import com.brivatix.model.AssetInterestResp;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的资产-累计收益
 */
@ContentView(R.layout.totalincoming_activity)
public class TotalIncomingActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.totalincoming_shouyiView)
	private ShouyiView mShouyiView;

	/**
	 * Gets the fractional part of the last loan amount, dot included; lastLoanTv_before gets the
	 * integer part.
	 */
	@ViewInject(R.id.totalincoming_title_data_back)
	private TextView lastLoanTv_back;

	@ViewInject(R.id.totalincoming_title_data_before)
	private TextView lastLoanTv_before;

	@ViewInject(R.id.chart)
	private PieChart mPieChart;

	@ViewInject(R.id.totalincoming_title_date)
	private TextView lastDateTv;
	@ViewInject(R.id.totalincoming_shouyi_money)
	private TextView shouyiMoneyTv;
	@ViewInject(R.id.totalincoming_touzi_button)
	private Button touziBtn;
	@ViewInject(R.id.img_close)
	ImageView imgClose;

	@ViewInject(R.id.topBar)
	private View topBar;
	@ViewInject(R.id.btnTopLeft)
	Button btnTopLeft;
	/**
	 * Created only when topBar was injected; the response handler in getData calls TopProgress on
	 * it.
	 */
	private TopBarManage topBarManage;
	private List<AssetInterestDetail> assetDetails;
	/**
	 * Each category's share of the total, from 0 to 1; the height listeners read these fields when
	 * they fire.
	 */
	float redRate = 0f, newRate = 0f, scatterRate = 0f, priorRate = 0f;
	/**
	 * One per bar, reassigned on every successful load after cancelTimers has stopped the earlier
	 * ones.
	 */
	Timer mFirstTimer, mSecondTimer, mThirdTimer, mFouthTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, this);
			topBarManage.setrightButtonThree(true);
			topBarManage.initTopBarTitle("累计收益");
			// The spinner stays on until the response handler turns it off, whatever the outcome.
			topBarManage.TopProgress(true);
			topBarManage.setLeftButtonH5();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so coming back to this screen reloads the figures and replays
		// the bar animation.
		getData();
	}

	@Override
	protected void onDestroy() {
		// Stops the timers before teardown so that no tick reaches the view after destruction.
		cancelTimers();
		super.onDestroy();
	}

	private void cancelTimers() {
		// The array takes the fields' current values; null entries belong to bars that never got a
		// timer and are skipped.
		for (Timer timer : new Timer[] { mFirstTimer, mSecondTimer, mThirdTimer, mFouthTimer }) {
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/**
	 * Fills the screen from one successful response. getInterestList() must not be null, and each
	 * amount must parse as a number or Double.valueOf throws NumberFormatException.
	 */
	private void initData(AssetInterestResp assetInterestResp) {
		if (assetInterestResp.getLastLoanDate() == null) {
			lastDateTv.setVisibility(View.GONE);
		} else {
			lastDateTv.setVisibility(View.VISIBLE);
			lastDateTv.setText(assetInterestResp.getLastLoanDate());
		}

		if (assetInterestResp.getLastLoan() == null
				|| " ".equals(assetInterestResp.getLastLoan())) {
			lastLoanTv_before.setText("暂无收益");
			lastLoanTv_back.setVisibility(View.GONE);

		} else {
			lastLoanTv_back.setVisibility(View.VISIBLE);
			// "1234.56" splits into "1234" and "56", shown as "1234" and ".56"; "1234" yields one
			// element, so the back part is empty.
			String lastMoneyStrs[] = assetInterestResp.getLastLoan().trim()
					.split("\\.");
			// split drops trailing empty strings, so an amount made only of dots, such as ".",
			// yields an empty array.
			if (lastMoneyStrs.length > 0) {
				lastLoanTv_before.setText(lastMoneyStrs[0]);
				// 金额可能不含小数部分
				lastLoanTv_back.setText(lastMoneyStrs.length > 1 ? "." + lastMoneyStrs[1] : "");

			} else {
				lastLoanTv_before.setText("暂无收益");
				lastLoanTv_back.setVisibility(View.GONE);
			}
		}

		// A category missing from the list stays zero, a repeated subject overwrites the earlier
		// value, and an unknown subject is ignored.
		BigDecimal redEnvelop = BigDecimal.ZERO, newLoan = BigDecimal.ZERO,
				scatterLoan = BigDecimal.ZERO, priorLoan = BigDecimal.ZERO;

		assetDetails = assetInterestResp.getInterestList();
		for (int i = 0; i < assetDetails.size(); i++) {
			// A switch on a String throws NullPointerException if the subject is null.
			switch (assetDetails.get(i).getInterestSubject()) {
			case "redEnvelop":// 红包金额
				redEnvelop = BigDecimal.valueOf(Double.valueOf(assetDetails.get(i).getAmount()));
				break;
			case "newLoan":// 新手标金额
				newLoan = BigDecimal.valueOf(Double.valueOf(assetDetails.get(i).getAmount()));
				break;
			case "scatterLoan":// 散标金额
				scatterLoan = BigDecimal.valueOf(Double.valueOf(assetDetails.get(i).getAmount()));
				break;
			case "priorLoan":// 优选计划
				priorLoan = BigDecimal.valueOf(Double.valueOf(assetDetails.get(i).getAmount()));
				break;
			}
		}
		// Decimal sum. For example, 10.5 + 2 + 0 + 0 = 12.5, which gives shares of 0.84 and 0.16 and
		// 0 for the other two.
		BigDecimal sumTotal = redEnvelop.add(newLoan).add(scatterLoan).add(priorLoan);

		shouyiMoneyTv.setText(StringUtils.getFormatMoney(sumTotal.toPlainString()));
		// Stops timers left from an earlier load so that two timers never drive the same bar.
		cancelTimers();
		// Division happens only when the total is positive; a zero or negative total takes the
		// else branch, with every bar at height 1.
		if (sumTotal.signum() > 0) {
			// With 10.5 red envelope earnings out of 12.5, the share is 0.84, so the first bar's
			// timer stops once its height is 0.16 or less.
			redRate = (float) (redEnvelop.doubleValue() / sumTotal.doubleValue());
			newRate = (float) (newLoan.doubleValue() / sumTotal.doubleValue());
			scatterRate = (float) (scatterLoan.doubleValue() / sumTotal.doubleValue());
			priorRate = (float) (priorLoan.doubleValue() / sumTotal.doubleValue());

			mShouyiView
					.setFirstTxt(StringUtils.getFormatMoney(redEnvelop.toPlainString()));
			mShouyiView
					.setSecondTxt(StringUtils.getFormatMoney(newLoan.toPlainString()));
			mShouyiView.setThirdTxt(StringUtils.getFormatMoney(
					scatterLoan.toPlainString()));
			mShouyiView
					.setFouthTxt(StringUtils.getFormatMoney(priorLoan.toPlainString()));

			// A zero share sets the height directly and creates no timer, so that bar has no
			// listener to wait on.
			if (0 == redRate) {
				mShouyiView.setFirstPointHeght(1f);
			} else {
				mFirstTimer = new Timer();
				// The first tick comes after 100 ms and then one every 20 ms, each asking for a
				// change of -0.015; a drop of 0.84 takes 56 ticks, about 1.1 s.
				mFirstTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mShouyiView.incrementFirstHeight(-0.015f);
					}
				}, 100, 20);
				mShouyiView
						.setOnFirstHeightChangeListener(new ShouyiView.OnFirstHeightChangeListener() {
							@Override
							public void onFirstHeightChangeListener(
									float firstHeight) {
								// Calling Timer.cancel more than once does nothing further, so
								// repeated callbacks below the target are harmless.
								if (firstHeight <= 1 - redRate) {
									mFirstTimer.cancel();
								}
							}
						});
			}

			// Same pattern as the first bar, for the new-user loan share.
			if (0 == newRate) {
				mShouyiView.setSecondPointHeght(1f);
			} else {
				mSecondTimer = new Timer();
				mSecondTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mShouyiView.incrementSecondHeight(-0.015f);
					}
				}, 100, 20);
				mShouyiView
						.setOnSecondHeightChangeListener(new ShouyiView.OnSecondHeightChangeListener() {
							@Override
							public void onSecondHeightChangeListener(
									float secondHeight) {
								if (secondHeight <= 1 - newRate) {
									mSecondTimer.cancel();
								}
							}
						});
			}

			// Same pattern, for the scattered loan share.
			if (0 == scatterRate) {
				mShouyiView.setThirdPointHeght(1f);
			} else {
				mThirdTimer = new Timer();
				mThirdTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mShouyiView.incrementThirdHeight(-0.015f);
					}
				}, 100, 20);

				mShouyiView
						.setOnThirdHeightChangeListener(new ShouyiView.OnThirdHeightChangeListener() {
							@Override
							public void onThirdHeightChangeListener(
									float thirdHeight) {
								if (thirdHeight <= 1 - scatterRate) {
									mThirdTimer.cancel();
								}
							}
						});
			}

			// Same pattern, for the preferred plan share.
			if (0 == priorRate) {
				mShouyiView.setFouthPointHeght(1f);
			} else {
				mFouthTimer = new Timer();
				mFouthTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mShouyiView.incrementFouthHeight(-0.015f);
					}
				}, 100, 20);
				mShouyiView
						.setOnFouthHeightChangeListener(new ShouyiView.OnFouthHeightChangeListener() {
							@Override
							public void onFouthHeightChangeListener(
									float fouthHeight) {
								if (fouthHeight <= 1 - priorRate) {
									mFouthTimer.cancel();
								}
							}
						});
			}

		} else {
			// No positive total: the formatted amounts are shown and all four bars are set to full
			// height without animation.
			mShouyiView.setFirstTxt(StringUtils.getFormatMoney(redEnvelop.toPlainString()));
			mShouyiView.setFirstPointHeght(1f);
			mShouyiView.setSecondTxt(StringUtils.getFormatMoney(newLoan.toPlainString()));
			mShouyiView.setSecondPointHeght(1f);
			mShouyiView.setThirdTxt(StringUtils.getFormatMoney(scatterLoan.toPlainString()));
			mShouyiView.setThirdPointHeght(1f);
			mShouyiView.setFouthTxt(StringUtils.getFormatMoney(priorLoan.toPlainString()));
			mShouyiView.setFouthPointHeght(1f);
		}
		// The invest button only becomes clickable after a successful response.
		touziBtn.setOnClickListener(this);
	}

	private void getData() {
		// What arrives on message 1 is a JSON string, on 0 a network failure that shows a toast;
		// any other code only hides the spinner.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int type = msg.what;
				if (1 == type) {
					String objReturn = (String) msg.obj;
					AssetInterestResp assetInterestResp = JsonUtil.toBean(
							objReturn, AssetInterestResp.class);
					// When the flag is not "Y", whatever the screen showed before stays in place.
					if ("Y".equals(assetInterestResp.getSuccessFlag())) {
						initData(assetInterestResp);
					}
					topBarManage.TopProgress(false);
				} else {
					topBarManage.TopProgress(false);
					if (msg.what == 0) {
						showToastNet(getString(R.string.request_exception));
					}
				}
			}
		};
		// The handler above receives the outcome of this request as a Message.
		HttpUtil.getInstance().sendLogin(this,
				new RequestParams(ConstantURL.URL_ASSET_TOTALINCOMING), handler);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Bundle bundle = new Bundle();
		// MainTabActivity receives "pos" set to 1.
		bundle.putInt("pos", 1);
		openActivity(MainTabActivity.class, bundle);
	}
	
	
}
