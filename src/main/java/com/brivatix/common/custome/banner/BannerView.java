package com.brivatix.common.custome.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.constant.ConstantUtils;
import com.brivatix.common.custome.banner.imageloader.LeonImageLoader;
import com.brivatix.common.utils.SharePrefUtil;
import com.growingio.android.sdk.collection.GrowingIO;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager that loops endlessly over the banners, turns a page every few
 * seconds and shows one indicator dot per banner. A tap opens the banner's target.
 * <p>
 * Callers pass two banners doubled to four, because a looping pager needs at least three distinct
 * page views; isOnlyTwoDatas then keeps the dots at two.
 */
public class BannerView extends FrameLayout {
	private static final long AUTO_SCROLL_INTERVAL = 4000;// 自动翻页间隔

	private Context mContext;
	private List<Banners> mBanners;
	private boolean isLogined;// 是否确定已登录
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private int mDotCount;
	private boolean mAutoScroll = false;

	private final Runnable mAutoScrollTask = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			postDelayed(this, AUTO_SCROLL_INTERVAL);
		}
	};

	/**
	 * @param isOnlyTwoDatas the list holds two banners twice over, so two dots are shown
	 * @param isLogined      the user is known to be logged in; otherwise the stored login flag is
	 *                       read when a banner is tapped
	 */
	public BannerView(Context context, AttributeSet attrs, ArrayList<Banners> banners,
			boolean isOnlyTwoDatas, boolean isLogined) {
		super(context, attrs);
		this.mContext = context;
		this.mBanners = banners;
		this.isLogined = isLogined;
		this.mDotCount = isOnlyTwoDatas ? 2 : mBanners.size();
		initView();
	}

	/**
	 * @return the view to add to the page
	 */
	public View getBannerLayout() {
		return this;
	}

	private void initView() {
		mViewPager = new ViewPager(mContext);
		addView(mViewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		float density = mContext.getResources().getDisplayMetrics().density;
		mDotLayout = new LinearLayout(mContext);
		mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams dotsLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsLp.bottomMargin = (int) (8 * density);
		addView(mDotLayout, dotsLp);

		for (int i = 0; i < mBanners.size(); i++) {
			final Banners banner = mBanners.get(i);
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LeonImageLoader.displayImageWithLoadingListener(banner.getImage(), imageView, R.drawable.banner1);
			if (banner.getInfo() != null) {
				GrowingIO.setViewInfo(imageView, banner.getInfo());
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openTarget(banner);
				}
			});
			mImageViews.add(imageView);
		}

		// 只有一张时不显示指示点, 也不循环
		if (mDotCount > 1) {
			int size = (int) (6 * density);
			for (int i = 0; i < mDotCount; i++) {
				View dot = new View(mContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.leftMargin = lp.rightMargin = (int) (3 * density);
				mDotLayout.addView(dot, lp);
			}
		}

		mViewPager.setAdapter(new BannerAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		if (mImageViews.size() > 1) {
			// Starts in the middle of the loop, on the first banner, so both directions can scroll.
			int middle = Integer.MAX_VALUE / 2;
			mViewPager.setCurrentItem(middle - middle % mImageViews.size(), false);
		}
		selectDot(mViewPager.getCurrentItem());
	}

	private void selectDot(int position) {
		if (mDotCount <= 1)
			return;
		int selected = position % mDotCount;
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? 0xffffffff : 0x80ffffff);
			mDotLayout.getChildAt(i).setBackground(dot);
		}
	}

	private void openTarget(Banners banner) {
		String target = banner.getTarget_url();
		if (target == null || target.length() == 0)
			return;
		String isLogin = isLogined ? "Y" : SharePrefUtil.getString(mContext, "isLogin", "N");
		new ConstantUtils(mContext).inIntentPage(isLogin, banner.getUrlType(), target, true, banner.getFrom());
	}

	private void startAutoScroll() {
		if (!mAutoScroll && mImageViews.size() > 1) {
			mAutoScroll = true;
			postDelayed(mAutoScrollTask, AUTO_SCROLL_INTERVAL);
		}
	}

	private void stopAutoScroll() {
		mAutoScroll = false;
		removeCallbacks(mAutoScrollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	/**
	 * Auto paging pauses while a finger is down.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			stopAutoScroll();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.size() > 1 ? Integer.MAX_VALUE : mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImageViews.get(position % mImageViews.size());
			// The same view comes back for every lap of the loop.
			ViewGroup parent = (ViewGroup) imageView.getParent();
			if (parent != null) {
				parent.removeView(imageView);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Left attached: the view may already be shown again at another position of the loop,
			// and instantiateItem moves it when it is needed.
		}
	}
}
