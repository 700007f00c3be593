/*
 * Bundles a list of InfoBanner entries with a list of NewsInfo entries on top of BaseResp; both
 * lists start null and are stored and returned by reference exactly as given.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.model.BaseResp;

import java.util.LinkedList;

public class InfoMain extends BaseResp {

	private LinkedList<InfoBanner> bannerList;
	private LinkedList<NewsInfo> contentManageList;

	public LinkedList<InfoBanner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(LinkedList<InfoBanner> bannerList) {
		this.bannerList = bannerList;
	}

	public LinkedList<NewsInfo> getContentManageList() {
		return contentManageList;
	}

	public void setContentManageList(LinkedList<NewsInfo> contentManageList) {
		this.contentManageList = contentManageList;
	}
}
