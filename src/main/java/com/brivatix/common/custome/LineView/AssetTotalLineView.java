/*
 * Draws colored leader lines from pie slices to labels showing each slice's subject and
 * money-formatted amount, added as fading TextViews to a supplied RelativeLayout. The constructor
 * copies the chart's center, radius, top-of-circle point and cumulative slice angles once. onDraw
 * finds each slice's middle angle, maps it to a point via getLocation, chooses a direction by
 * quadrant, and draws a slanted then a horizontal segment. Labels are attached only on the first
 * draw, tracked by labelsAdded.
 */
package com.brivatix.common.custome.LineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.AssetTotalDetail;
import com.brivatix.model.Location;

import java.util.List;

public class AssetTotalLineView extends View {
    private Context mContext;
    private PieChart mPieChart;
    private RelativeLayout mRelativeLayout;
    private List<AssetTotalDetail> assetTotalDetailList;
    private float radio_x;    //圆心x坐标
    private float radio_y;    //圆心y坐标
    private float radio;  //半径
    private float x1;
    private float y1;
    private float[] quarterlies;
    private float radian; //弧度
    private float first_x, first_y, second_x, second_y;
    long durationMillis;
    private List<Entry> yValues;
    private boolean labelsAdded;

    public AssetTotalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public AssetTotalLineView(Context context) {
        super(context);
    }

