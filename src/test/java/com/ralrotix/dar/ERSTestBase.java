/*
 * Shared base for the Robolectric tests. Before each test it makes sure ERSStubServer is running
 * and stores its URL as the app's serverUrl. It also offers helpers to launch LDMainActivity,
 * drive the options menu, click views, build list rows, reach the settings RecyclerView and read
 * texts. launch, click and clickMenu idle the main looper when done, so a test can assert straight
 * after them. Any test that recreates the activity must replace activity.
 */
package com.ralrotix.dar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.dar.ui.activity.LDMainActivity;
import com.ralrotix.foundation.ERSApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ers.stub.ERSStubServer;

/**
 * Starts the ERS stand-in once, points the app at it and runs requests in line, so that one idle
 * of the main looper delivers every answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ERSTestBase {
	/**
	 * Static, so the one server started here serves every test run in this JVM.
	 */
	private static ERSStubServer server;
	protected ActivityController<LDMainActivity> controller;
	protected LDMainActivity activity;

	@Before
	public void pointAppAtStub() throws Exception {
		// Port 0 lets the system choose a free port.
		if (server == null)
			server = ERSStubServer.start(0);
		// Runs each AsyncTask on the thread that executes it, so requests finish without a
		// background thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// @Before runs first, so a test that needs another address can overwrite this value before
		// it launches.
		app().persistString("serverUrl", "http://localhost:" + server.port() + "/ers/");
	}

	protected static ERSApplication app() {
		return (ERSApplication) RuntimeEnvironment.getApplication();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void launch() {
		// setup() takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(LDMainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/** Starts the app and opens the page of that menu entry. */
	protected void launch(String menu) {
		launch();
		clickMenu(menu);
	}

	protected ListView list() {
		return activity.findViewById(R.id.listView);
	}

	protected View row(int position) {
		// Builds a fresh row from the adapter with no view to reuse, so it reflects the data even
		// for rows the list has not laid out. It is not attached to the list, so a tap on it acts
		// only through listeners the adapter set on the view.
		return list().getAdapter().getView(position, null, list());
	}

	protected RecyclerView rows() {
		RecyclerView recycler = activity.findViewById(R.id.recycler_view);
		// Laying out at 400 by 700 makes the RecyclerView bind and attach its rows; toggle and
		// SettingsTest's name depend on getChildAt finding them.
		recycler.layout(0, 0, 400, 700);
		return recycler;
	}

	protected Switch toggle(int position) {
		return rows().getChildAt(position).findViewById(R.id.setting_value);
	}

	@SuppressWarnings("unchecked")
	protected <T> T page() {
		// The cast is unchecked: a wrong page type throws ClassCastException where the caller
		// assigns or returns the result.
		return (T) activity.getPageFragment();
	}

	protected void click(View view) {
		view.performClick();
		idle();
	}

	protected void click(int id) {
		click(activity.findViewById(id));
	}

	protected String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected String text(int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected String headerTitle() {
		return text(activity.headerView(), R.id.title);
	}

	protected void clickMenu(String title) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity fills a RoboMenu as it would the real options menu. Each item whose title
		// matches exactly is selected, and with no match nothing is selected.
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle()))
				activity.onOptionsItemSelected(item);
		}
		idle();
	}
}
