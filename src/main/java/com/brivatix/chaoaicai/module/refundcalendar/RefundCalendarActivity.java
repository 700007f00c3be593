/*
 * Shows a repayment calendar screen. A chart view at the top is filled from one POST request, and
 * each month the user scrolls to loads that month's detail list into the ListView below. The
 * header frame lies over the list. A transparent placeholder header row of the same height
 * reserves its space, and the list's scroll listener slides the header up by the scrolled distance
 * until only a strip stays visible. Vertical drags on the chart are passed on to the list. A
 * progress dialog covers the first requests, tracked by isDialogShow. A two-step guide overlay
 * shows until it is dismissed, and that choice is then saved in shared preferences.
 */
package com.brivatix.chaoaicai.module.refundcalendar;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderio.chaoaicai.constant.CommonFunctionUtils;
import com.evderio.chaoaicai.network.RequestHandler;
import com.evderio.chaoaicai.network.RequestTaskManager;
import com.brivatix.api.base.ApiReturnCode;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.module.refundcalendar.adapter.RefundCalendarAdapter;
import com.brivatix.chaoaicai.widget.MyProgressDialog;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.custome.splashview.SplashesScrollListener;
import com.brivatix.common.custome.splashview.SplashesView;
import com.brivatix.common.utils.PriceYUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.refundcalendar.RefundCalendarData;
import com.brivatix.model.refundcalendar.RefundCalendarParent;
import com.brivatix.model.refundcalendar.SplashData;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils annotations bind the layout and the fields below; onCreate uses these views straight
 * after super.onCreate.
 */
