package no.priteria.routeplanner.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Static helpers only.
 */
public class MetaUtil {

    /**
     * @return "app name/version name", read from the package info.
     */
    public static String getUserAgent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appName = context.getApplicationInfo().loadLabel(packageManager).toString();
        try {
            // For a label "App" and version "2.4", this gives "App/2.4".
            return appName + "/" + packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; the catch is required by the API.
            return appName;
        }
    }
}
