/*
 * Password dialog for a withdrawal. newInstance stores a Bundle that must contain "getCash" (a
 * numeric amount string) and "bankNo", along with a listener. onCreateView reads those arguments,
 * shows the formatted amount and waits for the custom digit field to report input. Once at least
 * six characters are entered, initFinish sends the card number, amount and MD5-hashed password,
 * and the dialog dismisses itself at once. The reply is handled afterwards through the activity
 * context saved in mContext: it either records the amount and opens PresentSuccesActivity or shows
 * the server's error.
 */
package com.brivatix.chaoaicai.home.asset;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.custome.passwordview.MyEditText;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.MD5Util;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.xutils.http.RequestParams;

public class EnterPwdDialog extends DialogFragment implements View.OnClickListener {

    private ImageView cancelIv;
    private MyEditText pwdTv;

    private Context mContext;
    private TextView withdrawAmount;
    private String password;
    private String getCash;
    private String bankNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle args = getArguments();
        // getArguments() must be non-null, and getCash must parse as a double, because initView
        // formats it right away; a null or non-numeric amount throws there.
        getCash = args.getString("getCash");
        bankNo = args.getString("bankNo");

        // Kept in a field so the response handler, which runs after the dialog has dismissed
        // itself, can still start an activity and show toasts.
        mContext = this.getActivity();
        View view = inflater.inflate(R.layout.fragment_enter_pwd_dialog, null);
        initView(view);
        initEvent();
        //弹出软键盘
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //点击外面不消失
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    private void initEvent() {
        cancelIv.setOnClickListener(this);
        pwdTv.setOnClickListener(this);
    }

    private void initView(View view) {

        cancelIv = (ImageView) view.findViewById(R.id.cancel_iv);
        pwdTv = (MyEditText) view.findViewById(R.id.pwd_tv);
        withdrawAmount = (TextView) view.findViewById(R.id.withdrawamount_tv);
        withdrawAmount.setText("¥"+getFormatMoney(getCash));

        pwdTv.setSecurityEditCompleListener(new MyEditText.SecurityEditCompleListener() {
            @Override
            public void onNumCompleted(String num) {
                password = num;
                // Called as digits arrive; the request is sent only once the input reaches six
                // characters, and the dialog closes immediately without waiting for the reply.
                if (password.length()>=6){
                    initFinish();
                    EnterPwdDialog.this.dismissAllowingStateLoss();
                }

            }


        });
    }

    private void initFinish() {

        RequestParams params = new RequestParams(ConstantURL.URL_ASSET_WITHDRAWDEAL);
        params.addQueryStringParameter("cardNo", bankNo);
        params.addQueryStringParameter("withdrawAmount", getCash);
        // The raw password is never sent; only the MD5Util digest of it goes into the request.
        params.addQueryStringParameter("password", MD5Util.getMD5String(password));

        Handler handlersms = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is handled, so network errors and timeouts close the dialog
                // without any message.
                if (1 == msg.what) {
                    String objReturn = (String) msg.obj;
                    BaseResp infos = JsonUtil.toBean(objReturn, BaseResp.class);
                    if ("Y".equals(infos.getSuccessFlag())) {
                        // The withdrawn amount is saved in shared preferences under "getCash"
                        // before the success screen starts.
                        SharePrefUtil.saveString(mContext, "getCash", getCash);
                        Intent intent = new Intent(mContext, PresentSuccesActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(mContext, infos.getErrorMsg(), Toast.LENGTH_LONG);
                        VdsAgent.showToast(toast);
                    }
                }
            }

        };

        HttpUtil.getInstance().sendLoginUUID(getActivity(), params, handlersms);
    }

    public static String getFormatMoney(String amt) {
        // Groups thousands with commas and always shows two decimals, with at least one integer
        // digit. For example, "1234567.5" becomes "1,234,567.50" and "0.5" becomes "0.50".
        NumberFormat rmat = new DecimalFormat("###,###,##0.00");
        Double doubleMoney = Double.parseDouble(amt);
        String moneyFormat = rmat.format(doubleMoney);
        return moneyFormat;
    }

    /**
     * Creates the dialog and attaches its arguments and listener before it is shown, as the
     * framework requires for fragment arguments.
     */
    public static final EnterPwdDialog newInstance(Bundle bundle, EnterPwdDialogListener listener) {
        EnterPwdDialog dialog = new EnterPwdDialog();
        dialog.setArguments(bundle);
        dialog.setEnterPwdDialogListener(listener);
        return dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cancel_iv:
                this.dismissAllowingStateLoss();
                break;
            case R.id.pwd_tv:
                // The keyboard is toggled only when a listener was supplied through newInstance or
                // the setter.
                if (enterPwdDialogListener != null) {
                    //弹出键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    private EnterPwdDialogListener enterPwdDialogListener;

    public void setEnterPwdDialogListener(EnterPwdDialogListener enterPwdDialogListener) {
        this.enterPwdDialogListener = enterPwdDialogListener;
    }

    /**
     * 回调
     */
    interface EnterPwdDialogListener {

        void onPwdFinish(String password);
    }
}
