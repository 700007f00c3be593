/*
 * Builds a grid of text-only radio buttons from layout attributes and tracks the chosen button by
 * its index. The constructor reads the row and column counts, spacing, background, text colour and
 * size. It then adds verNums horizontal rows of horNums buttons each and collects every button row
 * by row in radioButtons. The buttons are not in a RadioGroup, so their change listeners uncheck
 * the button at oldFocus and report each new choice. setTexts fills the labels later, and
 * setChecked selects a button from code.
 */
package com.brivatix.common.custome.multiradiobuttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;

import java.util.ArrayList;
import java.util.List;

public class MultiRadioButtons extends LinearLayout {
	private Context context;
	/**
	 * Buttons are held in grid order, so each list index equals the id given to that button.
	 */
	private List<RadioButton> radioButtons;
	private int horNums;// 列数
	private int verNums;// 行数
	private float horSpace;//列间距
	private float verSpace;//行间距
	private int backGroudResource;
	private int textColorResource;
	private List<String> texts;
	private OnItemClickListener onItemClickListener;
	private int oldFocus;
	private int textSize;

	public MultiRadioButtons(Context context) {
		this(context, null);
	}

	public MultiRadioButtons(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiRadioButtons(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		radioButtons = new ArrayList<RadioButton>();
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Multi_Radio_Buttons);
		// 读取Multi_Radio_Buttons样式里面的配置参数
		if (array != null) {
			// Styleable indices 0 to 6 are columns, rows, column gap, row gap, background, text
			// colour and text size. Zero rows or columns build no buttons, and -1 marks an unset
			// resource.
			horNums = array.getInt(0, 0);
			verNums = array.getInt(1, 0);
			horSpace = array.getDimension(2, 0f);
			verSpace = array.getDimension(3, 0f);
			backGroudResource = array.getResourceId(4, -1);
			textColorResource = array.getResourceId(5, -1);
			textSize = array.getInteger(6, 14);
			array.recycle();
		}
		for (int i = 0; i < verNums; i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < horNums; j++) {
				RadioButton radioButton = new RadioButton(context);
				// Indices run row by row: in a 3-column grid the button in row 1, column 2 gets 3
				// * 1 + 2 = 5.
				final int count = horNums * i + j;
				radioButton.setId(count);
				radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				radioButtons.add(radioButton);
				// A transparent button drawable hides the radio circle, so the text and background
				// form the whole button.
				radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				if (textColorResource != -1) {
					ColorStateList csl = getResources().getColorStateList(textColorResource);
					radioButton.setTextColor(csl);
				}
				if (backGroudResource != -1) {
					radioButton.setBackgroundResource(backGroudResource);
				}
				if (texts != null && count < texts.size()) {
					radioButton.setText(texts.get(count));
				}
				LayoutParams childLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// With no column gap each button takes an equal weighted share of its row. With a
				// gap, every button, the first included, gets that left margin and keeps its own
				// width.
				if (horSpace <= 0) {
					childLayoutParams.weight = 1;
				} else {
					childLayoutParams.leftMargin = ((int) horSpace);
				}
				radioButton.setLayoutParams(childLayoutParams);
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						// oldFocus starts at 0. Unchecking the old button re-enters this listener
						// with isChecked false, which does nothing. oldFocus only moves when a
						// listener is set; it is given the button's own label.
						if (isChecked && buttonView.getId() != oldFocus) {
							// Checking button 3 while oldFocus is 0 unchecks button 0. With a
							// listener set, it then reports 3 and its label and makes 3 the new
							// oldFocus. Checking button 3 again here changes nothing and raises no
							// second event.
							radioButtons.get(oldFocus).setChecked(false);
							if (onItemClickListener != null) {
								radioButtons.get(count).setChecked(true);
								onItemClickListener.onItemClick(count,radioButtons.get(count).getText().toString());
								oldFocus = count;
							}
						}
					}
				});
				linearLayout.addView(radioButton);
			}
			LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Rows follow the same rule: equal weight when there is no row gap, otherwise a top
			// margin on every row, the first included.
			if (verSpace <= 0) {
				parentParams.weight = 1;
			} else {
				parentParams.topMargin = ((int) verSpace);
			}
			linearLayout.setLayoutParams(parentParams);
			this.addView(linearLayout);
		}
	}

	public void setTexts(List<String> texts) {
		this.texts = texts;
		updateTexts();
	}

	/**
	 * Extra texts are ignored, and buttons beyond the end of the list keep their current labels.
	 */
	private void updateTexts() {
		if (texts != null && radioButtons != null) {
			int radioButtonSize = radioButtons.size();
			int textSize = texts.size();
			for (int i = 0; i < radioButtonSize; i++) {
				if (i < textSize) {
					radioButtons.get(i).setText(texts.get(i));
				}
			}
		}
	}

	/**
	 * Checking the button runs its change listener while oldFocus still holds the old index. So
	 * when a listener is set and pos differs from oldFocus, this also unchecks the old button and
	 * fires onItemClick. Only the upper bound of pos is checked.
	 */
	public void setChecked(int pos) {
		if (pos < radioButtons.size()) {
			radioButtons.get(pos).setChecked(true);
			oldFocus = pos;
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(int pos,String text);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
