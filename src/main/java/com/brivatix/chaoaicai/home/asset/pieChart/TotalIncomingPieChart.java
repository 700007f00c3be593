/*
 * Builds and shows a donut chart of total income shares, and can lay description lines over it.
 * The constructor only stores references, and initChart is the single entry point. initChart
 * builds PieData from the caller's y entries with names and colours, then styles the chart and
 * animates it over 1000 ms. It also posts a task that runs 1000 ms later and, when line drawing
 * was requested, adds an AssetIncomingLineView that fades in over the chart's RelativeLayout. The
 * same yValues list instance feeds both the chart data set and the line view, so the caller must
 * have filled it before initChart runs.
 */
package com.brivatix.chaoaicai.home.asset.pieChart;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.brivatix.common.custome.LineView.AssetIncomingLineView;
import com.brivatix.model.AssetInterestDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 总收益圆形图的初始化
 */
public class TotalIncomingPieChart {


    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 底层布局的relativeLayout
     */
    private RelativeLayout mRelativeLayout;
    /**
     * 列表数据
     */
    private List<AssetInterestDetail> assetInterestDetailList;
    /**
     * 图形对象
     */
    private PieChart mPieChart;
    /**
     * y轴数据
     */
    private List<Entry> yValues;



    /**
     * 图形旋转的起始角度
     */
    private float rotationAngle = 270;
    /**
     * 是否绘制描述线
     */
    private boolean isDrawLine = false;


    /**
     * 总收益占比圆形图的构造方法
     *
     * @param assetInterestDetailList 列表数据
     * @param mPieChart               图形对象
     * @param yValues                 y轴数据
     * @param mRelativeLayout         图形的底层布局
     * @param mContext                上下文对象
     * @param isDrawLine              是否连接描述线
     */
    public TotalIncomingPieChart(List<AssetInterestDetail> assetInterestDetailList, PieChart mPieChart, List<Entry> yValues, RelativeLayout mRelativeLayout, Context mContext,boolean isDrawLine) {
        // Only references are kept, and the lists are read later when initChart and the delayed
        // task run, so the contents at that time are what gets drawn.
        this.assetInterestDetailList = assetInterestDetailList;
        this.mPieChart = mPieChart;
        this.mRelativeLayout = mRelativeLayout;
        this.mContext = mContext;
        this.yValues = yValues;
        this.isDrawLine = isDrawLine;
    }

    /**
     * 圆形占比图的初始化
     */
    public void initChart() {
        // An empty detail list draws nothing and schedules no description line; a null list throws
        // here.
        if (assetInterestDetailList.size() > 0) {
            PieData mPieData = getPieData(assetInterestDetailList.size(), 100);
            showChart(mPieChart, mPieData);

            /**
             * 延迟1000ms后显示描述线
             */
            new Handler().postDelayed(new Runnable() {

                // The no-argument Handler binds to the looper of the thread calling initChart,
                // which must have one, normally the UI thread. The 1000 ms delay matches the
                // animateXY duration in showChart, so the lines appear once the slices have
                // finished growing.
                @Override
                public void run() {

                    // isDrawLine is read when the task fires, not when it is posted.
                    if (isDrawLine) {
                        showDescLine(mPieChart, assetInterestDetailList, mRelativeLayout);
                    }

                }
            }, 1000);
        }

    }

