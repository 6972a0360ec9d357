/*
 * Parses and formats values used with the DataManager: comma-decimal coordinates from SAX
 * attributes, dd.MM.yyyy dates with an optional HH:mm:ss part, zero-padded date and time strings,
 * and the URL query fragment for advanced search options. Date-only strings are padded to midnight
 * before the parsers read them at fixed offsets.
 */
package no.priteria.routeplanner.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import no.priteria.routeplanner.model.SearchOptions;

import org.xml.sax.Attributes;

/**
 * Static methods to make using the DataManager easier.
 */
public final class DataManagerUtil {

    private static final String TAG = "DataManagerUtil";

    /**
     * Get coordinates from a SAX attributes object.
     *
     * @param attrs to get Coordinate from
     * @return (lat,lng) coordinate holder object
     */
    public static LatLng getCoordinates(Attributes attrs) {
        LatLng coordinates;
        try {
            // The French locale uses a comma as decimal separator, so an attribute value of
            // 60,8095 parses as 60.8095; y is read as latitude and x as longitude.
            NumberFormat nf = NumberFormat.getInstance(Locale.FRANCE);
            double lat = nf.parse(attrs.getValue("y")).doubleValue();
            double lon = nf.parse(attrs.getValue("x")).doubleValue();

            coordinates = new LatLng(lat, lon);
        } catch (NumberFormatException | ParseException e) {
            Log.e(TAG, "Unable to parse coordinates: (" + attrs.getValue("y") + "," + attrs.getValue("x") + ")", e);
            // Unparseable input falls back to (0,0) rather than failing the whole parse.
            coordinates = new LatLng(0, 0);
        }
        return coordinates;
    }

    /**
     * Convert a comma separated degree string to a double.
     * Input: 60,809538991606260
     * Output: 60.809538991606260
     *
     * @param degreeStr to convert from
     * @return converted double
     */
    public static double getDegrees(String degreeStr) {
        if (degreeStr == null) {
            return 0;
        }

        // Only the first comma becomes a dot, so 60,8095 turns into 60.8095. Text without a comma
        // goes straight to Double.parseDouble, whose NumberFormatException is not caught here.
        int index = degreeStr.indexOf(",");
        if (index != -1) {
            String intPart = degreeStr.substring(0, index);
            String decimalPart = degreeStr.substring(index + 1);
            return Double.parseDouble(intPart + "." + decimalPart);
        }
        return Double.parseDouble(degreeStr);
    }

    /**
     * Parse JDate.
     *
     * @param rawDateString to parse
     * @return parsed date, null if unable to parse
     */
    public static Date getDate(String rawDateString) {
        String dateString = fixMissingMidninghtTimeInDateString(rawDateString);
        // Only the full 19-character form dd.MM.yyyy HH:mm:ss is parsed; any other length gives
        // null.
        if (dateString != null && dateString.length() == 19) {
            Calendar calendar = Calendar.getInstance();
            try {
                //Example: 23.05.2016 12:23:47
                int year = Integer.parseInt(dateString.substring(6, 10));
                int month = Integer.parseInt(dateString.substring(3, 5)) - 1; //Note: 0 index based month
                int day = Integer.parseInt(dateString.substring(0, 2));
                int hour = Integer.parseInt(dateString.substring(11, 13));
                int minute = Integer.parseInt(dateString.substring(14, 16));
                int second = Integer.parseInt(dateString.substring(17, 19));

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                // Calendar.getInstance starts at the current time, so each field including
                // milliseconds is set explicitly.
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTime();
            } catch (NumberFormatException e) {
                Log.e(TAG, "An error occurred", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Get time from a jDate string.
     *
     * @param rawDateString to get the time from
     * @return extracted time
     */
    public static String getTime(String rawDateString) {
        String dateString = fixMissingMidninghtTimeInDateString(rawDateString);
        if (dateString != null && dateString.length() == 19) {
            // Characters 11-16 are HH:mm, so 23.05.2016 12:23:47 gives 12:23 and a date-only
            // string gives 00:00; other lengths give an empty string.
            return dateString.substring(11, 16);
        }
        return "";
    }

    /**
     * Appends a midnight time to date-only strings of type "23.05.2016".
     *
     * @param rawDateString to fix
     * @return fixed string
     */
    private static String fixMissingMidninghtTimeInDateString(String rawDateString) {
        String dateString = rawDateString;
        // Exactly 10 characters is taken as dd.MM.yyyy, and appending nine characters reaches the
        // 19 the parsers require. Null and other lengths pass through unchanged.
        if (dateString != null && dateString.length() == 10) {
            Log.w(TAG, "Snipped date string detected: " + dateString);
            dateString += " 00:00:00";
            Log.w(TAG, "Corrected snipped datestring to: " + dateString);
        }
        return dateString;
    }

    /**
     * Month is taken as 1-based here, unlike the Calendar overload, so (2016, 3, 5) yields
     * 05.03.2016.
     */
    public static String getDateString(int year, int month, int day) {
        return getPrefixedInteger(day)
                + "."
                + getPrefixedInteger(month)
                + "."
                + year;
    }

    public static String getTimeString(int hour, int minute) {
        return getPrefixedInteger(hour)
                + ":"
                + getPrefixedInteger(minute);
    }

    public static String getDateString(Calendar calendar) {
        return getPrefixedInteger(calendar.get(Calendar.DAY_OF_MONTH))
                + "."
                + getPrefixedInteger(calendar.get(Calendar.MONTH) + 1)
                + "."
                + calendar.get(Calendar.YEAR);
    }

    public static boolean getBoolean(String booleanText) {
        // Only the exact lowercase text true is true; null and any other spelling are false.
        return "true".equals(booleanText);
    }

    private static String getPrefixedInteger(int value) {
        // Single digits get a leading zero, so 7 becomes 07 and 12 stays 12.
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * The result starts with & so it can be appended to an existing query, and null options give
     * an empty string. For transport types A and B, transfer time 5 and no lines it yields
     * &GetTR=A%2CB&changepause=5, since the comma-joined list is URL-encoded.
     */
    public static String getAdvancedOptionsString(SearchOptions searchOptions) {
        StringBuilder optionsString = new StringBuilder();
        if (searchOptions != null) {
            try {
                if (!searchOptions.getTransportTypes().isEmpty()) {
                    optionsString.append("&GetTR=");
                    optionsString.append(URLEncoder.encode(TextUtils.join(",", searchOptions.getTransportTypes()), "UTF-8"));
                }

                optionsString.append("&changepause=");
                // changepause is always present whenever options are given, while the two lists
                // are left out when empty.
                optionsString.append(searchOptions.getTransferTime());

                if (!searchOptions.getLines().isEmpty()) {
                    optionsString.append("&linjer=");
                    optionsString.append(URLEncoder.encode(TextUtils.join(",", searchOptions.getLines()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Error while URL-encoding text for advanced search options", e);
            }
        }
        return optionsString.toString();
    }
}
