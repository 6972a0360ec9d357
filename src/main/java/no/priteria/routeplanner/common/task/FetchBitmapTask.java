/*
 * Downloads an image from a URL in the background and decodes it into a Bitmap. The outcome goes
 * to a SimpleTaskCallback: onComplete with the bitmap, or onError for a null URL, a network or I/O
 * failure, or data that cannot be decoded.
 */
package no.priteria.routeplanner.common.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class FetchBitmapTask extends AsyncTask<String, Void, Bitmap> {

    private SimpleTaskCallback<Bitmap> callback;

    public FetchBitmapTask(SimpleTaskCallback<Bitmap> callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is used. A missing element throws here, because that index
        // access is outside the try.
        String url = params[0];
        if (url != null) {
            try {
                URL imageUrl = new URL(url);
                // decodeStream returns null on undecodable data, which leads to onError.
                try (InputStream stream = imageUrl.openStream()) {
                    return BitmapFactory.decodeStream(stream);
                }
            } catch (Exception e) {
                Log.e("FetchBitmapTask", "Could't fetch bitmap from [" + url + "]", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        // Every failure in doInBackground ends up here as null, so onError covers all of them
        // without details.
        if (result != null) {
            callback.onComplete(result);
        } else {
            callback.onError();
        }
    }
}
