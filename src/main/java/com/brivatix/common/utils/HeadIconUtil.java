/*
 * Locates and decodes a per-user avatar image named after the saved phone number, falling back to
 * a bundled raw image when no file exists. getIconFile chooses the location: the external storage
 * root when it is mounted, else a headImg folder inside the app's files directory. getIconBitmap
 * decodes whatever file that returns.
 */
package com.brivatix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.brivatix.chaoaicai.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HeadIconUtil {
    /**
     * A path under the app's internal files directory.
     */
    private static String ICON_FILE_PATH = "/chaoaicai/headImg/";

    public static File getIconFile(Context context) {
        // The default "image" gives image.jpg when no phone number is saved.
        // getIconBitmap(Context) uses the same default.
        String phoneNo = SharePrefUtil.getString(context, "phoneNo", "image");
        return getIconFile(context, phoneNo);
    }

    public static File getIconFile(Context context, String phoneNo) {
        // The internal folder is created on every call, even when the external location is then
        // chosen.
        File file = new File(context.getFilesDir(), ICON_FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (hasSdcard()) {
            // Example: phone number abc with storage mounted gives <external root>/abc.jpg;
            // without it, <files dir>/chaoaicai/headImg/abc.jpg.
            file = new File(Environment.getExternalStorageDirectory(), getSdFileName(context, phoneNo));
        } else {
            file = new File(context.getFilesDir(), getPhFileName(context, phoneNo));
        }
        return file;
    }

    public static Bitmap getIconBitmap(Context context) {
        String phoneNo = SharePrefUtil.getString(context, "phoneNo", "image");
        return getIconBitmap(context, phoneNo);
    }

    public static Bitmap deleteIconBitmap(Context context) {
        // The string returned by removeKey is used as the phone number for the lookup.
        String phoneNo = SharePrefUtil.removeKey(context, "phoneNo", "");
        return getIconBitmap(context, phoneNo);
    }

    public static Bitmap getIconBitmap(Context context, String phoneNo) {
        Bitmap icon = null;
        try {
            File file = getIconFile(context, phoneNo);
            // Uses the raw resource when no file exists; decodeStream returns null for data it
            // cannot decode, and an IOException while opening or closing also leaves null.
            InputStream in = file != null && file.exists() ? new FileInputStream(file)
                    : context.getResources().openRawResource(R.raw.shezhi_touxian);
            try {
                icon = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
        }
        return icon;
    }

    private static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    private static String getSdFileName(Context context, String phoneNo) {
        return phoneNo + ".jpg";
    }

    private static String getPhFileName(Context context, String phoneNo) {
        return ICON_FILE_PATH + phoneNo + ".jpg";
    }
}
