/*
 * ImageView that can clip itself to an oval and can load a bitmap from a URL on a pool thread,
 * showing a placeholder until it arrives. The url field holds the latest request, so a download
 * that finishes after the view was given another URL or a resource is dropped.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FNImageView extends ImageView {
	/**
	 * Shared because it keeps no state; the oval follows the view's size each time the outline is
	 * computed.
	 */
	private static final ViewOutlineProvider OVAL = new ViewOutlineProvider() {
		@Override
		public void getOutline(View view, Outline outline) { outline.setOval(0, 0, view.getWidth(), view.getHeight()); }
	};

	private String url;

	public FNImageView(Context context) { super(context); }

	public FNImageView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setCircular(boolean circular) {
		// BACKGROUND restores the platform's default outline, and clipping is turned off with it.
		setOutlineProvider(circular ? OVAL : ViewOutlineProvider.BACKGROUND);
		setClipToOutline(circular);
	}

	public void setURL(String url, int placeholderRes) {
		this.url = url;
		// The placeholder stays when the URL is empty or the download fails.
		setImageResource(placeholderRes);
		if (url == null || url.trim().isEmpty()) return;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// try-with-resources closes the stream; a bad URL, an I/O error or data that
				// cannot be decoded all end as a null bitmap.
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A reused view may have been given another URL meanwhile.
				if (bitmap != null && url.equals(FNImageView.this.url)) setImageBitmap(bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** manualSize true fits the image inside the view's own size; false lets the view follow the image's size. */
	public void setImageResource(int id, boolean manualSize) {
		// Clearing the URL means a download from setURL that is still running no longer matches
		// and is dropped.
		url = null;
		setAdjustViewBounds(!manualSize);
		setScaleType(ScaleType.FIT_CENTER);
		setImageResource(id);
	}
}
