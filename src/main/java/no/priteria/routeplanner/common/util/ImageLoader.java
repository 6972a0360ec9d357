/*
 * Loads images from URLs as tinted bitmaps through one shared instance with an in-memory LRU
 * cache. getImage builds a key from the URL and three flags and serves a hit straight to the
 * callback. Otherwise it runs a FetchBitmapTask whose result is tinted, optionally framed by a
 * circle, passed to the callback and cached. displayImage and preloadImage wrap it with an
 * ImageView callback or none.
 */
package no.priteria.routeplanner.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.task.FetchBitmapTask;
import no.priteria.routeplanner.common.task.SimpleTaskCallback;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getName();

    private static ImageLoader instance;
    private LruCache<String, Bitmap> cache;

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public interface LoadImageCallback {
        void imageLoaded(Bitmap bitmap, boolean cached);
    }

    public ImageLoader() {
        // With LruCache's default per-entry size, a size of 20 means up to 20 bitmaps, with the
        // least recently used evicted first.
        int cacheSize = 20;
        cache = new LruCache<>(cacheSize);
    }

    public void preloadImage(Context context, String url) {
        preloadImage(context, url, false, false, false);
    }

    public void preloadImage(Context context, String url, boolean inverted, boolean overlay, boolean monitored) {
        // A null callback means the fetched bitmap is only processed and cached.
        getImage(context, url, inverted, overlay, monitored, null);
    }

    public void displayImage(final Context context, final String url, final ImageView imageView) {
        displayImage(context, url, imageView, false, false, false);
    }

    public void displayImage(final Context context, final String url, final ImageView imageView, boolean inverted, boolean overlay, boolean monitored) {
        getImage(context, url, inverted, overlay, monitored, new LoadImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, boolean cached) {
                if (imageView != null) {
                    // Clears any animation on the view, then shows the bitmap or hides the view
                    // when loading failed.
                    imageView.setAnimation(null);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Suffixes are appended in the fixed order Overlay, Monitored, Inverted, so each flag
     * combination is cached separately. A url u with overlay and inverted gives uOverlayInverted.
     */
    private String getCacheKey(String url, boolean inverted, boolean monitored, boolean overlay) {
        StringBuilder cacheKey = new StringBuilder();
        cacheKey.append(url);
        if (overlay) {
            cacheKey.append("Overlay");
        }
        if (monitored) {
            cacheKey.append("Monitored");
        }
        if (inverted) {
            cacheKey.append("Inverted");
        }
        return cacheKey.toString();
    }

    public Bitmap getImage(final Context context, final String url, final boolean inverted, final boolean overlay, final boolean monitored, final LoadImageCallback callback) {
        final String cacheKey = getCacheKey(url, inverted, monitored, overlay);
        Bitmap bitmap = cache.get(cacheKey);

        // A hit is served only when there is a callback; with no callback the image is fetched
        // again.
        if (bitmap != null && callback != null) {
            callback.imageLoaded(bitmap, true);
        } else {
            SimpleTaskCallback simpleTaskCallback = new SimpleTaskCallback<Bitmap>() {

                @Override
                public void onComplete(Bitmap bitmap) {
                    int colorId = inverted ? R.color.text_primary_inverted : R.color.text_primary_color;
                    int colorFilter = ContextCompat.getColor(context, colorId);
                    Bitmap tintedBitmap = tintBitmap(bitmap, colorFilter);

                    Bitmap targetBitmap;

                    if (overlay) {
                        targetBitmap = getCircleBorderBitmap(context, tintedBitmap, inverted, monitored);
                    } else {
                        targetBitmap = tintedBitmap;
                    }

                    if (callback != null) {
                        callback.imageLoaded(targetBitmap, false);
                    }

                    // The cache stores the final tinted and framed bitmap, so a later hit with the
                    // same flags needs no further processing.
                    cache.put(cacheKey, targetBitmap);
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        // Failure reaches the callback as a null bitmap, which displayImage turns
                        // into a hidden view.
                        callback.imageLoaded(null, false);
                    }
                }
            };
            new FetchBitmapTask(simpleTaskCallback).execute(url);
        }
        // Returns the cached bitmap, or null on a miss; a fetched bitmap only arrives through the
        // callback.
        return bitmap;
    }

    public Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // SRC_IN keeps the source alpha but replaces every colour with the given one, so the icon
        // becomes a flat silhouette drawn into a new ARGB_8888 bitmap of the same size.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    private Bitmap getCircleBorderBitmap(Context context, Bitmap bitmap, final boolean inverted, final boolean monitored) {
        // The output grows by a third of the width on each axis, and the image is centred with
        // half that margin on every side. A 30x30 icon gives a border of 10, a 40x40 output, the
        // icon at 5..35 and a circle radius of 40/2 - 2 = 18.
        int borderWidth = bitmap.getWidth() / 3;
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + borderWidth,
                bitmap.getHeight() + borderWidth, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect rectDest = new Rect(borderWidth / 2, borderWidth / 2, bitmap.getWidth() + borderWidth / 2, bitmap.getHeight() + borderWidth / 2);
        float radius = (output.getWidth() / 2) - 2;
        // Monitored icons get a thicker ring in the monitored colour; others use the primary text
        // colour chosen by the inverted flag.
        if (monitored) {
            paint.setStrokeWidth(5);
            paint.setColor(ContextCompat.getColor(context, R.color.monitored));
        } else {
            paint.setStrokeWidth(3);
            int colorId = inverted ? R.color.text_primary_inverted : R.color.text_primary_color;
            paint.setColor(ResourcesCompat.getColor(context.getResources(), colorId, null));
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2, radius, paint);
        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
        return output;
    }
}
