/*
 * Defines the category, action and label values for analytics events, plus static entry points for
 * screen and event logging. Screen logging is gated on an analytics feature flag or, for
 * fragments, on at least one initialized FirebaseApp, and in both cases on a non-empty screen
 * name.
 */
package no.priteria.routeplanner.common.util;

import android.app.Activity;

import com.google.firebase.FirebaseApp;

import no.priteria.routeplanner.common.AbstractCompatActivity;
import no.priteria.routeplanner.common.CommonInfo;
import no.priteria.routeplanner.common.fragment.TrackedFragment;

public class AnalyticsUtil {

    public enum EventCategory {
        favourites, routeplanner
    }

    public enum EventAction {
        add_favourite, remove_favourite, edit_favourites, choose_stop
    }

    public enum EventLabel {
        my_location, add_favourite, remove_favourite, edit_started, edit_finished
    }

    public static void logScreen(AbstractCompatActivity abstractCompatActivity) {
        if (CommonInfo.getInstance().getApplicationFeatures().enableFirebaseAnalytics()) {
            if (!abstractCompatActivity.getScreenName().isEmpty()) {
                abstractCompatActivity.getScreenName();
            }
        }
    }

    public static void logScreen(Activity activity, TrackedFragment trackedFragment) {
        // The fragment overload checks for an initialized FirebaseApp rather than the application
        // feature flag.
        if (!FirebaseApp.getApps(activity).isEmpty()) {
            if (!trackedFragment.getScreenName().isEmpty()) {
                trackedFragment.getScreenName();
            }
        }
    }

    public static void logEvent(EventCategory category, EventAction action, EventLabel label) {
    }
}
