/*
 * Builds the rows of a notification detail screen and publishes them through LiveData. init either
 * uses the given notification directly or, when update is set, first fetches the stored version by
 * message id from PushManager in a coroutine. getListItems puts the notification row first, then
 * the trip, line and bus-stop sections. Each section gets a category header only when it has
 * entries. Trips are grouped by departure day, then by line name, with day headers formatted by
 * the file-level dateFormat.
 */
package no.priteria.routeplanner.common.pilot.presentation.notification

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.pilot.PushManager
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.getUiSubtitle
import no.priteria.routeplanner.common.pilot.model.getUiTitle
import no.priteria.routeplanner.common.pilot.model.toUiSubtitleTripTimeLine
import no.priteria.routeplanner.common.pilot.model.toUiTitle

class NotificationViewModel(application: Application) : AndroidViewModel(application) {
  private val context: Application = getApplication()
  private val pushManager = PushManager.getInstance(application)

  /**
   * Starts from a model built with true, until init replaces it with one that has isLoading =
   * false and the list items.
   */
  private val _uiModel = MutableLiveData(NotificationUiModel(true))
  val uiModel: LiveData<NotificationUiModel> = _uiModel

  fun init(notification: PushNotification, update: Boolean) {
    // Without update, the model is set at once through value. The update branch posts its model
    // from inside the coroutine after the lookup finishes.
    if (!update) {
      _uiModel.value = NotificationUiModel(
        isLoading = false,
        listItems = getListItems(notification)
      )
    } else {
      viewModelScope.launch {
        // If getMessage returns null, the notification passed in is shown instead.
        val currentVersion = pushManager.getMessage(notification.messageId)
        _uiModel.postValue(
          NotificationUiModel(
            isLoading = false,
            listItems = getListItems(currentVersion ?: notification)
          )
        )
      }
    }
  }

  private fun getListItems(notification: PushNotification): List<NotificationListItem> {
    val listItems = mutableListOf<NotificationListItem>()

    // Main: Notification detail
    listItems += NotificationListItem(
      id = notification.messageId,
      type = NotificationListItem.Type.NOTIFICATION,
      title = notification.getUiTitle(),
      subtitle = notification.getUiSubtitle(context),
      payload = notification
    )

    // Lists: Affect
    listItems += getTripsListItems(notification.affect.filterIsInstance<PushNotification.TripPayload>())
    // Each section sees only its own payload type from affect, so the three sections are built
    // independently.
    listItems += getLinesListItems(notification.affect.filterIsInstance<PushNotification.LinePayload>())
    listItems += getStopsListItems(notification.affect.filterIsInstance<PushNotification.BusStopPayload>())

    return listItems
  }

  private fun getTripsListItems(trips: List<PushNotification.TripPayload>): List<NotificationListItem> {
    val listItems = mutableListOf<NotificationListItem>()

    val tripsMap: MutableMap<Date, MutableList<PushNotification.TripPayload>> = mutableMapOf()
    trips.forEach {
      // Rebuilding a Date from only year, month and day drops the time of day. Trips leaving at
      // 08:15 and 17:40 on the same day therefore share one map key.
      val date = Date(
        it.originAimedDepartureTime.year,
        it.originAimedDepartureTime.month,
        it.originAimedDepartureTime.date
      )
      tripsMap.getOrPut(date) { mutableListOf() }.add(it)
    }

    // Sort dates
    val dates = tripsMap.keys.sorted()

    if (dates.isNotEmpty()) {
      val title = context.getString(R.string.notification_category_item_trips)
      listItems += NotificationListItem(
        id = title,
        type = NotificationListItem.Type.CATEGORY,
        title = title
      )

      dates.forEach { date ->
        val title = dateFormat.format(date).capitalize()
        listItems += NotificationListItem(
          id = title,
          type = NotificationListItem.Type.DATE,
          title = title
        )

        // Group trips by lineName
        val linesMap: MutableMap<String, MutableList<PushNotification.TripPayload>> = mutableMapOf()
        tripsMap[date]?.forEach { trip ->
          linesMap.getOrPut(trip.lineName) { mutableListOf() }.add(trip)
        }

        // Line names sort as plain strings, so "10" comes before "2".
        linesMap.keys.sorted().forEach { lineName ->
          val trips = linesMap.getValue(lineName)

          // The id joins the day title and line name, so the same line on two days gets distinct
          // ids. The title comes from the first trip in the group. The subtitle has one line per
          // trip in departure order, with identical rendered lines merged before joining.
          listItems += NotificationListItem(
            id = "trip$title$lineName",
            type = NotificationListItem.Type.TRIP,
            title = trips.first().toUiTitle(),
            subtitle = trips.sortedBy { it.originAimedDepartureTime }
              .map { it.toUiSubtitleTripTimeLine(context) }
              .distinct()
              .joinToString("\n")
          )
        }
      }

    }

    return listItems
  }

  private fun getLinesListItems(lines: List<PushNotification.LinePayload>): List<NotificationListItem> {
    val listItems = mutableListOf<NotificationListItem>()

    // Payloads that render to the same title become one row, and that title also serves as the row
    // id.
    lines.map { it.toUiTitle() }
      .distinct()
      .let { titles ->
        if (titles.isNotEmpty()) {
          val title = context.getString(R.string.notification_category_item_lines)
          listItems += NotificationListItem(
            id = title,
            type = NotificationListItem.Type.CATEGORY,
            title = title
          )

          titles
            .forEach { name ->
              listItems += NotificationListItem(
                id = name,
                type = NotificationListItem.Type.LINE,
                title = name
              )
            }
        }
      }

    return listItems
  }

  private fun getStopsListItems(stops: List<PushNotification.BusStopPayload>): List<NotificationListItem> {
    val listItems = mutableListOf<NotificationListItem>()

    if (stops.isNotEmpty()) {
      val title = context.getString(R.string.notification_category_item_bus_stops)
      listItems += NotificationListItem(
        id = title,
        type = NotificationListItem.Type.CATEGORY,
        title = title
      )

      // Stops are not deduplicated, and each row's id is its stopPointRef.
      stops.forEach { stop ->
        listItems += NotificationListItem(
          id = stop.stopPointRef,
          type = NotificationListItem.Type.BUS_STOP,
          title = stop.stopName
        )
      }
    }

    return listItems
  }
}

/**
 * Gives the full weekday name, a two-digit day followed by a dot, the full month name and a
 * four-digit year, in the default locale.
 */
val dateFormat = SimpleDateFormat("EEEE, dd. MMMM yyyy")
