/*
 * Lists supported banks in a grid. getdata turns on the title-bar progress, requests the bank
 * list, and its handler either fills the grid through a CheckBankAdapter or shows an error panel.
 * Tapping that panel calls getdata again as a retry. getdata uses topBarManage, which is created
 * in onCreate only when topBar was injected.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.setup.adapter.CheckBankAdapter;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.model.QueryBankListResp;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 支持银行
@ContentView(R.layout.checkbank_activity)
public class CheckBankActivity extends BaseActivity{
    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.gridView)
    private GridView gridView;
    @ViewInject(R.id.bankeeorimage)
    private LinearLayout eeorImage;
    private CheckBankAdapter checkBankAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (topBar != null) {
			topBarManage = new TopBarManage(topBar, CheckBankActivity.this);
			topBarManage.initTopBarTitle("支持银行");
			topBarManage.setLeftButton(true);
			topBarManage.setrightButtonThree(true);
		}
		getdata();
		eeorImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata();
			}
		});
	}
	private void getdata() {
		// Depends on topBarManage having been created in onCreate.
		topBarManage.TopProgress(true);
		RequestParams params = new RequestParams(ConstantURL.URL_SERCH_BANK);
		Handler handlersms = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				// what 1 means success. -1 gets the exception message, and any other code gets the
				// failure message.
				if (1 == what) {
					String objReturn = (String) msg.obj;
					QueryBankListResp infos = JsonUtil.toBean(objReturn, QueryBankListResp.class);
					// When the list is empty or missing, any earlier adapter stays in place, yet
					// the grid is still shown and the error panel hidden.
					if (infos.getBankList() != null && infos.getBankList().size() > 0) {
						checkBankAdapter = new CheckBankAdapter(CheckBankActivity.this, infos.getBankList());
						gridView.setAdapter(checkBankAdapter);
					}
			    	// Progress is switched off on both the success and the failure path once a
			    	// response arrives.
			    	topBarManage.TopProgress(false);
					gridView.setVisibility(View.VISIBLE);
					eeorImage.setVisibility(View.GONE);
				} else {
					if(-1==what){
						showToast(getString(R.string.request_exception));
					}else{
						showToast(getString(R.string.request_fail));
					}
					topBarManage.TopProgress(false);					
					// The error panel takes the grid's place and also serves as the retry button
					// set up in onCreate.
					eeorImage.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}
			};
		};
		HttpUtil.getInstance().send(CheckBankActivity.this, params, handlersms);
	}	
}
