package com.brivatix.chaoaicai.setup.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.login.LoginActivity;

/**
 * Bottom sheet holding a single log-in button, offered by the top bar while nobody is logged in.
 * The button opens LoginActivity and closes the sheet; the host screen stays, so a successful
 * log-in comes back to it. The sheet's window (full width, 105dp, at the bottom) is SignOutDialog's.
 */
public class LoginDialog extends SignOutDialog {
    private Button signIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 对话框背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.logindialog, null);
        signIn = (Button) view.findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("from", getActivity().getClass().getName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.a_push_right_in, R.anim.a_push_left_out);
                dismiss();
            }
        });
        return view;
    }
}
