/*
 * Converts dp to pixels, either by the activity's screen density rounded to the nearest pixel or
 * by the system display's horizontal dpi over the 160 dpi baseline.
 */
package no.priteria.routeplanner.common.util;

import android.app.Activity;
import android.content.res.Resources;

public class DimensionUtil {

    public static int getDpInPx(Activity activity, int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static int convertDpToPx(int dp){
        float mmDpi = android.content.res.Resources.getSystem().getDisplayMetrics().xdpi;
        float density = mmDpi / 160F;
        return Math.round(dp * density);
    }
}
