package com.android.foundation.filepicker.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class FNImageUtil {
	private static final int[] COLORS = {Color.rgb(229, 115, 115), Color.rgb(186, 104, 200), Color.rgb(100, 181, 246),
			Color.rgb(77, 182, 172), Color.rgb(255, 183, 77), Color.rgb(144, 164, 174)};

	/**
	 * True when the URL cannot give an image: null, blank or not http/https.
	 */
	public static boolean isAlphaImg(String url) {
		String lower = url == null ? "" : url.trim().toLowerCase(Locale.US);
		return !lower.startsWith("http://") && !lower.startsWith("https://");
	}

	/**
	 * The name's first letter in white on a coloured oval; "?" when the name is empty.
	 */
	public static Drawable alphaImageDrawable(String name) {
		String trimmed = name == null ? "" : name.trim();
		String letter = trimmed.isEmpty() ? "?" : trimmed.substring(0, 1).toUpperCase(Locale.getDefault());
		return new LetterDrawable(letter, COLORS[Math.floorMod(trimmed.hashCode(), COLORS.length)]);
	}

	private static class LetterDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final String letter;
		private final int color;

		LetterDrawable(String letter, int color) {
			this.letter = letter;
			this.color = color;
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			paint.setColor(color);
			canvas.drawOval(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(Math.min(bounds.width(), bounds.height()) * 0.5f);
			float y = bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(letter, bounds.exactCenterX(), y, paint);
		}

		@Override
		public void setAlpha(int alpha) { paint.setAlpha(alpha); }

		@Override
		public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

		@Override
		public int getOpacity() { return PixelFormat.TRANSLUCENT; }
	}
}
