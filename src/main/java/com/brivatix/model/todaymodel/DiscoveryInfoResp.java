/*
 * Extends BaseResp with a reminder, a list of banners, a list of activity images, two lists of
 * LoanInfoData and a single ImgLoanInfo. Each getter and setter stores or returns the reference
 * exactly as given, with no copying or checks. Any field may therefore be null until it is set.
 */
package com.brivatix.model.todaymodel;

import com.brivatix.model.BaseResp;
import com.brivatix.model.LoanInfoData;

import java.util.List;

public class DiscoveryInfoResp extends BaseResp{

	private static final long serialVersionUID = 6256165737553798200L;

	private IndexReminder indexReminder;

	private List<Banner> bannerList;

	private List<LoanInfoData> loaninfoList;

	private List<ActivityImg> activityList;

	private List<LoanInfoData> recommendLoanList;

	/**
	 * A single ImgLoanInfo, a different type from the LoanInfoData elements held by loaninfoList
	 * and recommendLoanList.
	 */
	private ImgLoanInfo loaninfo;

	public IndexReminder getIndexReminder() {
		return indexReminder;
	}

	public void setIndexReminder(IndexReminder indexReminder) {
		this.indexReminder = indexReminder;
	}

	public List<Banner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public List<LoanInfoData> getLoaninfoList() {
		return loaninfoList;
	}

	public void setLoaninfoList(List<LoanInfoData> loaninfoList) {
		this.loaninfoList = loaninfoList;
	}

	public List<ActivityImg> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityImg> activityList) {
		this.activityList = activityList;
	}

	public List<LoanInfoData> getRecommendLoanList() {
		return recommendLoanList;
	}

	public void setRecommendLoanList(List<LoanInfoData> recommendLoanList) {
		this.recommendLoanList = recommendLoanList;
	}

	public ImgLoanInfo getLoaninfo() {
		return loaninfo;
	}

	public void setLoaninfo(ImgLoanInfo loaninfo) {
		this.loaninfo = loaninfo;
	}

	@Override
	public String toString() {
		// indexReminder is left out of this string; only the other five fields appear, in
		// declaration order.
		return "DiscoveryInfoResp [bannerList=" + bannerList + ", loaninfoList="
				+ loaninfoList + ", activityList=" + activityList
				+ ", recommendLoanList=" + recommendLoanList + ", loaninfo="
				+ loaninfo + "]";
	}






}
