/*
 * Wraps one list of AssetTotalDetail rows; the list reference is stored and returned without
 * copying, and toString embeds its text.
 */
package com.brivatix.model;

import java.util.List;

public class AssetsTotalResp extends BaseResp {

	private List<AssetTotalDetail> assetList;// 资产科目

	public List<AssetTotalDetail> getAssetList() {
		return assetList;
	}

	public void setAssetList(List<AssetTotalDetail> assetList) {
		this.assetList = assetList;
	}

	@Override
	public String toString() {
		return "AssetsTotalResp [assetList=" + assetList + "]";
	}

}
