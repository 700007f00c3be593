/*
 * Wraps the xUtils image loader to bind network or local images to ImageViews, optionally circular
 * with loading and failure placeholders, and uses BitmapFactory to read resource sizes and to
 * decode large files at reduced size. getSmallBitmap decodes twice: first only the bounds, then
 * the pixels with a sample size from calculateInSampleSize. The instance methods hold no state, so
 * the lazily created singleton only serves as a shared access point.
 */
package com.brivatix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片显示工具类
 */
public class ImgUtil {
    private static ImgUtil imgUtil;

    public static ImgUtil getInstance(Context context) {
        // Creation happens under the class lock so concurrent first calls still yield a single
        // instance.
        synchronized (ImgUtil.class) {
            if (null == imgUtil) {
                imgUtil = new ImgUtil();
            }
        }
        return imgUtil;
    }

    /**
     * 图片顯示
     *
     */
    public void displayImg(ImageView imageView, String url) throws Exception {
        try {
            // Any exception from the loader is rethrown unchecked with the original as its cause.
            x.image().bind(imageView, url);
        } catch(Exception e){
            throw new RuntimeException(e.getMessage(), e);
        }
    }


    public void loadDrawable(String uri, Callback.CommonCallback<Drawable> callback) {
        try {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .build();
            // Passes default options; the drawable arrives through the callback.
            x.image().loadDrawable(uri, imageOptions, callback);
        } catch(Exception e) {
        }

    }

    public void displayImg(ImageView imageView,String url,int failure) {
        try {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setFailureDrawableId(failure).build();
            x.image().bind(imageView, url, imageOptions);
        } catch (Exception e) {
        }
    }

    /**
     * 圆图显示
     *
     * @param imgload 正在加载图片id(为0时使用系统默认显示)
     * @param failure 加载失败时显示图片id(为0时使用系统默认显示)
     */
    public void displayImgCircular(ImageView imageView,String url,int imgload,int failure) {
        try {
            // Scales with CENTER_CROP and asks the loader to crop and draw the image as a circle.
            ImageOptions.Builder imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(true).setCrop(true);
            if (imgload != 0) {
                imageOptions.setLoadingDrawableId(imgload);
            }
            if (failure != 0) {
                imageOptions.setFailureDrawableId(failure);
            }
            x.image().bind(imageView, url, imageOptions.build());
        } catch (Exception e){
        }
    }

    /**
     * 图显示动画
     *
     * @param startView 显示动画的view
     * @param imageUrl  显示的图片地址
     * @param animation 显示动画
     */
    public void displayImgAnimation(View startView, String imageUrl, Animation animation) {
    }

    public int getHeight(Context context, int image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeResource fill outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), image, options);
        options.inSampleSize = 1;
        return options.outHeight;
    }

    public Drawable int2Drawable(Context context, int image) {
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(
                context.getResources(), image));
    }

    /**
     * 获取图片资源的宽度
     */
    public int getWidth(Context context, int image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), image, options);
        options.inSampleSize = 1;
        return options.outWidth;
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already
     * fits; BitmapFactory may round it down to a power of two. Example for a 2400 high by 960 wide
     * image and an 800 by 480 target: heightRatio 3, widthRatio 2, so 2, giving about 1200 by 480,
     * which meets the target width while the height stays above target.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    //压缩图片方法
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Target is 480 wide by 800 high; the first decode only filled in the bounds, so
        // inJustDecodeBounds must be cleared before the pixels are decoded.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

}
