/*
 * Wraps a LinkedList of Notice records on top of BaseResp; the list starts null, and toString
 * prints it through the list's own toString.
 */
package com.brivatix.chaoaicai.phasetwo.model;

import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.model.BaseResp;

import java.util.LinkedList;

/**
 * 查询所有信息
 */
public class NoticeListResp extends BaseResp {

	private static final long serialVersionUID = -615906540101325846L;
	private LinkedList<Notice> noticeList;

	public LinkedList<Notice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(LinkedList<Notice> noticeList) {
		this.noticeList = noticeList;
	}

	@Override
	public String toString() {
		return "NoticeListResp{" + "noticeList=" + noticeList + '}';
	}
}
