/*
 * Shows a single row that combines loan terms from a LoanInfoData with borrower details from a
 * BorrowerResp, both supplied at construction. The list always has exactly one item, and getItem
 * returns the borrower data for any position. So the row is filled from the two held objects, not
 * looked up by position.
 */
package com.brivatix.chaoaicai.home.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BorrowerResp;
import com.brivatix.model.LoanInfoData;

/**
 * @category 还款计划借款人信息Adapter
 */
public class RepayBorrowAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Borrower details for the one row; also what getItem returns.
	 */
	private BorrowerResp mBorrData;
	/**
	 * Source of the amount, deadline, time unit, earnings and repayment method.
	 */
	private LoanInfoData mLoanInfo;

	public RepayBorrowAdapter(Context context, BorrowerResp borrData, LoanInfoData loanInfo) {
		mContext = context;
		mBorrData = borrData;
		mLoanInfo = loanInfo;
	}

	@Override
	public int getCount() {
		// Always one row, whatever the held data contains.
		return 1;
	}

	@Override
	public Object getItem(int item) {
		// Ignores the position.
		return mBorrData;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Fills every field from the two held objects and ignores position. The deadline is joined to
	 * its time unit with no space, and earnings get a "%" suffix, so "8.5" shows as "8.5%". The
	 * name goes through CommonFunctionUtils.getRuleName before display.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder mHolder;
		// Views are looked up only for a freshly inflated row; a recycled row reuses the holder in
		// its tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.repay_borrow_item, null);
			mHolder.borrUseTv = (TextView) convertView.findViewById(R.id.repayBorr_borrUse);
			mHolder.totalAmtTv = (TextView) convertView.findViewById(R.id.repayBorr_totalAmt);
			mHolder.deadlineTv = (TextView) convertView.findViewById(R.id.repayBorr_deadline);
			mHolder.yearRateTv = (TextView) convertView.findViewById(R.id.repayBorr_yearRate);
			mHolder.repayMethodTv = (TextView) convertView.findViewById(R.id.repayBorr_repayMethod);
			mHolder.nameTv = (TextView) convertView.findViewById(R.id.repayBorr_borrName);
			mHolder.sexTv = (TextView) convertView.findViewById(R.id.repayBorr_borrSex);
			mHolder.ageTv = (TextView) convertView.findViewById(R.id.repayBorr_borrAge);
			mHolder.schoolTv = (TextView) convertView.findViewById(R.id.repayBorr_borrSchool);
			mHolder.marriageTv = (TextView) convertView.findViewById(R.id.repayBorr_borrMarriage);
			mHolder.childTv = (TextView) convertView.findViewById(R.id.repayBorr_borrChild);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// borrUseTv
		mHolder.borrUseTv.setText(mBorrData.getLoanInfo());
		// totalAmtTv
		mHolder.totalAmtTv.setText(StringUtils.getFormatMoney(mLoanInfo.getTotalAmount()));
		// deadlineTv
		mHolder.deadlineTv.setText(mLoanInfo.getDeadline() + mLoanInfo.getTimeUnit());
		// yearRateTv
		mHolder.yearRateTv.setText(mLoanInfo.getEarnings() + "%");
		// repayMethodTv
		mHolder.repayMethodTv.setText(mLoanInfo.getRepayMethod());
		// nameTv
		mHolder.nameTv.setText(CommonFunctionUtils.getRuleName(mBorrData.getName()));
		// sexTv
		mHolder.sexTv.setText(mBorrData.getGender());
		// ageTv
		mHolder.ageTv.setText(mBorrData.getAge());
		// schoolTv
		mHolder.schoolTv.setText(mBorrData.getEducationBackground());
		// marriageTv
		mHolder.marriageTv.setText(mBorrData.getMarriage());
		// childTv
		mHolder.childTv.setText(mBorrData.getChildrenIn());

		// The same view object comes back, filled whether it was inflated or recycled.
		return convertView;
	}

	// 用于回收
	class ViewHolder {
		TextView borrUseTv; // 用途
		TextView totalAmtTv; // 总金额
		TextView deadlineTv; // 期限
		TextView yearRateTv; // 年化收益
		TextView repayMethodTv; // 还款方式
		TextView nameTv; // 姓名
		TextView sexTv; // 性别
		TextView ageTv; // 年龄
		TextView schoolTv; // 学历
		TextView marriageTv; // 婚姻状况
		TextView childTv; // 子女状况
	}
}
