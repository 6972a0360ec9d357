/*
 * Loads the default values off the UI thread, reusing the copy the DataManager singleton already
 * holds and otherwise parsing them anew. On the UI thread a non-null result is stored back into
 * DataManager, and then the optional callback receives the result, including null when loading
 * failed.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.DefaultValues;

public class FetchingDefaultValuesTask extends AsyncTask<Void, Void, DefaultValues> {

	private static final String TAG = "FetchDefaultLocation";
	private FetchingDefaultValuesCallback callback;
	private DataManager dataManager;

	public FetchingDefaultValuesTask(FetchingDefaultValuesCallback callback) {
		this.callback = callback;
		dataManager = DataManager.getInstance();
	}

	@Override
	protected DefaultValues doInBackground(Void... voids) {

		try {
			// Any exception from either lookup, not only a DataException, is logged and turned
			// into a null result.
			if (dataManager.getDefaultValues() != null) {
				return dataManager.getDefaultValues();
			} else {
				return DataManager.getInstance().parseDefaultValues();
			}

		} catch (Exception e) {
			Log.e(TAG, "An error occurred when fetching default location", e);
			return null;
		}

	}

	@Override
	protected void onPostExecute(DefaultValues defaultValues) {

		super.onPostExecute(defaultValues);

		if (defaultValues != null) {
			dataManager.setDefaultValues(defaultValues);
		}

		// The callback may be null, in which case the result is only stored.
		if (callback != null) {
			callback.fetchedDefaultValues(defaultValues);
		}

	}

	public interface FetchingDefaultValuesCallback {
		public void fetchedDefaultValues(DefaultValues defaultValues);
	}

}
