/*
 * Shows the result screen after a cash withdrawal, using amount, bank and ticket values read from
 * SharedPreferences rather than from the intent. It shows the amount and the bank name with the
 * card's last four digits. It also posts string refresh events on EventBus. The back key is
 * swallowed, so the only way out is the top-right "完成" button, which pops the activity stack back
 * to MainTabActivity.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.utils.ActivityTack;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.presentsucces_activity)
public class PresentSuccesActivity extends BaseActivity{
    @ViewInject(R.id.tvTopTitle)                TextView tvTopTitle;
    @ViewInject(R.id.btnTopLeft)                Button btnTopLeft;
    @ViewInject(R.id.btnTopRight)               Button btnTopRight;

    @ViewInject(R.id.present_cash)              private TextView presentCash;
    @ViewInject(R.id.banknn)                              private TextView bankNn;
    private  String getCash;
    private  String bankName;
    private  String bankNo;
    private  String ticketId;

    private View topBar;
    private TopBarManage topBarManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        topBar = findViewById(R.id.topBar);
        // The whole top-bar setup, including the exit button, is skipped when the layout has no
        // topBar view.
        if(topBar != null){
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("提现");
            // Hides the left (back) button, which matches the blocked back key below.
            topBarManage.setLeftButton(false);
            btnTopRight.setText("完成");
            // Clears any icons so the button shows only text, with a 15dp left padding converted
            // to pixels for the device.
            btnTopRight.setCompoundDrawables(null,null,null,null);
            btnTopRight.setTextColor(getResources().getColor(R.color.col_f64f));
            btnTopRight.setMinimumWidth(0);
            int padding = DensityUtil.dip2px(this, 15);
            btnTopRight.setPadding(padding,0,0,0);
            topBarManage.setButton(btnTopRight, true, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Closes every activity above MainTabActivity, so the whole withdrawal flow is
                    // left in one step.
                    ActivityTack.getInstanse().popUntilActivity(MainTabActivity.class);
                }
            });
        }

        // Missing keys fall back to "", so the checks below simply skip the matching view.
        getCash = SharePrefUtil.getString(this,"getCash","");
         bankNo = SharePrefUtil.getString(this,"bankNo","");
         bankName = SharePrefUtil.getString(this,"bankName","");
        ticketId = SharePrefUtil.getString(this,"ticketId","");

        if(StringUtils.isNotEmpty(getCash)){
            presentCash.setText(getCash);
        }
        // show the last four digits of the card number
        if(bankNo != null && bankNo.length() >= 4){
            // Example: bankNo "6222021234" gives "1234", so the view shows bankName + "(1234)". A
            // number shorter than four characters leaves the view untouched.
            String bankNos = bankNo.substring(bankNo.length() - 4, bankNo.length());
            bankNn.setText(bankName + "(" + bankNos + ")");
        }

        // Events are posted as plain strings, so only subscribers that take a String receive them.
        // They are posted on every onCreate, including a recreated activity.
        EventBus.getDefault().post("REFRESH_ASSETS_ACTION");
        if(StringUtils.isNotEmpty(ticketId)){
            // The second refresh is sent only when a ticket id was stored.
            EventBus.getDefault().post("REFRESH_MY_ACTION");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the back press, so the activity does not finish. Other keys
            // keep their default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
