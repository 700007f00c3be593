/*
 * Shows the user's total assets as a headline figure, a list of asset categories and a pie chart
 * of their shares. onCreate first draws the chart from three zero-valued placeholder entries.
 * getData then requests the asset detail from the app service, and initDate rebuilds the list and
 * chart when the amounts sum above zero, or swaps the list for an empty-state image otherwise.
 * convertReqData is the shared step: besides returning list rows it reassigns the yValues,
 * assetTotalDetailList_ and isDrawLine fields, and each TotalAssetPieChart is built from those
 * fields, so the chart must be constructed after that call.
 */
package com.brivatix.chaoaicai.home.asset;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.home.adapter.TotalAssetListViewAdapter;
import com.brivatix.chaoaicai.home.asset.pieChart.TotalAssetPieChart;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.common.utils.dialog.LoadingView;
import com.brivatix.model.AssetTotalDetail;
import com.brivatix.model.AssetsTotalResp;
import com.brivatix.model.ItemInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 总资产
 */
@ContentView(R.layout.totalasset_activity)
public class TotalAssetActivity extends BaseActivity {
    @ViewInject(R.id.tx_total_asset_title)
    private TextView mTitleTv;
    @ViewInject(R.id.total_asset_tv)
    private TextView mTextView;
    @ViewInject(R.id.chart)
    private PieChart mPieChart;
    @ViewInject(R.id.zzc_listView)
    private ListView mListView;
    TotalAssetListViewAdapter mAdapter;
    @ViewInject(R.id.totalasset_relative)
    private RelativeLayout mRelativeLayout;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.img_total_asset_null)
    private ImageView nullImg;
    @ViewInject(R.id.topBar)
    private View topBar; // 标题栏 返回
    private TopBarManage topBarManage; // 标题栏简单控制器
    /**
     * Headline total passed in by the caller through the intent bundle; it is displayed as given,
     * not computed from the fetched details.
     */
    private String totalAssetString;

    @ViewInject(R.id.loadingView)
    private FrameLayout loadingView;
    private LoadingView loadingImage;




    /**
     * List rows built by convertReqData, one per asset detail, in the same order as the pie
     * entries.
     */
    List<ItemInfo> infos;
    TotalAssetPieChart totalAssetPieChart;

    /**
     * 是否显示边界线
     */
    private boolean isDrawLine = true;

    /**
     * 饼图的数据源
     */
    private List<Entry> yValues;
    private List<AssetTotalDetail> assetTotalDetailList;
    /**
     * Copy of the details with subject codes replaced by display labels; for an all-zero total it
     * also holds a trailing blank entry that lines up with the extra pie slice.
     */
    private List<AssetTotalDetail> assetTotalDetailList_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(ConstantData.INTENT_FROM_BUNDLE);
        totalAssetString = (String) bundle.get("totalAssetString");

        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, TotalAssetActivity.this);
            topBarManage.setLeftButton("", true);
            topBarManage.setrightButtonThree(true);
            topBarManage.initTopBarTitle("总资产");
        }

        //listview滚到顶部 抑制上下滑动的阴影
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The placeholder rows let the chart be drawn before the network reply arrives; the
        // returned rows are not attached to an adapter here.
        infos = convertReqData(zeroData());

        totalAssetPieChart = new TotalAssetPieChart(assetTotalDetailList_, mPieChart, yValues
                , mRelativeLayout, TotalAssetActivity.this, isDrawLine);
        totalAssetPieChart.initChart();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The top bar progress indicator is turned on here and turned off in both callbacks.
        topBarManage.TopProgress(true);
        getAppService().assetsDetail(new CoreCallbackListener<ApiResponse<AssetsTotalResp>>() {
            @Override
            public void onSuccess(ApiResponse<AssetsTotalResp> data) {
                AssetsTotalResp assetsTotalResp = data.getObj();
                initDate(assetsTotalResp);
                topBarManage.TopProgress(false);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                checkErrorCode(errorCode);
                topBarManage.TopProgress(false);
            }
        });
    }

    /**
     * 数据加载
     *
     * @param assetsTotalResp
     */
    private void initDate(AssetsTotalResp assetsTotalResp) {
        mTitleTv.setText("总资产(元)");
        mTextView.setText(totalAssetString);


        // A null asset list is treated as empty, which sums to zero and leads to the empty-state
        // view.
        assetTotalDetailList = assetsTotalResp.getAssetList() != null ? assetsTotalResp.getAssetList() : new ArrayList<AssetTotalDetail>();

        double totalAmount = 0;
        for (AssetTotalDetail detail : assetTotalDetailList) {
            // Amounts arrive as strings; this double sum only decides between list and empty
            // state, while the chart shares are computed with BigDecimal in convertReqData.
            totalAmount += Double.parseDouble(detail.getAmount());
        }

        // A NumberFormatException from the BigDecimal parsing inside convertReqData ends the
        // update silently, leaving the views in whatever state they reached.
        try {
            if (totalAmount > 0) {
                showListView();
                infos = convertReqData(assetTotalDetailList);
                mAdapter = new TotalAssetListViewAdapter(TotalAssetActivity.this,
                        R.layout.asset_listview_item, infos);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // Rebuilt after convertReqData so the chart receives the newly assigned yValues
                // and assetTotalDetailList_ rather than the placeholder lists.
                totalAssetPieChart = new TotalAssetPieChart(assetTotalDetailList_, mPieChart, yValues
                        , mRelativeLayout, TotalAssetActivity.this, isDrawLine);
                totalAssetPieChart.initChart();
            } else {
                // Only the list is hidden; the pie chart keeps what onCreate drew.
                showNoData();
            }
        } catch (NumberFormatException e) {

        }

    }

    /**
     * 给登录的空账户模拟一条数据
     */
    private List<AssetTotalDetail> zeroData() {
        // Uses the same three subject codes that convertReqData recognizes, so these placeholders
        // get the same display labels as real details.
        List<AssetTotalDetail> list = new ArrayList<>();
        AssetTotalDetail detail1 = new AssetTotalDetail();
        detail1.setAmount("0");
        detail1.setAssetSubject("interestPrincipal");

        AssetTotalDetail detail2 = new AssetTotalDetail();
        detail2.setAmount("0");
        detail2.setAssetSubject("avaliableAmount");

        AssetTotalDetail detail3 = new AssetTotalDetail();
        detail3.setAmount("0");
        detail3.setAssetSubject("freezeAmount");
        list.add(detail1);
        list.add(detail2);
        list.add(detail3);
        return list;
    }

    /**
     * 无数据时隐藏列表并显示空图片
     */
    private void showNoData() {
        mListView.setVisibility(View.GONE);
        nullImg.setVisibility(View.VISIBLE);
    }

    /**
     * listView做显示处理
     */
    private void showListView() {

        mListView.setVisibility(View.VISIBLE);
        nullImg.setVisibility(View.GONE);

    }


    /**
     * 将查询到的数据转化为listview要加载的数据源
     *
     * @param assetTotalDetailList
     * @return
     */
    private List<ItemInfo> convertReqData(List<AssetTotalDetail> assetTotalDetailList) {
        // Returns null for a null list without touching yValues or the other chart fields.
        if (assetTotalDetailList == null) {
            return null;
        }
        List<ItemInfo> infos = new ArrayList<>();
        // yValues and assetTotalDetailList_ are replaced with new lists on every call.
        yValues = new ArrayList<Entry>();
        int mTotalAssetDrawableIds[] = {
                R.drawable.zc_ljsy_tyy,
                R.drawable.zc_ljsy_tyr,
                R.drawable.zc_ljsy_tyl,
                R.drawable.zc_ljsy_tyll
        };
        ItemInfo itemInfo = null;
        BigDecimal totalAmount = new BigDecimal(0);
        assetTotalDetailList_ = new ArrayList<>();
        String subjectSting;
        for (AssetTotalDetail assetTotalDetail : assetTotalDetailList) {
            totalAmount = totalAmount.add(new BigDecimal(assetTotalDetail.getAmount()));
            subjectSting = assetTotalDetail.getAssetSubject();

            // Known subject codes are overwritten in place with Chinese display labels, so the
            // caller's detail objects change too; any other code is kept as it is.
            if ("interestPrincipal".equals(subjectSting)) {
                assetTotalDetail.setAssetSubject("待收本息");
            } else if ("avaliableAmount".equals(subjectSting)) {
                assetTotalDetail.setAssetSubject("可用余额");
            } else if ("freezeAmount".equals(subjectSting)) {
                assetTotalDetail.setAssetSubject("冻结金额");
            }
            assetTotalDetailList_.add(assetTotalDetail);

        }
        for (int i = 0; i < assetTotalDetailList_.size(); i++) {

            AssetTotalDetail assetTotalDetail = assetTotalDetailList_.get(i);
            itemInfo = new ItemInfo();
            // Icons are picked by position from the four-drawable array, so the first detail gets
            // the first icon whatever its subject.
            itemInfo.setLeftImg(mTotalAssetDrawableIds[i]);
            itemInfo.setLeftValueString(assetTotalDetail.getAssetSubject());
            itemInfo.setRightValueString(StringUtils.getFormatMoney(assetTotalDetail.getAmount()));
            //------***存放listView的数据
            infos.add(itemInfo);
            //------饼图数据
            float currentPercentage = 0;
            // Each share is the amount divided by the total, rounded half up to three decimals:
            // amounts 1, 1 and 1 give 0.333 each, and 300, 600 and 100 give 0.3, 0.6 and 0.1. With
            // a zero total the division is skipped and the share stays 0.
            if (totalAmount.compareTo(new BigDecimal(0)) > 0)
                currentPercentage = new BigDecimal(assetTotalDetail.getAmount()).divide(totalAmount, 3, BigDecimal.ROUND_HALF_UP).floatValue();
            yValues.add(new Entry(currentPercentage, i));
        }
        //如果是空账户 模拟一条数据
        if (totalAmount.compareTo(new BigDecimal(0)) == 0) {
            isDrawLine = false;
            AssetTotalDetail detail = new AssetTotalDetail();
            detail.setAmount("");
            detail.setAssetSubject("");
            assetTotalDetailList_.add(detail);
            yValues.add(new Entry(1, assetTotalDetailList_.size() - 1));
        } else {
            isDrawLine = true;
        }
        return infos;

    }

}
