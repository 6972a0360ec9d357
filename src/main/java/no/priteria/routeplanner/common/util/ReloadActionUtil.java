package no.priteria.routeplanner.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import no.priteria.routeplanner.common.R;

/**
 * Helper class to add reload functionality to action bar.
 *
 * Use {@link #reload(Activity)} and {@link #onOptionsItemSelected}
 *
 */
public final class ReloadActionUtil {

    /**
     * Call this from the activities onCreateOptionsMenu method.
     */
    public static boolean onCreateOptionsMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.menu_reload, menu);
        return true;
    }

    /**
     * Call this from the activities onOptionsItemSelected method.
     *
     * @return true of if reload was clicked and actions was done, otherwise false
     */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_item_reload) {
            reload(activity);
            return true;
        }
        return false;
    }

    /**
     * Restarts the activity with its own launch intent, so the same extras are loaded again. The
     * flags are added to the existing intent object, so they stay on it for later restarts.
     */
    public static void reload(Activity activity) {
        final Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Finish runs before the start; the new instance is launched while the old one is shutting
        // down, and the no-animation flag keeps this from showing as a screen transition.
        activity.finish();
        activity.startActivity(intent);
    }
}