@ContentView(R.layout.activity_refund_calendar)
public class RefundCalendarActivity extends BaseActivity {
    @ViewInject(R.id.tvTopTitle)
    TextView tvTitle;
    @ViewInject(R.id.btnTopLeft)
    Button btnTopLeft;
    @ViewInject(R.id.topBar)
    View topBar;
    @ViewInject(R.id.fl_header)
    FrameLayout flHeader;
    @ViewInject(R.id.tv_date)
    TextView tvDate;
    @ViewInject(R.id.tv_sumMoney)
    TextView tvSumMoney;
    @ViewInject(R.id.lst_data)
    ListView lstData;
    @ViewInject(R.id.sv_calendar)
    SplashesView svCalendar;
    private Context context;
    private RefundCalendarAdapter adapter;
    private RequestTaskManager manager;
    @ViewInject(R.id.img_tip)
    ImageView imgTip;
    @ViewInject(R.id.rl_tip)
    RelativeLayout rlTip;
    @ViewInject(R.id.img_close)
    ImageView imgClose;
    @ViewInject(R.id.ll_error_retry)
    LinearLayout llErrorRetry;
    /**
     * Header height in pixels, shared by the header frame, the list placeholder row and the error
     * view's top margin so all three line up.
     */
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    private View mPlaceHolderView;
    /**
     * True until the first detail or calendar response settles; while true, a detail request opens
     * the progress dialog itself.
     */
    private boolean isDialogShow = true;
    TopBarManage topBarManage;
    /**
     * Last month chosen on the chart, kept so the retry view can repeat its detail request.
     */
    private SplashData tempSplashData;
    /**
     * Coordinates of the last ACTION_DOWN on the chart; moves are measured against this point, not
     * against the previous move.
     */
    float x = 0;
    float y = 0;
    /**
     * Signed step passed to smoothScrollByOffset, grown by one on each qualifying move and reset
     * when the drag changes direction.
     */
    int smooth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, a display 1080 px wide gives a header of 594 px.
        mHeaderHeight = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.55);
        flHeader.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = mHeaderHeight;
        llErrorRetry.setLayoutParams(params);
        // With a 594 px header and dp32 of 96 px this is -498, so at most 498 px slide off and 96
        // px stay on screen.
        mMinHeaderTranslation = -mHeaderHeight + getResources().getDimensionPixelSize(R.dimen.dp32);
        mPlaceHolderView = getLayoutInflater().inflate(R.layout.item_list_header, lstData, false);
        // Width -1 is MATCH_PARENT; the height matches the header so the first real row starts
        // just below it.
        mPlaceHolderView.setLayoutParams(new AbsListView.LayoutParams(-1, mHeaderHeight));
        // Added before setAdapter, which older platform versions require for header views.
        lstData.addHeaderView(mPlaceHolderView);
        context = this;
        initHeader();
        initGuid();
        manager = new RequestTaskManager();
        adapter = new RefundCalendarAdapter(this);
        lstData.setAdapter(adapter);
        lstData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollY = getScrollY();
                // The clamp stops the header at the minimum; for example, a scroll of 200 gives
                // -200, while 700 gives -498 rather than -700.
                flHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            }
        });
        svCalendar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                // Returning false lets the chart handle the event itself; returning true consumes
                // it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        smooth = 0;
                        x = event.getX();
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // When horizontal travel is larger, the chart keeps the gesture for its
                        // own scrolling.
                        if (Math.abs(x - event.getX()) > Math.abs(y - event.getY()))
                            flag = false;
                        else {
                            flag = true;
                            // A drag of more than 10 px upward scrolls the list forward; the
                            // post-increment means the steps go 0, 1, 2 and so on. Drags within 10
                            // px are consumed but scroll nothing.
                            if (y - event.getY() > 10) {
                                if (smooth < 0) smooth = 0;
                                lstData.smoothScrollByOffset(smooth++);
                            } else if (y - event.getY() < -10) {
                                if (smooth > 0) smooth = 0;
                                lstData.smoothScrollByOffset(smooth--);
                            }
                        }
                        break;
                }
                return flag;
            }
        });
        svCalendar.setListener(new SplashesScrollListener() {
            @Override
            public void onScrollListener(SplashData mSplashData) {
                // Stored before the request so that a failed load can be retried from the error
                // view.
                tempSplashData = mSplashData;
                getRefundDetailInfos(mSplashData);
            }

            @Override
            public void onClickListener(SplashData mSplashData) {
                // A click on the chart reloads the whole calendar, not only the selected month.
                initData();
            }
        });
        // Shown before the calendar request. A successful calendar response with data does not
        // hide it; the detail and failure handlers do.
        MyProgressDialog.showDialog(context, false);
        initData();
    }

    /**
     * Counts taps on the guide. A value of 0 shows the first image, 1 shows the second, and 2 or
     * more hides the guide for good.
     */
    private int clickNum = 0;

    private void initGuid() {
        // The default of true makes the guide appear when no value has been saved yet.
        boolean flag = SharePrefUtil.getBoolean(mContext, getResources().getString(R.string.firstRefund), true);
        if (flag) {
            rlTip.setVisibility(View.VISIBLE);
            resetImageResource();
        }
    }

    private void resetImageResource() {
        if (clickNum == 0) {
            imgTip.setImageResource(R.mipmap.ic_refund_calendar_tip_one);
        } else if (clickNum == 1) {
            imgTip.setImageResource(R.mipmap.ic_refund_calendar_tip_two);
        } else {
            rlTip.setVisibility(View.GONE);
            // Saving false keeps initGuid from showing the guide on later visits.
            SharePrefUtil.saveBoolean(mContext, getResources().getString(R.string.firstRefund), false);
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("还款日历");
            topBarManage.setLeftButtonH5();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        HashMap<String, Object> values = new HashMap<>();
        // Missing login values are sent as empty strings rather than left out.
        values.put("loginToken", SharePrefUtil.getString(context, getResources().getString(R.string.login_loginToken), ""));
        values.put("userId", SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds), ""));
        manager.requestDataByPost(context, ConstantData.GET_REFUND_CALENDAR, "getRefundCalendar", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                if (!CommonFunctionUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result.toString());
                    if (object != null) {
                        // The chart points come from the calendarDatas array, and calendarMaxY
                        // supplies the top of its scale.
                        List<SplashData> datas = JSON.parseArray(object.getString("calendarDatas"), SplashData.class);
                        if (datas != null && datas.size() > 0) {
                            svCalendar.setMaxPrice(PriceYUtil.getMaxPrice(object.getString("calendarMaxY")));
                            svCalendar.setSplashDataList(datas);
                        } else {
                            // An empty calendar produces no month selection, so the dialog is
                            // closed here. An empty result or an unparsable object leaves it open.
                            MyProgressDialog.hideDialog(context);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                MyProgressDialog.hideDialog(context);
                // Once cleared, later detail loads run without a dialog.
                isDialogShow = false;
                // This one error code is not shown as a toast; its message is stored in
                // ApiReturnCode and handled by checkErrorCode(1003).
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    showToast(result.toString());
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * 获取还款日历详细列表
     */
    private void getRefundDetailInfos(SplashData mSplashData) {
        // Only detail loads that start before any response has cleared the flag open the dialog,
        // so later month changes load silently.
        if (isDialogShow) {
            MyProgressDialog.showDialog(context, false);
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("loginToken", SharePrefUtil.getString(context, getResources().getString(R.string.login_loginToken), ""));
        values.put("userId", SharePrefUtil.getString(context, getResources().getString(R.string.login_userIds), ""));
        // The month is sent as the point's calendarX value.
        values.put("month", mSplashData.getCalendarX());
        manager.requestDataByPost(context, ConstantData.GET_REFUND_DETAIL_INFOS, "getRefundDetailInfos", values, new RequestHandler() {
            @Override
            public void onSuccess(Object result, String tag) {
                // Any success restores the list and hides the retry view, even when the body is
                // empty.
                llErrorRetry.setVisibility(View.GONE);
                lstData.setVisibility(View.VISIBLE);
                MyProgressDialog.hideDialog(context);
                isDialogShow = false;
                if (!CommonFunctionUtils.isEmpty(result)) {
                    RefundCalendarParent refundCalendarParent = JSON.parseObject(result.toString(), RefundCalendarParent.class);
                    if (refundCalendarParent != null) {
                        tvDate.setText(String.format("%s待收款(元)", mSplashData.getDataTime()));
                        tvSumMoney.setText(CommonFunctionUtils.isEmpty(refundCalendarParent.getTotalFormatMoney())
                                ? "0.00" : refundCalendarParent.getTotalFormatMoney());
                        List<RefundCalendarData> refundCalendarDatas = refundCalendarParent.getInterestList();
                        adapter.setData(refundCalendarDatas, CommonFunctionUtils.getMonth(mSplashData.getDataTime()));
                        // When the detail total differs from the value the chart point carries,
                        // for example "1,250.00" against "1,200.00", the chart is redrawn with
                        // both the raw and formatted totals.
                        if (!CommonFunctionUtils.isEmpty(refundCalendarParent.getTotalFormatMoney())
                                && !refundCalendarParent.getTotalFormatMoney().equals(mSplashData.getCalendarFormatValue())) {
                            svCalendar.refreshByDataChange(refundCalendarParent.getTotalMoney(), refundCalendarParent.getTotalFormatMoney());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object result, String tag, String errorCode) {
                MyProgressDialog.hideDialog(context);
                isDialogShow = false;
                if (!"API-CHAOAICAI-0005".equals(errorCode)) {
                    showToast(result.toString());
                    // The list is swapped for the retry view; its top margin keeps it below the
                    // header.
                    lstData.setVisibility(View.GONE);
                    llErrorRetry.setVisibility(View.VISIBLE);
                } else {
                    ApiReturnCode.API_RETURN_ERROR_D_MSG = result.toString();
                    checkErrorCode(1003);
                }
            }
        });
    }

    /**
     * xUtils routes clicks on these four view ids to onClick.
     */
    @Event(value = {R.id.ll_error_retry, R.id.img_error_retry, R.id.rl_tip, R.id.img_tip},
            type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tip:
            case R.id.img_tip:
                clickNum++;
                resetImageResource();
                break;
            case R.id.ll_error_retry:
            case R.id.img_error_retry:
                // Repeats the request for the last month received from the chart listener.
                getRefundDetailInfos(tempSplashData);
                break;
        }
    }

    //计算列表已滚动的距离,用于平移头部
    public int getScrollY() {
        // Estimates the scrolled distance from the first visible child. It treats every row as
        // being as tall as that child and adds the placeholder height once the placeholder has
        // scrolled away.
        int c = 0;
        View topChild = lstData.getChildAt(0);
        // With no laid-out children, such as before the first layout, the list counts as
        // unscrolled.
        if (topChild == null) {
            c = 0;
        } else {
            int firstVisiblePosition = lstData.getFirstVisiblePosition();
            int top = topChild.getTop();
            int headerHeight = 0;
            if (firstVisiblePosition >= 1) {
                headerHeight = mPlaceHolderView.getHeight();
            }
            // While the placeholder is first (position 0) with its top at -150, this gives 150. At
            // position 2 with 120 px rows, a top of -30 and a 594 px header, it gives 30 + 240 +
            // 594 = 864.
            c = -top + (firstVisiblePosition * topChild.getHeight()) + headerHeight;
        }
        return c;
    }
}
