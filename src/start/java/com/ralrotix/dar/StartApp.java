/*
 * The server URL is persisted before the activity is built so its sign-in uses it. The main looper
 * is then pumped until no dialog shows for five passes, and only after that are the views read,
 * the menu built and the window drawn.
 */
package com.ralrotix.dar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrotix.dar.ui.activity.LDMainActivity;
import com.ralrotix.foundation.ERSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import ers.stub.ERSStubServer;

/**
 * The app's start: Robolectric launches LDMainActivity as Android does, against the ERS stand-in
 * (started here unless -Ders.url names a server), prints what the first screen shows and writes
 * target/start-screen.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		String url = System.getProperty("ers.url");
		// Port 0 lets the server pick a free port, read back through port().
		ERSStubServer server = url == null ? ERSStubServer.start(0) : null;
		((ERSApplication) RuntimeEnvironment.getApplication()).persistString("serverUrl", url != null ? url : "http://localhost:" + server.port() + "/ers/");
		LDMainActivity activity = Robolectric.buildActivity(LDMainActivity.class).setup().get();
		// Stops after five passes in a row without a showing dialog, or after 400 passes, about 20
		// seconds of sleeps at 50 ms each.
		for (int settled = 0, i = 0; settled < 5 && i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Any showing dialog resets the count to zero.
			settled = (dialog != null && dialog.isShowing()) ? 0 : settled + 1;
			// The pause gives request threads time to post their results to the main looper.
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Title: " + ((TextView) activity.headerView().findViewById(R.id.title)).getText());
		System.out.println("Subtitle: " + ((TextView) activity.headerView().findViewById(R.id.subtitle)).getText());
		System.out.println("Texts shown:");
		printTexts(root);
		RoboMenu menu = new RoboMenu(activity);
		// The menu is built into a RoboMenu by calling onCreateOptionsMenu directly, so it lists
		// what the signed-in user would see.
		activity.onCreateOptionsMenu(menu);
		System.out.print("Menu:");
		for (int i = 0; i < menu.size(); i++)
			System.out.print(" [" + menu.getItem(i).getTitle() + "]");
		System.out.println();
		// The bitmap takes the decor view's laid-out size from the w400dp-h760dp qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
		if (server != null)
			server.stop();
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped with their whole subtree; empty texts are not
		// printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
