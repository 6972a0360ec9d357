/*
 * Produces marker bitmaps for the map: small stop icons keyed by transport type, and larger
 * trip-change markers that combine a circled transport icon, departure time, line and stop name.
 * Both paths fetch the icon image asynchronously through FetchBitmapTask and hand the result to an
 * IconLoaderCallback when it arrives, so callers get no bitmap on return. Built stop icons are
 * kept in a map on the one shared instance, so a repeat request for the same key is answered at
 * once without a fetch.
 */
package no.priteria.routeplanner.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.maps.android.ui.IconGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.task.FetchBitmapTask;
import no.priteria.routeplanner.common.task.SimpleTaskCallback;
import no.priteria.routeplanner.model.TripPoint;

public class MapIconBuilder {
    private static MapIconBuilder instance;

    /**
     * Built stop icons, keyed by transport type plus an optional "_highlighted" suffix. Entries
     * are only ever added, so the cache lives as long as the instance.
     */
    private Map<String, Bitmap> iconCache = new HashMap<>();
    /**
     * Read once when the instance is built, so icon URLs use the base URL in effect at that
     * moment.
     */
    private String baseUrl = DataManager.getInstance().getBaseUrl();

    public static MapIconBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new MapIconBuilder();
        }
        return instance;
    }

    public void getStopIcon(final Context context, final String transportType, boolean highlighted, final MapIconBuilder.IconLoaderCallback callback) {
        // For example, transport type "bus" gives the key "bus", or "bus_highlighted" when
        // highlighted, so highlighted and plain icons are cached separately.
        final String cacheKey = transportType + (highlighted ? "_highlighted" : "");
        // On a cache hit the callback runs before this method returns; on a miss it runs later,
        // from the fetch task.
        if (iconCache.containsKey(cacheKey)) {
            callback.iconLoaded(iconCache.get(cacheKey));
        } else {
            final IconGenerator iconGenerator = new IconGenerator(context);
            // The generator's bubble color is the only difference between highlighted and plain
            // icons; the inner image background is dark grey in both.
            if (highlighted) {
                iconGenerator.setColor(ResourcesCompat.getColor(context.getResources(), R.color.map_marker_highlight_border, null));
            } else {
                iconGenerator.setColor(ResourcesCompat.getColor(context.getResources(), R.color.dark_grey, null));
            }

            SimpleTaskCallback<Bitmap> bitmapTaskCallback = new SimpleTaskCallback<Bitmap>() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.dark_grey, null));
                    imageView.setImageBitmap(bitmap);
                    iconGenerator.setContentView(imageView);
                    iconGenerator.setContentPadding(10, 5, 10, 5);

                    Bitmap builtIcon = iconGenerator.makeIcon();

                    // Two requests for the same key made before either fetch finishes each build
                    // their own icon. Only the first to finish is cached, but both callers receive
                    // a bitmap.
                    if (!iconCache.containsKey(cacheKey)) {
                        iconCache.put(cacheKey, builtIcon);
                    }
                    callback.iconLoaded(builtIcon);
                }

                // When the fetch fails, the callback is never called.
                @Override
                public void onError() {
                    //No action
                }
            };

            // The URL is the base URL, then the inverted-icons path resource, then the transport
            // type appended as is.
            new FetchBitmapTask(bitmapTaskCallback).execute(baseUrl + context.getString(R.string.path_icons_inverted) + transportType);
        }
    }

    public interface IconLoaderCallback {
        void iconLoaded(Bitmap bitmap);
    }

    /**
     * Draws the icon centred on a larger transparent bitmap, with a stroked circle around it. The
     * margin is a third of the width, split equally on each side. For example, a 60x60 bitmap
     * gives a margin of 20 and an 80x80 output, with the icon drawn at (10,10)-(70,70) and a
     * circle centred at (40,40) with radius 38. The margin and radius follow the width only.
     */
    private Bitmap getCircleBorderBitmap(Bitmap bitmap, final boolean highlight, final Context context) {
        int margin = bitmap.getWidth() / 3;

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + margin, bitmap.getHeight() + margin, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect position = new Rect(margin / 2, margin / 2, bitmap.getWidth() + margin / 2, bitmap.getHeight() + margin / 2);
        float circleRadius = output.getWidth() / 2 - 2;

        if (highlight) {
            paint.setStrokeWidth(5);
            paint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.monitored, null));
        } else {
            paint.setStrokeWidth(3);
            paint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // The circle is drawn before the icon, so the icon is painted over it where the two
        // overlap.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2, circleRadius, paint);
        canvas.drawBitmap(bitmap, rect, position, paint);

        return output;
    }

    /**
     * Unpacks the trip point and fetches from its inverse icon URL.
     */
    public void buildTripChangeIcon(final Context context, final TripPoint tripPoint, final MapIconBuilder.IconLoaderCallback callback) {
        buildTripChangeIcon(context,
                tripPoint.getLineNo(),
                tripPoint.getPointName(),
                tripPoint.getDepartureDate(),
                tripPoint.getInverseIconUrl(),
                callback);

    }

    public void buildTripChangeIcon(final Context context, final String line, final String stopName, final Date departureDate, String url, final MapIconBuilder.IconLoaderCallback callback) {
        // Without a context no view can be inflated, so the method returns and the callback is
        // never called.
        if (context == null) {
            return;
        }

        final View markerView = View.inflate(context, R.layout.view_tripmap_marker, null);

        final TextView depTimeTextView = (TextView) markerView.findViewById(R.id.departure_time);
        final ImageView transportImageView = (ImageView) markerView.findViewById(R.id.transport_icon);
        final TextView lineNameTextView = (TextView) markerView.findViewById(R.id.line_name);
        final TextView stopNameTextView = (TextView) markerView.findViewById(R.id.stop_name);


        Resources r = context.getResources();
        // The marker is laid out at a fixed 300 x 60 dp, converted to pixels for this screen; at a
        // density of 2 that is 600 x 120 px.
        final int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
        final int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, r.getDisplayMetrics());

        // The time is set before the fetch, while the icon, line and stop name are set only once
        // the icon arrives.
        depTimeTextView.setText(getFormattedTime(context, departureDate));

        SimpleTaskCallback<Bitmap> bitmapTaskCallback = new SimpleTaskCallback<Bitmap>() {
            @Override
            public void onComplete(Bitmap bitmap) {
                transportImageView.setImageBitmap(getCircleBorderBitmap(bitmap, false, context));
                lineNameTextView.setText(line);
                stopNameTextView.setText(stopName);
                // Layout must run before getViewBitmap, which sizes the bitmap from the view's
                // current width and height. Without it both are 0 and Bitmap.createBitmap throws.
                markerView.layout(0, 0, iconWidth, iconHeight);
                callback.iconLoaded(getViewBitmap(markerView));
            }

            @Override
            public void onError() {
                //No action
            }
        };

        new FetchBitmapTask(bitmapTaskCallback).execute(url);
    }


    /**
     * Renders the view into a bitmap sized by its current width and height. The view is then
     * measured without constraints and laid out at its measured size, so anything drawn beyond the
     * bitmap's edges is dropped.
     */
    private Bitmap getViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A null date is formatted as the current time. The pattern comes from a string resource and
     * uses the default locale, with a new formatter made on each call.
     */
    private String getFormattedTime(Context context, Date date) {
        SimpleDateFormat timeFormatter = new SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault());
        if (date != null) {
            return timeFormatter.format(date);
        } else {
            return timeFormatter.format(new Date());
        }
    }
}
