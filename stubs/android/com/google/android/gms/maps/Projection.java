// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: Web Mercator between the map and the view's pixels, with 256-dp
// tiles, the camera target at the centre of the padded view, and no tilt or bearing.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double centreX;
    private final double centreY;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        centreX = (padding[0] + width - padding[2]) / 2.0;
        centreY = (padding[1] + height - padding[3]) / 2.0;
        worldSize = worldSize(camera.zoom, density);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centreX + (x(location.longitude) - x(camera.target.longitude)) * worldSize),
                (int) Math.round(centreY + (y(location.latitude) - y(camera.target.latitude)) * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude(y(camera.target.latitude) + (point.y - centreY) / worldSize),
                longitude(x(camera.target.longitude) + (point.x - centreX) / worldSize));
    }

    /** The whole view, from its bottom-left to its top-right corner. */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0))));
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** Longitude to a fraction of the world's width, 0 at 180 W. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to a fraction of the world's height, 0 at the top, 0.5 at the equator. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
