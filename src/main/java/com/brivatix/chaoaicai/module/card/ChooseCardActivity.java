/*
 * Shows the coupons passed in through the Intent as a list, lets the user pick one and hands the
 * choice back to the calling screen as the result. onCreate sets up the top bar, then the list
 * header, then reads the extras; getExtras runs sortExclude to mark each coupon usable or not
 * against the loan's remaining amount and the optional investment amount, and to order the list. A
 * tap on a usable row, or on the "no choice" button, ends the screen through chooseCard. The field
 * returnRedInfo carries the preselected coupon in and the chosen one out.
 */
package com.brivatix.chaoaicai.module.card;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.discover.adapter.RedPacketAdapter;
import com.brivatix.chaoaicai.home.today.TodayWebActivity;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.LoanInfoData;
import com.brivatix.model.RedenvelopeData;
import com.brivatix.model.ext.RedenvelopeDataExt;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择卡券界面
 */
@ContentView(R.layout.discover_redpacket_activity)
public class ChooseCardActivity extends BaseActivity {

	/**
	 * Injected by xUtils; when it is null, initHeader does nothing, so the exchange button is left
	 * as the layout defines it.
	 */
	@ViewInject(R.id.topBar)
	private View mTopBar;
	private TopBarManage mBarManage;

	@ViewInject(R.id.btnTopRight)
	Button btnTopRight;

	@ViewInject(R.id.discover_redpacket_xlistview)
	private ListView mListView;
	private RedPacketAdapter mRedAdapter;

