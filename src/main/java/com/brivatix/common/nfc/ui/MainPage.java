/*
 * Picks a tip string from the device's NFC state and turns it into styled text through
 * SpanFormatter. The formatter is paired with a handler that opens the system settings screen
 * whenever it is asked to act, whatever the action name.
 */
package com.brivatix.common.nfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import com.brivatix.chaoaicai.R;

/**
 * @ClassName: MainPage
 * @Description: 根据NFC状态生成提示内容
 */
public final class MainPage {

	public static CharSequence getContent(Activity activity) {
		NfcAdapter nfcAdapter;
		nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		int resid;
		// getDefaultAdapter returns null when the device has no NFC hardware, so this check must
		// come before isEnabled.
		if (nfcAdapter == null) {
			resid = R.string.info_nfc_notsupport;
		} else if (!nfcAdapter.isEnabled()) {
			resid = R.string.info_nfc_disabled;
		} else {
			resid = R.string.info_nfc_nocard;
		}
		Resources res = activity.getResources();
		String tip = res.getString(resid);
		Handler handler = new Handler(activity);
		SpanFormatter sf = new SpanFormatter(handler, activity);
		return sf.toSpanned(tip);
	}

	private MainPage() {
	}

	private static final class Handler implements SpanFormatter.ActionHandler {

		private final Activity activity;

		Handler(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleAction(CharSequence name) {
			// The action name is ignored, so every action in the tip leads to the same settings
			// screen.
			startNfcSettingsActivity();
		}

		private void startNfcSettingsActivity() {
			// ACTION_SETTINGS opens the general settings screen, started with request code 0.
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			activity.startActivityForResult(intent, 0);
		}

	}

}
