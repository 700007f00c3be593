/*
 * Security reminder screen with two exits. "Don't remind again" saves a string under the "isShow"
 * preference key and closes. "Go set" opens SettingGestruePasswordActivity with hide=true and
 * from="GestureTipActivity" in a bundle, then closes. The back key is swallowed, so those two
 * buttons are the only way out.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.common.utils.SharePrefUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 安全提醒界面
 */
@ContentView(R.layout.gusterdialog)
public class GestureTipActivity extends BaseActivity
{
    @ViewInject(R.id.tv_noshow)
    TextView tvNoShow;//下次不再提醒

    @ViewInject(R.id.tv_goset)
    TextView tvGoSet;//去设置

    /**
     * 点击事件
     */
    @Event(value = { R.id.tv_noshow, R.id.tv_goset })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_noshow:
                // The value is saved under the key "isShow"; this screen never reads it back.
                SharePrefUtil.saveString(this,"isShow","安全提醒");
                finish();
                break;
            case R.id.tv_goset:
                Bundle bundle = new Bundle();
                bundle.putBoolean("hide", true);
                bundle.putString("from", "GestureTipActivity");
                // The bundle lets the next screen know where it was opened from.
                openActivity(SettingGestruePasswordActivity.class,bundle);
                finish();
                break;
            default:
                break;
        }
    }

    //按了返回键不销毁
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen cannot be dismissed without choosing
        // an option.
        if(keyCode==KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
