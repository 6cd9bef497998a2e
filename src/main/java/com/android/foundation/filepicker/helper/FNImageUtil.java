/*
 * Checks whether an image reference is an http or https URL, and draws a letter-on-oval
 * placeholder for a name.
 */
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
	public static boolean isAlphaImg(String url) {
		String lower = url == null ? "" : url.trim().toLowerCase(Locale.US);
		return !lower.startsWith("http://") && !lower.startsWith("https://");
	}

	/** The name's first letter in white on a blue oval; "?" when the name is empty. */
	public static Drawable alphaImageDrawable(String name) {
		String s = name == null ? "" : name.trim();
		String letter = s.isEmpty() ? "?" : s.substring(0, 1).toUpperCase(Locale.getDefault());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With CENTER alignment, the x passed to drawText is the middle of the letter.
		paint.setTextAlign(Paint.Align.CENTER);
		return new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				Rect b = getBounds();
				paint.setColor(Color.rgb(100, 181, 246));
				canvas.drawOval(b.left, b.top, b.right, b.bottom, paint);
				paint.setColor(Color.WHITE);
				// The letter is half the shorter side of the bounds: a 96 by 80 area gives size
				// 40.
				paint.setTextSize(Math.min(b.width(), b.height()) * 0.5f);
				// The ascent is negative and the descent positive, so subtracting half their sum
				// centers the glyph vertically: ascent -30 and descent 8 move the baseline down by
				// 11 from the center.
				canvas.drawText(letter, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
			}

			@Override
			public void setAlpha(int alpha) { paint.setAlpha(alpha); }

			@Override
			public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

			// TRANSLUCENT because the area outside the oval stays transparent.
			@Override
			public int getOpacity() { return PixelFormat.TRANSLUCENT; }
		};
	}
}
