/*
 * Checks the default uncaught-exception handler that the application's onCreate installs. Crashes
 * are made on worker threads, and the reports the test server received are filtered by message.
 * Each distinct stack is sent once, even after another start. A report that failed to send goes
 * out with the next crash. The earlier handler is always called.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.evroro.model.Net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.localdb.AppContext;
import app.testing.AppTestRunner;

/** A crash of a running app reaches the server once: the handler the start installs sends each distinct stack once. */
@RunWith(AppTestRunner.class)
public class CrashTest {
	/** A worker thread of the app dies of an uncaught exception. */
	private static void crash(String message) throws InterruptedException {
		// The exception escapes the thread, so the default handler runs on it. join returns only
		// after that handler has finished, because the JVM calls it before the thread ends; the
		// checks that follow see anything it sent synchronously.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		worker.start();
		worker.join();
	}

	/**
	 * Matches on the exact message field of each report the server holds.
	 */
	private static List<Map<String, String>> reports(String message) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> report : AppTestRunner.SERVER.crashes()) {
			if (message.equals(report.get("message"))) {
				found.add(report);
			}
		}
		return found;
	}

	@Test
	public void aCrashIsSentOnceAndNotAgainOnTheNextStart() throws Exception {
		crash("feed parse failed");
		List<Map<String, String>> sent = reports("feed parse failed");
		assertEquals(1, sent.size());
		// The stack text starts with the exception's toString, its class name and message.
		assertTrue(sent.get(0).get("stack").startsWith("java.lang.IllegalStateException: feed parse failed"));
		assertEquals(Build.MODEL, sent.get(0).get("model"));
		assertEquals(AppContext.versionName, sent.get(0).get("version_name"));

		// The lambda throws from the same line each time, so later crashes have the same stack.
		// Neither a repeat nor a repeat after a second onCreate adds a report.
		crash("feed parse failed");
		RuntimeEnvironment.getApplication().onCreate();
		crash("feed parse failed");
		assertEquals(1, reports("feed parse failed").size());
	}

	@Test
	public void aCrashThatCouldNotBeSentIsSentWithTheNextOne() throws Exception {
		String server = Net.baseUrl;
		// Port 1 on the loopback address refuses the connection, so the first send fails. The real
		// base url is restored right after.
		Net.baseUrl = "http://127.0.0.1:1/app";
		crash("upload lost");
		Net.baseUrl = server;
		assertEquals(0, reports("upload lost").size());

		crash("upload lost");
		// The second crash, sent normally, also carries the kept report. The report list is
		// therefore no longer empty.
		assertNotNull(reports("upload lost").get(0).get("stack"));
	}

	@Test
	public void aCrashIsHandedOnToTheHandlerThatWasThereBeforeWhetherSentOrNot() throws Exception {
		// The system handler is saved and put back in finally, so later tests keep it.
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		// The recording handler is set before onCreate, so the app's handler takes it as the
		// earlier one to hand on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
		try {
			RuntimeEnvironment.getApplication().onCreate();
			crash("profile save failed");
			crash("profile save failed");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
		assertEquals(1, reports("profile save failed").size());
		// Both crashes are handed on, though only the first is sent.
		assertEquals(2, handedOn.size());
		assertEquals("profile save failed", handedOn.get(1).getMessage());
	}
}
