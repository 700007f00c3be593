/*
 * Carries a column page response: a list of TodayColumnEasy items, a list of PicManageEasy
 * pictures and an image URL path string. All three are plain stored values, and the lists are
 * returned as held, so they are null if never set.
 */
package com.brivatix.model;

import java.util.List;

public class TodayColumnFirstResp extends BaseResp {
	
	private List<TodayColumnEasy> todayColumnList;
	private List<PicManageEasy> picList;
	private String imageUrlPath;
	public List<TodayColumnEasy> getTodayColumnList() {
		return todayColumnList;
	}
	public void setTodayColumnList(List<TodayColumnEasy> todayColumnList) {
		this.todayColumnList = todayColumnList;
	}
	public List<PicManageEasy> getPicList() {
		return picList;
	}
	public void setPicList(List<PicManageEasy> picList) {
		this.picList = picList;
	}
	public String getImageUrlPath() {
		return imageUrlPath;
	}
	public void setImageUrlPath(String imageUrlPath) {
		this.imageUrlPath = imageUrlPath;
	}

	
}
