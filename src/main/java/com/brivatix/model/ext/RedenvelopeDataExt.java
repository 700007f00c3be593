/*
 * Adds two boolean flags, canUse and isChoose, to RedenvelopeData. Both start as false and change
 * only through their setters.
 */
package com.brivatix.model.ext;

import com.brivatix.model.RedenvelopeData;

public class RedenvelopeDataExt extends RedenvelopeData{

	private static final long serialVersionUID = 840111365821847759L;

	private boolean canUse;

	private boolean isChoose;

	public boolean isCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}


}
