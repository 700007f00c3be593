/*
 * Holds a card number, a selection flag, a ticket id and a minimum-use amount as a mutable value
 * with a readable toString.
 */
package com.brivatix.model.todaymodel;

public class PostEvent {

	private String cardNumber;
	private String useMinAmount;
	private boolean isSelect;
	private String mTicketid;

	/**
	 * The argument order differs from the field order. isSelect comes second and useMinAmount
	 * comes last, so positional calls must follow this signature, not the field list.
	 */
	public PostEvent(String cardNumber, boolean isSelect, String mTicketid, String useMinAmount){
		this.cardNumber = cardNumber;
		this.useMinAmount = useMinAmount;
		this.mTicketid = mTicketid;
		this.isSelect = isSelect;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getmTicketid() {
		return mTicketid;
	}

	public void setmTicketid(String mTicketid) {
		this.mTicketid = mTicketid;
	}

	public String getUseMinAmount() {
		return useMinAmount;
	}

	public void setUseMinAmount(String useMinAmount) {
		this.useMinAmount = useMinAmount;
	}

	@Override
	public String toString() {
		return "PostEvent{" +
				"cardNumber='" + cardNumber + '\'' +
				", isSelect=" + isSelect +
				", mTicketid='" + mTicketid + '\'' +
				", useMinAmount='" + useMinAmount + '\'' +
				'}';
	}
}
