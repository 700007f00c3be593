/*
 * Shows an update prompt built from the UpdateAppInfo in the intent. The confirm button checks the
 * network, then storage write permission, before handing the APK URL to DialogProgressActivity.
 * The other button exits the app when the update is forced (flag "0") and otherwise just closes.
 * The first permission request goes to the system prompt with code 4096; a denial or a rationale
 * case shows PermissionDialog instead. That dialog either opens the app settings, which return
 * with code 0x03 to re-run the check, or exits the app unless the prompt came from AboutActivity.
 */
package com.brivatix.chaoaicai.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.evderio.chaoaicai.network.NetCheckUtil;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TimerUtils;
import com.brivatix.chaoaicai.setup.DialogProgressActivity;
import com.brivatix.common.custome.PermissionDialog;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.model.UpdateAppInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 版本升级提示
 */
@ContentView(R.layout.dig_update)
public class UptadeActivity extends BaseActivity {

    @ViewInject(R.id.dig_title)
    TextView dig_title;
    @ViewInject(R.id.dig_update_content)
    EditText dig_update_content;
    @ViewInject(R.id.dig_version)
    TextView dig_version;
    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.btn_stip)
    Button btn_stip;

    /**
     * Set from an update flag of "0"; decides whether the second button exits the whole app or
     * only this screen.
     */
    private boolean isForceUpdate;
    private UpdateAppInfo updateAppInfo;
    private String from;
    /**
     * Used for the settings screen; onActivityResult matches the literal 0x03, and the callbacks'
     * parameters of the same name shadow this field.
     */
    private final int requestCode = 0x03;
    /**
     * Counts system-prompt denials; once above zero, checkPermission shows the custom dialog
     * instead of asking the system again.
     */
    private int permissionCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateAppInfo = (UpdateAppInfo) getIntent().getSerializableExtra("updateAppInfo");
        from = getIntent().getStringExtra("from");
        // With no UpdateAppInfo the labels keep their layout text, isForceUpdate stays false and
        // the confirm button does nothing.
        if (updateAppInfo != null) {
            dig_title.setText(updateAppInfo.getUpdateTitle());
            dig_version.setText("最新版本：" + updateAppInfo.getVersionName());
            dig_update_content.setText(updateAppInfo.getUpdateLog());
            if ("0".equals(updateAppInfo.getUpdateFlag())) {
                isForceUpdate = true;
                btn_stip.setText("退出应用");
            } else {
                isForceUpdate = false;
                btn_stip.setText("稍后再说");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user has to choose one of the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Event({R.id.btn_ok, R.id.btn_stip})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (updateAppInfo != null) {
                    if (NetCheckUtil.isNetOk(mContext)) {
                        checkPermission();
                    } else {
                        ToastUtils.show(mContext, "网络连接失败,请检查网络");
                    }
                }
                break;
            case R.id.btn_stip:
                if (isForceUpdate) {
                    ActivityTack.getInstanse().exit();
                } else {
                    finish();
                }

                break;
        }
    }

    private void checkPermission() {
        // Three paths when not granted: a rationale case shows the dialog, an earlier denial shows
        // the dialog, and only the first attempt uses the system prompt.
        if (ContextCompat.checkSelfPermission(UptadeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(UptadeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMyPermissionsDialog();
            } else if (permissionCount > 0) {
                showMyPermissionsDialog();
            } else {
                ActivityCompat.requestPermissions(UptadeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        4096);
            }
        } else {
            goToShowProgressDialog();
        }
    }

    private void showMyPermissionsDialog() {
        PermissionDialog.showPermissionDialog(UptadeActivity.this, new PermissionDialog.PermissionClickListener() {
            @Override
            public void onPermissionClick(boolean isCancel) {
                if (isCancel) {
                    //如果从关于页面转的，不需要退出程序
                    if (!CommonFunctionUtils.isEmpty(from) && from.equals("AboutActivity")) {
                    } else {
                        // Otherwise the timer is stopped, the logout helper runs and all tracked
                        // activities are closed.
                        TimerUtils.stopTimer();
                        new LoginOut(mContext).doubleClickExit(true);
                        ActivityTack.getInstanse().exit();
                    }
                } else {
                    // Opens this app's details page in system settings; returning lands in
                    // onActivityResult with 0x03.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, requestCode);
                    overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                }
                // Dismissed after either choice.
                PermissionDialog.dismissPermissionDialog(UptadeActivity.this);
            }
        });
    }

    private void goToShowProgressDialog() {
        Intent intent = new Intent(UptadeActivity.this, DialogProgressActivity.class);
        intent.putExtra("url", updateAppInfo.getApkUrl());
        startActivity(intent);
        // The prompt finishes so the user does not return to it from the download screen.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4096:
                // Only a single granted result counts; an empty result array, as from an
                // interrupted request, is treated as a denial.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToShowProgressDialog();
                } else {
                    permissionCount = permissionCount + 1;
                    showMyPermissionsDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x03:
                // Re-runs the check after settings, so a grant made there proceeds to the
                // download, and otherwise one of the dialog paths runs again.
                checkPermission();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open permission dialog before the activity is torn down.
        PermissionDialog.dismissPermissionDialog(UptadeActivity.this);
        super.onDestroy();
    }
}
