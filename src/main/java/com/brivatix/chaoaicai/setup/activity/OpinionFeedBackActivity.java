/*
 * Collects user feedback and submits it. The feedback has a category picked from radio buttons
 * labelled by R.array.opinions, a body with a remaining-character counter, and an optional contact
 * field. The body's watcher enables the commit button only while the body is non-empty. Committing
 * disables the button and shows top-bar progress through setStatus, and both request callbacks
 * reverse that. Success closes the screen; failure either shows the message or takes the re-login
 * path.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.multiradiobuttons.MultiRadioButtons;
import com.brivatix.common.utils.SharePrefUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_opnion_feedback)
public class OpinionFeedBackActivity extends BaseActivity {

    @ViewInject(R.id.topBar)
    private View topBar;
    private TopBarManage topBarManage;
    @ViewInject(R.id.mrb_opinion)
    MultiRadioButtons mrbOpinion;
    @ViewInject(R.id.et_opnions)
    EditText etOpnions;
    @ViewInject(R.id.et_contant)
    EditText etContant;
    @ViewInject(R.id.btn_commit)
    TextView btnCommit;
    @ViewInject(R.id.tv_textNum)
    TextView tvTextNum;
    private RequestTaskManager manager;
    /**
     * Index of the chosen category in R.array.opinions, starting at 0 and sent as "type".
     */
    private int selectedPos;
    /**
     * The counter shows maxLength minus the body length, so 30 characters display 90 and an empty
     * body displays 120.
     */
    private int maxLength = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
        initView();
        manager = new RequestTaskManager();
    }

    private void initHeader() {
        /**
         * init the top nav bar
         */
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("意见反馈");
            topBarManage.setLeftButton(true);

        }
    }

    private void initView() {
        String[] opinionArrays = getResources().getStringArray(R.array.opinions);
        selectedPos = 0;
        mrbOpinion.setTexts(Arrays.asList(opinionArrays));
        // Pre-checks the first item so that the view matches selectedPos = 0 before any tap.
        mrbOpinion.setChecked(selectedPos);
        mrbOpinion.setOnItemClickListener(new MultiRadioButtons.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String content) {
                selectedPos = pos;
            }
        });
        // The watcher runs only on edits, so until the first change the commit button keeps the
        // enabled state and background from the layout.
        etOpnions.addTextChangedListener(getTextWatcher());
    }

    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                // Emptying the body disables commit and switches to the gray background; any text
                // re-enables commit and switches back.
                if (TextUtils.isEmpty(value)) {
                    btnCommit.setEnabled(false);
                    btnCommit.setBackgroundResource(R.drawable.bg_gray_round_rect);
                    tvTextNum.setText("" + maxLength);
                } else {
                    btnCommit.setEnabled(true);
                    btnCommit.setBackgroundResource(R.drawable.main_bt_bg);
                    tvTextNum.setText("" + (maxLength - value.length()));
                }
            }
        };
    }

    private void commitOpinion() {
        setStatus(true, false);
        HashMap<String, Object> values = new HashMap<>();
        values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
        values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
        // All fields are read when commit is pressed, and the contact text is sent even when it is
        // empty.
        values.put("type", selectedPos);
        values.put("content", etOpnions.getText().toString());
        values.put("contact", etContant.getText().toString());
        manager.requestDataByPost(this, true, ConstantData.SUBMIT_OPINION, "commitOpinion", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                // The button is re-enabled before finish, and the same call in onFailure leaves
                // the form ready to retry.
                setStatus(false, true);
                showToast("感谢您的反馈！");
                finish();
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                setStatus(false, true);
                // Error code "API-CHAOAICAI-0005" stores the message in the shared static field
                // and then calls checkErrorCode(1003); any other failure is shown as a toast.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    showToast(result.toString());
                } else {
                    //需重新登录
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * topBarManage exists only when initHeader found topBar, so this method relies on that view
     * being present.
     */
    private void setStatus(boolean isLoading, boolean isEnable) {
        topBarManage.TopProgress(isLoading);
        btnCommit.setEnabled(isEnable);
    }

    @Event(value = R.id.btn_commit)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit: {
                commitOpinion();
                break;
            }
        }
    }
}
