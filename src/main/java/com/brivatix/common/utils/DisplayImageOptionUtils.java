package com.brivatix.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * For every image resource argument and the border color, -1 means leave that option unset.
 * Because -1 is also opaque white as a color int, a white border cannot be requested.
 */
public class DisplayImageOptionUtils {

	/**
	 * 一般显示图片
	 * 
	 * @param imgLoading
	 *            加载中图片
	 * @param imgFailure
	 *            加载失败图片
	 * @param imgEmpty
	 *            空图片
	 * @param isRoundRect
	 *            是否圆角
	 * @return DisplayImageOptions 显示图片的设置信息
	 */
	public static DisplayImageOptions getRectImageOption(int imgLoading, int imgFailure, int imgEmpty, boolean isRoundRect) {
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
		if (imgLoading != -1) {
			build.showImageOnLoading(imgLoading);
		}
		if (imgFailure != -1) {
			build.showImageOnFail(imgFailure);
		}
		if (imgEmpty != -1) {
			build.showImageForEmptyUri(imgEmpty);
		}
		if (isRoundRect) {
			// Corner radius of 10 is fixed.
			build.displayer(new RoundedBitmapDisplayer(10));
		}
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel.
		build.bitmapConfig(Bitmap.Config.RGB_565);
		return build.build();
	}

	/**
	 * 圆形边框
	 * 
	 * @param imgLoading
	 *            加载中图片
	 * @param imgFailure
	 *            加载失败图片
	 * @param imgEmpty
	 *            空图片
	 * @param borderColor
	 *            圆形边框颜色
	 * @param borderWidth
	 *            边框宽度
	 * @return DisplayImageOptions 显示图片的设置信息
	 */
	public static DisplayImageOptions getCircleImageOption(int imgLoading, int imgFailure, int imgEmpty, int borderColor, int borderWidth) {
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
		if (imgLoading != -1) {
			build.showImageOnLoading(imgLoading);
		}
		if (imgFailure != -1) {
			build.showImageOnFail(imgFailure);
		}
		if (imgEmpty != -1) {
			build.showImageForEmptyUri(imgEmpty);
		}
		if (borderColor != -1) {
			build.displayer(new CircleBitmapDisplayer(borderColor, borderWidth));
		}
		build.bitmapConfig(Bitmap.Config.RGB_565);
		return build.build();
	}
	
	/**
	 * 描述：带边框但 无加载中样式
	 * 
	 */
	public static DisplayImageOptions getCircleImageOption( int imgFailure, int borderColor, int borderWidth) {
		// No loading or empty-uri image is set.
		return getCircleImageOption(-1, imgFailure, -1, borderColor, borderWidth);
	}

	/**
	 * 圆形图片，边框宽度为6
	 * 
	 * @param imgLoading
	 *            加载中图片
	 * @param imgFailure
	 *            加载失败图片
	 * @param imgEmpty
	 *            空图片
	 * @param borderColor
	 *            圆形边框颜色
	 * @return DisplayImageOptions 显示图片的设置信息
	 */
	public static DisplayImageOptions getCircleImageOption(int imgLoading, int imgFailure, int imgEmpty, int borderColor) {
		// Border width is fixed at 6.
		return getCircleImageOption(imgLoading,imgFailure,imgEmpty,borderColor,6);
	}
	
}
