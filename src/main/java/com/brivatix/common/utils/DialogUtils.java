/*
 * Shows the app's alert dialogs through one shared AlertDialog held in static fields. getInstance
 * binds that dialog to a context and builds a new one when the context changes. init then puts it
 * on screen right away with wrap-content width and no cancel on outside touch. Each show method
 * inflates its own layout, sets it as the dialog's content and fills in texts, button labels and
 * click listeners; the new view replaces whatever was there. getInstance must be called before any
 * show method, and dismiss() ends the cycle by dropping the dialog and the instance.
 */
package com.brivatix.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.brivatix.chaoaicai.R;

/**
 * ClassName: DialogUtils
 * Description: 弹窗工具类
 */
public class DialogUtils {
	/**
	 * Every caller shares one dialog and one context. They live until dismiss() clears the
	 * instance or getInstance is given another context.
	 */
	static AlertDialog alertDialog;
	/**
	 * Context of the current instance, which the show methods use to inflate their layouts.
	 */
	private static Context context;
	private static DialogUtils dialogUtils;
	/**
	 * Window of the shared dialog, cached by init so the show methods can set the pop-up
	 * animation.
	 */
	private static Window dialogWindow;

	/**
	 * The context is taken when no instance exists or a different context is passed; a dialog
	 * built on the previous context is then dismissed and rebuilt.
	 */
	public static DialogUtils getInstance(Context context) {
		// The contexts are compared by reference, so only the same object keeps the existing
		// dialog.
		if (dialogUtils == null || DialogUtils.context != context) {
			if (alertDialog != null) {
				try {
					// Any failure from dismissing the old dialog is ignored so that the reset
					// below still happens.
					alertDialog.dismiss();
				} catch (Exception e) {
				}
				alertDialog = null;
			}
			dialogUtils = new DialogUtils();
			DialogUtils.context = context;
		}
		// init runs on every call, so a dialog that was closed without dismiss() is shown again
		// with its last content.
		init();
		return dialogUtils;
	}