    /**
     * 构造饼状图数据对象，也就是显示到饼状图那个圆上的实际数据对象
     *
     * @param count 扇区块数，也就是数据集的数量
     * @param range 数据集的最大值
     * @return
     */
    private PieData getPieData(int count, float range) {
        /**
         * 从数据集合中获得所有的扇区名称集合，用于视图中显示
         */
        ArrayList<String> xValues = new ArrayList<String>();
        for (AssetInterestDetail assetInterestDetail : assetInterestDetailList) {
            // Labels follow list order, so the detail at position i names x index i of the entries
            // in yValues.
            xValues.add(assetInterestDetail.getInterestSubject());
        }
        xValues.add("");//圆形图最后会有一个空白值，所以在这里补一个空值，防以数据集合与集合名称数量不一致报错

        /**
         * 将所有数据放到饼状图数据集中
         */
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        /**
         * 扇区与扇区之间的间隔
         */
        pieDataSet.setSliceSpace(0);
        /**
         * 扇区颜色集合
         */
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The list holds five colours; MPAndroidChart picks a slice's colour by index modulo the
        // list size, so a sixth slice takes the first colour again.
        colors.add(Color.parseColor("#ffbf25"));
        colors.add(Color.parseColor("#e85555"));
        colors.add(Color.parseColor("#55c7e8"));
        colors.add(Color.parseColor("#9ee3e1"));
        colors.add(Color.parseColor("#C0C0C0"));
        pieDataSet.setColors(colors);
        /**
         * 根据屏幕dpi设置扇区的偏移距离
         */
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Converts 5 dp to pixels against the 160 dpi baseline. For example, a 320 dpi screen
        // gives 5 × 2 = 10 px and a 480 dpi screen gives 15 px.
        float px = 5 * (metrics.densityDpi / 160f);
        pieDataSet.setSelectionShift(px);//设置选中的扇区的偏移距离
        PieData pieData = new PieData(xValues, pieDataSet);
        pieData.setDrawValues(false);//不显示数据集在饼状图上的百分比
        return pieData;
    }

    /**
     * 显示饼状图
     *
     * @param pieChart
     * @param pieData
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        //饼图上的洞
        pieChart.setHoleColorTransparent(true);
        // Both radii are percentages of the chart radius, so the faint ring is the band between
        // 60% and 64% around the hole.
        pieChart.setHoleRadius(60); //中间洞的大小
        pieChart.setTransparentCircleRadius(64); //比中间洞大一圈的圈的大小
        pieChart.setTransparentCircleColor(Color.parseColor("#000000"));//设置比中间洞大一圈的圈的颜色
        // An alpha of 10 out of 255 keeps the black ring nearly transparent.
        pieChart.setTransparentCircleAlpha(10);
        pieChart.setDrawCenterText(false); //是否绘制中间洞的文本
        // MPAndroidChart measures angles clockwise from the right, so 270 degrees starts the first
        // slice at the top.
        pieChart.setRotationAngle(rotationAngle); //设置旋转的角度
        pieChart.setRotationEnabled(true); //设置是否可以通过手势来旋转图表
        //设置pieChart图表上的描述，按照左下角显示。（不用该方式，在图上显示描述文字）
        pieChart.setDescription("");
        //设置在图表上显示用户的百分比数据
        pieChart.setUsePercentValues(true);
        //设置是否可以触碰
        pieChart.setTouchEnabled(false);
        //添加数据到圆形图中
        pieChart.setData(pieData);
        /**
         * 设置扇区中显示的值是否显示名称（这里不设置）,对应PieChar图列的描述文字
         * 该扇区名称就是PieData数据对象显示数据设置的名称集合
         */
        pieChart.setDrawSliceText(false);
        //比例标签
        Legend mLegend = pieChart.getLegend(); //设置比例图标
        //设置标签在中心位置的下方
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mLegend.setForm(Legend.LegendForm.LINE);//设置标签的形状
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setEnabled(false);//是否显示
        //设置动画
        pieChart.animateXY(1000, 1000);//设置x，y轴的动画时长

    }


    /**
     * 画描述线和图列下方的文字
     *
     * @param mPieChart             PieChart图形对象
     * @param assetInterestDetailList 数据集合
     * @param mRelativeLayout       RelativeLayout对象
     */
    private void showDescLine(PieChart mPieChart, List<AssetInterestDetail> assetInterestDetailList, RelativeLayout mRelativeLayout) {
        //赋一个动画给线图形
        long durationMillis = 2000; //动画时长
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The same 2000 ms is passed to the line view, which keeps its own timing in step with
        // this fade.
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.start();

        // Each call adds a new view to mRelativeLayout, so calling initChart again stacks another
        // set of lines on the earlier ones.
        AssetIncomingLineView lineView = new AssetIncomingLineView(mContext, mPieChart, mRelativeLayout, assetInterestDetailList, durationMillis, yValues);
        lineView.setAnimation(alphaAnimation);
        mRelativeLayout.addView(lineView);


    }
}
