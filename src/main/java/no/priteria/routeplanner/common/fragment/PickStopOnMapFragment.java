/*
 * Map screen for choosing a stop. It keeps the base map behaviour but removes the map padding once
 * the map is ready. When a marker's info window is tapped, it hides the window and, if the host is
 * a MapActivity, hands the marker's stop to it.
 */
package no.priteria.routeplanner.common.fragment;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import no.priteria.routeplanner.common.activity.MapActivity;

public class PickStopOnMapFragment extends MapFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        googleMap.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
        if (getActivity() instanceof MapActivity) {
            ((MapActivity) getActivity()).stopClicked(getStopFromMarker(marker));
        }
    }

    @Override
    public String getScreenName() {
        return "Choose from/to map";
    }
}
