package com.brivatix.chaoaicai.phasetwo.adapter;

import android.content.Context;

import com.brivatix.chaoaicai.phasetwo.model.CoinMessage;

import java.util.List;

/**
 * 超豆记录: the coin flow page by page (the caller appends each page to the same list and calls
 * notifyDataSetChanged), in the same rows as ChaoDouAdapter.
 */
public class ChaoDouDetailAdapter extends ChaoDouAdapter {

	public ChaoDouDetailAdapter(Context context, List<CoinMessage> dataList) {
		super(context, dataList);
	}
}
