/*
 * Reads colours, dimensions and drawables from the application's resources. It also paints views
 * with rounded or oval backgrounds, picks random colours and hides the soft keyboard.
 */
package com.android.foundation.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.foundation.FNApplicationHelper;

import java.util.Random;

public class FNUIUtil {
	private static final Random RANDOM = new Random();

	/**
	 * Uses the application's resources with a null theme, so themed attributes of an Activity are
	 * not applied.
	 */
	private static Resources resources() { return FNApplicationHelper.application().getResources(); }

	/**
	 * The colour of a resource id, or 0 when the id is not a colour.
	 */
	public static int getColor(int res) {
		try {
			return resources().getColor(res, null);
		}
		catch (Resources.NotFoundException e) {
			// A missing colour gives 0, a fully transparent colour, so the background turns
			// invisible instead of throwing.
			return 0;
		}
	}

	public static float getDimension(int res) { return resources().getDimension(res); }

	public static Drawable getDrawable(int res) { return resources().getDrawable(res, null); }

	public static void setBackgroundRect(View view, int colorRes, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		// colorRes is a resource id, while setBackgroundOval takes a colour value directly.
		drawable.setColor(getColor(colorRes));
		drawable.setCornerRadius(radius);
		view.setBackground(drawable);
	}

	public static void setBackgroundOval(View view, int colorValue) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(colorValue);
		view.setBackground(drawable);
	}

	/**
	 * Each channel is between 0 and 199, so a colour is never pure white.
	 */
	public static int getRandomColor() { return Color.rgb(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)); }

	public static void hideKeyboard(Activity activity) {
		// With no focused view there is no window token to hide the keyboard from, so the call
		// returns early.
		if (activity == null || activity.getCurrentFocus() == null)
			return;
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
}
