/*
 * Gives entities static emptiness checks that delegate to FNObjectUtil, plus a Parcelable form
 * built on FNGson. writeToParcel writes two strings, and CREATOR reads them back in the same order
 * to rebuild an instance of the recorded class.
 */
package com.android.foundation;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.foundation.util.FNObjectUtil;

/**
 * Base entity. Every subclass parcels the same way: its class name, then its fields as JSON.
 */
public class FNObject implements Parcelable {
	public static boolean isEmpty(Object object) { return FNObjectUtil.isEmpty(object); }

	public static boolean isEmptyStr(String string) { return FNObjectUtil.isEmptyStr(string); }

	public static boolean isNonEmptyStr(String string) { return FNObjectUtil.isNonEmptyStr(string); }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getClass().getName());
		// Gson skips transient fields, so these are not parceled; FNHttpResponse.resultEntityType
		// is lost this way.
		dest.writeString(FNGson.store().toJson(this));
	}

	public static final Creator<FNObject> CREATOR = new Creator<FNObject>() {
		@Override
		public FNObject createFromParcel(Parcel source) {
			try {
				// Java evaluates arguments left to right, so the class name is read before the
				// JSON, matching the write order. A class name that cannot be found becomes an
				// IllegalStateException.
				return (FNObject) FNGson.store().fromJson(Class.forName(source.readString()), source.readString());
			}
			catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public FNObject[] newArray(int size) { return new FNObject[size]; }
	};
}
