/*
 * Shows a confirmation screen titled for email authentication, built on BindingModeActivity.
 * onCreate sets up the top bar and reads the saved "HomeItemNo" into homeItemNo. The single button
 * returns the user to MainTabActivity by popping the activity stack.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.SharePrefUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sendsuccess_activity)
public class SendSuccessActivity extends BindingModeActivity {

    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;

    @ViewInject(R.id.sendsuccestv)
    private TextView sendsuccestv;

    private int homeItemNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("邮箱认证");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }

        // Falls back to 3 when no "HomeItemNo" value has been saved.
        homeItemNo = SharePrefUtil.getInt(SendSuccessActivity.this, "HomeItemNo", 3);

    }

    @Event(R.id.sendsuccestv)
    private void onClick(View view) {
        // Pops the stack back to MainTabActivity through ActivityTack; this method makes no
        // explicit finish() call.
        ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);

    }

}
