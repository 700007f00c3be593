package com.evderio.chaoaicai.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码: draws the content as a black-on-white QR code of QR_WIDTH x QR_HEIGHT pixels with a
 * logo in its middle, and shows it in an ImageView.
 */
public class QRCodeCreate {

	/**
	 * Sizes in pixels; callers set them before createQRCode and they stay for later callers.
	 */
	public static int QR_WIDTH = 300;
	public static int QR_HEIGHT = 300;

	/**
	 * The logo takes a fifth of the code's width; the highest error correction keeps the code
	 * readable under it. Empty content, a non-positive size or an encoding failure leave the
	 * ImageView unchanged.
	 */
	public static void createQRCode(Context context, String content, ImageView imageView, int logoResId) {
		if (content == null || "".equals(content) || QR_WIDTH <= 0 || QR_HEIGHT <= 0) {
			return;
		}
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResId);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
		int qrWidth = qr.getWidth();
		int qrHeight = qr.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (logoWidth == 0 || logoHeight == 0) {
			return qr;
		}
		// Scaled to a fifth of the code's width, keeping the logo's proportions.
		int drawWidth = qrWidth / 5;
		int drawHeight = drawWidth * logoHeight / logoWidth;
		int left = (qrWidth - drawWidth) / 2;
		int top = (qrHeight - drawHeight) / 2;
		Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(logo, null, new Rect(left, top, left + drawWidth, top + drawHeight), null);
		return result;
	}
}
