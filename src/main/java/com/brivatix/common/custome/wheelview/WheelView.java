package com.brivatix.common.custome.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brivatix.common.custome.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems items of its adapter with the current one in the
 * middle, scrolls with drags and flings, and settles on the item nearest the middle. Every change
 * of the current item, by code or by scrolling, goes to the changing listeners. The wheel does
 * not wrap around: it stops at the first and the last item.
 */
public class WheelView extends View {

	/** Left and right padding of the items. */
	private static final int ITEM_PADDING = 10;
	/** Time to settle on an item, in ms. */
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private int itemHeight = 0;
	/** Pixels the items are moved down from their place around currentItem. */
	private int scrollingOffset;
	private boolean isScrolling;
	/** Whether a finger is on the wheel. */
	private boolean touching;
	private int lastScrollY;

	private Drawable centerDrawable;
	private int[] shadowColors = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/** Parent for inflating the items; it is not shown itself. */
	private LinearLayout itemsParent;
	/** Views of the items firstItem .. firstItem + items.length - 1; a slot may be null. */
	private View[] items = new View[0];
	/** Which slots of items hold an empty item (outside the adapter's range). */
	private boolean[] emptySlots = new boolean[0];
	private int firstItem;
	private boolean itemsInvalid = true;
	private final List<View> recycledItems = new ArrayList<View>();
	private final List<View> recycledEmpty = new ArrayList<View>();
	private int itemsWidth;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Scroller scroller;
	private GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				isScrolling = true;
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				isScrolling = true;
				lastScrollY = 0;
				int max = getItemHeight() * (viewAdapter == null ? 0 : viewAdapter.getItemsCount());
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
				postInvalidate();
				return true;
			}
		});
	}

	/**
	 * 设置可见Item数量
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * Background of the whole wheel, from a drawable resource.
	 */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/**
	 * Drawable drawn over the current item, from a drawable resource.
	 */
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * Colors of the shadows at the top and the bottom, from the edge towards the middle.
	 */
	public void setShadowColor(int start, int middle, int end) {
		shadowColors = new int[] { start, middle, end };
		topShadow = null;
		bottomShadow = null;
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		recycledItems.clear();
		recycledEmpty.clear();
		items = new View[0];
		emptySlots = new boolean[0];
		invalidateItems();
	}

	/**
	 * Makes the item at index current, without animation. An index outside the adapter's items
	 * is ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			itemsInvalid = true;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void invalidateItems() {
		itemsInvalid = true;
		itemHeight = 0;
		if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
			int old = currentItem;
			currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
			if (old != currentItem) {
				notifyChangingListeners(old, currentItem);
			}
		}
		requestLayout();
		invalidate();
	}

	// ---------------------------------------------------------------- items

	/**
	 * Makes the views of the items around currentItem, reusing the views it had before.
	 */
	private void buildItems() {
		if (!itemsInvalid) {
			return;
		}
		itemsInvalid = false;
		for (int i = 0; i < items.length; i++) {
			View view = items[i];
			if (view != null) {
				(emptySlots[i] ? recycledEmpty : recycledItems).add(view);
			}
		}
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			items = new View[0];
			emptySlots = new boolean[0];
			return;
		}
		// One extra item at each end is seen while scrolling.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		items = new View[half * 2 + 1];
		emptySlots = new boolean[items.length];
		int count = viewAdapter.getItemsCount();
		for (int i = 0; i < items.length; i++) {
			int index = firstItem + i;
			View view;
			if (index >= 0 && index < count) {
				view = viewAdapter.getItem(index, take(recycledItems), itemsParent);
			} else {
				view = viewAdapter.getEmptyItem(take(recycledEmpty), itemsParent);
				emptySlots[i] = true;
			}
			items[i] = view;
			if (view != null && itemsWidth > 0) {
				measureItem(view, MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY));
			}
		}
	}

	private static View take(List<View> views) {
		return views.isEmpty() ? null : views.remove(views.size() - 1);
	}

	private void measureItem(View view, int widthSpec) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	/**
	 * Height of one item: that of the current item's view, or, before it is known, the wheel's
	 * height shared by the visible items.
	 */
	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		int middle = currentItem - firstItem;
		if (middle >= 0 && middle < items.length && items[middle] != null
				&& items[middle].getMeasuredHeight() > 0) {
			itemHeight = items[middle].getMeasuredHeight();
			return itemHeight;
		}
		return visibleItems > 0 ? getHeight() / visibleItems : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		itemsInvalid = true;
		itemsWidth = 0;
		buildItems();

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			int widest = 0;
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (View view : items) {
				if (view != null) {
					measureItem(view, unspecified);
					widest = Math.max(widest, view.getMeasuredWidth());
				}
			}
			width = Math.max(widest + 2 * ITEM_PADDING, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		itemsWidth = Math.max(0, width - 2 * ITEM_PADDING);
		int exact = MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY);
		for (View view : items) {
			if (view != null) {
				measureItem(view, exact);
			}
		}
		itemHeight = 0;

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	// ---------------------------------------------------------------- drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			buildItems();
			drawItems(canvas);
			drawCenter(canvas);
		}
		drawShadows(canvas);
	}

	private void drawItems(Canvas canvas) {
		int height = getItemHeight();
		int top = (getHeight() - height) / 2 + scrollingOffset - (currentItem - firstItem) * height;
		for (int i = 0; i < items.length; i++) {
			View view = items[i];
			if (view == null) {
				continue;
			}
			int y = top + i * height;
			if (y + height < 0 || y > getHeight()) {
				continue;
			}
			int save = canvas.save();
			// Each item is centered in its slot, whatever its own height.
			canvas.translate(ITEM_PADDING, y + (height - view.getMeasuredHeight()) / 2);
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	private void drawCenter(Canvas canvas) {
		if (centerDrawable != null) {
			int center = getHeight() / 2;
			int offset = getItemHeight() / 2;
			centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
			centerDrawable.draw(canvas);
		}
	}

	private void drawShadows(Canvas canvas) {
		if (topShadow == null) {
			topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, shadowColors);
			bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, shadowColors);
		}
		int height = (int) (1.5 * getItemHeight());
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	// ---------------------------------------------------------------- scrolling

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}
		// A fling keeps the scroller running; otherwise the wheel settles at once.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels (down when positive). Whole items scrolled past change
	 * currentItem; at the first and the last item the wheel stops.
	 */
	private void doScroll(int delta) {
		int height = getItemHeight();
		if (height <= 0 || viewAdapter == null) {
			return;
		}
		scrollingOffset += delta;
		int last = viewAdapter.getItemsCount() - 1;
		int pos = currentItem - scrollingOffset / height;
		if (pos < 0) {
			pos = 0;
		} else if (pos > last) {
			pos = last;
		}
		int offset = scrollingOffset - (currentItem - pos) * height;
		if ((pos == 0 && offset > 0) || (pos == last && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset;
		invalidate();
	}

	/**
	 * Scrolls the rest of the way to the item nearest the middle.
	 */
	private void justify() {
		int height = getItemHeight();
		int offset = scrollingOffset;
		int distance = -offset;
		if (Math.abs(offset) > height / 2) {
			distance = offset > 0 ? height - offset : -height - offset;
		}
		if (distance != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
			isScrolling = true;
		} else {
			isScrolling = false;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			postInvalidateOnAnimation();
		} else if (isScrolling && !touching) {
			justify();
		}
	}
}
