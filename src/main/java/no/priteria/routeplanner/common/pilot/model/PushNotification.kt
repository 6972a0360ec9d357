package no.priteria.routeplanner.common.pilot.model

/**
 * A payload is valid only when every required text field holds a non-blank value.
 */
private fun PushNotification.BusStopPayload.isValid() = stopName.isNotBlank() && stopPointRef.isNotBlank()

private fun PushNotification.LinePayload.isValid() = lineRef.isNotBlank() && lineName.isNotBlank() && transportName.isNotBlank()

private fun PushNotification.TripPayload.isValid() = lineRef.isNotBlank() && lineName.isNotBlank() && transportName.isNotBlank() && destinationName.isNotBlank()
