/*
 * Static UI and formatting helpers for the payment screens. Sizes, colors, integers and strings
 * are read from a CustomConfig.properties asset when it defines the key, and otherwise from the
 * ThemeDefaults tables. That asset is loaded once into a shared static Properties object.
 * getBackgroundDrawable builds state-dependent backgrounds in code from an integer key, using
 * those colors and PNG assets decoded as 240-dpi images. The remaining helpers mask identity, card
 * and phone numbers, copy card data, and show or dismiss dialogs and toasts while suppressing
 * their exceptions.
 */
package com.zenbevio.secure.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.config.ThemeDefaults;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Properties;

public class ThemeUtils {

	/**
	 * Lazily filled by getCustomConfig and shared by all lookups. If that load fails, it stays
	 * empty but non-null, so it is not retried.
	 */
	private static Properties properties;

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at density
	 * 2.0 gives 20.5, which truncates to 20, and 1.3dp at density 1.5 gives 2.45, which truncates
	 * to 2.
	 */
	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);

	}

	public static int getPixelSize(Context context, int key) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A screen wider than 600dp uses the tablet table. For example, 1080px at density 3.0 is
		// 360dp and uses the phone table, while 1600px at density 2.0 is 800dp and uses the tablet
		// table. A key missing from the table throws NullPointerException when unboxed.
		if (dm.widthPixels/dm.density > 600) {
			return dipToPx(context, (float) ThemeDefaults.TabletSizes.getInstance().values.get(key));
		} else
			return dipToPx(context, (float) ThemeDefaults.PhoneSizes.getInstance().values.get(key));
	}

	/**
	 * Returns the table value unconverted, not passed through dipToPx. Landscape orientation uses
	 * the landscape table on both phones and tablets.
	 */
	public static int getLayoutSize(Context context, int key) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm.widthPixels/dm.density > 600) {
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ThemeDefaults.TabletSizes.getInstance().values.get(key) : ThemeDefaults.LandscapeSizes.getInstance().values.get(key);
		} else
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ThemeDefaults.PhoneSizes.getInstance().values.get(key) : ThemeDefaults.LandscapeSizes.getInstance().values.get(key);
	}


	/**
	 * A value from the custom config is parsed as a float, so "12.5" is allowed. The default path
	 * unboxes an Integer, so a key absent from both sources throws NullPointerException.
	 */
	public static int getConfigDimension(Context context, String key) {
		if (null != getCustomConfig(context).get(key)) {
			return dipToPx(context, Float.parseFloat(getCustomConfig(context).get(key).toString()));
		}
		return dipToPx(context, (float) ((Integer) ThemeDefaults.Dimens.getInstance().values.get(key)).intValue());
	}

	/**
	 * A custom value must be an integer string, or Integer.valueOf throws NumberFormatException.
	 */
	public static int getConfigInt(Context context, String key) {
		if (null != getCustomConfig(context).get(key)) {
			return Integer.valueOf(getCustomConfig(context).get(key).toString());
		}
		return ((Integer) ThemeDefaults.Dimens.getInstance().values.get(key)).intValue();
	}


	/**
	 * Both sources must hold strings Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
	 * any other string throws IllegalArgumentException.
	 */
	public static int getColor(Context context, String key) {
		if (null != getCustomConfig(context).get(key)) {
			return Color.parseColor((String) getCustomConfig(context).get(key));


		}

		return Color.parseColor((String) ThemeDefaults.Colors.getInstance().values.get(key));
	}


	/**
	 * Each call builds new drawable objects, so instances are never shared between views. Any key
	 * not listed here returns null.
	 */
	public static Drawable getBackgroundDrawable(Context context, int key) {

		switch (key) {
			case 300100:
				GradientDrawable shapeDrawable300100 = new GradientDrawable();
				shapeDrawable300100.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300100.setStroke(1, Color.parseColor("#d7d7d7"));
				shapeDrawable300100.setColor(Color.parseColor("#ffffff"));
				return shapeDrawable300100;

			case 300101:
				GradientDrawable shapeDrawable300101 = new GradientDrawable();
				shapeDrawable300101.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300101.setStroke(2, getColor(context, "ll_edittext_stroke"));
				shapeDrawable300101.setColor(Color.parseColor("#ffffff"));
				return shapeDrawable300101;

			// StateListDrawable uses the first entry whose states all match. An enabled, focused
			// view gets the 2px themed stroke, and an enabled but unfocused view gets the 1px grey
			// stroke. A disabled, focused view also gets the themed stroke.
			case 300102:

				StateListDrawable stateListDrawable300102 = new StateListDrawable();
				Drawable drawable300100 = getBackgroundDrawable(context, 300100);
				Drawable drawable300101 = getBackgroundDrawable(context, 300101);
				stateListDrawable300102.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, drawable300101); // 获得焦点
				stateListDrawable300102.addState(new int[]{android.R.attr.state_enabled}, drawable300100);
				stateListDrawable300102.addState(new int[]{android.R.attr.state_focused}, drawable300101);
				stateListDrawable300102.addState(new int[]{}, drawable300100);

				return stateListDrawable300102;
			case 300103:
				StateListDrawable stateListDrawable300103 = new StateListDrawable();
				GradientDrawable shapeDrawable300103n = new GradientDrawable();
				shapeDrawable300103n.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300103n.setColor(getColor(context, "ll_button_normal"));

				GradientDrawable shapeDrawable300103b = new GradientDrawable();
				shapeDrawable300103b.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300103b.setColor(getColor(context, "ll_button_bright"));
				// Because the enabled-only entry comes first, every enabled view, pressed or not,
				// shows the bright color. Only disabled views fall through to the normal color.
				stateListDrawable300103.addState(new int[]{android.R.attr.state_enabled}, shapeDrawable300103b);
				stateListDrawable300103.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, shapeDrawable300103b);

				stateListDrawable300103.addState(new int[]{}, shapeDrawable300103n);

				return stateListDrawable300103;
			// Every asset-backed case follows the same pattern: the pressed image appears when the
			// view is both pressed and enabled, and the normal image appears in all other states.
			// A missing asset yields a null drawable for that state.
			case 300104:
				StateListDrawable stateListDrawable300104 = new StateListDrawable();
				Drawable drawable300104n = loadDrawableFromAssets(context, "ll_info_normal");
				Drawable drawable300104b = loadDrawableFromAssets(context, "ll_info_bright");
				stateListDrawable300104.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300104b);
				stateListDrawable300104.addState(new int[]{}, drawable300104n);

				return stateListDrawable300104;
			case 300105:
				StateListDrawable stateListDrawable300105 = new StateListDrawable();
				Drawable drawable300105n = loadDrawableFromAssets(context, "ll_choose_normal");
				Drawable drawable300105p = loadDrawableFromAssets(context, "ll_choose_pressed");
				stateListDrawable300105.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300105p);
				stateListDrawable300105.addState(new int[]{}, drawable300105n);

				return stateListDrawable300105;
			// Pressed and enabled shows light grey-blue, enabled shows white, and disabled shows
			// grey.
			case 300106:

				StateListDrawable stateListDrawable300106 = new StateListDrawable();
				GradientDrawable shapeDrawable300106n = new GradientDrawable();
				shapeDrawable300106n.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300106n.setColor(Color.parseColor("#FFCCCCCC"));

				GradientDrawable shapeDrawable300106e = new GradientDrawable();
				shapeDrawable300106e.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300106e.setColor(Color.parseColor("#FFFFFF"));

				GradientDrawable shapeDrawable300106p = new GradientDrawable();
				shapeDrawable300106p.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300106p.setColor(Color.parseColor("#FFeff1f3"));

				stateListDrawable300106.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, shapeDrawable300106p);
				stateListDrawable300106.addState(new int[]{android.R.attr.state_enabled}, shapeDrawable300106e);

				stateListDrawable300106.addState(new int[]{}, shapeDrawable300106n);

				return stateListDrawable300106;
			case 300107:
				GradientDrawable shapeDrawable300107 = new GradientDrawable();
				shapeDrawable300107.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300107.setStroke(1, Color.parseColor("#d7d7d7"));
				shapeDrawable300107.setColor(getColor(context, "ll_dialog_bg_color"));
				return shapeDrawable300107;
			case 300108:
				StateListDrawable stateSelector300108 = new StateListDrawable();
				// 颜色定义
				GradientDrawable color1 = new GradientDrawable();
				color1.setShape(GradientDrawable.RECTANGLE);
				color1.setColor(getColor(context, "ll_bankselect_divider_select"));

				GradientDrawable color3 = new GradientDrawable();
				color3.setShape(GradientDrawable.RECTANGLE);
				color3.setColor(Color.parseColor("#FFFFFF"));
				Drawable[] layers2 = new Drawable[2];  //这个数组里面的内容是设置下划线的
				layers2[0] = color1;
				layers2[1] = color3;
				// The white layer is inset 2px from the bottom, so 2px of the colored bottom layer
				// shows as an underline.
				LayerDrawable layerDrawable2 = new LayerDrawable(layers2);
				layerDrawable2.setLayerInset(1, 0, 0, 0, 2);  //left,top,right,bottom（距离）.1代表的索引

				GradientDrawable color4 = new GradientDrawable();
				color4.setShape(GradientDrawable.RECTANGLE);
				color4.setColor(getColor(context, "ll_bankselect_divider_normal"));

				GradientDrawable color6 = new GradientDrawable();
				color6.setShape(GradientDrawable.RECTANGLE);
				color6.setColor(Color.parseColor("#FFFFFF"));
				Drawable[] layers4 = new Drawable[2];
				layers4[0] = color4;
				layers4[1] = color6;
				LayerDrawable layerDrawable4 = new LayerDrawable(layers4);
				layerDrawable4.setLayerInset(1, 0, 0, 0, 2);
				// This later call replaces the 2px inset, so the unchecked state shows a 1px
				// underline and the checked state shows 2px.
				layerDrawable4.setLayerInset(1, 0, 0, 0, 1);

				stateSelector300108.addState(new int[]{android.R.attr.state_checked},
						layerDrawable2);
				stateSelector300108.addState(new int[]{},
						layerDrawable4);


				return stateSelector300108;
			case 300109:

				GradientDrawable shapeDrawable300109 = new GradientDrawable();
				shapeDrawable300109.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300109.setStroke(1, Color.parseColor("#d8dee7"));
				shapeDrawable300109.setColor(Color.parseColor("#F2F5F7"));
				shapeDrawable300109.setCornerRadius(dipToPx(context, 6.7f));
				return shapeDrawable300109;

			case 300110:
				StateListDrawable stateListDrawable300110 = new StateListDrawable();
				Drawable drawable300110n = loadDrawableFromAssets(context, "ll_pay_plus_normal");
				Drawable drawable300110p = loadDrawableFromAssets(context, "ll_pay_plus_pressed");
				stateListDrawable300110.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300110p);
				stateListDrawable300110.addState(new int[]{}, drawable300110n);

				return stateListDrawable300110;
			case 300111:
				StateListDrawable stateListDrawable300111 = new StateListDrawable();
				Drawable drawable300111n = loadDrawableFromAssets(context, "ll_pay_reduce_normal");
				Drawable drawable300111p = loadDrawableFromAssets(context, "ll_pay_reduce_pressed");
				stateListDrawable300111.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300111p);
				stateListDrawable300111.addState(new int[]{}, drawable300111n);

				return stateListDrawable300111;
			case 300112:
				GradientDrawable shapeDrawable300112 = new GradientDrawable();
				shapeDrawable300112.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300112.setStroke(1, Color.parseColor("#d8dee7"));
				shapeDrawable300112.setColor(Color.parseColor("#FFFFFFFF"));
				return shapeDrawable300112;
			case 300113:
				GradientDrawable shapeDrawable300113 = new GradientDrawable();
				shapeDrawable300113.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300113.setCornerRadius(dipToPx(context, 12.0f));
				shapeDrawable300113.setColor(Color.parseColor("#78000000"));
				return shapeDrawable300113;
			case 300114:
				StateListDrawable stateListDrawable300114 = new StateListDrawable();
				Drawable drawable300114n = loadDrawableFromAssets(context, "ll_icon_more_normal");
				Drawable drawable300114p = loadDrawableFromAssets(context, "ll_icon_more_pressed");
				stateListDrawable300114.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300114p);
				stateListDrawable300114.addState(new int[]{}, drawable300114n);
				return stateListDrawable300114;
			case 300115:
				StateListDrawable stateListDrawable300115 = new StateListDrawable();
				Drawable drawable300115n = loadDrawableFromAssets(context, "ll_clear_normal");
				Drawable drawable300115p = loadDrawableFromAssets(context, "ll_clear_pressed");
				stateListDrawable300115.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300115p);
				stateListDrawable300115.addState(new int[]{}, drawable300115n);
				return stateListDrawable300115;
			case 300116:
				StateListDrawable stateListDrawable300116 = new StateListDrawable();
				Drawable drawable300116n = loadDrawableFromAssets(context, "ll_call_normal");
				Drawable drawable300116p = loadDrawableFromAssets(context, "ll_call_pressed");
				stateListDrawable300116.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300116p);
				stateListDrawable300116.addState(new int[]{}, drawable300116n);
				return stateListDrawable300116;
			case 300117:
				GradientDrawable shapeDrawable300117 = new GradientDrawable();
				shapeDrawable300117.setShape(GradientDrawable.RECTANGLE);
				shapeDrawable300117.setStroke(2, Color.parseColor("#d7d7d7"));
				shapeDrawable300117.setColor(Color.parseColor("#ffffff"));
				return shapeDrawable300117;
			case 300118:
				StateListDrawable stateListDrawable300118 = new StateListDrawable();
				Drawable drawable300118n = loadDrawableFromAssets(context, "ll_closed_normal");
				Drawable drawable300118p = loadDrawableFromAssets(context, "ll_closed_pressed");
				stateListDrawable300118.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable300118p);
				stateListDrawable300118.addState(new int[]{}, drawable300118n);

				return stateListDrawable300118;


		}

		return null;
	}

	/**
	 * When a view is disabled but its window has focus, it matches the window-focused entry and
	 * gets the disable color. Any enabled view matches an earlier entry and gets the normal color.
	 */
	public static ColorStateList getButtonTextColors(Context context) {
		return createButtonColors(getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_normal"),
				getColor(context, "ll_button_text_disable"),
				getColor(context, "ll_button_text_normal"));
	}

	public static ColorStateList createButtonColors(int pressedAndEnabledColor,
													int enabledAndFocusedColor,
													int enabledColor,
													int focusedColor,
													int windowFocusedColor,
													int defaultColor) {
		int[] colors = new int[]{
				pressedAndEnabledColor,
				enabledAndFocusedColor,
				enabledColor,
				focusedColor,
				windowFocusedColor,
				defaultColor
		};
		// ColorStateList returns the color of the first matching state set, so the order here
		// decides priority and the empty set must stay last as the fallback.
		int[][] states = new int[6][];
		states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
		states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
		states[2] = new int[]{android.R.attr.state_enabled};
		states[3] = new int[]{android.R.attr.state_focused};
		states[4] = new int[]{android.R.attr.state_window_focused};
		states[5] = new int[]{};
		return new ColorStateList(states, colors);
	}

	public static ColorStateList createCheckedColors(int checkedColor, int uncheckedColor) {
		int[] colors = new int[]{checkedColor, uncheckedColor};
		int[][] states = new int[2][];
		states[0] = new int[]{android.R.attr.state_checked};
		states[1] = new int[]{};
		return new ColorStateList(states, colors);
	}


	/**
	 * Each element is cast to String, so the list must hold only strings. Both a null list and an
	 * empty list return 0.
	 */
	public static int getMaxLength(List dataList) {
		int max;
		if (dataList != null) {
			max = 0;
			for (Object obj : dataList) {
				if (((String) obj).length() > max)
					max = ((String) obj).length();
			}
		} else {
			max = 0;
		}
		return max;
	}

	public static boolean isTranslucentSupported() {
		// Returns true on three specific manufacturers at any API level, and on all devices at API
		// 19 (KITKAT) or higher.
		return "Meizu".equals(Build.MANUFACTURER) || "LENOVO".equals(Build.MANUFACTURER) || "Xiaomi".equals(Build.MANUFACTURER) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
	}

	public static boolean isEmpty(String str) {
		// The literal text "null", in any letter case, also counts as empty.
		return (str == null || str.length() == 0 || str.equalsIgnoreCase("NULL"));
	}

	public static String maskIdNumber(String idNo) {
		// Keeps only the first and last characters, with sixteen asterisks between them, whatever
		// the length. For example, "110101199001011234" becomes "1****************4".
		return isEmpty(idNo) ? "" : idNo.subSequence(0, 1) + "****************" + idNo.substring(idNo.length() - 1);

	}

	public static String maskFirstChar(String name) {
		// The string is trimmed before the first character is replaced. For example, "  Bob"
		// becomes "*ob".
		return isEmpty(name) ? "" : name.length() < 1 ? "" : "*" + name.trim().substring(1);

	}

	/**
	 * Keeps the first six and the last four characters and stars everything between them. For
	 * example, a 16-digit card number becomes 6 digits, 6 stars and 4 digits. Input of ten
	 * characters or fewer returns an empty string.
	 */
	public static String maskMiddleDigits(String idNo) {
		if (isEmpty(idNo)) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		if (idNo.length() > 10) {
			sb.append(idNo.subSequence(0, 6));
			for (int i = 0; i < idNo.length() - 10; i++) {
				sb.append("*");
			}
			sb.append(idNo.subSequence(idNo.length() - 4, idNo.length()));

		}
		return sb.toString();
	}

	public static String maskPhoneNumber(String phoneNo) {
		// Stars characters at indexes 3 to 6. For example, "13812345678" becomes "138****5678".
		// Shorter input is returned unchanged, and null throws NullPointerException.
		if (phoneNo.length() >= 11) {
			phoneNo = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
		}

		return phoneNo;
	}

	/**
	 * Returns null unless both arguments are given. The new card takes the identity number from
	 * the card when it is unmasked, otherwise from the user info when that is unmasked. If neither
	 * qualifies, the identity number is left unset. The mobile number comes only from the user
	 * info and only when Validator accepts it.
	 */
	public static BankCard copyBankCard(BankCard bankCard, PayInfo bankCardControl) {
		if (bankCard == null || bankCardControl == null) {
			return null;
		}

		BankCard c = new BankCard();

		c.cardNo = bankCard.cardNo;
		c.bankCode = bankCard.bankCode;
		c.bankName = bankCard.bankName;
		c.cardType = bankCard.cardType;
		c.holderName = bankCard.holderName;
		c.bindId = bankCard.bindId;

		// prefer the card's own value unless it is empty or masked
		if (!isEmpty(bankCard.idNo) && bankCard.idNo.indexOf("*") < 0) {
			c.idNo = bankCard.idNo;
		} else {
			UserInfo userInfo = bankCardControl.getUserInfo();
			if (userInfo != null && userInfo.idNo.indexOf("*") < 0) {
				c.idNo = bankCardControl.getUserInfo().idNo;
			}
		}

		if (bankCardControl.getUserInfo() != null && Validator.isValid(bankCardControl.getUserInfo().mobile)) {
			c.mobile = bankCardControl.getUserInfo().mobile;
		}

		return c;
	}

	public static Drawable loadDrawableFromAssets(Context context, String dname) {

		AssetManager asserManager = context.getResources().getAssets();
		InputStream bmp = null;
		Drawable draw = null;
		try {
			// The asset name has ".png" appended, so callers pass bare names such as
			// "ll_clear_normal". If open throws, the catch block leaves draw null and it is
			// returned.
			bmp = asserManager.open(dname + ".png");


			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

			TypedValue value = new TypedValue();
			// Tells the decoder the image is at 240 dpi, so it is scaled to the device density.
			// For example, on a 480-dpi screen a 40px asset is drawn at 80px.
			value.density = 240;

			// For one manufacturer below API 11, the bitmap is decoded without the density hint
			// and wrapped directly.
			if ("HTC".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 11) {
				draw = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(bmp, null, decodeOptions));
			} else {
				draw = Drawable.createFromResourceStream(context.getResources(), value, bmp, null, decodeOptions);
			}

			bmp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return draw;

	}


	/**
	 * Uses the same ".png" naming and the same 240-dpi scaling as loadDrawableFromAssets, but
	 * returns the raw Bitmap. It returns null when the asset cannot be opened.
	 */
	public static Bitmap loadBitmapFromAssets(Context context, String dname) {

		AssetManager asserManager = context.getResources().getAssets();
		InputStream bmp = null;
		Bitmap result = null;
		try {
			bmp = asserManager.open(dname + ".png");


			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

			TypedValue value = new TypedValue();
			value.density = 240;
			result = BitmapFactory.decodeResourceStream(context.getResources(), value, bmp, null, decodeOptions);

			bmp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}


	/**
	 * Returns the last four characters of longer strings. Strings of four characters or fewer, and
	 * empty or null input, are returned as given.
	 */
	public static String getLastFour(String thename) {
		if (!isEmpty(thename) && thename.length() > 4) {
			thename = thename.substring(thename.length() - 4, thename.length());
		}
		return thename;
	}

	public static String getLocalizedString(Context context, String string_key) {


		if (null != getCustomConfig(context).get(string_key)) {
			String str = (String) getCustomConfig(context).get(string_key);
			try {
				// Properties.load(InputStream) reads bytes as ISO-8859-1. Re-encoding with
				// ISO-8859-1 and decoding as UTF-8 recovers text that the file stored in UTF-8. If
				// this fails, the default string is used instead.
				return new String(str.getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}


		return (String) ThemeDefaults.Strings.getInstance().values.get(string_key);
	}

	/**
	 * Synchronized so that concurrent first calls load the asset only once. When the asset is
	 * missing or unreadable, the empty Properties is cached and every lookup falls back to the
	 * defaults.
	 */
	public static synchronized Properties getCustomConfig(Context context) {

		if (null == properties) {
			properties = new Properties();
			try {
				InputStream inputStream = context.getAssets().open("CustomConfig.properties");
				properties.load(inputStream);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return properties;
	}

	public static void setDimmedBackground(Dialog dialog) {
		// requestWindowFeature has to be called before the dialog's content is set or shown, so
		// callers must use this helper early.
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		// A transparent window background plus a 0.47 dim amount darkens the screen behind the
		// dialog, not the dialog itself.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().dimAmount = 0.47f;
	}


	public static void showToast(Context mContext, CharSequence text, int duration) {
		Toast toastStart = Toast.makeText(mContext, text, duration);
		// The toast is centered on screen and then shown through VdsAgent instead of by calling
		// its own show method.
		toastStart.setGravity(Gravity.CENTER, 0, 0);
		VdsAgent.showToast(toastStart);
	}

	/**
	 * A null dialog is ignored, and any exception thrown while showing is swallowed.
	 */
	public static void showSafely(Dialog dialog) {
		try {
			if (dialog != null) {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * A null dialog is ignored, and any exception thrown while dismissing is swallowed.
	 */
	public static void dismissSafely(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * hide keeps the dialog so it can be shown again, unlike dismiss. A null dialog is ignored,
	 * and any exception is swallowed.
	 */
	public static void hideSafely(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.hide();
			} catch (Exception e) {
			}
		}
	}
}
