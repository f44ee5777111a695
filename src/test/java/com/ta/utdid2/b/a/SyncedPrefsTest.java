/*
 * Tests SyncedPrefs, which keeps values both in the app's SharedPreferences named "Alvin2" and in
 * a file under the ".UTSystemConfig" folder on mounted external storage. Each test commits values,
 * deletes the app's own copy, then opens a new SyncedPrefs and expects the external file to give
 * them back. The last constructor flag is false in one test and true in the other.
 */
package com.ta.utdid2.b.a;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.testing.AppTestRunner;

/** Preferences kept both in the app's SharedPreferences and in a file on external storage. */
@RunWith(AppTestRunner.class)
public class SyncedPrefsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void mountExternalStorage() {
		// Runs before every test, so the external copy can be written and read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void theExternalCopyBringsBackWhatTheAppsOwnCopyLost() {
		SyncedPrefs prefs = new SyncedPrefs(app, ".UTSystemConfig", "Alvin2", false, false);
		prefs.putString("UTDID2", "u-1401");
		prefs.commit();

		// Only the app's own copy is deleted, so the value read below can only come from the
		// external file.
		app.deleteSharedPreferences("Alvin2");
		assertEquals("u-1401", new SyncedPrefs(app, ".UTSystemConfig", "Alvin2", false, false).getString("UTDID2"));
	}

	@Test
	public void aRemovedKeyIsGoneFromBothCopiesAlsoWhenSyncedByCreationStamps() {
		SyncedPrefs prefs = new SyncedPrefs(app, ".UTSystemConfig", "Alvin2", false, true);
		prefs.putString("UTDID2", "u-1401");
		prefs.putString("EI", "e-1");
		prefs.commit();
		prefs.remove("EI");
		prefs.commit();

		app.deleteSharedPreferences("Alvin2");
		SyncedPrefs next = new SyncedPrefs(app, ".UTSystemConfig", "Alvin2", false, true);
		assertEquals("u-1401", next.getString("UTDID2"));
		// A key that is not there reads as "" rather than null.
		assertEquals("", next.getString("EI"));
	}
}
