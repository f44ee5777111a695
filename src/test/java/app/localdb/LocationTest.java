/*
 * Checks how the app turns the device's last known location into the user's province and city,
 * with Geocoder replaced by the shadow below. Before each test, the device is placed at 30.27,
 * 120.15 for both providers, which the shadow answers with a province and a city. The first test
 * signs a user in, grants coarse location and starts the app again, then reads the city and
 * province the server stored for that user. Other tests move the device with startAt and read the
 * UserLocation statics. After each test, those statics are blanked and the keep-alive is stopped,
 * because static fields outlive a test under Robolectric.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.login.ViewIds;
import app.net.session.KeepAliveManager;
import app.testing.Accounts;
import app.testing.AppTestRunner;
import app.testing.Screens;
import server.ReplacementServer;

/** The user's city: from a coarse location through the Geocoder at the start, once the permission is granted. */
@RunWith(AppTestRunner.class)
@Config(shadows = LocationTest.HangzhouGeocoder.class)
public class LocationTest {
	/** The host's Geocoder, answering every location on land with one place. */
	@Implements(Geocoder.class)
	public static class HangzhouGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The latitude test comes first, so (-10, 150) answers null even though its longitude
			// would otherwise give the city.
			if (latitude < 0) {
				// out at sea: no address is known there
				return null;
			}
			Address place = new Address(Locale.CHINA);
			// Longitude alone separates the region-only place from the city, with 100 as the line:
			// 88 falls below it, 120.15 above.
			if (longitude < 100) {
				// out in the country, with a region and no city
				place.setAdminArea("西藏自治区");
				return Collections.singletonList(place);
			}
			place.setAdminArea("浙江省");
			place.setLocality("杭州市");
			return Collections.singletonList(place);
		}
	}

	/**
	 * The Application Robolectric created for the current test, taken once per test instance.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void placeTheDevice() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.27);
		here.setLongitude(120.15);
		// Only the network provider is enabled, but the same point is set as last known for both
		// providers below, so either one answers the same place.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@After
	public void forgetTheCityAndSignOut() {
		// Blanks both statics to "", the value the no-city tests expect, so a place found in one
		// test cannot leak into the next.
		UserLocation.city = UserLocation.province = "";
		// Stops the keep-alive with a Kotlin callback that returns Unit, then runs the main looper
		// for up to 8 s until it reports it is no longer running.
		KeepAliveManager.Companion.stop(() -> Unit.INSTANCE);
		Screens.waitFor(() -> !KeepAliveManager.Companion.getRunning(), 8000);
	}

	@Test
	public void theCityFoundAfterThePermissionIsGrantedReachesAuto() throws Exception {
		// The account must exist on the server replacement so its stored record can be read at the
		// end of the test.
		Accounts.register("13800001401", "小杭");
		Activity login = Robolectric.buildActivity(com.evroro.login.MainActivity.class).setup().get();
		((EditText) login.findViewById(ViewIds.phone)).setText("13800001401");
		((EditText) login.findViewById(ViewIds.code)).setText(ReplacementServer.smsCode("13800001401"));
		// The click only starts the login; the next line waits up to 5 s for the main activity to
		// be asked for and opens it.
		login.findViewById(ViewIds.loginBtn).performClick();
		Screens.follow("com.evroro.app.MainActivity", 5000);

		// The permission is granted only after sign-in. Application.onCreate is then run again so
		// the start-up lookup happens with both the permission and a signed-in user.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		app.onCreate();
		Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Waits up to 5 s for the server's record of this user to hold the city. The province is
		// read only after that.
		assertTrue(Screens.waitFor(() -> "杭州市".equals(AppTestRunner.SERVER.user("13800001401").get("city")), 5000));
		assertEquals("浙江省", AppTestRunner.SERVER.user("13800001401").get("province"));
	}

	@Test
	public void theStartWithoutThePermissionAsksForIt() {
		// Nothing is granted or started here; the test only runs the main looper for up to 1 s,
		// watching the latest toast for the permission request.
		assertTrue(Screens.toastSays("请授予定位权限", 1000));
	}

	/** The device is elsewhere, and the app starts with the permission granted. */
	private void startAt(double latitude, double longitude) {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The network provider stays enabled from placeTheDevice; only the last known point
		// changes.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Callers assert on UserLocation right after this returns, without running the looper.
		app.onCreate();
	}

	@Test
	public void aPlaceWithoutACityGivesItsRegionAndNoCity() {
		// Latitude 31 is not negative and longitude 88 is below 100, so the shadow answers a
		// region with no locality and the city stays at "".
		startAt(31.0, 88.0);
		assertEquals("西藏自治区", UserLocation.province);
		assertEquals("", UserLocation.city);
	}

	@Test
	public void aPlaceTheGeocoderKnowsNothingOfGivesNoCity() {
		// A negative latitude makes the shadow answer null, so neither static is set.
		startAt(-10.0, 150.0);
		assertEquals("", UserLocation.province);
		assertEquals("", UserLocation.city);
	}
}
