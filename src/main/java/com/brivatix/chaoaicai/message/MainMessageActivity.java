/*
 * Hosts three message tabs in a ViewPager, with a MyLinearLayout tab strip bound to the pager. The
 * tab strip and the read-all label are static, so InformationFragment can recolour the label.
 * Clicking the label greys it and sends read-all to the selected tab. Tabs 0 and 1 mark items read
 * locally through refreshData, while tab 2 first posts a read-all request with the saved msgTime
 * and refreshes only if the server reply's flag is Y. The unPush extra, set by the static umPush
 * launcher, picks the starting tab.
 */
package com.brivatix.chaoaicai.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.MyLinearLayout;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.main_msg)
public class MainMessageActivity extends BaseActivity {
    @ViewInject(R.id.msg_view_pager)
    ViewPager msg_view_pager;
    /**
     * Static and reassigned in each onCreate; viewClick reads its selected position to route
     * read-all.
     */
    public static MyLinearLayout mylayout;
    MessageViewpagerAdater msgAdapter;
    List<Fragment> fragments;
    /**
     * Static so InformationFragment can recolour it after read state changes.
     */
    public static TextView tv_msg_readall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mylayout = (MyLinearLayout) findViewById(R.id.mylayout);
        tv_msg_readall = (TextView) findViewById(R.id.tv_msg_readall);
        // Read under the key "unPush"; the umPush launcher writes "0" for an empty value, or the
        // value given.
        umPush = getIntent().getStringExtra("unPush");
        fragments = new ArrayList<>();
        // This order fixes the indexes that viewClick casts by: 0 NoticeFragment, 1
        // InformationFragment, 2 MessageFragment.
        fragments.add(new NoticeFragment());
        fragments.add(new InformationFragment());
        fragments.add(new MessageFragment());
        manager = new RequestTaskManager();
        msgAdapter = new MessageViewpagerAdater(getSupportFragmentManager(), fragments);
        // A launch with "1" is passed to the tab strip and opens tab 1; any other value starts on
        // tab 0.
        if (umPush.equals("1")) {
            mylayout.umPushType(umPush);
        }
        mylayout.setViewpage(msg_view_pager);
        msg_view_pager.setAdapter(msgAdapter);
        if (umPush.equals("1")) {
            msg_view_pager.setCurrentItem(1);
        } else {
            msg_view_pager.setCurrentItem(0);
        }
    }
    RequestTaskManager manager;
    String umPush = "0";

    /**
     * Entry point for other screens; it maps an empty value to "0" before storing it as the extra.
     */
    public static void umPush(Context context, String unPush) {
        Intent intent = new Intent(context, MainMessageActivity.class);
        intent.putExtra("unPush", StringUtils.isEmpty(unPush) ? "0" : unPush);
        context.startActivity(intent);
    }

    @Event(value = {R.id.ll_msg_back,
            R.id.tv_msg_readall})
    private void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_msg_back:
                finish();
                // Back closes this screen and, for the values "1" and "0", also starts
                // MainTabActivity.
                if (umPush.equals("1") || umPush.equals("0")) {
                    Intent intent = new Intent(this, MainTabActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.a_push_left_in, R.anim.a_push_right_out);
                break;
            case R.id.tv_msg_readall:
                // The label is greyed before the tab's own work, even when tab 2 is skipped for a
                // logged-out user.
                tv_msg_readall.setTextColor(Color.parseColor("#666666"));
                int selectPosition = MainMessageActivity.mylayout.getmSelectedPosition();
                switch (selectPosition) {
                    case 0:
                        MsgInterface msgInterface1 = (NoticeFragment) fragments.get(selectPosition);
                        msgInterface1.refreshData();
                        break;
                    case 1:
                        MsgInterface msgInterface2 = (InformationFragment) fragments.get(selectPosition);
                        msgInterface2.refreshData();
                        break;
                    case 2:
                        // Tab 2 needs a server call, so it runs only when the saved isLogin flag
                        // is "Y". msgTime is the first row's create time saved by MegListAdpter,
                        // or empty if none was saved.
                        boolean isLogin = SharePrefUtil.getString(this, "isLogin", "N").equals("Y");
                        if (isLogin) {
                            String msgTime = SharePrefUtil.getString(this, "msgTime", "");
                            readAll(msgTime, selectPosition);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private String userId;
    private String loginToken;

    /**
     * 全部标记为已读
     */
    private void readAll(String maxTime, final int position) {
        // Sends the stored user id, login token and readTime. The fragment at position is
        // refreshed only when the reply flag is Y, and a failure's text is shown as a toast.
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
        loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");

        HashMap<String, Object> values = new HashMap<>();
        values.put("loginToken", loginToken);
        values.put("userId", userId);
        values.put("readTime", maxTime);
        manager.requestDataByPost(this, true,
                ConstantData.READ_ALL, "readAllMsg", values, new RequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value) {
                        super.onSuccess(result, value);
                        BaseResp info = JsonUtil.toBean(result.toString(), BaseResp.class);
                        if (info.getSuccessFlag().equals("Y")) {
                            MainMessageActivity.mylayout.getmSelectedPosition();
                            // position is always 2 here, because readAll is called only from that
                            // case, so the cast matches the tab list.
                            MsgInterface msgInterface = (MessageFragment) fragments.get(position);
                            if (msgInterface != null) {
                                msgInterface.refreshData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        super.onFailure(result);
                        showToast(result.toString());
                    }
                });
    }
}
