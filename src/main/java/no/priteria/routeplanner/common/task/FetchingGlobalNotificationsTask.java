/*
 * Loads the global notifications in the background, wraps them in a GlobalNotificationsResult and,
 * on the UI thread, stores that result in the DataManager singleton, which is the only place it
 * goes. A DataException yields null, and then the stored notifications are left unchanged.
 */
package no.priteria.routeplanner.common.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import no.priteria.routeplanner.common.data.DataException;
import no.priteria.routeplanner.common.data.DataManager;
import no.priteria.routeplanner.model.GlobalNotificationsResult;
import no.priteria.routeplanner.model.Note;

public class FetchingGlobalNotificationsTask extends AsyncTask<Void, Void, GlobalNotificationsResult> {
	
	private static final String TAG = "FetchGlobalNotes";
	
	@Override
    protected GlobalNotificationsResult doInBackground(Void... params) {
		GlobalNotificationsResult globalNotes = new GlobalNotificationsResult();

        List<Note> allNotes = null;

        try {
            allNotes = DataManager.getInstance().parseGlobalNotifications();
        } catch (DataException e) {
            // Concatenating the exception logs only its toString, without a stack trace.
            Log.d(TAG, "Data exception occurred" + e);
            return null;
        }

        globalNotes.setGlobalNotifications(allNotes);
		
		return globalNotes;
	}

    @Override
    protected void onPostExecute(GlobalNotificationsResult globalNotifications) {
        super.onPostExecute(globalNotifications);

        if (globalNotifications != null) {
            DataManager.getInstance().setGlobalNotifications(globalNotifications);
        }
    }
	

}
