/*
 * Contract for a map layer: enable draws it, disable removes it, update reacts to camera zoom, and
 * the rest handle marker clicks and info windows.
 */
package no.priteria.routeplanner.common.fragment.mapLayers;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface MapLayerManager {

    void enableLayer();

    void disableLayer();

    void updateLayer();

    /**
     * A null result leaves the marker with the default info window.
     */
    View getMarkerContent(Marker marker);

    void markerClosed();

    boolean markerClicked(Marker marker);

    void infoWindowClicked(Marker marker);
}
