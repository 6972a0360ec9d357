/*
 * Fragment extensions that tie location requests to the fragment lifecycle, using the
 * LocationService obtained from Koin. observeLocation starts updates on each resume and removes
 * them on pause or when the returned source is cancelled. The caller owns that source and must
 * cancel it to stop for good, since the lifecycle observer stays registered. getLocationOnce asks
 * for a single location at the first resume and then removes its own observer.
 */
@file:JvmName("LocationServiceKt")

package no.priteria.routeplanner.common.service

import android.location.Location

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.CancellationTokenSource

import org.koin.android.ext.android.inject

fun Fragment.observeLocation(consumer: (Location) -> Unit): CancellationTokenSource {
  val locationService = inject<LocationService>().value
  val locationCallback = object : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
      // lastLocation may be null, and in that case the consumer is not called for that result.
      locationResult.lastLocation?.let(consumer)
    }
  }

  // Stop listening to location when the CancellationTokenSource is cancelled
  return CancellationTokenSource().also { source ->
    source.token.onCanceledRequested {
      locationService.removeLocationUpdates(locationCallback)
    }

    // Listen while the fragment is resumed, until the caller cancels the source
    lifecycle.addObserver(object : DefaultLifecycleObserver {
      override fun onResume(owner: LifecycleOwner) {
        // If the source was cancelled while the fragment was paused, this check keeps the next
        // resume from restarting updates.
        if (!source.token.isCancellationRequested) locationService.requestLocationUpdates(locationCallback)
      }
      override fun onPause(owner: LifecycleOwner) {
        locationService.removeLocationUpdates(locationCallback)
      }
    })
  }
}

fun Fragment.getLocationOnce(consumer: (Location) -> Unit) {
  val locationService by inject<LocationService>()
  val source = CancellationTokenSource()

  lifecycle.addObserver(object : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
      locationService.requestLocationOnce(source.token, consumer)
      lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
      source.cancel()
    }
  })
}
