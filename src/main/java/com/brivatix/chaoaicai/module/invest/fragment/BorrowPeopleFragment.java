/*
 * Shows a loan's borrower details. onViewCreated creates the request manager, reads the loan
 * values from the arguments, then posts loanId to loanApi/queryBorrower.app. A non-empty reply is
 * parsed with fastjson into a BorrowerResp, and initViewValue fills the loan summary from the
 * arguments and the personal fields from the reply. The manager must exist and loanId must be read
 * before the request is sent, so the order in onViewCreated matters.
 */
package com.brivatix.chaoaicai.module.invest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.BaseFragment;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.BorrowerResp;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 借款人信息
 */
@ContentView(R.layout.fragment_borrow_people)
public class BorrowPeopleFragment extends BaseFragment {
    /**
     * Filled by getExtras. Without arguments these stay null, and loanId is then posted as null.
     */
    private String loanId;
    private String amount;
    private String deadLine;
    private String unit;
    private String earnings;
    private String repayMethod;
    @ViewInject(R.id.productdisperse_loanUse_tv)
    TextView tvLoanUse;
    @ViewInject(R.id.tv_investCash)
    TextView tvInvestCash;
    @ViewInject(R.id.tv_date)
    TextView tvDate;
    @ViewInject(R.id.tv_yearIncome)
    TextView tvYearIncome;
    @ViewInject(R.id.tv_repay_method)
    TextView tvRepayMethod;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_sex)
    TextView tvSex;
    @ViewInject(R.id.tv_age)
    TextView tvAge;
    @ViewInject(R.id.tv_educational)
    TextView tvEducational;
    @ViewInject(R.id.tv_marriage)
    TextView tvMarriage;
    @ViewInject(R.id.tv_children)
    TextView tvChildren;
    private RequestTaskManager manager;
    /**
     * Stays null until a non-empty reply is parsed. initViewValue draws nothing while it is null.
     */
    private BorrowerResp borrowerInfosResp;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manager = new RequestTaskManager();
        getExtras();
        getBorrowerInfos();
    }

    /**
     * A key missing from the Bundle leaves its field null.
     */
    private void getExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loanId = bundle.getString("loanId");
            earnings = bundle.getString("earnings");
            amount = bundle.getString("amount");
            deadLine = bundle.getString("deadLine");
            unit = bundle.getString("unit");
            earnings = bundle.getString("earnings");
            repayMethod = bundle.getString("repayMethod");
        }
    }

    /**
     * 获取借款人信息
     */
    private void getBorrowerInfos() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("loanId", loanId);
        manager.requestDataByPost(context, "loanApi/queryBorrower.app",
                "getBorrowerInfos", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                // An empty result is ignored, so the views keep their layout defaults.
                if (!CommonFunctionUtils.isEmpty(result)) {
                    borrowerInfosResp = JSON.parseObject(result.toString(), BorrowerResp.class);
                    initViewValue();
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                // For the one error code compared here, the message is stored in
                // ApiReturnCode.API_RETURN_ERROR_D_MSG and checkErrorCode(1003) is called. Any
                // other code shows the message as a toast, and the cast needs the fragment's
                // context to be a BaseActivity.
                if (!"API-CHAOAICAI-0005".equals(errorCode)){
                    ((BaseActivity)context).showToast(result.toString());
                }else{
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    private void initViewValue() {
        if (borrowerInfosResp != null) {
            tvLoanUse.setText(borrowerInfosResp.getLoanInfo());
            // The amount goes through StringUtils.getFormatMoney. The other summary values come
            // straight from the arguments, not from the reply.
            tvInvestCash.setText(StringUtils.getFormatMoney(amount));
            // These are joined as text: deadLine "6" with unit "M" gives "6M", and earnings "8.5"
            // on the next line gives "8.5%". A missing argument shows as the word null.
            tvDate.setText(deadLine + unit);
            tvYearIncome.setText(earnings + "%");
            tvRepayMethod.setText(repayMethod);

            //借款人信息
            tvName.setText(CommonFunctionUtils.getRuleName(borrowerInfosResp.getName()));
            tvSex.setText(borrowerInfosResp.getGender());
            tvAge.setText(borrowerInfosResp.getAge());
            tvEducational.setText(borrowerInfosResp.getEducationBackground());
            tvMarriage.setText(borrowerInfosResp.getMarriage());
            tvChildren.setText(borrowerInfosResp.getChildrenIn());
        }
    }
}
