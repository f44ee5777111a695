/*
 * Drives the app under Robolectric by running the main looper by hand. waitFor is the base of
 * every wait: it idles the looper, checks a condition and sleeps 20 ms until a deadline.
 * Activities the app starts are not launched for it but queued on the shadow application.
 * nextStarted and follow take them off that queue and build them from the intent's component
 * class, through create to visible. Text helpers walk the visible view tree depth first.
 * newProcess resets the app's static session state so each test starts signed out.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** Drives the app under Robolectric as Android would: runs the main looper and opens each activity the app starts. */
public final class Screens {
	private Screens() {
	}

	/** Robolectric keeps the app's static fields from test to test; a new process starts signed out, with no chat socket. */
	public static void newProcess() {
		// Stops the keep-alive and runs the looper for up to 8 s until it reports it is no longer
		// running.
		app.net.session.KeepAliveManager.Companion.stop(() -> kotlin.Unit.INSTANCE);
		waitFor(() -> !app.net.session.KeepAliveManager.Companion.getRunning(), 8000);
		// Emptying the static user parameters is what leaves the next test signed out.
		app.chat.ApiRequests.userParams.clear();
	}

	/** Runs the main looper until the condition holds or the time is up; answers the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The looper is idled before each check, so work it posts is seen. The condition is
			// checked before the deadline, so it is tested at least once even when millis is 0 or
			// negative.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Polling every 20 ms gives background threads time to answer; a 5000 ms wait
				// makes about 250 polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and gives up, answering false.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** The next activity the app asked to start, not yet opened, or null. */
	public static Intent nextStarted() {
		// Takes the intent off the queue, so each started activity is seen only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the activity an intent names, as the system would, and answers it. */
	public static Activity open(Intent intent) {
		return build(intent).get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> build(Intent intent) {
		try {
			// Loads the class the intent's component names, so an intent without a component
			// cannot be opened here.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create, resume and makes the window visible.
			return Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the app starts an activity of the given class, opens it and answers it, or null. */
	public static Activity follow(String className, long millis) {
		ActivityController<Activity> screen = followKept(className, millis);
		return screen == null ? null : screen.get();
	}

	/** As follow, but answers the opened activity's controller (to pause and resume it), or null. */
	public static <T extends Activity> ActivityController<T> followKept(String className, long millis) {
		Intent[] found = new Intent[1];
		// Each poll drains the whole queue. Intents for other classes are dropped on the way, so
		// they cannot be followed afterwards.
		waitFor(() -> {
			Intent next;
			while ((next = nextStarted()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
					found[0] = next;
					return true;
				}
			}
			return false;
		}, millis);
		// Null when time ran out; otherwise the activity is opened only now, after the wait.
		return found[0] == null ? null : build(found[0]);
	}

	/** Opens the login screen, types the phone and the code and taps the login button; answers the login screen. */
	public static Activity login(String phone, String code) {
		// Builds a fresh login activity directly, not through the launcher intent.
		Activity login = Robolectric.buildActivity(com.evroro.login.MainActivity.class).setup().get();
		((EditText) login.findViewById(app.login.ViewIds.phone)).setText(phone);
		((EditText) login.findViewById(app.login.ViewIds.code)).setText(code);
		// The click only starts the login. The caller waits for the screen that follows.
		login.findViewById(app.login.ViewIds.loginBtn).performClick();
		return login;
	}

	/** Signs a registered phone in through the login screen with the code the server sent; answers the main screen, or null. */
	public static Activity signIn(String phone) {
		login(phone, ReplacementServer.smsCode(phone));
		// Waits up to 5 s for the main activity to be requested.
		return follow("com.evroro.app.MainActivity", 5000);
	}

	/** As signIn, but answers the main screen's controller, or null. */
	public static ActivityController<com.evroro.app.MainActivity> signInKept(String phone) {
		login(phone, ReplacementServer.smsCode(phone));
		return followKept("com.evroro.app.MainActivity", 5000);
	}

	/** The first visible text view (depth first) that shows exactly the text, or null. */
	public static View find(View root, String text) {
		// An invisible or gone view hides its whole subtree, even children marked visible.
		if (root.getVisibility() != View.VISIBLE) return null;
		// Matches the whole text exactly, not a part of it.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
		if (root instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) root).getChildCount(); n++) {
				View v = find(((ViewGroup) root).getChildAt(n), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The text of the latest toast (the app's toasts are a custom view), or "". */
	public static String toast() {
		// Only the latest toast is read; earlier ones are not consulted.
		android.widget.Toast toast = ShadowToast.getLatestToast();
		// The text is collected from the toast's own view tree, since its text is not held as a
		// plain message.
		return toast == null ? "" : texts(toast.getView());
	}

	/** Waits until the latest toast says the text. */
	public static boolean toastSays(String text, long millis) {
		// Passes when the toast contains the text, not only when it equals it.
		return waitFor(() -> toast().contains(text), millis);
	}

	/** The texts the activity's window shows, one visible text view a line. */
	public static String texts(Activity activity) {
		// Starts at the decor view, so the whole window is read, not only the content view.
		return texts(activity.getWindow().getDecorView());
	}

	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText contributes its hint instead, so an empty field still shows a
			// line.
			CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
			// Empty text and empty hints are skipped, so the output never holds blank lines.
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		// Children are visited after their parent, in child order: a pre-order walk.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int n = 0; n < group.getChildCount(); n++) {
				collect(group.getChildAt(n), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void png(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window not yet laid out has width and height 0, so the picture falls back to 1080 ×
		// 1920.
		int width = root.getWidth() > 0 ? root.getWidth() : 1080;
		int height = root.getHeight() > 0 ? root.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream file = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}
}
