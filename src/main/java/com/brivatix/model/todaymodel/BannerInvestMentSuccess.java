package com.brivatix.model.todaymodel;

import com.brivatix.model.BaseResp;
import java.util.List;

/**
 * Reply with the banners of the investment success page.
 */
public class BannerInvestMentSuccess extends BaseResp {

	private List<Banner> bannerList;

	public List<Banner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

}
