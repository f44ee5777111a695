/*
 * Runs the app by hand: it opens the launcher activity, then keeps opening each activity the app
 * asks for until the deadline, printing each screen's class and visible texts. It finally draws
 * the last screen to a PNG. It uses the plain Robolectric runner, not AppTestRunner, so no server
 * is started in-process and the app reads its server from the system properties given on the
 * command line.
 */
package app.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android would (the Application of the manifest, then its launcher activity),
 * against the server that -Dapp.server and -Dapp.chat name, and follows each screen it opens for -Drun.seconds
 * (default 8), printing what each screen shows and writing the last one to target/screen.png. Run by the README's
 * app command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Screens.open(launch);
		show(screen);
		// With the default of 8, the deadline is 8000 ms from now.
		long end = System.currentTimeMillis() + 1000L * Long.getLong("run.seconds", 8);
		while (System.currentTimeMillis() < end) {
			// A one-element array lets the lambda hand back the intent it took off the queue.
			Intent[] next = new Intent[1];
			// Waits only for the time left. When no activity is started before the deadline, the
			// wait returns false and the loop ends.
			if (Screens.waitFor(() -> (next[0] = Screens.nextStarted()) != null, end - System.currentTimeMillis())) {
				screen = Screens.open(next[0]);
				show(screen);
			}
		}
		// The last screen opened, or the launcher activity if nothing else was started.
		Screens.png(screen, "target/screen.png");
		System.out.println("screen written to target/screen.png");
	}

	private static void show(Activity screen) {
		// The condition is never true, so this just runs the main looper for about 500 ms, letting
		// the screen settle before its texts are read.
		Screens.waitFor(() -> false, 500);
		System.out.println("== " + screen.getClass().getName());
		System.out.print(Screens.texts(screen));
	}
}
