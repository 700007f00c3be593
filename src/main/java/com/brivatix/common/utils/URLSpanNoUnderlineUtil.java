/*
 * Clickable text span that paints its text in a chosen color without underline and forwards
 * clicks, with the url given at construction, to an OnClickSpanListener. VdsAgent.onClick is
 * called on each click before the listener, and with a null listener the click does nothing more.
 */
package com.brivatix.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 去除textView 文本下划线
 * <p/>
 * 点击事件由调用方通过 OnClickSpanListener 实现，更具有灵活性，利于复用
 */
public class URLSpanNoUnderlineUtil extends ClickableSpan {
    private String url;//点击时回调给监听器的链接
    private int color;//字体颜色
    private OnClickSpanListener mOnClickSpanListener;

    public URLSpanNoUnderlineUtil(String url,int color,OnClickSpanListener onClickSpanListener) {
        this.url = url;
        this.color = color;
        mOnClickSpanListener = onClickSpanListener;
    }


    @Instrumented
    @Override
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        if (null != mOnClickSpanListener) {
            mOnClickSpanListener.onClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) { // 去除下划线
        // Runs whenever the text is drawn, and since super is not called, these settings replace
        // the link color and underline that ClickableSpan would otherwise apply.
        ds.setColor(color);
        ds.setUnderlineText(false);


    }

    public interface OnClickSpanListener {
        public void onClick(String url);
    }
}
