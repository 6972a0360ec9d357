/*
 * Looks up stations by a search name on a background thread, then moves the map camera to the
 * chosen one on the UI thread. doInBackground hands the full match list to the map fragment for
 * highlighting, then picks the coordinates and name to target. onPostExecute reads those fields,
 * so the two steps share state through the instance, and the task can run only once.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.model.Station;

/**
 * The AsyncTask type parameters are not used for data; results pass through the coordinates and
 * name fields.
 */
public class AnimateCameraToSearchLocation extends AsyncTask<String, String, String> {

    private static final String TAG = "CameraToSearchLocation";
    private GoogleMap map;
    private final String lastPathSegment;
    private LatLng coordinates;
    private int tilt;
    private MapFragment fragment;
    private String name = "";

    public AnimateCameraToSearchLocation(GoogleMap m, MapFragment fragment, int tilt, String lastPathSegment) {
        this.map = m;
        this.lastPathSegment = lastPathSegment;
        this.tilt = tilt;
        this.fragment = fragment;
    }


    @Override
    protected String doInBackground(String... strings) {

        try {
            // The search term is the name given to the constructor; any arguments passed to
            // execute are ignored.
            List<Station> stops = DataManager.getInstance().getStationsByName(lastPathSegment);

            this.fragment.setHighlightedBusStops(stops);

            // Picks the first station whose name equals the search term exactly. Without an exact
            // match, the last station in the list wins. An empty list leaves coordinates null, so
            // the camera does not move.
            for (final Station stop : stops) {
                Log.i(TAG, "Station name: " + stop.getName());

                coordinates = stop.getCoordinates();
                name = stop.getName();

                if (stop.getName().equals(lastPathSegment)) {
                    break;
                }


            }

            Log.i(TAG, "selected Station name: " + name);

        } catch (DataException e) {
            Log.w(TAG, "Could not get stops.", e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // A coordinate of exactly 0 on either axis is treated as missing, so the camera stays put
        // for such a station.
        if (coordinates != null && coordinates.latitude != 0 && coordinates.longitude != 0) {
            // Zoom is fixed at 16; the tilt comes from the constructor and the bearing keeps the
            // builder's default.
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().tilt(tilt).target(coordinates).zoom(16f).build());
            map.animateCamera(cu);
        }
    }
}
