/*
 * Loads every transit line from DataManager in the background and delivers the list to a callback
 * on the UI thread. On failure it logs the error, and the callback is not called at all.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.Line;

public class FetchAllLinesTask extends AsyncTask<Void, Void, List<Line>> {
    private static final String TAG = "FetchAllLinesTask";

    /**
     * Implemented by the caller; it runs on the UI thread with a non-null list.
     */
    public interface TaskCallback {
        void linesLoaded(List<Line> lines);
    }
    private TaskCallback callback;
    public FetchAllLinesTask(TaskCallback callback) {
        this.callback = callback;
    }
    @Override
    protected List<Line> doInBackground(Void... voids) {
        try {
            return DataManager.getInstance().getAllLines();
        } catch (DataException e) {
            Log.e(TAG, "Failed loading all lines", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Line> lines) {
        super.onPostExecute(lines);
        // A null result means the data layer failed, so the callback stays silent instead of
        // getting null.
        if (lines != null) {
            this.callback.linesLoaded(lines);
        }
    }
}
