/*
 * A settings-style row. It inflates one of four layouts into itself, chosen by specialType, and
 * fills in the title, the right-hand value or hint, an optional title icon, an arrow and the
 * divider lines from styled attributes. It also gets a pressed/normal color background. initView
 * looks up the child views once in every constructor, and the public setters change them
 * afterwards. setRightText also re-picks left or right alignment from the line count, except in
 * type 1.
 */
package com.brivatix.chaoaicai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;

public class SpecialLinearLayout extends LinearLayout {
	/**标题文字*/
	private String titleText;
	/**标题文字颜色*/
	private int titleTextColor;
	/**标题文字大小*/
	private float titleTextSize;

	/**右边默认文字颜色*/
	private int rightTextHintColor;
	/**右边默认文字*/
	private String rightTextHint;
	/**右边值文字*/
	private String rightText;
	/**右边值文字颜色*/
	private int rightTextColor;
	/**右边值文字大小*/
	private float rightTextSize;


	/**默认颜色*/
	private int unClickColor;
	/**点击颜色*/
	private int clickColor;

	/**上分隔线*/
	private boolean hasTopLine;
	/**下分隔线*/
	private boolean hasBottomLine;
	/**右边箭头是否显示*/
	private boolean hasNextArrow;
	
	/**标题图片是否显示*/
	private boolean hasImage;
	/**图片内容*/
	private Drawable imageIcon;
	private int specialType; //0:val接近 hint  1:warp_content左对齐
	
	/**
	 * These initial values are overwritten by initView, with the attribute defaults of 0 when the
	 * attributes are absent.
	 */
	private int titleLeft = -1;
	private int rightValueRight = -1;
	private int rightValueGravity = 0; // 0:default   3:left
	
	private boolean singleLine = false;
	
	private View topLineView, bottomLineView;
	private ImageView img_titleIcon, img_nextIcon;
	private TextView tv_title, tv_rightValue;
	
	public SpecialLinearLayout(Context context) {
		super(context);
		// With null attrs, every field takes the default passed to its TypedArray getter.
		initView(context, null);
	}

