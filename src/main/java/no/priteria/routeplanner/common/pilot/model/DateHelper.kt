package no.priteria.routeplanner.common.pilot.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * SimpleDateFormat is not thread-safe, and these instances are shared, so concurrent parsing can
 * corrupt results.
 */
internal object DateHelper {
    // The trailing Z means UTC, so this form reads and writes UTC times.
    private val utcDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val localDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    fun parseDate(string: String?): Date? {
        // Tries the form with a trailing literal 'Z' first, then the bare form; null input or no
        // match in either gives null.
        return parseUtcDate(string) ?: parseLocalDate(string)
    }

    fun parseUtcDate(string: String?): Date? {
        return try { utcDateFormat.parse(string!!) } catch (e: Exception) { null }
    }

    fun parseLocalDate(string: String?): Date? {
        return try { localDateFormat.parse(string!!) } catch (e: Exception) { null }
    }

    fun toString(date: Date): String {
        // Always writes the trailing literal 'Z' form, which parseUtcDate reads back.
        return utcDateFormat.format(date)
    }
}
