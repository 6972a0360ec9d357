/*
 * Formats push notifications, their payloads and channels into display strings for the OS
 * notification and the in-app list. Parts are joined with a bullet separator after empty ones are
 * dropped. When a notification has no subtitle, a summary is built from its affect payloads
 * grouped by transport name. Line numbers appear in that summary only while the pilot config flag
 * showLineInfo is set. All times use the shared SimpleDateFormat instances, which use the default
 * time zone.
 */
@file:JvmName("ExtensionsKt")

package no.priteria.routeplanner.common.pilot.model

import android.content.Context

import java.text.SimpleDateFormat

import no.priteria.routeplanner.common.CommonInfo
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.pilot.model.PushNotification.BusStopPayload
import no.priteria.routeplanner.common.pilot.model.PushNotification.LinePayload
import no.priteria.routeplanner.common.pilot.model.PushNotification.TripPayload
import no.priteria.routeplanner.common.util.kotlin.isToday

private val separator = " \u2022 "
private val hourFormat = SimpleDateFormat("HH:mm")
private val dateHourFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")

/**
 * A null emoji leaves a leading space that trim removes: a null emoji and the title "delay" give
 * "Delay".
 */
fun PushNotification.getOsNotificationTitle(): String = "${emoji ?: ""} ${title.capitalize()}".trim()

/**
 * If the subtitle, the summary and the body are all empty, the result is an empty string.
 */
fun PushNotification.getOsNotificationBody(): String = listOf(
    subtitle.ifEmpty { getPayloadSummaryLine() },
    body
).filter { it.isNotEmpty() }.joinToString(separator = separator)

/**
 * A notification created today shows only "HH:mm"; older ones show the full date.
 */
fun PushNotification.getUiCreationDate(): String =
    (if (creationTime.isToday()) hourFormat else dateHourFormat).format(creationTime)

fun PushNotification.getUiTitle(): String = "${emoji ?: ""} ${title.capitalize()}".trim()

/**
 * Capitalizing the joined string changes only its first character, which belongs to the channel
 * title when that is present.
 */
fun PushNotification.getUiSubtitle(context: Context): String = listOf(
    channel.getUiTitle(context),
    subtitle.ifEmpty { getPayloadSummaryLine() }
).filter { it.isNotEmpty() }.joinToString(separator = separator).capitalize()

fun TripPayload.toUiTitle(): String = "$transportName $lineName${destinationDisplay?.let { " $it" } ?: ""}"

/**
 * With a departure at 08:15, an arrival at 09:00 and the destination Centrum, this gives "08:15 -
 * 09:00 <to> Centrum", using the lowercased R.string.to text. Without an arrival time it gives
 * "08:15 <to> Centrum".
 */
fun TripPayload.toUiSubtitleTripTimeLine(context: Context): String {
    val destination = "${context.getString(R.string.to).toLowerCase()} $destinationName"

    val start = hourFormat.format(originAimedDepartureTime)

    return destinationAimedArrivalTime?.let { date ->
        val end = hourFormat.format(date)

        "$start - $end $destination"
    } ?: "$start $destination"
}

fun LinePayload.toUiTitle(): String = "$transportName $lineName${destinationDisplay?.let { " $it" } ?: ""}"

/**
 * Names sort as strings, so ["5","31","5"] becomes ["31","5"] and then "31-5". Only the first and
 * last names are shown. Lists from groupBy are never empty, so first() always has an element.
 */
private fun lineSummary(lineNames: List<String>) = lineNames.distinct().sorted().let { lines ->
    if (lines.size == 1) {
        lines.first()
    } else {
        "${lines.first()}-${lines.last()}"
    }
}

/**
 * When showLineInfo is false, every group maps to null and the summary is empty.
 */
private fun summaryByTransport(groups: Map<String, List<String>>) =
    groups.mapNotNull { (transportName, lines) ->
        if (CommonInfo.getInstance().applicationFeatures.pilotConfig.showLineInfo) "$transportName ${lineSummary(lines)}" else null
    }

/**
 * Trips and lines are summarized separately even when they share a transport name. groupBy keeps
 * the order of first appearance, so trips Bus 31, Tram 11 and Bus 5 give "Bus 31-5 • Tram 11".
 * Stop names are listed sorted.
 */
private fun PushNotification.getPayloadSummaryLine(): String {
    val tripSummary = affect.filterIsInstance<TripPayload>()
        .groupBy({ it.transportName }, { it.lineName })
        .let { summaryByTransport(it) }
        .joinToString(separator = separator)

    val lineSummary = affect.filterIsInstance<LinePayload>()
        .groupBy({ it.transportName }, { it.lineName })
        .let { summaryByTransport(it) }
        .joinToString(separator = separator)

    val busSummary = affect.filterIsInstance<BusStopPayload>()
        .map { it.stopName }
        .sorted()
        .joinToString(separator = separator)

    return listOf(tripSummary, lineSummary, busSummary)
        .filter { it.isNotEmpty() }
        .joinToString(separator = separator)
}

/**
 * Uses the resource string when titleResId is set; otherwise the name is lowercased, so "DELAYS"
 * gives "Delays".
 */
fun PushChannel.getUiTitle(context: Context) = (titleResId?.let { context.getString(it) } ?: name.toLowerCase()).capitalize()
