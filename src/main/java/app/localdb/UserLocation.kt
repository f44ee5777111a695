/*
 * Fills the shared province and city fields by reverse-geocoding the device's last known location
 * to one address. Without coarse location permission it only shows a toast. With permission it
 * picks an enabled, low-power coarse provider and reads that provider's cached fix; it never
 * requests a new one. Any failed step leaves both fields at their previous values.
 */
package app.localdb

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.Locale

object UserLocation {

    /**
     * Empty until a lookup succeeds; set together with city.
     */
    @JvmField var province = ""
    @JvmField var city = ""

    fun locateUser(context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager: LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val criteria: Criteria = Criteria().apply {
                accuracy = Criteria.ACCURACY_COARSE
                isAltitudeRequired = false
                isBearingRequired = false
                isCostAllowed = true
                powerRequirement = Criteria.POWER_LOW
            }
            // Passing true limits the result to enabled providers; null means none matched.
            val bestProvider = locationManager.getBestProvider(criteria, true)
            if (bestProvider != null &&
                locationManager.isProviderEnabled(bestProvider)
            ) {
                LogUtils.logDebug(String.format("定位类型=%s", bestProvider))
                // Null when the provider has no cached fix, in which case nothing changes.
                val location: Location? = locationManager.getLastKnownLocation(bestProvider)
                location?.let {
                    val geocoder: Geocoder = Geocoder(context, Locale.getDefault())
                    try {
                        // Blocking lookup limited to one result; a null return becomes an empty
                        // list, and an unavailable geocoder service throws IOException.
                        val addresses: List<Address> = geocoder.getFromLocation(
                            it.latitude,
                            it.longitude,
                            1
                        ) ?: emptyList()
                        if (addresses.isNotEmpty()) {
                            addresses[0].apply {
                                // A missing admin area or locality is stored as "", so a partial
                                // address can clear one field.
                                province = adminArea ?: ""
                                city = locality ?: ""
                            }
                        }
                    } catch (e: IOException) {
                        LogUtils.logDebug(e.localizedMessage)
                    }
                }
            }
        } else {
            // Permission is not requested here; the caller must obtain it before a later call can
            // succeed.
            AppContext.showToast("请授予定位权限以便我们更好为你服务")
        }
    }

}
