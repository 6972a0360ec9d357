package no.priteria.routeplanner.common;

import android.app.Activity;

/**
 * Features that differ between the apps built on this library. Implemented by the Application.
 */
public interface ApplicationFeatures {
    boolean enableFirebaseAnalytics();
    boolean enableBusInMap();
    boolean enableDepartureDetails();
    boolean checkValidTicketPurchase();
    boolean showTicketLink();
    boolean enableAdvancedSearch();
    boolean showGlobalNotifications();
    boolean enablePilot();
    boolean usePrivacyPolicy();
    Class<? extends Activity> getMainActivity();
    PilotConfig getPilotConfig();
}
