// Stand-in for Google Play services' map renderer (play-services-maps), so the project's code runs
// without the Play services app: keeps the markers, polylines, listeners, padding, UI settings and
// camera, and draws the lines and markers in its own view on a plain background. A tap on the view
// goes to the info window or marker under it; camera listeners run on the main looper after a move.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's map, this one has no gestures and no map controls, and it shows no
 * my-location dot. It keeps tilt and bearing in the camera, but its drawing ignores both. Markers
 * and polylines are painted straight from their screen points, and markers always sit above all
 * lines.
 */
public class GoogleMap {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final int BACKGROUND = 0xFFE8E4D8;

    final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private Bitmap infoWindow;
    private Bitmap defaultIcon;

    GoogleMap(Context context) {
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                render(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Any touch that ends counts as a tap, even one that ended a drag. The library
                // pans and zooms on drags and pinches; here only code moves the camera.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(event.getX(), event.getY());
                }
                return true;
            }
        };
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMarkerClickListener {
        /** True when the click is handled; false lets the map centre the marker and show its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The window's contents, or null for the marker's title and snippet. */
        View getInfoContents(Marker marker);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.move.apply(camera, density());
        // Only zoom is clamped here; tilt and bearing pass through unchecked, while the library
        // limits tilt.
        CameraPosition position = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)), moved.tilt, moved.bearing);
        camera = position;
        view.postInvalidate();
        handler.post(() -> {
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
            }
        });
    }

    /** Moves at once; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding, density());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This only stores the flag. The library throws SecurityException when no location permission
     * is granted, and otherwise shows the device location; this stub does neither.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
        polylines.clear();
        view.postInvalidate();
    }

    /** For Marker.remove and Polyline.remove. */
    public void remove(Object markerOrPolyline) {
        if (markerOrPolyline == infoWindowMarker) {
            hideInfoWindow(infoWindowMarker);
        }
        markers.remove(markerOrPolyline);
        polylines.remove(markerOrPolyline);
        view.postInvalidate();
    }

    /** For Marker and Polyline when they change. */
    public void redraw() {
        view.postInvalidate();
    }

    /**
     * For Marker.showInfoWindow: asks the adapter for the window (or its contents, in a white frame;
     * without either, the title and snippet) and keeps a picture of it, drawn above the marker.
     */
    public void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null && marker.getTitle() == null) {
                return;
            }
            if (contents == null) {
                TextView text = new TextView(view.getContext());
                text.setTextColor(Color.BLACK);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            FrameLayout frame = new FrameLayout(view.getContext());
            frame.setBackgroundColor(Color.WHITE);
            int inset = Math.round(8 * density());
            frame.setPadding(inset, inset, inset, inset);
            frame.addView(contents);
            window = frame;
        }
        if (infoWindowMarker != marker) {
            hideInfoWindow(infoWindowMarker);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        infoWindow = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(infoWindow));
        infoWindowMarker = marker;
        view.postInvalidate();
    }

    /** For Marker.hideInfoWindow: closes the window if it is this marker's, and tells the close listener. */
    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoWindowMarker) {
            return;
        }
        infoWindowMarker = null;
        infoWindow = null;
        view.postInvalidate();
        if (infoWindowCloseListener != null) {
            infoWindowCloseListener.onInfoWindowClose(marker);
        }
    }

    private void render(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : polylines) {
            if (!polyline.isVisible()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < polyline.getPoints().size(); i++) {
                Point point = projection.toScreenLocation(polyline.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            paint.setPathEffect(polyline.getPattern() == null ? null : dashes(polyline.getPattern()));
            canvas.drawPath(path, paint);
        }
        for (Marker marker : byZIndex()) {
            if (marker.isVisible()) {
                RectF bounds = iconBounds(projection, marker);
                canvas.drawBitmap(icon(marker), bounds.left, bounds.top, null);
            }
        }
        if (infoWindowMarker != null) {
            RectF bounds = infoWindowBounds(projection);
            canvas.drawBitmap(infoWindow, bounds.left, bounds.top, null);
        }
    }

    /** A tap on the info window clicks it; on a marker, closes another marker's window and clicks the marker; elsewhere, closes the window. */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        if (infoWindowMarker != null && infoWindowBounds(projection).contains(x, y)) {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        Marker tapped = null;
        for (Marker marker : byZIndex()) {
            if (marker.isVisible() && iconBounds(projection, marker).contains(x, y)) {
                tapped = marker;
            }
        }
        if (infoWindowMarker != tapped) {
            hideInfoWindow(infoWindowMarker);
        }
        if (tapped != null && (markerClickListener == null || !markerClickListener.onMarkerClick(tapped))) {
            moveCamera(CameraUpdateFactory.newLatLng(tapped.getPosition()));
            tapped.showInfoWindow();
        }
    }

    private List<Marker> byZIndex() {
        List<Marker> sorted = new ArrayList<>(markers);
        Collections.sort(sorted, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return sorted;
    }

    private RectF iconBounds(Projection projection, Marker marker) {
        Bitmap icon = icon(marker);
        Point point = projection.toScreenLocation(marker.getPosition());
        float left = point.x - marker.getAnchorU() * icon.getWidth();
        float top = point.y - marker.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    private RectF infoWindowBounds(Projection projection) {
        RectF icon = iconBounds(projection, infoWindowMarker);
        float left = icon.centerX() - infoWindow.getWidth() / 2f;
        return new RectF(left, icon.top - infoWindow.getHeight(), left + infoWindow.getWidth(), icon.top);
    }

    /** The marker's image; without one, a red dot 16 dp across. */
    private Bitmap icon(Marker marker) {
        if (marker.getIcon() != null) {
            return marker.getIcon().toBitmap(view.getContext());
        }
        // The library's default marker is a pin shape, not this dot.
        if (defaultIcon == null) {
            int size = Math.round(16 * density());
            defaultIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            new Canvas(defaultIcon).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        return defaultIcon;
    }

    /** Dash lengths on and gap lengths off, in the pattern's order, starting with an empty dash if it starts with a gap. */
    private static DashPathEffect dashes(List<PatternItem> pattern) {
        float[] intervals = new float[pattern.size() * 2 + 1];
        int count = 0;
        for (PatternItem item : pattern) {
            boolean dash = item instanceof Dash;
            if (dash != (count % 2 == 0)) {
                intervals[count++] = 0;
            }
            intervals[count++] = dash ? ((Dash) item).length : ((Gap) item).length;
        }
        if (count % 2 == 1) {
            intervals[count++] = 0;
        }
        return new DashPathEffect(Arrays.copyOf(intervals, count), 0);
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }
}
