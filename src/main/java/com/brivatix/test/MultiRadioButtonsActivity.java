/*
 * An activity that shows a protocol sentence with two tappable bracketed titles and an image sized
 * to fill the screen height minus a fixed strip. onCreate assigns the span click listener before
 * calling setProtocol, because each link span captures the listener when it is built. A tap on a
 * title sends that span's content to ConstantUtils.inIntentPage.
 */
package com.brivatix.test;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.LogUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.custome.banner.imageloader.LeonImageLoader;
import com.brivatix.common.custome.multiradiobuttons.MultiRadioButtons;
import com.brivatix.common.custome.pulltorefreshscrollview.PullToRefreshScrollView;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.URLSpanNoUnderlineUtil;

public class MultiRadioButtonsActivity extends BaseActivity {
	private MultiRadioButtons multiRadioButtons;
	private TopBarManage topBarManage;
	private View topBar;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ViewStub vsTopNotice;
	private TextView tvTopNotice;
	private TextView tvClipe;
	private ImageView imgQrcode;
	private int isFlag=0;
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, here the main
	 * thread during activity construction. It forwards msg.what and the text of msg.obj, so a
	 * message with a null obj throws NullPointerException.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setImageAndText(msg.what,msg.obj.toString());
		}
	};
	TextView tvProtocol;

	/**
	 * Links two spans: the first 《 through the first 》, and the last 《 through the last 》, each
	 * end index plus one so the closing bracket is included. For "agree 《A》 and 《B》", the first
	 * span covers 《A》 and the second covers 《B》. With a single pair, both spans cover the same
	 * range. With no 《 the index is -1 and setSpan throws.
	 */
	private void setProtocol() {
		String sourceString = getResources().getString(R.string.cac_protocol);

		int startIndexFB = sourceString.indexOf("《");
		int endIndexFB = sourceString.indexOf("》") + 1;//加1包含最后的》

		int startIndexYHS = sourceString.lastIndexOf("《");
		int endIndexYHS = sourceString.lastIndexOf("》") + 1;

		SpannableString spannedString = new SpannableString(sourceString);
		//显示背景色
		spannedString.setSpan(new URLSpanNoUnderlineUtil("http://www.baidu.com"
				, getResources().getColor(R.color.col_f64f), mOnClickSpanListener), startIndexFB, endIndexFB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedString.setSpan(new BackgroundColorSpan(Color.WHITE), startIndexFB, endIndexFB, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedString.setSpan(new URLSpanNoUnderlineUtil("http://app.example"
				,getResources().getColor(R.color.col_f64f),mOnClickSpanListener), startIndexYHS, endIndexYHS, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedString.setSpan(new BackgroundColorSpan(Color.WHITE), startIndexYHS, endIndexYHS, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvProtocol.setText(spannedString);
		// Without LinkMovementMethod, taps never reach the clickable spans.
		tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_radiobuttons);

		tvProtocol = (TextView) findViewById(R.id.tv_protocol);
		// This must be assigned before setProtocol runs, or the spans would be built with a null
		// listener.
		mOnClickSpanListener = new URLSpanNoUnderlineUtil.OnClickSpanListener() {

            @Override
            public void onClick(String content) {
                 LogUtils.logI("<------" + content);
                // Empty content is ignored, so only a span with a non-empty value opens a page.
                if (!CommonFunctionUtils.isEmpty(content)) {
					new ConstantUtils(MultiRadioButtonsActivity.this).inIntentPage("N", "0", content);
                }
            }
        };
		setProtocol();

		img = (ImageView) findViewById(R.id.img);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Screen height in pixels minus 145dp. For a 1920px-tall display at density 3.0, that is
		// 1920 - 435 = 1485px.
		params.height = this.getWindowManager().getDefaultDisplay().getHeight() - DensityUtil.dip2px(this, 145.0F);
		img.setLayoutParams(params);
		LeonImageLoader.displayImage("file:///storage/emulated/0/cac/ad/{1F3F6D37-4107-462E-A4C4-9FCE3E1C9B8D}.png", img);
	}

	private URLSpanNoUnderlineUtil.OnClickSpanListener mOnClickSpanListener;

	/**
	 * The what argument is ignored, and only the text is shown.
	 */
	private void setImageAndText(int what, String msg) {
					tvTopNotice.setText(msg);
	}

	private ImageView img;
}
