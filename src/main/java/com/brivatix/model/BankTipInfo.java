/*
 * Holds one bank choice as four text fields, and it can be put in a Bundle either serialized or as
 * a Parcel. In the Parcel form, writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so the two lists must always change together.
 * CREATOR is the hook the platform uses to rebuild an instance from a Parcel.
 */
package com.brivatix.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One bank the user may pick, with its per-payment and per-day limits. Parcelable, as the bank
 * picker dialog gets the list through its arguments.
 */
public class BankTipInfo implements Serializable, Parcelable {

	private String bankCode;
	private String bankName;
	private String singleLimit;
	private String dayLimit;

	public BankTipInfo() {
	}

	/**
	 * The reads follow the order writeToParcel used: code, name, single limit, day limit. Swapping
	 * two of them would not raise an error; it would quietly put one limit into the other's field.
	 */
	protected BankTipInfo(Parcel in) {
		bankCode = in.readString();
		bankName = in.readString();
		singleLimit = in.readString();
		dayLimit = in.readString();
	}

	public static final Creator<BankTipInfo> CREATOR = new Creator<BankTipInfo>() {
		@Override
		public BankTipInfo createFromParcel(Parcel in) {
			return new BankTipInfo(in);
		}

		@Override
		public BankTipInfo[] newArray(int size) {
			return new BankTipInfo[size];
		}
	};

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getSingleLimit() {
		return singleLimit;
	}

	public void setSingleLimit(String singleLimit) {
		this.singleLimit = singleLimit;
	}

	public String getDayLimit() {
		return dayLimit;
	}

	public void setDayLimit(String dayLimit) {
		this.dayLimit = dayLimit;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankCode);
		dest.writeString(bankName);
		dest.writeString(singleLimit);
		dest.writeString(dayLimit);
	}

}