	// 初始化
	private static void init() {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
		}
		if (!alertDialog.isShowing()) {
			// The dialog is shown before any show method sets a view because AlertDialog installs
			// its own layout on first show, which would replace a view set earlier.
			VdsAgent.showDialog(alertDialog);
		}
		dialogWindow = alertDialog.getWindow(); 
		WindowManager.LayoutParams lp = 
				alertDialog.getWindow().getAttributes();
		lp.width = LayoutParams.WRAP_CONTENT; 
		dialogWindow.setAttributes(lp);
		// Touches outside the dialog do not close it; the back key still can, unless a show method
		// blocks it.
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 摇一摇交易返回信息提醒
	 * 
	 * @param resid
	 * @param result
	 * @param content
	 *            返回内容
	 * @param time
	 * @param listener
	 */
	public void showYaoyiyaoConfirm(int resid, String result, String content, String time, View.OnClickListener listener) {
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}
		// The view is inflated without a parent, so the layout parameters passed to setContentView
		// give it its size.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_yaoyiyao, null);
		alertDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
		if (resid != 0) {
			setImg(icon, resid);
		}
		TextView tvResult = (TextView) view.findViewById(R.id.txt_dialog_yaoyiyao_result);
		// setTxt skips empty strings, so an empty result, content or time keeps the layout's own
		// text.
		setTxt(tvResult, result);
		TextView tvMsg = (TextView) view.findViewById(R.id.txt_dialog_yaoyiyao_content);
		setTxt(tvMsg, content);
		TextView tvTime = (TextView) view.findViewById(R.id.txt_dialog_yaoyiyao_time);
		setTxt(tvTime, time);
		TextView btnSure = (TextView) view.findViewById(R.id.txt_dialog_yaoyiyao_confirm);
		btnSure.setOnClickListener(listener);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back events with no repeats, which include the key release, are consumed, so the
				// back key cannot cancel this dialog. The listener stays on the shared dialog for
				// later show methods that set none.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else
					return false; // 默认返回 false
			}
		});
	}

	/**
	 * @Title: showDialogLoad
	 * @Description: 提醒弹窗(带两个按钮)，屏蔽返回键
	 */
	public void showDialogLoad(String title, String message, String btntxt, View.OnClickListener listener, String btntxts,
			View.OnClickListener listeners) {
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}//设置窗口弹出动画
		View view = LayoutInflater.from(context).inflate(R.layout.alert_load_dialog, null);//通过布局加载DIALOG样式
		alertDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else
					return false; // 默认返回 false
			}
		});
		// The title view is found with an id from com.sobot.library's resource class, while the
		// other views use the app's own ids.
		TextView title1 = (TextView) view.findViewById(com.sobot.library.R.id.title);
		setTxt(title1, title);
		TextView message1 = (TextView) view.findViewById(R.id.message);
		setTxt(message1, message);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		// With an empty label the button keeps its layout text and gets no listener from this
		// method.
		if (StringUtils.isNotEmpty(btntxt)) {
			btn_sure.setText(btntxt);
			btn_sure.setOnClickListener(listener);
		}
		if (StringUtils.isNotEmpty(btntxts)) {
			// The second button is made visible only when it has a label.
			btn_cancle.setVisibility(View.VISIBLE);
			btn_cancle.setText(btntxts);
			btn_cancle.setOnClickListener(listeners);
		}
	}

	/*
	 * 提醒弹窗(带两个按钮)
	 */
	public void showDialog(String title, String message, String btntxt, View.OnClickListener listener, String btntxts,
			View.OnClickListener listeners) {
		// Passes a null dismiss listener, which leaves any earlier one on the shared dialog in
		// place.
		showDialog(title, message, btntxt, listener, btntxts, listeners, null);
	}

	public void showDialog(String title, String message, String btntxt, View.OnClickListener listener, String btntxts,
			View.OnClickListener listeners, DialogInterface.OnDismissListener listenerdismiss) {
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.alertdialog, null);
		alertDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		TextView title1 = (TextView) view.findViewById(com.sobot.library.R.id.title);
		setTxt(title1, title);
		TextView message1 = (TextView) view.findViewById(R.id.message);
		setTxt(message1, message);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		if (StringUtils.isNotEmpty(btntxt)) {
			btn_sure.setText(btntxt);
			btn_sure.setOnClickListener(listener);
		}
		if (StringUtils.isNotEmpty(btntxts)) {
			btn_cancle.setVisibility(View.VISIBLE);
			btn_cancle.setText(btntxts);
			btn_cancle.setOnClickListener(listeners);
		}
		// A null listener leaves the previous dismiss listener in place. This method sets no key
		// listener either, so one set by an earlier show method still applies.
		if (listenerdismiss != null) {
			alertDialog.setOnDismissListener(listenerdismiss);
		}
	}

	public void showAbnormalDialog(String title, String message, String btntxt, View.OnClickListener listener) {
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}
		// Same single-button fill-in as showInviteDialog, but with no key listener, so any
		// listener from an earlier show method stays on the shared dialog.
		View view = LayoutInflater.from(context).inflate(R.layout.abnormal, null);
		alertDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		TextView title1 = (TextView) view.findViewById(com.sobot.library.R.id.title);
		setTxt(title1, title);
		TextView message1 = (TextView) view.findViewById(R.id.message);
		setTxt(message1, message);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		if (StringUtils.isNotEmpty(btntxt)) {
			btn_sure.setText(btntxt);
			btn_sure.setOnClickListener(listener);
		}
	}

	public void showInviteDialog(String title, String message, String btntxt, View.OnClickListener listener) {
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.invite_management, null);
		alertDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		TextView title1 = (TextView) view.findViewById(com.sobot.library.R.id.title);
		setTxt(title1, title);
		TextView message1 = (TextView) view.findViewById(R.id.message);
		setTxt(message1, message);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		if (StringUtils.isNotEmpty(btntxt)) {
			btn_sure.setText(btntxt);
			btn_sure.setOnClickListener(listener);
		}
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else
					return false; // 默认返回 false
			}
		});
	}

	/**
	 * @Title: showGusterDialog
	 * @Description: 加载开启手势密码提醒对话框
	 * @param listener
	 * @param listenerset
	 * @return void
	 */
	public void showGusterDialog(View.OnClickListener listener, View.OnClickListener listenerset) {
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.gusterdialog, null);
		alertDialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		TextView tv_noshow = (TextView) view.findViewById(R.id.tv_noshow);// 不再显示
		TextView tv_goset = (TextView) view.findViewById(R.id.tv_goset);// 立即设置
		// Both views must exist in the layout, since their listeners are set directly.
		tv_noshow.setOnClickListener(listener);
		tv_goset.setOnClickListener(listenerset);
	}

	public void setImg(ImageView i, Integer id) {
		// The check only fails for a null id; any other value is passed to setBackgroundResource.
		if (id instanceof Integer) {
			i.setBackgroundResource(id);
		}
	}

	public void setTxt(TextView t, String string) {
		if (StringUtils.isNotEmpty(string)) {
			t.setText(string);
		}
	}

	public void dismiss() {
		// Clearing both fields makes the next getInstance build a new dialog with the context
		// passed then. The fields are cleared even if dismiss throws.
		try {
			alertDialog.dismiss();
		} catch (Exception e) {

		}
		alertDialog = null;
		dialogUtils = null;

	}

}
