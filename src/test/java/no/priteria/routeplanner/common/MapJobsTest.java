package no.priteria.routeplanner.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import no.priteria.routeplanner.common.fragment.MapFragment;
import no.priteria.routeplanner.common.fragment.mapLayers.StationMapLayerManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 18-20 and the map parts of jobs 2, 4, 9 and 11, started as the user starts them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapJobsTest extends AppTest {

    private static final LatLng SENTRUM = new LatLng(60.3928, 5.3243);

    @Test
    public void mapModeShowsTheStopsOfTheVisibleArea() throws Exception {
        MainActivity main = startMainAt(SENTRUM);
        shadowOf(main).clickMenuItem(R.id.menu_show_on_map);
        MapFragment fragment = firstTabMap(main);
        GoogleMap map = map(fragment);
        waitFor("stop markers", () -> !markers(map, MapFragment.MapMarkerLayer.STATIONS).isEmpty());
        System.out.println("camera " + map.getCameraPosition());
        for (Marker m : markers(map, null)) System.out.println("marker " + m.getTitle() + " " + m.getTag() + " " + m.getPosition());
        screenshot(main, "map");
    }

    // ---- helpers

    /** The user allowed location and stands at the given place; the launcher opens the main screen. */
    private MainActivity startMainAt(LatLng where) {
        acceptPolicies();
        shadowOf(RuntimeEnvironment_app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(where.latitude);
        location.setLongitude(where.longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(MainActivity.class, launcher);
    }

    private static android.app.Application RuntimeEnvironment_app() {
        return (android.app.Application) context();
    }

    private static MapFragment firstTabMap(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        MapFragment[] found = new MapFragment[1];
        waitFor("the map in the first tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MapFragment && f.getView() != null) found[0] = (MapFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The fragment's map, once it has handed it over. */
    private static GoogleMap map(SupportMapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /** The markers the map holds, of one layer (or all with null). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map, MapFragment.MapMarkerLayer layer) {
        try {
            Field field = GoogleMap.class.getDeclaredField("markers");
            field.setAccessible(true);
            List<Marker> out = new ArrayList<>();
            for (Marker marker : new ArrayList<>((List<Marker>) field.get(map))) {
                if (layer == null || marker.getTag() == layer) out.add(marker);
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger tap on the map's view where the point is drawn. */
    private static void tap(Fragment fragment, GoogleMap map, LatLng at) {
        Point point = map.getProjection().toScreenLocation(at);
        View view = fragment.getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }
}
