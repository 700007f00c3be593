package com.brivatix.common.custome.pulltorefreshscrollview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows a developer to change certain aspects of how the
 * PullToRefresh Views are displayed for the Loading Layout. Calls to this should
 * be made before you set the LoadingDrawable for PullToRefresh, otherwise these
 * changes will be discarded.
 */
public interface ILoadingLayout {

	/**
	 * Set the 'Last Updated' Label. LoadingLayouts will decide
	 * whether to use this or not, so use the actual method calls on
	 * the Layout to choose.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the Loading Drawable to display on screen. LoadingLayouts
	 * will decide whether to use this or not. So use the actual
	 * method calls on the Layout to choose.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set Text to be displayed when the pull event used. Can be used for
	 * 'Pull down now...' label.
	 * <p>
	 * LoadingLayouts that don't use this can ignore the call.
	 */
	public void setPullLabel(CharSequence label);

	/**
	 * Set Text to be displayed when in the 'refreshing' state. Can be used for
	 * 'Loading...' label.
	 * <p>
	 * LoadingLayouts that don't use this can ignore the call.
	 */
	public void setRefreshingLabel(CharSequence label);

	/**
	 * Set Text to be displayed when the pull event is released. Can be used for
	 * 'Release to Refresh' label.
	 * <p>
	 * LoadingLayouts that don't use this can ignore the call.
	 */
	public void setReleaseLabel(CharSequence label);

	/**
	 * Set the typeface that should be used for any text displayed in this
	 * LoadingLayout.
	 * 
	 * @param tf
	 *            - Typeface to use.
	 */
	public void setTextTypeface(Typeface tf);

}