	public SpecialLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	@SuppressLint("NewApi")
	public SpecialLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// 获取自定义属性
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.specialLinearLayout);
		if (tArray != null) {
			// 获取自定义属性并赋值
			titleText = tArray.getString(0);
			rightText = tArray.getString(1);
			rightTextHint = tArray.getString(7);
			imageIcon = tArray.getDrawable(2);
			// getDimension returns pixels, so the defaults of 32 and 28 are pixel sizes, converted
			// to sp further down.
			titleTextSize = tArray.getDimension(3, 32);
			rightTextSize = tArray.getDimension(4, 28);
			titleTextColor = tArray.getColor(5, context.getResources().getColor(R.color.btdown));
			rightTextHintColor = tArray.getColor(8, context.getResources().getColor(R.color.col_b0));
			rightTextColor = tArray.getColor(6, context.getResources().getColor(R.color.col_fb1));
			hasTopLine = tArray.getBoolean(9, true);
			hasBottomLine = tArray.getBoolean(10, true);
			hasNextArrow = tArray.getBoolean(11, true);
			hasImage = tArray.getBoolean(12, false);
			
			unClickColor = tArray.getColor(13, getResources().getColor(R.color.white));
			clickColor = tArray.getColor(14, getResources().getColor(R.color.col_f5));

			specialType = tArray.getInt(15, 0);
			// Read as plain ints and later treated as dp values.
			titleLeft = tArray.getInt(17, 0);
			
			rightValueRight = tArray.getInt(18, 0);
			rightValueGravity = tArray.getInt(19, 0);
			
			singleLine = tArray.getBoolean(16, false);
			// 回收TypedArray以供下次使用
			tArray.recycle();
		}

		View view = null;
		LayoutInflater mInflater = LayoutInflater.from(context);
		
		// 0 picks the default layout, 1 the left-aligned wrap layout, 3 the round item layout, and
		// any other value the wrap layout.
		if (specialType == 0) {
			// With attachToRoot true, inflate returns this layout itself, so the lookups below
			// search this view.
			view = mInflater.inflate(R.layout.layout_special_linearlayout, this, true);
		} else if (specialType == 1) {
			view = mInflater.inflate(R.layout.layout_special_linearlayout_wrap_left, this, true);
		} else if (specialType == 3) {
			view = mInflater.inflate(R.layout.item_special_round_linearlayout, this, true);
		} else {
			view = mInflater.inflate(R.layout.layout_special_linearlayout_wrap, this, true);
		}
		
		// Each of the four layouts must provide all six of these ids, or the setVisible and
		// setText calls below fail.
		topLineView = view.findViewById(R.id.topLineView);
		bottomLineView = view.findViewById(R.id.bottomLineView);

		img_titleIcon = (ImageView) view.findViewById(R.id.img_titleIcon);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		img_nextIcon = (ImageView) view.findViewById(R.id.img_nextIcon);
		tv_rightValue = (TextView) view.findViewById(R.id.tv_rightValue);

		setVisible(topLineView, hasTopLine);
		setVisible(bottomLineView, hasBottomLine);
		setVisible(img_titleIcon, hasImage);
		setVisible(img_nextIcon, hasNextArrow);

		tv_title.setText(titleText);
		// Converted from dp to pixels, and it replaces every padding with a left padding only.
		if(titleLeft > 0){
			tv_title.setPadding(
					DensityUtil.dip2px(context,(float)titleLeft), 
					0, 0, 0);
		}
		
		tv_rightValue.setText(rightText);
		// The hint is set only when there is no initial value; setRightText never touches it.
		if(TextUtils.isEmpty(rightText)){
			tv_rightValue.setHint(rightTextHint);
			tv_rightValue.setHintTextColor(rightTextHintColor);
		}

		img_titleIcon.setImageDrawable(imageIcon);

		titleTextSize = DensityUtil.px2sp(context, titleTextSize);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		
		rightTextSize = DensityUtil.px2sp(context, rightTextSize);
		tv_rightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);	

		// Only whether the attribute is positive matters; the padding applied is always 5dp on the
		// right.
		if(rightValueRight > 0){
			
			tv_rightValue.setPadding(0, 0, DensityUtil.dip2px(context, 5.0F), 0);
		}
		if(singleLine){
			tv_rightValue.setSingleLine(true);
			tv_rightValue.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		tv_title.setTextColor(titleTextColor);
		tv_rightValue.setTextColor(rightTextColor);

		// Any non-zero value, not just 3, aligns the value left.
		if(rightValueGravity != 0){
			
			tv_rightValue.setGravity(Gravity.LEFT);
		}
		// clickColor shows while pressed and unClickColor otherwise.
		setBackGround(clickColor, unClickColor);
	}
	

	// 设置view显示与隐藏
	private void setVisible(View view, boolean isVisible) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	
	// 设置控件的点击和默认背景颜色
	private void setBackGround(int clickColorId, int cerncalColorId) {
		StateListDrawable sd = new StateListDrawable();
		int pressed = android.R.attr.state_pressed;
		ColorDrawable dval = new ColorDrawable(clickColorId);
		ColorDrawable dval2 = new ColorDrawable(cerncalColorId);

		// StateListDrawable uses the first state set that matches, so pressed must come first; the
		// empty set is the catch-all fallback.
		sd.addState(new int[] { pressed }, dval);
		sd.addState(new int[] { -pressed }, dval2);
		sd.addState(new int[] {}, dval2);
		sd.setCallback(this);
		this.setBackgroundDrawable(sd);
	}
	
	public String getRightText(){
		// Returns only the actual text, so an empty string when just the hint is showing.
		return tv_rightValue.getText().toString();
	}
	public void setRightText(CharSequence str){
		if(tv_rightValue != null){
			tv_rightValue.setText(str);
			if(specialType != 1){	//非居左布局时，按行数决定右边值左对齐还是右对齐
				// Deferred with post so the line count is read on a later turn of the message
				// loop, after the new text can be laid out.
				tv_rightValue.post(new Runnable() {
					
					@Override
					public void run() {
						// Example: a value that wraps to 2 lines aligns left and a single line
						// aligns right, overriding the gravity set from rightValueGravity.
						if(tv_rightValue.getLineCount() > 1){
							tv_rightValue.setGravity(Gravity.LEFT);
						}else{
							tv_rightValue.setGravity(Gravity.RIGHT);
						}
					}
				});
			}
		}
	}

	
	public void setTitleText(String str){
		if(tv_title != null){
			tv_title.setText(str);
		}
	}
	
	public void setRightTextColor(int id){
		if(tv_rightValue != null){
			tv_rightValue.setTextColor(id);
		}
	}
	
	public void setNextImageVisible(boolean flag){
		
		if(flag){
			if(img_nextIcon != null){
				img_nextIcon.setVisibility(View.VISIBLE);
			}
		}else{
			
			if(img_nextIcon != null){
				img_nextIcon.setVisibility(View.GONE);
			}
		}
	}
	public void setRightTextBackground(int id){
		
		if(tv_rightValue != null){
			tv_rightValue.setBackgroundResource(id);
		}
	}
	
	public void setTitleIcon(int id){
		if(img_titleIcon != null){
			img_titleIcon.setImageResource(id);
		}
	}
	
	/**
	 * The values are in pixels and replace all four paddings.
	 */
	public void setRightTextPadding(int left, int top, int right, int bottom){
		if(tv_rightValue != null){
			tv_rightValue.setPadding(left, top, right, bottom);
		}
	}
	
	public void setHasTopLine(boolean flag){
		if(topLineView != null){
			setVisible(topLineView, flag);
		}
	}
	
	/**
	 * Requires the inflated layout's tv_rightValue to be a RoundRectTextView, or the cast throws;
	 * the same color int is used for both border and text.
	 */
	public void setBorderAndTextColor(int id){
		
		((RoundRectTextView)tv_rightValue).setBorderBgResource(id);

		tv_rightValue.setTextColor(id);
	}
}
