/*
 * Pull-to-refresh header variant that shows an image instead of text and progress. The caller
 * sizes its zero-height container through setVisiableHeight, and setState starts a frame animation
 * on entering the refreshing state. Normal and ready only record the state. The animation keeps
 * running until stopAnimation is called, which setState never does.
 */
package com.brivatix.common.custome.xListView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatix.chaoaicai.R;

public class XListViewNewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;// 正常界面
    public final static int STATE_READY = 1;// 刷新界面
    public final static int STATE_REFRESHING = 2;// 正在刷新

    private LinearLayout mContainer;// 头部容器

    //imageView刷新动画
    private ImageView imgRefresh;
    private AnimationDrawable drawable;

    private int mState = STATE_NORMAL;
    private Context mContext;

    public XListViewNewHeader(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public XListViewNewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    /**
     * load xml
     *
     * @param context
     */
    private void initView(Context context) {
        // 头部宽度填满父布局，初始高度为0
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 0);
        // Inflated without a parent, so the zero-height lp passed to addView decides the
        // container's size.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_xlistview_new_header, null);
        addView(mContainer, lp);
        // 头部显示靠下
        setGravity(Gravity.BOTTOM);

        imgRefresh = (ImageView) findViewById(R.id.img_refresh);
    }

    public void setState(int state) {
        // Repeating the current state returns early, so the animation is not restarted while
        // already refreshing.
        if (state == mState) return;
        switch (state) {
            case STATE_NORMAL:
                break;
            case STATE_READY:
                if (mState != STATE_READY) {

                }
                break;
            case STATE_REFRESHING:
                startAnimation();
                break;
            default:
        }

        mState = state;
    }

    public void startAnimation(){
        // The resource is set before it is read back, so getDrawable returns the animation. The
        // cast requires that resource to be an AnimationDrawable.
        imgRefresh.setImageResource(R.drawable.animation_refresh_header);
        drawable = (AnimationDrawable) imgRefresh.getDrawable();
        drawable.start();
    }

    public void stopAnimation(){
        // The type check lets this run while the static icon is showing. Either way, the static
        // icon is put back.
        if (imgRefresh.getDrawable() instanceof AnimationDrawable){
            drawable = (AnimationDrawable) imgRefresh.getDrawable();
            drawable.stop();
        }
        imgRefresh.setImageResource(R.mipmap.ic_refresh_one);
    }

    public void setVisiableHeight(int height, boolean mEnablePullRefresh) {
        int visibleHeight = height;
        // Negative heights clamp to zero so the container collapses.
        if (visibleHeight < 0) {
            visibleHeight = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer
                .getLayoutParams();
        lp.height = visibleHeight;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Laid-out height, which can lag behind the value set above until the next layout pass.
        return mContainer.getHeight();
    }

}
