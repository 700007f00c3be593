/*
 * Step in the change-bound-phone flow. It shows a top bar with the title, a back button and a
 * third right button whenever the layout has one, and its single button opens InputNumberActivity.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.smsfinish_activity)
public class SmsFinishActivity extends BaseActivity {

    @ViewInject(R.id.smsfinish_bt)
    private TextView smsfinishBt;

    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("更换绑定手机号");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }
    }

    @Event(R.id.smsfinish_bt)
    private void onClick(View view) {
        // Only smsfinish_bt is registered through @Event, so this switch has just one case.
        switch (view.getId()) {
            case R.id.smsfinish_bt:
                openActivity(InputNumberActivity.class);
                break;
        }
    }
}
