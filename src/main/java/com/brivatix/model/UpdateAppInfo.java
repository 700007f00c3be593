/*
 * Holds a release's title, version name and code, change log, update flag and download link as
 * strings behind plain accessors.
 */
package com.brivatix.model;

import java.io.Serializable;

/**
 * A newer version of the app.
 */
public class UpdateAppInfo implements Serializable {

	private String updateTitle;
	private String versionName;
	private String updateLog;
	/**
	 * The update flag is text as well, and this class does not check its values.
	 */
	private String updateFlag;
	private String apkUrl;
	/**
	 * Kept as text, so deciding whether this version is newer means parsing it to a number;
	 * comparing the strings would put "10" before "9".
	 */
	private String versionCode;

	public String getUpdateTitle() {
		return updateTitle;
	}

	public void setUpdateTitle(String updateTitle) {
		this.updateTitle = updateTitle;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

}
