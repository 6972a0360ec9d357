// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: receives the map from SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
