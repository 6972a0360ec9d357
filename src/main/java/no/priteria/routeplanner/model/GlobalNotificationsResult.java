/*
 * Serializable holder for a list of global notes and the time, in milliseconds, at which the
 * holder was created.
 */
package no.priteria.routeplanner.model;

import java.io.Serializable;
import java.util.List;

public class GlobalNotificationsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Note> globalNotifications;

    /**
     * Set when the object is constructed; deserialization restores the stored value rather than
     * the current time.
     */
    private Long globalNotificationsTimestamp = System.currentTimeMillis();

    public List<Note> getGlobalNotifications() {
        return globalNotifications;
    }

    public void setGlobalNotifications(List<Note> globalNotifications) {
        this.globalNotifications = globalNotifications;
    }

    public Long getGlobalNotificationsTimestamp() {
        return globalNotificationsTimestamp;
    }
}
