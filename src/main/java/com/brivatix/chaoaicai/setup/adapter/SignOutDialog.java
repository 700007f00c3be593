/*
 * Shows a borderless sheet with a sign-out button; tapping it opens a shared confirmation dialog.
 * Confirming clears stored login preferences and starts MainTabActivity, tagged with the name of
 * the activity on top of the task. It then closes both dialogs and finishes the host activity.
 * Cancelling only closes both dialogs. onStart sizes the window after onCreateView has built its
 * content.
 */
package com.brivatix.chaoaicai.setup.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.module.main.MainTabActivity;
import com.brivatix.common.http.LoginOut;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.DialogUtils;
import com.brivatix.common.utils.SharePrefUtil;

public class SignOutDialog extends DialogFragment {
    private Button signOut;
    private String userId;
    private String phoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values are read from shared preferences under keys held in string resources, with
        // "" returned when nothing is stored.
        userId = SharePrefUtil.getString(getActivity(), getResources().getString(R.string.share_userIds), "");
        phoneNo = SharePrefUtil.getString(getActivity(), getResources().getString(R.string.share_phoneNo), "");
        
        // Must be requested before content is added to the dialog window; with the transparent
        // background below, only the inflated layout stays visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 对话框背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with a null parent, so the layout's root size parameters are not applied; the
        // window size is set in onStart instead.
        View view = inflater.inflate(R.layout.signoutdialog, null);
        signOut = (Button) view.findViewById(R.id.sign_out);
        signOut.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // 提示
                DialogUtils.getInstance(getActivity()).showDialog("温馨提示","确定退出？", "确定", new View.OnClickListener() {
                    
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 退出时清除share里的值
                        new LoginOut(getActivity()).clearPreferences();
                        
                        // The new activity is started before finish() so that getActivity() is
                        // still attached while the Intent and the transition are built.
                        openActivity(MainTabActivity.class);
                        
                        DialogUtils.getInstance(getActivity()).dismiss();
                        // Cancels this sheet as well as the confirmation; finishing the host then
                        // removes the screen the user signed out from.
                        getDialog().cancel();
                        getActivity().finish();
                    }
                }, "取消", new View.OnClickListener() {
                    
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Cancel closes both dialogs but leaves the host activity and the stored
                        // preferences untouched.
                        DialogUtils.getInstance(getActivity()).dismiss();
                        getDialog().cancel();
                    }
                });
                
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Height is a fixed 105 dp converted to pixels, for example 315 px at a density of 3.
        int temp_y = DensityUtil.dip2px(getActivity(), 105);
        
        DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The window takes the full display width and is anchored to the bottom edge; these
        // attributes are applied each time the fragment starts, once the dialog window exists.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = temp_y;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }
    
    public void openActivity(Class<?> toClass) {
        Intent intent = new Intent(getActivity(), toClass);
        // The "from" extra carries a class name read just before startActivity, so it names the
        // activity on top at the moment of the tap.
        intent.putExtra("from", getFirstActivityName(getActivity()));
        super.startActivity(intent);
        // Called right after startActivity so that the slide animation applies to this launch.
        getActivity().overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
    }
    
    /**
     * 返回当前任务栈顶activity名称
     */
    private String getFirstActivityName(Activity activity){
        ActivityManager am=(ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task and takes the first entry, which is the front task; get(0) assumes the
        // returned list is not empty.
        RunningTaskInfo cinfo=am.getRunningTasks(1).get(0);
        ComponentName component = cinfo.topActivity;
        return component.getClassName();
    }

}
