package com.brivatix.common.custome.banner.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images through universal-image-loader, which accepts http(s)://, file://, assets:// and
 * drawable://ID addresses. The loader is set up with defaults on first use if the application
 * has not configured it.
 */
public class LeonImageLoader {

	private LeonImageLoader() {
	}

	private static ImageLoader getLoader(ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		return loader;
	}

	/**
	 * 显示图片, 内存和磁盘缓存
	 */
	public static void displayImage(String uri, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		getLoader(imageView).displayImage(uri, imageView, options);
	}

	/**
	 * 显示图片, 加载中、地址为空或加载失败时显示默认图片
	 *
	 * @param defaultImage drawable shown while loading, for an empty address and after a failure
	 */
	public static void displayImageWithLoadingListener(String uri, ImageView imageView, int defaultImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		getLoader(imageView).displayImage(uri, imageView, options);
	}
}
