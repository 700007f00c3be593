/*
 * Entry page for resetting the withdrawal password. xUtils inflates the layout and injects the
 * annotated views. onCreate configures the top bar, and tapping the single row opens the SMS
 * verification step.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.withdrawals_activity)
public class WithDrawalsActivity extends BaseActivity {


    private TopBarManage topBarManage;
    @ViewInject(R.id.tvTopTitle)
    private TextView topTitle;
    @ViewInject(R.id.topBar)
    private View topBar;
    @ViewInject(R.id.replacementphone_tv)
    private RelativeLayout resetPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topBar is only non-null if the injected layout has that id. Without it, no top-bar setup
        // is done.
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("重置提现密码");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }
    }

    /**
     * xUtils routes clicks on the row to this private method; the switch has only this one case.
     */
    @Event(value = R.id.replacementphone_tv)//在Event中添加要监听的控件id
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.replacementphone_tv:
                openActivity(WithDrawalsSendActivity.class);
                break;
        }
    }


}