    public AssetTotalLineView(Context context, PieChart pieChart, RelativeLayout relativeLayout, List<AssetTotalDetail> assetTotalDetailList, long durationMillis, List<Entry> yValues) {
        super(context);
        this.mPieChart = pieChart;
        this.mContext = context;
        this.mRelativeLayout = relativeLayout;
        this.assetTotalDetailList = assetTotalDetailList;

        PointF pointF = pieChart.getCenterCircleBox();
        RectF rectF = pieChart.getCircleBox();
        radio_x = pointF.x;
        radio_y = pointF.y;
        radio = (rectF.right - rectF.left) / 2;

        // (x1, y1) is the top-center of the circle box; getLocation rotates it, so angle 0 is
        // straight up.
        x1 = rectF.left + radio;
        y1 = rectF.top;

        // Cumulative slice end angles in degrees; index i also reads yValues, assetTotalDetailList
        // and colors.
        quarterlies = pieChart.getAbsoluteAngles();
        this.durationMillis = durationMillis;
        this.yValues = yValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Color i is used for both lines and both labels of slice i. colors is read before any
        // skip, so the chart may have at most three slices.
        String colors[] = new String[]{"#eab614", "#e65659", "#89bd24"};
        for (int i = 0; i < quarterlies.length; i++) {
        	String color = colors[i];
            // A slice whose entry value is under 0.15 is skipped entirely.
            if (yValues.get(i).getVal() < 0.15) {
                continue;
            }
            float lineWidth;
            // Stroke width and all offsets are given in dp and converted to pixels, so the lines
            // scale with screen density.
            lineWidth = DensityUtil.dip2px(mContext, 0.5f);
            //先画两条线
            Paint mPanit1 = new Paint();
            mPanit1.setColor(Color.parseColor(color));
            mPanit1.setAntiAlias(true);
            mPanit1.setStyle(Paint.Style.FILL);
            mPanit1.setStrokeWidth(lineWidth);
            //first_x, first_y为圆弧上的原点坐标，second_x, second_y为指示线水平线的起始点
            Paint mPanit2 = new Paint();
            mPanit2.setColor(Color.parseColor(color));
            mPanit2.setAntiAlias(true);
            mPanit2.setStyle(Paint.Style.FILL);
            mPanit2.setStrokeWidth(lineWidth);
            //圆弧的第一段留出间距，如果单独处理，所以单独操作
            float temp_;
            // Middle angle of slice i: half the first end angle, else halfway between the previous
            // and current ends. Example: [120, 300, 360] gives 60, 210 and 330.
            if (i == 0) {
                temp_ = quarterlies[i] / 2;
            } else {
                temp_ = quarterlies[i - 1] + (quarterlies[i] - quarterlies[i - 1]) / 2;
            }
            //一个角度对应的弧度位置
            Location location = getLocation(temp_);
            float unit_x, unit_y, unit, tvH;
            unit_x = DensityUtil.dip2px(mContext, 20);  //x轴偏移量
            unit_y = DensityUtil.dip2px(mContext, 20);  //y轴偏移量
            unit = DensityUtil.dip2px(mContext, 55);  //横向长度
            tvH = DensityUtil.dip2px(mContext, 20); //文字高度

            // The 16dp value is the height used to lift the amount text above the line.
            tvH = DensityUtil.dip2px(mContext, 16); //文字高度

            first_x = location.getX();
            first_y = location.getY();
            TextView textViewTitle = new TextView(mContext);
            textViewTitle.setText(assetTotalDetailList.get(i).getAssetSubject());
            textViewTitle.setTextSize(9);
            textViewTitle.setTextColor(Color.parseColor(color));
            TextView textViewNum = new TextView(mContext);
            // The amount passes through StringUtils.getFormatMoney before it is shown.
            textViewNum.setText(StringUtils.getFormatMoney(assetTotalDetailList.get(i).getAmount()));
            textViewNum.setTextSize(9);
            textViewNum.setTextColor(Color.parseColor(color));
            // Angles run clockwise from the top: 27–90 leads up-right, 90–180 down-right, 180–270
            // down-left, 270–360 up-left. The amount sits one text height above the horizontal
            // line and the title sits on it.
            if (temp_ < 27) {  //当角度小于27°的时候就忽略
                continue;
            } else if (temp_ >= 27 && temp_ <= 90) {
                second_x = location.getX() + unit_x;
                second_y = location.getY() - unit_y;

                textViewNum.setX(second_x);
                textViewNum.setY(second_y - tvH);
                textViewTitle.setX(second_x);
                textViewTitle.setY(second_y);

                // On the right half, both labels are as wide as the horizontal line and
                // right-aligned, so their text ends at second_x + unit.
                textViewTitle.setWidth((int) unit);
                textViewTitle.setGravity(Gravity.RIGHT);
                textViewNum.setWidth((int) unit);
                textViewNum.setGravity(Gravity.RIGHT);
            } else if (temp_ > 90 && temp_ <= 180) {
                second_x = location.getX() + unit_x;
                second_y = location.getY() + unit_y;
                textViewNum.setX(second_x);
                textViewNum.setY(second_y - tvH);
                textViewTitle.setX(second_x);
                textViewTitle.setY(second_y);

                textViewTitle.setWidth((int) unit);
                textViewTitle.setGravity(Gravity.RIGHT);
                textViewNum.setWidth((int) unit);
                textViewNum.setGravity(Gravity.RIGHT);
            } else if (temp_ > 180 && temp_ <= 270) {
                second_x = location.getX() - unit_x;
                second_y = location.getY() + unit_y;
                // Negating unit draws the line leftwards and starts the labels at its left end;
                // these labels keep their default width and gravity. unit is reset every
                // iteration.
                unit = -unit;
                textViewNum.setX(second_x + unit);
                textViewNum.setY(second_y - tvH);
                textViewTitle.setX(second_x + unit);
                textViewTitle.setY(second_y);
            } else if (temp_ > 270 && temp_ <= 360) {
                second_x = location.getX() - unit_x;
                second_y = location.getY() - unit_y;
                unit = -unit;
                textViewNum.setX(second_x + unit);
                textViewNum.setY(second_y - tvH);
                textViewTitle.setX(second_x + unit);
                textViewTitle.setY(second_y);
            }
            //画原点与水平线起点的线
            canvas.drawLine(first_x, first_y, second_x, second_y, mPanit1);
            //画水平线
            canvas.drawLine(second_x, second_y, second_x + unit, second_y, mPanit2);
            // Both labels of a slice share one fade-in lasting durationMillis.
            AlphaAnimation ra1 = new AlphaAnimation(0f, 1f);
            ra1.setDuration(durationMillis);
            ra1.start();
            textViewNum.setAnimation(ra1);
            textViewTitle.setAnimation(ra1);
            // Each draw builds new TextViews, but they are added only before labelsAdded is set
            // after the first full pass.
            if (!labelsAdded) {
                mRelativeLayout.addView(textViewNum);
                mRelativeLayout.addView(textViewTitle);
            }
        }
        labelsAdded = true;
    }

    /**
     * Rotates (x1, y1) clockwise about the center by the given degrees. radian holds degrees ×
     * 3.14 × radius / 180, and dividing by radio gives radians. Example: 180 maps (cx, cy − r) to
     * (cx, cy + r). The point is then moved 50dp down.
     */
    public Location getLocation(float quarterly) {
        Location location = new Location();
        radian = (float) (quarterly * 3.14 * radio / 180);  //弧度值
        float x = (float) ((x1 - radio_x) * Math.cos(radian / radio) - (y1 - radio_y) * Math.sin(radian / radio) + radio_x);  //x轴坐标
        float y = (float) ((x1 - radio_x) * Math.sin(radian / radio) + (y1 - radio_y) * Math.cos(radian / radio) + radio_y);   //y轴坐标
        location.setX(x);
        location.setY(y + DensityUtil.dip2px(mContext, 50));
        return location;
    }
}
