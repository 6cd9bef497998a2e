/*
 * Acts as the app's shared hub. onCreate publishes this instance through FNApplicationHelper,
 * installs a default cookie manager and registers itself for activity lifecycle callbacks. Pages
 * use it for device facts, an in-memory key/value store, values persisted in the "fn_settings"
 * preferences, and sendRequest, which runs an FNHttpClient POST on a pool thread and passes the
 * FNHttpResponse to a listener. getActivity follows the latest created or resumed activity and
 * turns null once that activity pauses.
 */
package com.android.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.HttpMethod;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.model.FNUIEntity;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

public class FNApplication extends Application implements Application.ActivityLifecycleCallbacks {
	public FNUIEntity lastClickedMenu;
	/**
	 * Held only in memory, so the values are gone when the process ends; a HashMap also accepts
	 * null keys and values.
	 */
	private final Map<String, Object> appData = new HashMap<>();
	private Activity activity;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that FNApplicationHelper.application() is non-null for any code that runs
		// after onCreate.
		FNApplicationHelper.application = this;
		// The default CookieManager keeps cookies in memory only, for java.net connections in this
		// process.
		CookieHandler.setDefault(new CookieManager());
		registerActivityLifecycleCallbacks(this);
	}

	public int urlConnectionTimeout() { return 30000; }

	public String deviceType() { return "Android"; }

	public int versionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public String deviceModel() { return Build.MODEL; }

	public String deviceOS() { return "Android " + Build.VERSION.RELEASE; }

	/**
	 * Empty until persistString("expMgmtUrl", ...) stores a value.
	 */
	public String expMgmtUrl() { return getPersistedString("expMgmtUrl", ""); }

	/**
	 * The activity that is created or resumed now, or null.
	 */
	public Activity getActivity() { return activity; }

	public void storeAppData(String key, Object value) { appData.put(key, value); }

	/**
	 * Returns null both for a missing key and for a value of another type; a primitive class such
	 * as int.class always gives null, because isInstance is false for primitive types.
	 */
	public <T> T appDataForKey(String key, Class<T> type) {
		Object value = appData.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public void removeStoredAppDataForKey(String key) { appData.remove(key); }

	public void clearAppData() { appData.clear(); }

	public SharedPreferences preferences() { return getSharedPreferences("fn_settings", MODE_PRIVATE); }

	public boolean getPersistedBoolean(String key, boolean defValue) { return preferences().getBoolean(key, defValue); }

	public String getPersistedString(String key, String defValue) { return preferences().getString(key, defValue); }

	/**
	 * apply() writes to disk asynchronously, but getPersistedString sees the new value at once.
	 */
	public void persistString(String key, String value) { preferences().edit().putString(key, value).apply(); }

	public interface FNHttpListener {
		void onHttpResponse(IHTTPReq req, FNHttpResponse response);
	}

	/**
	 * Sends the request off the main thread; the answer comes back on the main thread.
	 */
	public void sendRequest(IHTTPReq req, FNHttpListener listener) {
		// THREAD_POOL_EXECUTOR lets several requests run in parallel, where AsyncTask's default
		// executor would run them one after another.
		new AsyncTask<Void, Void, FNHttpResponse>() {
			@Override
			protected FNHttpResponse doInBackground(Void... voids) { return new FNHttpClient(req).doRequest(HttpMethod.POST); }

			@Override
			protected void onPostExecute(FNHttpResponse response) {
				// Copying the request's entity type onto the response is what lets
				// FNHttpResponse.resultObject() convert the result.
				response.setResultEntityType(req.resultEntityType());
				listener.onHttpResponse(req, response);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onActivityResumed(Activity activity) { this.activity = activity; }

	@Override
	public void onActivityPaused(Activity activity) {
		if (this.activity == activity)
			this.activity = null;
	}

	/**
	 * Also set on create, so getActivity returns the new activity during its onCreate, before it
	 * resumes.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) { this.activity = activity; }

	/**
	 * The remaining callbacks are empty and exist only to complete the interface.
	 */
	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
