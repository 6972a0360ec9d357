package no.priteria.routeplanner.common;

/**
 * Singleton holding the ApplicationFeatures, which the Application sets at startup.
 */
public class CommonInfo {
    private static final CommonInfo instance = new CommonInfo();
    private ApplicationFeatures applicationFeatures;

    public static CommonInfo getInstance() {
        return instance;
    }

    public ApplicationFeatures getApplicationFeatures() {
        return applicationFeatures;
    }

    public void setApplicationFeatures(ApplicationFeatures applicationFeatures) {
        this.applicationFeatures = applicationFeatures;
    }
}
