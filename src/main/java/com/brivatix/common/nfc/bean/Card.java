package com.brivatix.common.nfc.bean;

/**
 * A bank card as read over NFC. Only the card number (PAN) is kept; it is null when the read
 * failed or the card gave no number.
 */
public class Card {

	private final String cardNo;

	public Card(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * The text shown for the card: the bare card number, or "" when there is none. It holds no
	 * other digits, so callers can strip everything but digits to get the number.
	 */
	public String toHtml() {
		return cardNo != null ? cardNo : "";
	}
}