	private List<RedenvelopeData> mRedListData;
	/**
	 * Rows in the same order as the adapter, so row index i here is list position i + 1 once the
	 * header is added.
	 */
	private List<RedenvelopeDataExt> mRedListDataExt;
	private LoanInfoData mLoanData;
	private String investAmt;
	private View headerView;
	private TextView tvCardRed;
	/**
	 * Starts as the coupon preselected by the caller and is replaced on each tap; it is null when
	 * the user picks no coupon.
	 */
	private RedenvelopeData returnRedInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView adds the header before getExtras calls setAdapter, which
		// older Android releases require, and getExtras needs the list view already set up.
		initHeader();
		initView();
		getExtras();
	}

	private void initHeader() {
		if (mTopBar != null) {
			mBarManage = new TopBarManage(mTopBar, this);
			mBarManage.setLeftButton(true);
			mBarManage.initTopBarTitle("选择卡券");
			mBarManage.setrightButtonThree(true);

			btnTopRight.setText("兑换");
			btnTopRight.setTypeface(Typeface.DEFAULT_BOLD);
			btnTopRight.setCompoundDrawables(null, null, null, null);
			btnTopRight.setTextColor(getResources().getColor(R.color.col_f64f));
			mBarManage.setButton(btnTopRight, true, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String redUrl = SharePrefUtil.getString(ChooseCardActivity.this, "redUrl", "");
					Bundle bundle = new Bundle();
					bundle.putString("redUrl", redUrl);
					bundle.putString("redPack", "redPack");
					openActivity(TodayWebActivity.class, bundle);
					// Sets the flag inherited from BaseActivity before the web page opens.
					isNeedRefresh = true;
				}
			});
		}
	}
	private void initView() {
		// Inflating with the list as parent but not attaching it gives the header the list's
		// layout params.
		headerView = LayoutInflater.from(this).inflate(R.layout.redandcard_header_view, mListView, false);
		tvCardRed = (TextView) headerView.findViewById(R.id.tv_card_explain);
		// Passing false makes the header unselectable; it still takes position 0, which is why
		// item clicks subtract one.
		mListView.addHeaderView(headerView, null, false);
		tvCardRed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cardNoteUrl = SharePrefUtil.getString(ChooseCardActivity.this, "cardNoteUrl", "");
				Bundle bundle = new Bundle();
				bundle.putString("redUrl", cardNoteUrl);
				bundle.putString("redPack", "redPack");
				openActivity(TodayWebActivity.class, bundle);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, a tap at position 3 maps to mRedListDataExt index 2; taps on rows
				// marked unusable are ignored and the screen stays open.
				if(mRedListDataExt.get(position-1).isCanUse()) {
					mRedAdapter.changeSelected(position - 1);
					returnRedInfo = (RedenvelopeData) mListView.getItemAtPosition(position);
					// Returns the tapped coupon with noUseCard false and closes the screen at
					// once.
					chooseCard(false);
				}
			}
		});

	}
	private void getExtras() {
		returnRedInfo = (RedenvelopeData) getIntent().getSerializableExtra("redInfoReturn");
		investAmt = (String) getIntent().getSerializableExtra("investAmt");
		mRedListData = (List<RedenvelopeData>) getIntent().getSerializableExtra("mRedListData");
		mLoanData = (LoanInfoData) getIntent().getSerializableExtra("mLoanData");

		// sortExclude reads the fields investAmt and returnRedInfo, so they must be assigned above
		// before it runs.
		mRedListDataExt = sortExclude(mLoanData, mRedListData);
		mRedAdapter = new RedPacketAdapter(this, mRedListDataExt);
		mListView.setAdapter(mRedAdapter);
		if(returnRedInfo!=null){
			for (int i = 0; i < mRedListDataExt.size(); i++) {
				if(returnRedInfo.getRedenvelopeId().equals(mRedListDataExt.get(i).getRedenvelopeId())){
					// Highlights the row whose id matches the coupon the caller passed in.
					mRedAdapter.changeSelected(i);
					mRedAdapter.notifyDataSetChanged();
				}
			}
		}else{
			// Selection -1 means no row is highlighted.
			mRedAdapter.changeSelected(-1);
			mRedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Splits coupons into a first group (condition met) and a second group (condition not met),
	 * then joins them. With investAmt empty, remaining 5000 and a condition of 10000, the coupon
	 * goes to the second group as unusable. With investAmt "2000", a condition of 1000 and
	 * remaining 500, it stays in the first group but is marked unusable. A previously chosen
	 * coupon is moved to the front of the first group.
	 */
	private List<RedenvelopeDataExt> sortExclude(LoanInfoData loanData, List<RedenvelopeData> redListDataList) {
		List<RedenvelopeDataExt> redenvelopeDataExtlistOne = new ArrayList<RedenvelopeDataExt>();
		List<RedenvelopeDataExt> redenvelopeDataExtlistTwo = new ArrayList<RedenvelopeDataExt>();
		// The remaining amount, each useCondition and a non-empty investAmt must be numeric
		// strings, since parseDouble throws otherwise.
		double remainingAmount = Double.parseDouble(loanData.getRemainingAmount());
		if (redListDataList != null) {
			for (RedenvelopeData redenvelopeData : redListDataList) {
				RedenvelopeDataExt temp = convert(redenvelopeData);
				double useConditionAmount = Double.parseDouble(temp.getUseCondition());
				if (StringUtils.isEmpty(investAmt)) {
					if (remainingAmount < useConditionAmount) {
						temp.setCanUse(false);
						redenvelopeDataExtlistTwo.add(temp);
					} else {
						temp.setCanUse(true);
						if(returnRedInfo!=null&&returnRedInfo.getRedenvelopeId().equals(redenvelopeData.getRedenvelopeId())){
							temp.setChoose(true);
							redenvelopeDataExtlistOne.add(0,temp);
						}else{
							redenvelopeDataExtlistOne.add(temp);
						}

					}
				} else {
					if (Double.parseDouble(investAmt) < useConditionAmount) {
						temp.setCanUse(false);
						redenvelopeDataExtlistTwo.add(temp);
					} else {
						if (remainingAmount < useConditionAmount) {
							temp.setCanUse(false);
						}else{
							temp.setCanUse(true);
						}
						if(returnRedInfo!=null&&returnRedInfo.getRedenvelopeId().equals(redenvelopeData.getRedenvelopeId())){
							temp.setChoose(true);
							redenvelopeDataExtlistOne.add(0,temp);
						}else{
							redenvelopeDataExtlistOne.add(temp);
						}
					}
				}
			}
		}
		//redenvelopeDataExtlistOne满足条件
		//redenvelopeDataExtlistTwo不满足条件
		redenvelopeDataExtlistOne.addAll(redenvelopeDataExtlistTwo);
		return redenvelopeDataExtlistOne;
	}

	private RedenvelopeDataExt convert(RedenvelopeData redenvelopeData) {
		RedenvelopeDataExt redenvelopeDataExt = new RedenvelopeDataExt();

		redenvelopeDataExt.setEndDate(redenvelopeData.getEndDate());
		redenvelopeDataExt.setInfo(redenvelopeData.getInfo());
		redenvelopeDataExt.setRedenvelopeAmt(redenvelopeData.getRedenvelopeAmt());
		redenvelopeDataExt.setRedenvelopeId(redenvelopeData.getRedenvelopeId());
		redenvelopeDataExt.setRedenvelopeName(redenvelopeData.getRedenvelopeName());
		redenvelopeDataExt.setStartDate(redenvelopeData.getStartDate());
		redenvelopeDataExt.setUseCondition(redenvelopeData.getUseCondition());
		redenvelopeDataExt.setShortName(redenvelopeData.getShortName());

		return redenvelopeDataExt;
	}

	/**
	 * The caller reads the extras "redPacketReturn" and "noUseCard"; the result code is 0.
	 */
	private void chooseCard(boolean noUseCard) {
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("redPacketReturn", returnRedInfo);
		mBundle.putBoolean("noUseCard",noUseCard);
		mIntent.putExtras(mBundle);
		setResult(0, mIntent);
		finish();
	}

	/**
	 * Clears the selection and returns noUseCard true, so the caller can tell "no coupon" apart
	 * from a coupon being picked.
	 */
	@Event(value = { R.id.redbag_no_choose })
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.redbag_no_choose:
				returnRedInfo = null;
				chooseCard(true);
				break;
		}
	}


}
