package no.priteria.routeplanner.common;

import android.app.Activity;

/**
 * The app: every feature of the library is on.
 */
public class RoutePlannerApplication extends AbstractApplication implements ApplicationFeatures {

    private final PilotConfig pilotConfig = new PilotConfig(true);

    @Override
    public void onCreate() {
        CommonInfo.getInstance().setApplicationFeatures(this);
        super.onCreate();
    }

    @Override
    public boolean enableFirebaseAnalytics() {
        return true;
    }

    @Override
    public boolean enableBusInMap() {
        return true;
    }

    @Override
    public boolean enableDepartureDetails() {
        return true;
    }

    @Override
    public boolean checkValidTicketPurchase() {
        return true;
    }

    @Override
    public boolean showTicketLink() {
        return true;
    }

    @Override
    public boolean enableAdvancedSearch() {
        return true;
    }

    @Override
    public boolean showGlobalNotifications() {
        return true;
    }

    @Override
    public boolean enablePilot() {
        return true;
    }

    @Override
    public boolean usePrivacyPolicy() {
        return true;
    }

    @Override
    public Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }

    @Override
    public PilotConfig getPilotConfig() {
        return pilotConfig;
    }
}
