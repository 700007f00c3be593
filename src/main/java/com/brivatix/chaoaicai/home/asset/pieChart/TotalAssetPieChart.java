/*
 * Draws an asset breakdown as a donut pie chart from caller-supplied entries, and can add a fading
 * line view that labels the slices. The constructor only stores the inputs; initChart then builds
 * the data through getPieData, configures and animates the chart through showChart, and one second
 * later, if line drawing was requested, adds the label view through showDescLine. The yValues
 * entries give the slice sizes, while the asset detail list gives the labels and decides whether
 * anything is drawn at all.
 */
package com.brivatix.chaoaicai.home.asset.pieChart;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.brivatix.common.custome.LineView.AssetTotalLineView;
import com.brivatix.model.AssetTotalDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TotalAssetPieChart {
    private PieChart mPieChart;
    private Context mContext;
    private List<AssetTotalDetail> assetTotalDetailList;
    /**
     * Starting angle of the first slice, applied in showChart.
     */
    private float rotationAngle = 270;
    private RelativeLayout mRelativeLayout;
    private boolean isDrawLine;
    private List<Entry> yValues;

    /**
     * @param assetTotalDetailList 提供资产详情.
     * @param mPieChart            饼形图
     * @param mRelativeLayout      相对布局
     * @param mContext             上下文
     * @param isDrawLine           绘制说明详情的线
     * @param yValues              y轴数值
     */
    public TotalAssetPieChart(List<AssetTotalDetail> assetTotalDetailList, PieChart mPieChart, List<Entry> yValues, RelativeLayout mRelativeLayout, Context mContext, boolean isDrawLine) {
        this.assetTotalDetailList = assetTotalDetailList;
        this.mPieChart = mPieChart;
        this.mRelativeLayout = mRelativeLayout;
        this.mContext = mContext;
        this.yValues = yValues;
        this.isDrawLine = isDrawLine;
    }

    /**
     * 初始化图形
     */
    public void initChart() {
        // An empty detail list draws nothing, even if yValues has entries. The Handler is created
        // on the calling thread, so this must run on a thread with a Looper, normally the UI
        // thread; the one-second delay equals the 1000 ms animation set in showChart.
        if (assetTotalDetailList.size() > 0) {
            //生成并显示饼图数据
            PieData mPieData = getPieData(assetTotalDetailList.size(), 100);
            showChart(mPieChart, mPieData);
            //绘制标识图表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDrawLine) {
                        showDescLine(mPieChart, assetTotalDetailList, mRelativeLayout);
                    }
                }
            }, 1000);
        }
    }


    /**
     * 构建饼图数据
     *
     * @return 饼图数据
     */
    private PieData getPieData(int count, float range) {
        // One label per asset subject plus one empty label, so three subjects give four labels.
        ArrayList<String> xValues = new ArrayList<String>();
        for (AssetTotalDetail assetTotalDetail : assetTotalDetailList) {
            xValues.add(assetTotalDetail.getAssetSubject());
        }
        xValues.add("");
        //存在0到1之间的值时设置扇区间距，否则间距为0
        BigDecimal zero = new BigDecimal(0);
        BigDecimal one = new BigDecimal(1);
        boolean isSpace = false;
        // Spacing turns on if any value is strictly between 0 and 1: 0.5 gives a spacing of 5,
        // while 0, 1 or 12 leave it at 0. BigDecimal holds the float's exact value for the
        // comparison.
        for (Entry value : yValues) {
            BigDecimal bigValue = new BigDecimal(value.getVal());
            if (bigValue.compareTo(zero) == 1 && bigValue.compareTo(one) == -1) {
                isSpace = true;
            }
        }
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        if (isSpace) {
            pieDataSet.setSliceSpace(5);
        } else {
            pieDataSet.setSliceSpace(0);
        }
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#f7c93b"));
        colors.add(Color.parseColor("#f97679"));
        colors.add(Color.parseColor("#a3d346"));
        colors.add(Color.parseColor("#ededed"));
        pieDataSet.setColors(colors);
        // Converts 5 dp to pixels from the screen density: at 480 dpi this is 5 × 3 = 15 px.
        float px = 5 * (mContext.getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px); // 选中态多出的长度
        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setDrawValues(false); //不显示百分比
        return pieData;
    }


    /**
     * 显示数据图表
     *
     * @param pieChart 饼形图
     * @param pieData  饼图数据
     */
    private void showChart(PieChart pieChart, PieData pieData) {

        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(60f);  //半径

        pieChart.setTransparentCircleRadius(68f); // 半透明圈

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(rotationAngle); // 初始旋转角度

        // 触摸旋转
        pieChart.setRotationEnabled(true);

        pieChart.setDescription("");

        // display percentage values
        pieChart.setUsePercentValues(true);
        //不允许触摸方块
        pieChart.setTouchEnabled(false);
        //数据
        pieChart.setData(pieData);
        //不允许显示数据
        pieChart.setDrawSliceText(false);

        // 输入标签样式
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setEnabled(false);
        // 设置动画
        pieChart.animateXY(1000, 1000);
    }

    /**
     * 绘制标识说明
     *
     * @param mPieChart            饼形图
     * @param assetTotalDetailList 提供资产详情的类
     * @param mRelativeLayout      相对布局
     */
    private void showDescLine(PieChart mPieChart, List<AssetTotalDetail> assetTotalDetailList, RelativeLayout mRelativeLayout) {
        // 动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The same duration goes to AssetTotalLineView, and the view fades from invisible to fully
        // visible over it once added to the layout.
        long lineDuration = 2000l;
        alphaAnimation.setDuration(lineDuration); // 动画持续的时间
        // 启动Alpha动画
        alphaAnimation.start();
        AssetTotalLineView lineView = new AssetTotalLineView(mContext, mPieChart, mRelativeLayout, assetTotalDetailList, lineDuration, yValues);
        lineView.setAnimation(alphaAnimation);
        mRelativeLayout.addView(lineView);
    }
}
