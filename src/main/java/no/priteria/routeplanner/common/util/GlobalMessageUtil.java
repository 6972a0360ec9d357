/*
 * Adds a global-messages button to an options menu when notifications are enabled and a list
 * exists. The button opens the intent from IntentUtil.getGlobalNotificationsIntent and is always
 * shown in the action bar. It shows a warning icon if any note has type situation, otherwise a
 * note icon.
 */
package no.priteria.routeplanner.common.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.data.GlobalNotifications;
import no.priteria.routeplanner.model.Note;

public class GlobalMessageUtil {

    public static void createGlobalMessageButton(GlobalNotifications globalNotifications, Menu menu, MenuInflater menuInflater, final Context context) {
        // The null check comes before iteration; with notifications disabled or absent the menu is
        // left untouched.
        if (globalNotifications.showGlobalNotifications() && globalNotifications.getGlobalNotifications() != null) {
            menuInflater.inflate(R.menu.menu_global_messages, menu);
            MenuItem item = menu.findItem(R.id.menu_global_messages);
            item.setIntent(IntentUtil.getGlobalNotificationsIntent(context));

            boolean situationWarning = false;
            for (Note note : globalNotifications.getGlobalNotifications()) {
                if (note.getType().equals("situation")) {
                    situationWarning = true;
                    break;
                }
            }
            if (situationWarning) {
                item.setIcon(R.drawable.ic_global_warning);
            } else {
                item.setIcon(R.drawable.ic_global_note);
            }

            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }
}
