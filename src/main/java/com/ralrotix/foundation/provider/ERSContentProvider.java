/*
 * Serves the application's SharedPreferences through the ContentProvider calls. Each call ignores
 * the URI and the selection string, and only selectionArgs pick keys.
 */
package com.ralrotix.foundation.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.android.foundation.FNApplicationHelper;

import java.util.Arrays;
import java.util.Map;

/**
 * The app's persisted key-value settings under content://providerName()/settings: query gives
 * key and value rows (all, or the keys of the selection args), insert and update put the values,
 * delete removes the keys of the selection args.
 */
public abstract class ERSContentProvider extends ContentProvider {
	protected abstract String providerName();

	private SharedPreferences preferences() { return FNApplicationHelper.application().preferences(); }

	@Override
	public boolean onCreate() { return true; }

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
		for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
			if (selectionArgs == null || Arrays.asList(selectionArgs).contains(entry.getKey()))
				cursor.addRow(new Object[]{entry.getKey(), String.valueOf(entry.getValue())});
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) { return null; }

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Insert and update are the same put, so inserting an existing key overwrites it.
		update(uri, values, null, null);
		return uri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SharedPreferences.Editor editor = preferences().edit();
		for (String key : values.keySet()) {
			// Booleans keep their type; numbers and every other value are stored as strings.
			if (values.get(key) instanceof Boolean)
				editor.putBoolean(key, values.getAsBoolean(key));
			else
				editor.putString(key, values.getAsString(key));
		}
		// apply writes asynchronously; the returned count is the number of keys given.
		editor.apply();
		return values.size();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (selectionArgs == null)
			return 0;
		SharedPreferences.Editor editor = preferences().edit();
		for (String key : selectionArgs)
			editor.remove(key);
		editor.apply();
		// Counts every key asked for, whether it existed or not; null args remove nothing.
		return selectionArgs.length;
	}
}
