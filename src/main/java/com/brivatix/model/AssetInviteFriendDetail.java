package com.brivatix.model;

import java.io.Serializable;

/**
 * One friend of an AssetInviteFriendResp.
 */
public class AssetInviteFriendDetail implements Serializable {

}
