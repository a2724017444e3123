/*
 * Runs as a single JUnit test under Robolectric with native graphics. It makes sure a backend URL
 * is set, grants the requested permissions, and follows launch intents for up to five screens.
 * Each screen gets a number of one-second looper steps to start another. Once no further screen
 * starts, it gathers the visible texts of the last screen and of any showing dialog, then writes a
 * PNG of both.
 */
package com.teldalix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalix.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the host's part of starting the app on this machine, where Robolectric stands in for
 * the device (README: "Start the app"). It creates the application, launches the launcher activity
 * that the manifest names (the user allows the permissions it asks for), runs the main looper, follows the screens that the app itself starts
 * (as the system would) and prints what the last screen shows: the visible texts of its view tree.
 * Robolectric's native graphics draw the screen into target/screen.png.
 * When the system property teldalix.backend is not set, it starts the backend replacement
 * (stubs/backend) in-process first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		if (System.getProperty("teldalix.backend") == null) {
			// Setting the property means a later start in the same JVM skips this branch and keeps
			// the backend already running.
			System.setProperty("teldalix.backend", backend.Backend.start(0).url());
		}
		Application app = RuntimeEnvironment.getApplication();
		// The user allows what the app asks for.
		AppTestSupport.grantRequestedPermissions();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// At most five hops are followed, so screens that keep starting each other cannot loop
		// forever.
		for (int step = 0; intent != null && step < 5; step++) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			intent = null;
			// Advances main-looper time one second per step, five steps unless host.seconds says
			// otherwise, and stops as soon as the screen starts another activity.
			for (int i = 0; i < Integer.getInteger("host.seconds", 5) && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				intent = shadowOf(screen).getNextStartedActivity();
				// An intent without a component cannot be built by class name, so it is ignored
				// and the wait goes on.
				if (intent != null && intent.getComponent() == null) {
					intent = null;
				}
			}
		}
		System.out.println("Screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		// Only the most recent dialog is looked at, and only while it is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
		if (dialogView != null) {
			texts.append("Dialog:\n");
			collectTexts(dialogView, texts);
		}
		System.out.print(texts);
		// Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
		// which a view that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialogView != null) {
			// The dialog is drawn centered over the screen: a 1080-wide root and an 800-wide
			// dialog give an x offset of 140.
			canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk that skips a hidden view together with its whole subtree. Each non-blank
	 * text goes on its own indented line, with inner line breaks turned into spaces so that one
	 * view gives one line.
	 */
	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}
}
