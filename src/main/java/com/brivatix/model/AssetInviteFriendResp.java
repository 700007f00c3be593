/*
 * Wraps one list of AssetInviteFriendDetail entries; the setter and getter pass the same list
 * reference, and toString embeds the list's own text, or null when unset.
 */
package com.brivatix.model;

import java.util.List;

public class AssetInviteFriendResp extends BaseResp {
	
	private List<AssetInviteFriendDetail> friendList;

	public List<AssetInviteFriendDetail> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<AssetInviteFriendDetail> friendList) {
		this.friendList = friendList;
	}

	@Override
	public String toString() {
		return "AssetInviteFriendResp [friendList=" + friendList + "]";
	}
}
