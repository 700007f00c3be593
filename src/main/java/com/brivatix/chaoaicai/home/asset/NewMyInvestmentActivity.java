/*
 * Lists the user's investments in a pull-to-refresh list with paging, filtered by status, from the
 * "assetsManagement/myInvestLoanNew.app" request. type (0 to 3) picks the title and typeStutes,
 * which is type + 1, is sent as loanStatus; pageNum picks a page of 10 rows. Refresh, retry and a
 * filter change reset pageNum to 1 before calling initData, load-more raises it, success replaces
 * or appends adapter data, and failure steps pageNum back. Tapping a row opens its details unless
 * its type is "4".
 */
package com.brivatix.chaoaicai.home.asset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.home.adapter.newMyInvestmentAdapter;
import com.brivatix.chaoaicai.module.invest.MyInvestDetailActivity;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.InvestmentTypePopupWindow;
import com.brivatix.common.custome.xListView.XListView;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.common.utils.dialog.LoadingView;
import com.brivatix.model.MyInvestLoanInfoListResp;
import com.brivatix.model.MyLoanInfoEntity;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.newmyinvestment_activity)
public class NewMyInvestmentActivity extends BaseActivity implements
        XListView.IXListViewListener, AdapterView.OnItemClickListener

{
    @ViewInject(R.id.iv_back)
    ImageView imgBack;
    @ViewInject(R.id.tv_investtitle)
    TextView investTitle;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.img_incestarrow)
    ImageView imgArrow;
    @ViewInject(R.id.horLines)
    View horLine;
    @ViewInject(R.id.myinvest_frameLay_haveData)
    private FrameLayout loadingView;
    @ViewInject(R.id.lst_card_list)
    XListView lstCardList;
    @ViewInject(R.id.img_noData)
    ImageView imgNoData;
    @ViewInject(R.id.ll_netError)
    LinearLayout llNetError;
    private LoadingView loadingImage;
    private RequestTaskManager manager;
    private String userId;
    private String loginToken;
    private newMyInvestmentAdapter myInvestmentAdapter;
    private MyInvestLoanInfoListResp investLoanInfoListResp;
    List<MyLoanInfoEntity> myLoanInfoEntitys;
    /**
     * Index of the chosen filter, 0 to 3, which also picks the title in changTitle.
     */
    private int type = 0;
    private int pageNum=1;
    /**
     * Sent as loanStatus; kept equal to type + 1, so the default 1 matches type 0.
     */
    private int typeStutes=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RequestTaskManager();
        //接受跳转信息，是否跳转到投标中页面
        initWhereTo();
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWhereTo() {
        Intent mIntent = getIntent();
        // Only whereTo "1" is honoured: type becomes 1, typeStutes 1 + 1 = 2 and the title "投标中".
        // Any other value keeps the default filter.
        Bundle mBundle = mIntent.getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        if (mBundle != null) {
            String whereTo = mBundle.getString("whereTo");
            if ("1".equals(whereTo)) {
                type = Integer.parseInt(whereTo);
                typeStutes+= type;
                changTitle(type);
            }
        }
    }

    private void initView() {
        userId = SharePrefUtil.getString(this, getResources().getString(R.string.login_userIds), "");
        loginToken = SharePrefUtil.getString(this, getResources().getString(R.string.login_loginToken), "");
        myInvestmentAdapter = new newMyInvestmentAdapter(this, null);
        loadingImage = new LoadingView(this);
        lstCardList.setAdapter(myInvestmentAdapter);
        lstCardList.setPullRefreshEnable(true);
        // Both pull-to-refresh and load-more start enabled; stopLoadMoreNoData may end load-more,
        // and refresh, retry and filter changes re-enable it.
        lstCardList.setPullLoadEnable(true);
        lstCardList.setXListViewListener(this);
        lstCardList.setOnItemClickListener(this);
    }

    private void initData() {
        loadingImage.load(loadingView);

        HashMap<String, Object> values = new HashMap<>();
        // Token and user id are read from preferences on each request rather than from the fields
        // set in initView.
        values.put("loginToken", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_loginToken), ""));
        values.put("userId", SharePrefUtil.getString(mContext, getResources().getString(R.string.login_userIds), ""));
        values.put("pageSize",10);
        values.put("pageNo",pageNum);
        values.put("loanStatus",""+typeStutes);
        manager.requestDataByPost(mContext, "assetsManagement/myInvestLoanNew.app", "vestByType", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                // The list view is shown before parsing, so a reply with a null loan list leaves
                // the list visible with its old data.
                setList();
                loadingImage.stop(loadingView);
                lstCardList.stopRefresh();
                //转换result
                investLoanInfoListResp = JSON.parseObject(result.toString(), MyInvestLoanInfoListResp.class);
                myLoanInfoEntitys =investLoanInfoListResp.getLoanInfoList();
                if (myLoanInfoEntitys != null) {
                    lstCardList.setVisibility(View.VISIBLE);
                    //设置数据
                    if (pageNum == 1) {
                        myInvestmentAdapter.setData(myLoanInfoEntitys);
                    } else {
                        myInvestmentAdapter.addData(myLoanInfoEntitys);
                    }
                    // Fewer than 10 rows marks the last page. Example: 7 rows calls
                    // stopLoadMoreNoData; exactly 10 allows another load, which may come back
                    // empty.
                    if(myLoanInfoEntitys.size()<10){
                        lstCardList.stopLoadMoreNoData();
                    }else{
                        lstCardList.stopLoadMore();
                    }
                    // The empty placeholder appears only when the first page is empty, not when a
                    // later page adds nothing.
                    if ((myInvestmentAdapter.getCount() == 0) && (pageNum == 1)) {
                        setNoDateList();
                    }
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                lstCardList.stopRefresh();
                lstCardList.stopLoadMore();
                // Step pageNum back so the next load-more asks for the same page again. Example:
                // page 3 fails, pageNum returns to 2, and the next onLoadMore requests 3.
                if (pageNum > 1) {
                    pageNum--;
                }
                loadingImage.stop(loadingView);
                // Error code "API-CHAOAICAI-0005" stores the message and hands off to
                // checkErrorCode(1003); other errors show a toast, and only these three exact
                // messages switch to the network error view.
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    showToast(result.toString());
                    if ("网络连接失败,请检查网络".equals(result) || "网络连接超时,请重试".equals(result) || "连接服务器失败,请重试".equals(result)) {
                        //网络异常，显示网络错误页面
                        setNetError();
                    }
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    @Override
    @Instrumented


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Position 0 is skipped and other positions map to adapter index position - 1, as the list
        // places one row before the adapter's items.
        if (position != 0) {
            MyLoanInfoEntity bdMyLoanInfoEntity = (MyLoanInfoEntity) myInvestmentAdapter.getItem(position - 1);
            // Rows of type "4" do not open a detail screen.
            if(!"4".equals(bdMyLoanInfoEntity.getType())){
                Bundle bundle = new Bundle();
                bundle.putString("loanId", bdMyLoanInfoEntity.getLoanID());
                bundle.putString("invetId", bdMyLoanInfoEntity.getInvestId());
                bundle.putString("loanType", bdMyLoanInfoEntity.getType());
                bundle.putString("status", bdMyLoanInfoEntity.getStatus());
                bundle.putString("title", bdMyLoanInfoEntity.getLoanName());
                openActivity(MyInvestDetailActivity.class,bundle);
            }

        }

    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and re-enables load-more in case an earlier short page turned
        // it off.
        lstCardList.setPullLoadEnable(true);
        pageNum = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        initData();
    }

    @Event({2131624084, 2131624083, 2131624672, 2131624074, 2131624089})
    private void onClick(View view) {
        // Clicks are dispatched by view id; retry and the error view both reload from page 1.
        switch (view.getId()) {
            case R.id.img_error_retry:
            case R.id.ll_netError:
                pageNum = 1;
                lstCardList.setPullLoadEnable(true);
                initData();
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.a_push_left_in,
                        R.anim.a_push_right_out);
                break;
            case R.id.ll_title:
                // The popup opens with the current type; choosing pos updates title, typeStutes =
                // pos + 1 and reloads from page 1. Closing the popup plays the arrow-down
                // animation to restore the arrow.
                InvestmentTypePopupWindow.showWindow(this, type, new InvestmentTypePopupWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        type = pos;
                        // 设置标题
                        changTitle(type);
                        typeStutes=type+1;
                        pageNum = 1;
                        lstCardList.setPullLoadEnable(true);
                        initData();

                    }

                    @Override
                    public void closeWindow() {
                        // 箭头恢复
                        Animation animation = AnimationUtils.loadAnimation(NewMyInvestmentActivity.this, R.anim.trade_arrow_down_anim);
                        animation.setDuration(300);
                        animation.setFillAfter(true);
                        imgArrow.startAnimation(animation);
                    }
                }, horLine);
                // Turns the arrow as the popup opens; setFillAfter keeps the end state until
                // closeWindow animates it back.
                upDownAnimator(imgArrow);
                break;
        }
    }
    /**
     * 设置标题
     *
     */
    private void changTitle(int title) {
        // Values outside 0 to 3 leave the title as it is.
        switch (title) {
            case 0:
                investTitle.setText("我的理财");
                break;
            case 1:
                investTitle.setText("投标中");
                break;
            case 2:
                investTitle.setText("还款中");
                break;
            case 3:
                investTitle.setText("已结清");
                break;
        }
    }

    /**
     * 向下剪头的动画
     */
    private void upDownAnimator(ImageView imageView) {
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.trade_arrow_anim);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        imageView.startAnimation(animation);
    }

    /**
     * 处理网络异常页面的显示
     */
    private void setNetError() {
        //显示网络异常页面
        imgNoData.setVisibility(View.GONE);
        // Only the error view stays visible; it stays until a later success calls setList.
        llNetError.setVisibility(View.VISIBLE);
        lstCardList.setVisibility(View.GONE);
    }

    private void setList() {
        lstCardList.setVisibility(View.VISIBLE);
        imgNoData.setVisibility(View.GONE);
        llNetError.setVisibility(View.GONE);
    }

    /**
     * 显示无数据页面
     */
    private void setNoDateList() {
        // Hides the list and shows the no-data image in its place.
        lstCardList.setVisibility(View.GONE);
        imgNoData.setVisibility(View.VISIBLE);
        llNetError.setVisibility(View.GONE);
    }

}
