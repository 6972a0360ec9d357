// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: makes camera moves to a position, a point, or around bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((camera, density) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((camera, density) -> new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((camera, density) -> new CameraPosition(target, zoom, camera.tilt, camera.bearing));
    }

    /** Centres the bounds at the largest zoom that fits them into width x height pixels less padding on every side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((camera, density) -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            double scale = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north));
            LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
            float zoom = (float) (Math.log(scale / Projection.worldSize(0, density)) / Math.log(2));
            return new CameraPosition(centre, zoom, 0, 0);
        });
    }
}
