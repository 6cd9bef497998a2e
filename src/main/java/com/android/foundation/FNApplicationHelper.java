/*
 * Static access point for the running FNApplication, which sets the field in its onCreate; before
 * that it is null.
 */
package com.android.foundation;

public class FNApplicationHelper {
	static FNApplication application;

	public static FNApplication application() { return application; }
}
