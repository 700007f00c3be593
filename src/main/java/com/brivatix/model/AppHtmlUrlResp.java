package com.brivatix.model;

import java.util.Map;

/**
 * Reply listing the app's html page addresses by key (e.g. coinExchangeUrl).
 */
public class AppHtmlUrlResp extends BaseResp {

	private Map<String,String> urlMap;

	public Map<String,String> getUrlMap() {
		return urlMap;
	}

	public void setUrlMap(Map<String,String> urlMap) {
		this.urlMap = urlMap;
	}

}
