package com.brivatix.common.nfc;

/**
 * Names shared by the card reader and its listeners.
 */
public final class SPEC {

	/**
	 * Events a reader reports. FINISHED comes once per read, with the Card as the first object.
	 */
	public enum EVENT {
		FINISHED,
	}

	private SPEC() {
	}
}
