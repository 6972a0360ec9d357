// Stand-in for Google Play services' fused location (play-services-location), so the project's code
// runs without the Play services app: receives the locations FusedLocationProviderClient reports.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
