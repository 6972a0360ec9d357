package no.priteria.routeplanner.common.service

import android.location.Location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.tasks.CancellationToken

interface LocationService {
  /**
   * Returns true if app has permission to read location
   */
  fun isLocationPermissionGranted(): Boolean

  /**
   * Returns true if the location providers are enabled. Typically GPS and/or WiFi.
   */
  fun isLocationEnabled(): Boolean

  /**
   * Returns true if we should ask for location permission.
   * We should ask once if we have location permission
   * and we have not asked in this session of the app.
   */
  fun shouldAskForPermission(): Boolean

  /**
   * Updates are delivered only while the callback stays registered; pair each call with
   * removeLocationUpdates using the same callback instance.
   */
  fun requestLocationUpdates(callback: LocationCallback)
  fun removeLocationUpdates(callback: LocationCallback)

  /**
   * The consumer may never be called, e.g. without permission, on cancellation, or when no fix is
   * available.
   */
  fun requestLocationOnce(cancellationToken: CancellationToken, consumer: (Location) -> Unit)
  }
