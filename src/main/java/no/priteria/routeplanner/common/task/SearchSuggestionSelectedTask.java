/*
 * Resolves a selected search suggestion Intent to a StationGroup in the background. If one is
 * found and the fragment is still added with an activity, it starts the bus stop screen for that
 * group through IntentUtil. An Intent without extras, or no Intent at all, gives null, and then
 * nothing happens.
 */
package no.priteria.routeplanner.common.task;

import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;

import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.common.fragment.NearbyFragment;
import no.priteria.routeplanner.common.util.IntentUtil;
import no.priteria.routeplanner.model.StationGroup;

public class SearchSuggestionSelectedTask extends AsyncTask<Intent, Void, StationGroup> {
	private NearbyFragment fragment;

	public SearchSuggestionSelectedTask(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected StationGroup doInBackground(Intent... params) {
		if (params.length > 0 && params[0].getExtras() != null) {
			// The QUERY extra is read as id and EXTRA_DATA_KEY as key, and they are passed in key,
			// id order; a non-String extra throws ClassCastException.
			String id = (String) params[0].getExtras().get(SearchManager.QUERY);

			String key = (String) params[0].getExtras().get(SearchManager.EXTRA_DATA_KEY);
			return DataManager.getInstance().getQueryStation(key, id);
		}
		return null;

	}

	@Override
	protected void onPostExecute(StationGroup result) {

		// Checked before startActivity because a detached fragment cannot start an activity.
		if (result != null && fragment.getActivity() != null && fragment.isAdded()) {
			Intent intent = IntentUtil.getBusStopIntent(fragment.getActivity(), result);
			fragment.startActivity(intent);
		}

	}
}
