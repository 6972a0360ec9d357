/*
 * Computes latitude/longitude bounds that cover every station in a list, plus a small margin on
 * each side.
 */
package no.priteria.routeplanner.common.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import no.priteria.routeplanner.model.Station;

public class MapUtil {

    public static LatLngBounds getMapRegion(List<Station> stations) {
        // An empty list leaves the builder with no points, and build() then throws
        // IllegalStateException.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Station station : stations) {
            builder.include(station.getCoordinates());
        }

        //Extend the bounds, with a smaller margin when the points lie very close together
        LatLngBounds bounds = builder.build();
        double latDiff = 0.001;
        double longDiff = 0.001;

        double boundsHeight = Math.abs(bounds.southwest.latitude - bounds.northeast.latitude);
        double boundsWidth = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);

        // When either span is under 0.001 degrees, both margins shrink by half their own span, so
        // a dimension under the threshold ends up 0.002 degrees across in total. For example, a
        // height of 0.0004 gives latDiff 0.0008, and 0.0004 + 2 x 0.0008 = 0.002; a single station
        // gives 0.002 by 0.002.
        if (boundsHeight < latDiff || boundsWidth < longDiff) {
            longDiff = longDiff - boundsWidth / 2d;
            latDiff = latDiff - boundsHeight / 2d;
        }

        // The builder still holds every station, so a margin that turns negative on the wider side
        // cannot shrink the bounds below them; a width of 0.003, for example, gives longDiff
        // -0.0005 and leaves that side unchanged.
        builder.include(new LatLng(bounds.northeast.latitude + latDiff, bounds.northeast.longitude + longDiff));
        builder.include(new LatLng(bounds.southwest.latitude - latDiff, bounds.southwest.longitude - longDiff));


        return builder.build();
    }
}
