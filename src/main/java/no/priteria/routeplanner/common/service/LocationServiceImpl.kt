/*
 * Puts Android permission checks, the system LocationManager and the fused location client behind
 * LocationService. Each request method first checks for fine or coarse permission and does nothing
 * without it, so callers get no callback rather than an exception. Continuous updates share one
 * high-accuracy request delivered on the main looper, and one-shot requests pass only non-null
 * locations to the consumer. A per-instance flag lets shouldAskForPermission return true at most
 * once.
 */
package no.priteria.routeplanner.common.service

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken

class LocationServiceImpl(
  private val context: Context
) : LocationService, LifecycleObserver {

  private val fusedLocationClient: FusedLocationProviderClient =
    LocationServices.getFusedLocationProviderClient(context)
  /**
   * The interval is in milliseconds, so updates are requested about once per second.
   */
  private val locationRequest: LocationRequest = LocationRequest.create().apply {
    interval = 1000
    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
  }

  /** True if we have asked for permission in this session of the app **/
  private var hasAskedForPermissionInThisSession = false

  /**
   * Returns true only on the first call that finds permission already granted. Calls made before
   * any grant leave the flag unset and return false, so a call after granting can still return
   * true once.
   */
  override fun shouldAskForPermission(): Boolean {
    if (hasAskedForPermissionInThisSession) {
      return false
    }

    // Don't ask if no location permission has been granted.
    if (!isLocationPermissionGranted()) {
      return false
    }

    // We have not asked this session, so we can ask for it now.
    hasAskedForPermissionInThisSession = true
    return true
  }

  override fun isLocationPermissionGranted(): Boolean =
    hasPermission(
      Manifest.permission.ACCESS_FINE_LOCATION
    ) ||
      hasPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION
      )

  override fun isLocationEnabled(): Boolean {
    // The as? cast gives null for a missing service, which makes the result false. Either the GPS
    // or the network provider being on is enough.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    return locationManager != null &&
      (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        locationManager.isProviderEnabled(
          LocationManager.NETWORK_PROVIDER
        ))
  }

  @SuppressLint("MissingPermission")
  override fun requestLocationOnce(cancellationToken: CancellationToken, consumer: (Location) -> Unit) {
    if (isLocationPermissionGranted()) {
      fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationToken)
        .addOnSuccessListener { location ->
          if (location != null) consumer(location)
        }
    }
  }

  @SuppressLint("MissingPermission")
  override fun requestLocationUpdates(callback: LocationCallback) {
    if (isLocationPermissionGranted()) {
      fusedLocationClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
    }
  }

  override fun removeLocationUpdates(callback: LocationCallback) {
    fusedLocationClient.removeLocationUpdates(callback)
  }

  private fun hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

}
