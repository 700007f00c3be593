/*
 * Shows a share sheet built from the intent extras hasCancel, qrCodeContent and platForms. It can
 * draw a QR code and lays out a grid of platform buttons. Each button's view id is its platform
 * constant, and onClick maps that id back to a SHARE_MEDIA value and passes it to the ShareUtil
 * singleton. The name and icon maps must be filled before initView, because every button looks its
 * label and icon up there. The sheet closes on cancel or on the EventBus string
 * "CLOSE_SHARE_ACTIVITY"; it forwards activity results to UMShareAPI, and on destroy it clears the
 * ShareUtil instance and unregisters.
 */
package com.brivatix.chaoaicai.module.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.qrcode.QRCodeCreate;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.ShareUtil;
import com.brivatix.common.constant.KeySetUtils.SHAREPLATFORM;
import com.brivatix.common.utils.DensityUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * @Title: ShareActivity
 * @Description: 分享页
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCancel, tvTip;
	private ImageView imgQRCode;
	private LinearLayout llContent;
	/**
	 * Both maps are keyed by SHAREPLATFORM constants and cover seven platforms. Every entry of
	 * platForms must be one of these keys, or the icon lookup fails.
	 */
	private HashMap<Integer, String> platFormNames;
	private HashMap<Integer, Integer> platFormIcons;

	/**
	 * Stays null when there are no extras or no "platForms" key; initView then substitutes the
	 * default six.
	 */
	private int[] platForms;
	/**
	 * Stays false when the intent has no extras, which hides the cancel text.
	 */
	private boolean hasCancel;
	private boolean hasQRCode;
	private String qrCodeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			hasCancel = bundle.getBoolean("hasCancel");
			qrCodeContent = bundle.getString("qrCodeContent");
			// Absent or empty content hides both the QR image and the tip.
			hasQRCode = !CommonFunctionUtils.isEmpty(qrCodeContent);
			platForms = bundle.getIntArray("platForms");
		}
		// Must come before initView, because building the buttons reads these maps.
		initPlatFormNameAndIcons();
		initView();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		imgQRCode = (ImageView) findViewById(R.id.img_qr);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		hideOrShowView(tvCancel, hasCancel);
		hideOrShowView(imgQRCode, hasQRCode);
		hideOrShowView(tvTip, hasQRCode);
		if (hasQRCode) {
			// The QR size is set through static fields before createQRCode runs. 150dp becomes
			// 300px at density 2.0.
			QRCodeCreate.QR_HEIGHT = DensityUtil.dip2px(this, 150.0F);
			QRCodeCreate.QR_WIDTH = DensityUtil.dip2px(this, 150.0F);
			QRCodeCreate.createQRCode(this, qrCodeContent, imgQRCode, R.drawable.logos);
		}
		// 默认平台：微信、朋友圈、短信、QQ好友、QQ空间、新浪微博
		if (null == platForms)
			platForms = new int[] { SHAREPLATFORM.ADD_WX_PLATFORM, SHAREPLATFORM.ADD_WX_CIRCLE_PLATFORM,
					SHAREPLATFORM.ADD_SMS_PLATFORM, SHAREPLATFORM.ADD_QQ_PLATFORM,
					SHAREPLATFORM.ADD_QZONE_PLATFORM, SHAREPLATFORM.ADD_SINA_PLATFORM };
		int length = platForms.length;
		LinearLayout row = null;
		LinearLayout.LayoutParams rowParams = null;
		for (int i = 0; i < length; i++) {
			// 每行三个平台
			if (i == 0 || i == 3) {
				row = new LinearLayout(this);
				rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				row.setOrientation(LinearLayout.HORIZONTAL);
				rowParams.topMargin= org.xutils.common.util.DensityUtil.dip2px(10f);
				row.setLayoutParams(rowParams);
				llContent.addView(row);
			}
			// The row is always non-null here, because index 0 always creates one first.
			if (null != row) {
				TextView item = new TextView(this);
				// Width 0 with weight 1 splits each row equally among its items.
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				item.setLayoutParams(itemParams);
				int share_media = platForms[i];
				// onClick relies on this id being the platform constant.
				item.setId(platForms[i]);
				item.setText(platFormNames.get(share_media));
				Drawable drawable = getResources().getDrawable(platFormIcons.get(share_media));
				item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				item.setCompoundDrawablePadding(org.xutils.common.util.DensityUtil.dip2px(5f));
				item.setGravity(Gravity.CENTER);
				item.setOnClickListener(this);
				row.addView(item);
			}
		}
		// Set even when the cancel view is hidden, in which case it never fires.
		tvCancel.setOnClickListener(this);
	}

	private void hideOrShowView(View view, boolean hasView) {
		if (!hasView)
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);
	}

	private void initPlatFormNameAndIcons() {
		platFormNames = new HashMap<Integer, String>();
		platFormIcons = new HashMap<Integer, Integer>();
		platFormNames.put(SHAREPLATFORM.ADD_WX_PLATFORM, "微信");
		platFormNames.put(SHAREPLATFORM.ADD_WX_CIRCLE_PLATFORM, "朋友圈");
		platFormNames.put(SHAREPLATFORM.ADD_SMS_PLATFORM, "短信");
		platFormNames.put(SHAREPLATFORM.ADD_QQ_PLATFORM, "QQ好友");
		platFormNames.put(SHAREPLATFORM.ADD_QZONE_PLATFORM, "QQ空间");
		platFormNames.put(SHAREPLATFORM.ADD_SINA_PLATFORM, "新浪微博");
		platFormNames.put(SHAREPLATFORM.ADD_TENCENT_PLATFORM, "腾讯微博");

		platFormIcons.put(SHAREPLATFORM.ADD_WX_PLATFORM, R.drawable.weixin_icon);
		platFormIcons.put(SHAREPLATFORM.ADD_WX_CIRCLE_PLATFORM, R.drawable.wei_friend);
		platFormIcons.put(SHAREPLATFORM.ADD_SMS_PLATFORM, R.drawable.message_share);
		platFormIcons.put(SHAREPLATFORM.ADD_QQ_PLATFORM, R.drawable.qq);
		platFormIcons.put(SHAREPLATFORM.ADD_QZONE_PLATFORM, R.drawable.qq_zone);
		platFormIcons.put(SHAREPLATFORM.ADD_SINA_PLATFORM, R.drawable.sina_wei);
		platFormIcons.put(SHAREPLATFORM.ADD_TENCENT_PLATFORM, R.drawable.qq_wei);
	}

	public void onEvent(Object object) {
		// Closes with no enter animation and the bottom slide-out exit animation, the same as
		// cancel.
		if ("CLOSE_SHARE_ACTIVITY".equals(object)) {
			finish();
			overridePendingTransition(0, R.anim.activity_bottom_out);
		}
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		// GrowingIO click tracking runs before the click is handled.
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.tv_cancel) {
			finish();
			overridePendingTransition(0, R.anim.activity_bottom_out);
		} else {
			// An id that matches no case leaves platform null, so nothing is shared.
			SHARE_MEDIA platform = null;
			switch (v.getId()) {
			case SHAREPLATFORM.ADD_WX_PLATFORM:
				platform = SHARE_MEDIA.WEIXIN;
				break;
			case SHAREPLATFORM.ADD_WX_CIRCLE_PLATFORM:
				platform = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case SHAREPLATFORM.ADD_QQ_PLATFORM:
				platform = SHARE_MEDIA.QQ;
				break;
			case SHAREPLATFORM.ADD_QZONE_PLATFORM:
				platform = SHARE_MEDIA.QZONE;
				break;
			case SHAREPLATFORM.ADD_TENCENT_PLATFORM:
				platform = SHARE_MEDIA.TENCENT;
				break;
			case SHAREPLATFORM.ADD_SINA_PLATFORM:
				platform = SHARE_MEDIA.SINA;
				break;
			case SHAREPLATFORM.ADD_SMS_PLATFORM:
				platform = SHARE_MEDIA.SMS;
				break;
			}
			if (null != platform)
				ShareUtil.getInstance(this).executeShare(platform);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the UMeng share SDK can finish shares that return through an activity
		// result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the ShareUtil singleton obtained with this activity, so a later share sheet gets a
		// new one.
		ShareUtil.clearInstance();
		EventBus.getDefault().unregister(this);
	}

}
