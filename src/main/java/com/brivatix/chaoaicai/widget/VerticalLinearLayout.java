/*
 * Custom layout with two text labels whose text, colour, size, alignment and padding come from XML
 * attributes read once at construction. Every constructor funnels into the three-argument one,
 * which stores the context and calls initAttributes; that copies the styled attributes into fields
 * and then calls initView, which inflates the item layout into this view, finds both labels and
 * applies the stored values. After construction, setTopValue and setBottomValue change only the
 * label text, leaving the XML styling in place.
 */
package com.brivatix.chaoaicai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;

public class VerticalLinearLayout extends LinearLayout {

	/**
	 * Kept so initAttributes and initView can read styles and inflate after the super constructor
	 * has run.
	 */
	private Context context;

	private TextView tvTopValue;
	private TextView tvBottomValue;


	/**
	 * Initial label text; getString yields null when the attribute is absent.
	 */
	private String title;
	private String value;

	/**
	 * Default -1 is opaque white in ARGB, used when the colour attribute is absent.
	 */
	private int titleColor;
	private int valueColor;

	/**
	 * Stored in sp because initView applies them with COMPLEX_UNIT_SP; 0 when absent.
	 */
	private float titleSize;
	private float valueSize;

	/**
	 * Alignment codes translated by setGravity: 0 left, 1 center, 2 right.
	 */
	private int titleGravity;
	private int valueGravity;

	/**
	 * Pixel values from getDimension, truncated to int when passed to setPadding.
	 */
	private float titlePaddingLeft;
	private float titilePaddingRight;
	private float titlePaddingTop;
	private float titilePaddingBottom;

	private float valuePaddingLeft;
	private float valuePaddingRight;
	private float valuePaddingTop;
	private float valuePaddingBottom;

	public VerticalLinearLayout(Context context) {
		this(context, null);
	}

	public VerticalLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		// When built from code with no attributes, the fields keep Java defaults (null text,
		// colour 0, which is transparent, size 0, left alignment, no padding), but initView still
		// runs below.
		if (attrs != null) {
			TypedArray tarry = context.obtainStyledAttributes(attrs, R.styleable.VerticalLinearLayout);
			if (tarry != null) {
				title = tarry.getString(R.styleable.VerticalLinearLayout_topValue);
				value = tarry.getString(R.styleable.VerticalLinearLayout_bottomValue);
				titleColor = tarry.getColor(R.styleable.VerticalLinearLayout_topValueColor, -1);
				valueColor = tarry.getColor(R.styleable.VerticalLinearLayout_bottomValueColor, -1);
				titleSize = tarry.getDimension(R.styleable.VerticalLinearLayout_topValueSize, 0);
				// getDimension returns pixels, so the size is passed through DensityUtil.px2sp to
				// match the sp unit used in initView.
				titleSize = DensityUtil.px2sp(context, titleSize);

				valueSize = tarry.getDimension(R.styleable.VerticalLinearLayout_bottomValueSize, 0);
				valueSize = DensityUtil.px2sp(context, valueSize);

				titleGravity = tarry.getInteger(R.styleable.VerticalLinearLayout_topValuePosition, 0);
				valueGravity = tarry.getInteger(R.styleable.VerticalLinearLayout_bottomValuePosition, 0);

				titlePaddingLeft = tarry.getDimension(R.styleable.VerticalLinearLayout_topValePaddingLeft, 0);
				titilePaddingRight = tarry.getDimension(R.styleable.VerticalLinearLayout_topValuePaddingRight, 0);
				titlePaddingTop = tarry.getDimension(R.styleable.VerticalLinearLayout_topValuePaddingTop, 0);
				titilePaddingBottom = tarry.getDimension(R.styleable.VerticalLinearLayout_topValuePaddingBottom, 0);

				valuePaddingLeft = tarry.getDimension(R.styleable.VerticalLinearLayout_bottomValuePaddingLeft, 0);
				valuePaddingRight = tarry.getDimension(R.styleable.VerticalLinearLayout_bottomValuePaddingRight, 0);
				valuePaddingTop = tarry.getDimension(R.styleable.VerticalLinearLayout_bottomValuePaddingTop, 0);
				valuePaddingBottom = tarry.getDimension(R.styleable.VerticalLinearLayout_bottomValuePaddingBottom, 0);

				// Recycled only after every attribute has been read, because a recycled TypedArray
				// must not be read again.
				tarry.recycle();
			}
		}

		// Outside the attrs check, so the labels are created for every constructor.
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated children to this layout, so the lookups
		// below search this view.
		View view = LayoutInflater.from(context).inflate(R.layout.item_vertical_linearlayout, this);

		tvTopValue = (TextView) view.findViewById(R.id.vll_topValue);
		tvBottomValue = (TextView) view.findViewById(R.id.vll_bottomValue);

		tvTopValue.setTextColor(titleColor);
		tvBottomValue.setTextColor(valueColor);

		tvTopValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleSize);
		tvBottomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,valueSize);

		// Order is left, top, right, bottom; fractional pixels are cut off, e.g. 10.7 becomes 10.
		tvTopValue.setPadding((int)titlePaddingLeft,(int)titlePaddingTop,(int)titilePaddingRight,(int)titilePaddingBottom);
		tvBottomValue.setPadding((int)valuePaddingLeft,(int)valuePaddingTop,(int)valuePaddingRight,(int)valuePaddingBottom);

		setGravity(tvTopValue,titleGravity);
		setGravity(tvBottomValue,valueGravity);

		tvTopValue.setText(title);
		tvBottomValue.setText(value);
	}

	// 0 = left, 1 = center, 2 = right
	private void setGravity(TextView v,int value){
		// Codes other than 0, 1 or 2 fall back to the LEFT default; CENTER centres on both axes.
		if(v != null){
			int myGravity = Gravity.LEFT;
			switch (value){
				case 0:
					myGravity = Gravity.LEFT;
					break;
				case 1:
					myGravity = Gravity.CENTER;
					break;
				case 2:
					myGravity = Gravity.RIGHT;
					break;
			}

			v.setGravity(myGravity);
		}
	}

	/**
	 * Accepts a CharSequence, so styled text can be shown on the top label, while the bottom
	 * setter takes only a String.
	 */
	public void setTopValue(CharSequence value){
		if(tvTopValue != null){
			tvTopValue.setText(value);
		}
	}

	public void setBottomValue(String value){
		if(tvBottomValue != null){
			tvBottomValue.setText(value);
		}
	}
}
