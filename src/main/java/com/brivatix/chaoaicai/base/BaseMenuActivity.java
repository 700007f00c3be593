/*
 * Template activity whose onCreate runs the subclass hooks after base setup in a fixed order:
 * views, then title bar, then data.
 */
package com.brivatix.chaoaicai.base;

import android.os.Bundle;

public abstract class BaseMenuActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initTopBar();
		initData();
	}

	/**
	 * 初始化布局
	 */
	public abstract void initViews();

	/**
	 * 初始化数据
	 */
	public abstract void initData();
	
	/**
	 * 定制标题栏
	 */
	public abstract void initTopBar();


}
