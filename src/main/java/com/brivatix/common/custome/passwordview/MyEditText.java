package com.brivatix.common.custome.passwordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字密码输入框
 * <p>
 * An EditText for a 6-digit password: it takes digits only, at most six, and instead of the text
 * draws six boxes with a dot for each digit typed. The listener hears the whole input after every
 * change, so callers check the length themselves.
 */
public class MyEditText extends EditText {

    /** Number of digits, and of boxes drawn. */
    private static final int MAX_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SecurityEditCompleListener securityEditCompleListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#cccccc"));
        borderPaint.setStrokeWidth(2f);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (securityEditCompleListener != null) {
                    securityEditCompleListener.onNumCompleted(s.toString());
                }
            }
        });
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener securityEditCompleListener) {
        this.securityEditCompleListener = securityEditCompleListener;
    }

    /** Keeps the cursor at the end, so digits are only added or removed there. */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unless the layout fixes the height, the boxes are square.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width / MAX_LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the boxes and one dot per digit.
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float inset = borderPaint.getStrokeWidth() / 2f;
        float boxWidth = (width - 2 * inset) / MAX_LENGTH;
        canvas.drawRect(inset, inset, width - inset, height - inset, borderPaint);
        for (int i = 1; i < MAX_LENGTH; i++) {
            float x = inset + boxWidth * i;
            canvas.drawLine(x, inset, x, height - inset, borderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        float radius = Math.min(boxWidth, height) / 8f;
        for (int i = 0; i < length && i < MAX_LENGTH; i++) {
            canvas.drawCircle(inset + boxWidth * i + boxWidth / 2f, height / 2f, radius, dotPaint);
        }
    }

    /**
     * 输入变化回调
     */
    public interface SecurityEditCompleListener {
        /**
         * @param num the digits typed so far (up to six)
         */
        void onNumCompleted(String num);
    }
}
