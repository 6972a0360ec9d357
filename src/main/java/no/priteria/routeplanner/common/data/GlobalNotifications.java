/*
 * Contract for app-wide notes: a GlobalNotificationsResult is set, its Note list read back,
 * updates checked, and display decided.
 */
package no.priteria.routeplanner.common.data;

import java.util.List;

import no.priteria.routeplanner.model.GlobalNotificationsResult;
import no.priteria.routeplanner.model.Note;

public interface GlobalNotifications {
    void setGlobalNotifications(GlobalNotificationsResult result);
    List<Note> getGlobalNotifications();
    void checkUpdateGlobalNotifications();
    boolean showGlobalNotifications();
}
