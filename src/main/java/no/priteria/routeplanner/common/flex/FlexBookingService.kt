/*
 * Wraps a flex booking HTTP API in suspend functions that run on the IO dispatcher and turn thrown
 * exceptions and failed HTTP responses into result values rather than letting them propagate.
 * Sign-in uses the same authenticate endpoint twice: sendSms posts the country and phone number,
 * then validateOtp posts that pair plus the SMS code. A successful OTP response body is a
 * FlexAuthResponse, whose Authenticated case supplies the token that book sends. validateBooking
 * and book build their payload with the same createBody, so a trip is checked and booked with
 * identical per-leg data.
 */
package no.priteria.routeplanner.common.flex

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.priteria.routeplanner.model.TripPoint

class FlexBookingService(context: Context) {
    private val api = FlexBookingApi.getInstance(context)

    suspend fun sendSms(countryCode: FlexCountryCode, phoneNumber: String) =
        withContext(Dispatchers.IO) {
            val response = runCatching {
                api.postAuthenticate(
                    mutableMapOf(
                        "countryIsoCode" to countryCode.countryIsoCode,
                        "phoneNumber" to phoneNumber
                    )
                )
            }.onFailure {
                Log.w(TAG, "Couldn't post authenticate for sms send", it)
            }.getOrNull()

            // A 400 is read as a rejected phone number. Any other status, a thrown exception or a
            // missing response (null from getOrNull) becomes Error.
            if (response?.isSuccessful == true) {
                FlexAuthResponse.SmsSend
            } else if (response?.code() == 400) {
                FlexAuthResponse.InvalidPhoneNumber
            } else {
                FlexAuthResponse.Error
            }
        }

    suspend fun validateOtp(smsCode: String, countryCode: FlexCountryCode, phoneNumber: String) =
        withContext(Dispatchers.IO) {
            val response = runCatching {
                api.postAuthenticate(
                    mutableMapOf(
                        "countryIsoCode" to countryCode.countryIsoCode,
                        "phoneNumber" to phoneNumber,
                        "smsCode" to smsCode
                    )
                )
            }.onFailure {
                Log.w(TAG, "Couldn't post authenticate for otp check", it)
            }.getOrNull()

            if (response?.isSuccessful == true) {
                // A successful response with an empty body still yields Error, so callers never
                // receive null.
                response.body() ?: FlexAuthResponse.Error
            } else if (response?.code() == 400) {
                FlexAuthResponse.InvalidOtp
            } else {
                FlexAuthResponse.Error
            }
        }

    suspend fun validateBooking(tripPoints: List<TripPoint>) =
        withContext(Dispatchers.IO) {
            // The passenger count is zero here, so validation covers only the stops, times and
            // line of each leg.
            val body = createBody(tripPoints, 0)
            // Only exactly 200 counts as valid. Other 2xx codes, error codes and exceptions all
            // give false.
            runCatching { api.validateBooking(body).code() == 200 }
                .onFailure {
                    Log.w(TAG, "Couldn't validate booking", it)
                }
                .getOrDefault(false)
        }

    suspend fun book(
        session: FlexAuthResponse.Authenticated,
        tripPoints: List<TripPoint>,
        numberOfPassengers: Int
    ) = withContext(Dispatchers.IO) {
        val body = createBody(tripPoints, numberOfPassengers)
        // The access token from the OTP step is sent as a Bearer authorization value.
        val response = runCatching { api.postBook("Bearer ${session.accessToken}", body) }
            .onFailure {
                Log.w(TAG, "Couldn't book", it)
            }
            .getOrNull()

        // Unlike the authentication calls, a missing response, a failed status and an empty body
        // all collapse into the same Error, so status codes are not told apart here.
        if (response == null) {
            FlexBookingResponse.Error
        } else if (response.isSuccessful) {
            response.body() ?: FlexBookingResponse.Error
        } else {
            FlexBookingResponse.Error
        }
    }

    suspend fun getCountryCodes() = withContext(Dispatchers.IO) {
        // Any failure returns null, so callers must handle a missing list of country codes.
        runCatching { api.getCountryCodes() }
            .onFailure {
                Log.w(TAG, "Couldn't fetch the country codes", it)
            }
            .getOrNull()
    }

    /**
     * Uses a new SimpleDateFormat per call because instances are not thread-safe; it formats in
     * the device's default time zone with no offset in the output, e.g. "2024-05-01T14:30:00.000",
     * in ASCII digits whatever the device's language.
     */
    private fun createBody(tripPoints: List<TripPoint>, numberOfPassengers: Int) =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).let { sdf ->
            tripPoints.map { tripPoint ->
                mapOf(
                    "departureStopId" to tripPoint.id,
                    "departureTime" to sdf.format(tripPoint.departureDate),
                    "arrivalStopId" to tripPoint.destinationId,
                    "arrivalTime" to sdf.format(tripPoint.arrivalDate),
                    "numberOfPassengers" to numberOfPassengers,
                    "lineId" to tripPoint.lineRef
                )
            }
        }

    companion object {
        private const val TAG = "FlexBookingService"
    }
}
