/*
 * Renders a row of tab titles tied to a ViewPager and draws a sliding underline beneath the
 * selected one. setViewpage must be called first: it registers a page-change listener and inflates
 * one item per title in tablist, and onDraw, onPageSelected and isShow all read those children.
 * Scroll callbacks store the page index and fraction, then force a redraw so the underline follows
 * the swipe. Clicks and page selections recolor the titles, and clicks also recolor a shared
 * read-all label in MainMessageActivity based on unread state. circleView0 is the dot on the first
 * tab, shown and shaken through isShow.
 */
package com.brivatix.common.custome;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.db.DBHelper;
import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;
import com.brivatix.chaoaicai.message.MainMessageActivity;
import com.brivatix.chaoaicai.message.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MyLinearLayout extends LinearLayout{

	private final int DEFAULT_LINE_HEIGHT = 1;
	private final int DEFAULT_LINE_COLOR = R.color.underlinecolor;
	LayoutInflater inflater;
	private List<String> tablist;
	private int padding = 20;
	private ViewPager viewpage;
	private Paint underPaint;
	private Context context;
	private int underlineheight;
	private int underlinecolor;
	private int mSelectedPosition;
	private float mSelectionOffset;
	View circleView0;
	/**
	 * Whether the first tab's dot is currently shown; clicks and page selections shake the dot
	 * only while this is true.
	 */
	boolean isshow = false; 
	/**
	 * Set on the first isShow(true) call so that the entrance shake plays only once per instance.
	 */
	boolean hasshow = false;
	
	float textsize = 0;
	/**
	 * Compared with "0" and "1" while the tabs are built to pick which title starts highlighted,
	 * so umPushType only has an effect if it is called before setViewpage.
	 */
	String mType="0";
	
	
	/**
	 * Both shorter constructors delegate here, so every instance gets the three fixed titles and
	 * the underline paint; the titles only become views when setViewpage runs.
	 */
	@SuppressLint("NewApi")
	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tablist = new ArrayList<String>();
		initAttars(context, attrs);
		this.context = context;
		inflater =  LayoutInflater.from(context);
		tablist.add("公告");
		tablist.add("资讯");
		tablist.add("个人");
	}
	
	public MyLinearLayout(Context context) {
		this(context, null);
		this.context = context;
		inflater =  LayoutInflater.from(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		inflater =  LayoutInflater.from(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(getChildCount()!=0){
			int height = getHeight();
			View selectView = getChildAt(mSelectedPosition);
			int left = selectView.getLeft();
			int right = selectView.getRight();
			if(mSelectionOffset > 0f){		//这个偏移值是viewpager在滚动时会走的原理，目前来考，只有下一个选中的才会有加成
				// Moves both edges toward the next tab by the scroll fraction: with offset 0.25,
				// current left 0 and next left 200, left = 0.25*200 + 0.75*0 = 50.
				View nextView = getChildAt(mSelectedPosition+1);
				left =(int)( mSelectionOffset*nextView.getLeft() + (1-mSelectionOffset)*left);
				right = (int)(mSelectionOffset*nextView.getRight() + (1-mSelectionOffset)*right);
			}
			// The bar fills the bottom underlineheight pixels of the layout, between the computed
			// left and right edges.
			canvas.drawRect(left, height-underlineheight, right, height, underPaint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	private void initAttars(Context context,AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyLayout);
		// 索引1：底线高度，索引0：底线颜色
		underlineheight = ta.getInt(1, DEFAULT_LINE_HEIGHT);
		underlinecolor = ta.getColor(0, getResources().getColor(DEFAULT_LINE_COLOR));
		ta.recycle();
		initPaint();
	}
	
	private void initPaint() {
		// A LinearLayout skips onDraw by default, so without this call the underline would never
		// be drawn.
		setWillNotDraw(false);
		underPaint = new Paint();
		underPaint.setColor(underlinecolor);
	}
	
	public ViewPager getViewpage() {
		return viewpage;
	}
	
	public void setViewpage(ViewPager viewpage) {
		// Clears earlier tab views first, so a second call rebuilds the tabs instead of appending
		// duplicates.
		removeAllViews();
		if(viewpage == null){
			throw new RuntimeException("ViewPager不能为空");
		}
		this.viewpage = viewpage;
		// setOnPageChangeListener replaces any listener already set on the pager, so this layout
		// becomes its only simple page listener.
		this.viewpage.setOnPageChangeListener(new InternalViewPagerChange());
		initTabLayout();
	}

	
	 public void umPushType(String type){
		 mType = type ;
	 }
	 
	@SuppressLint("InflateParams")
	private void initTabLayout(){
		if(tablist.size() > 0){
			for (int i = 0; i < tablist.size(); i++) {
				final View view = inflater.inflate(R.layout.item_sub, null);
				
				// A weight of 1 on every item spreads the tabs evenly across the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
				view.setLayoutParams(params);
				view.setPadding(padding, padding, padding, padding);
				final TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				// Only tabs 0 and 1 get a starting color from mType; tab 2 keeps the color defined
				// in item_sub.
				if (i == 0) {
					circleView0 = view.findViewById(R.id.circle);
					circleView0.setVisibility(View.GONE);
					if(mType.equals("0")){
						tv_msg.setTextColor(Color.parseColor("#f64f4f"));
					}else{
						tv_msg.setTextColor(Color.parseColor("#666666"));
					}
				}else {
					final View circleView = view.findViewById(R.id.circle);
					circleView.setVisibility(View.GONE);
				if (i == 1) {
					if(mType.equals("1")){
						tv_msg.setTextColor(Color.parseColor("#f64f4f"));
					}else{
						tv_msg.setTextColor(Color.parseColor("#666666"));
					}
				}
					
				}
				
				tv_msg.setText(tablist.get(i));
				/**添加点击事件**/
				view.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						// Resets every title to trade_head_title, then highlights the clicked one
						// and moves the pager to its index, since the child index is the page
						// index.
						for (int i = 0; i < getChildCount(); i++) {
							TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_msg);
							tv.setTextColor(context.getResources().getColor(R.color.trade_head_title));
							if(view == getChildAt(i)){
								tv.setTextColor(Color.parseColor("#f64f4f"));
								viewpage.setCurrentItem(i);
								if (i == 0 && isshow) {
									ObjectAnimator.ofFloat(circleView0, "translationX", 0, -5, 0, 5, 0, -5, 0, 5, 0,-5,0).setDuration(600).start();
								}
								// Recolors the static read-all label: "#f64f4f" when the clicked
								// tab's source has unread items (Notice or NewsInfo rows in the
								// database, or MessageFragment.hasUnRead for the third tab),
								// "#666666" otherwise.
								if (i == 0) {
									if (!DBHelper.hasUnReadMsg(Notice.class)) {
										MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
									} else {
										MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
									}
								} else if (i == 1) {
									if (!DBHelper.hasUnReadMsg(NewsInfo.class)) {
										MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
									} else {
										MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
									}
								}else if(i == 2){
									if (MessageFragment.hasUnRead) {
										MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#f64f4f"));
									} else {
										MainMessageActivity.tv_msg_readall.setTextColor(Color.parseColor("#666666"));
									}
								} 
							}
						}
					}
				});
				addView(view);
			}
		}
	}
	
	/**
	 * Needs setViewpage to have run first, because circleView0 is only assigned while the tabs are
	 * built.
	 */
	public void isShow(boolean isshow) {
		this.isshow = isshow;
		if (isshow) {
			circleView0.setVisibility(View.VISIBLE);
			
			if (!hasshow) {
				hasshow = isshow;
				// Shakes the dot 5 pixels left and right for 600 ms and ends at offset 0.
				ObjectAnimator.ofFloat(circleView0, "translationX", 0, -5, 0, 5, 0, -5, 0, 5, 0,-5,0).setDuration(600).start();
			}
		}else {
			circleView0.setVisibility(View.GONE);
		}
	}
	/** 底线颜色 */
	public int getUnderlinecolor() {
		return underlinecolor;
	}

	public void setUnderlinecolor(int underlinecolor) {
		// Only stores the value; underPaint keeps the color it was given in initPaint.
		this.underlinecolor = underlinecolor;
	}

	/** 底线高度 */
	public int getUnderlineheight() {
		return underlineheight;
	}
	
	public void setUnderlineheight(int underlineheight) {
		// onDraw reads this on every pass, but nothing here invalidates, so the change shows at
		// the next redraw.
		this.underlineheight = underlineheight;
	}
	
	/** item的上下左右padding */
	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		// Affects only items that initTabLayout inflates later; tabs that already exist keep their
		// padding.
		this.padding = padding;
	}
	
	public int getmSelectedPosition() {
		return mSelectedPosition;
	}

	public void setmSelectedPosition(int mSelectedPosition) {
		// Moves the underline index without redrawing, and the next scroll callback overwrites it.
		this.mSelectedPosition = mSelectedPosition;
	}

	private void viewPageChange(int position,float positionOffset) {
		//动态获取选档的消息
		mSelectedPosition = position;
		// The offset is in [0,1) and refers to the page to the right of position, which onDraw
		// uses for interpolation.
		mSelectionOffset = positionOffset;
		invalidate();//强制调用绘制，因为onDraw必须主动调用
	}
	
	private class InternalViewPagerChange implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Fires repeatedly during a swipe, so the underline is redrawn on each frame of the
			// scroll.
			viewPageChange(position,positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// Expects exactly three children, matching the three titles added in the constructor.
			for (int i = 0; i < 3; i++) {
				TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_msg);
				tv.setTextColor(context.getResources().getColor(R.color.trade_head_title));
				if (i == position) {
					tv.setTextColor(Color.parseColor("#f64f4f"));
					if (i == 0 && isshow) {
						ObjectAnimator.ofFloat(circleView0, "translationX", 0, -5, 0, 5, 0, -5, 0, 5, 0,-5,0).setDuration(600).start();
					}
				}
			}
		}
	}

}
