/*
 * Fetches trip geometry for a list of ids through DataManager in the background and passes the
 * result to a GeometryHandler on the UI thread. A data error is logged and delivered as a null
 * result, so the handler must accept null.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.GeometryResult;

public class FetchGeometryTask extends AsyncTask<List<String>, Void, GeometryResult> {

    private static final String TAG = "FetchGeometryTask";
    private GeometryHandler geometryHandler;

    public FetchGeometryTask(GeometryHandler geometryHandler){
        super();
        this.geometryHandler = geometryHandler;

    }
    @Override
    @SafeVarargs
    protected final GeometryResult doInBackground(List<String>... lists) {

        try {
            // Only the first list passed to execute is used.
            return DataManager.getInstance().getTripGeometry(lists[0]);
        } catch (DataException e) {
            Log.e(TAG, "An error occurred when fetching trip geometry", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(GeometryResult geometryResult) {
        super.onPostExecute(geometryResult);
        // After cancel(), AsyncTask calls onCancelled instead of this method, so this check only
        // guards a cancellation that races with delivery.
        if (!isCancelled()) {
            geometryHandler.saveGeometryResult(geometryResult);
        }
    }
}
