/*
 * Draws leader lines from the pie chart's slices out to side labels, and adds two fading TextViews
 * per slice to a supplied RelativeLayout. The constructor copies the chart's center, radius,
 * top-of-circle point and cumulative slice angles once, so later chart changes are not seen.
 * onDraw finds each slice's middle angle, turns it into a point with getLocation, picks a
 * direction by quadrant, and draws a slanted segment then a horizontal one. Labels join the layout
 * only on the first draw; later draws redraw the lines alone.
 */
package com.brivatix.common.custome.LineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.model.AssetInterestDetail;
import com.brivatix.model.Location;

import java.util.List;

public class AssetIncomingLineView extends View {
    private Context mContext;
    private float radio_x;    //圆心x坐标
    private float radio_y;    //圆心y坐标
    private float radio;  //半径
    private float x1;
    private float y1;
    private float[] quarterlies;
    private float radian; //弧度
    private float first_x, first_y, second_x, second_y;
    private PieChart mPieChart;
    private RelativeLayout mRelativeLayout;
    private List<AssetInterestDetail> assetInterestDetailList;
    long durationMillis;
    private List<Entry> yValues;
    private boolean mLabelsAdded;


    public AssetIncomingLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public AssetIncomingLineView(Context context) {
        super(context);
    }

    public AssetIncomingLineView(Context context, PieChart pieChart, RelativeLayout relativeLayout, List<AssetInterestDetail> assetInterestDetailList, long durationMillis, List<Entry> yValus) {
        super(context);
        this.mPieChart = pieChart;
        this.mContext = context;
        mRelativeLayout = relativeLayout;
        this.assetInterestDetailList = assetInterestDetailList;
        PointF pointF = pieChart.getCenterCircleBox();
        RectF rectF = pieChart.getCircleBox();
        radio_x = pointF.x;
        radio_y = pointF.y;
        radio = (rectF.right - rectF.left) / 2;

        // (x1, y1) is the top-center of the circle box, the point getLocation rotates, so angle 0
        // points straight up.
        x1 = rectF.left + radio;
        y1 = rectF.top;

        // These are cumulative slice end angles in degrees; index i also reads yValues and
        // assetInterestDetailList, so both lists need at least this many entries.
        quarterlies = pieChart.getAbsoluteAngles();
        this.durationMillis = durationMillis;
        yValues = yValus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < quarterlies.length; i++) {
            // A slice whose entry value is under 0.15 gets no line and no label.
            if (yValues.get(i).getVal() < 0.15) {
                continue;
            }
            //先画两条线
            Paint mPanit1 = new Paint();
            mPanit1.setColor(Color.parseColor("#000000"));
            mPanit1.setAntiAlias(true);
            mPanit1.setStyle(Paint.Style.FILL);
            mPanit1.setStrokeWidth(2);
            //first_x, first_y为圆弧上的原点坐标，second_x, second_y为指示线水平线的起始点
            Paint mPanit2 = new Paint();
            mPanit2.setColor(Color.parseColor("#000000"));
            mPanit2.setAntiAlias(true);
            mPanit2.setStyle(Paint.Style.FILL);
            mPanit2.setStrokeWidth(2);
            //圆弧的第一段留出间距，如果单独处理，所以单独操作
            float temp_;
            // Middle angle of slice i: half the first end angle, otherwise halfway between the
            // previous and current ends. Example: angles [120, 300, 360] give 60, 210 and 330.
            if (i == 0) {
                temp_ = quarterlies[i] / 2;
            } else {
                temp_ = quarterlies[i - 1] + (quarterlies[i] - quarterlies[i - 1]) / 2;
            }
            //一个角度对应的弧度位置
            Location location = getLocation(temp_);
            float unit_x, unit_y, unit, tvH;
            unit_x = 50;  //x轴偏移量
            unit_y = 50;  //y轴偏移量
            unit = 150;  //横向长度
            tvH = DensityUtil.dip2px(mContext, 16); //文字高度

            first_x = location.getX();
            first_y = location.getY();
            TextView textView1 = new TextView(mContext);
            textView1.setText(assetInterestDetailList.get(i).getInterestSubject());
            textView1.setTextSize(9);
            TextView textView2 = new TextView(mContext);
            textView2.setText(assetInterestDetailList.get(i).getAmount());
            textView2.setTextSize(9);
            // Angles run clockwise from the top: 27–90 leads up-right, 90–180 down-right, 180–270
            // down-left, 270–360 up-left; the subject text sits one text height above the
            // horizontal line and the amount sits on it.
            if (temp_ < 27) {  //当角度小于27°的时候就忽略
                continue;
            } else if (temp_ >= 27 && temp_ <= 90) {
                second_x = location.getX() + unit_x;
                second_y = location.getY() - unit_y;

                textView1.setX(second_x);
                textView1.setY(second_y - tvH);
                textView2.setX(second_x);
                textView2.setY(second_y);
            } else if (temp_ > 90 && temp_ <= 180) {
                second_x = location.getX() + unit_x;
                second_y = location.getY() + unit_y;
                textView1.setX(second_x);
                textView1.setY(second_y - tvH);
                textView2.setX(second_x);
                textView2.setY(second_y);
            } else if (temp_ > 180 && temp_ <= 270) {
                second_x = location.getX() - unit_x;
                second_y = location.getY() + unit_y;
                // Negating unit sends the horizontal segment left and puts the labels at its left
                // end; unit is reset every iteration, so the sign never carries to the next slice.
                unit = -unit;
                textView1.setX(second_x + unit);
                textView1.setY(second_y - tvH);
                textView2.setX(second_x + unit);
                textView2.setY(second_y);
            } else if (temp_ > 270 && temp_ <= 360) {
                second_x = location.getX() - unit_x;
                second_y = location.getY() - unit_y;
                unit = -unit;
                textView1.setX(second_x + unit);
                textView1.setY(second_y - tvH);
                textView2.setX(second_x + unit);
                textView2.setY(second_y);
            }
            //画原点与水平线起点的线
            canvas.drawLine(first_x, first_y, second_x, second_y, mPanit1);
            //画水平线
            canvas.drawLine(second_x, second_y, second_x + unit, second_y, mPanit2);
            // Both labels of a slice share one fade-in lasting durationMillis.
            AlphaAnimation ra1 = new AlphaAnimation(0f, 1f);
            ra1.setDuration(durationMillis);
            ra1.start();
            textView1.setAnimation(ra1);
            textView2.setAnimation(ra1);
            // TextViews are built on every draw but added only while mLabelsAdded is false, which
            // the code sets after the first full pass.
            if (!mLabelsAdded) {
                mRelativeLayout.addView(textView1);
                mRelativeLayout.addView(textView2);
            }
        }
        mLabelsAdded = true;
    }

    /**
     * Rotates (x1, y1) about the center by the given degrees. radian holds an arc length, degrees
     * × 3.14 × radius / 180, and dividing by radio turns it back into radians. Since y points
     * down, the turn is clockwise: 90 maps (cx, cy − r) to (cx + r, cy). The point is then moved
     * 40dp down.
     */
    public Location getLocation(float quarterly) {
        Location location = new Location();
        radian = (float) (quarterly * 3.14 * radio / 180);  //弧度值
        float x = (float) ((x1 - radio_x) * Math.cos(radian / radio) - (y1 - radio_y) * Math.sin(radian / radio) + radio_x);  //x轴坐标
        float y = (float) ((x1 - radio_x) * Math.sin(radian / radio) + (y1 - radio_y) * Math.cos(radian / radio) + radio_y);   //y轴坐标
        location.setX(x);
        location.setY(y + DensityUtil.dip2px(mContext, 40));
        return location;
    }
}
