/*
 * Declares the booking service's HTTP endpoints as suspend functions that Retrofit implements at
 * runtime. getInstance builds a new client on each call, with a user-agent interceptor, 60-second
 * limits and Gson conversion.
 */
package no.priteria.routeplanner.common.flex

import android.content.Context
import java.util.concurrent.TimeUnit
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.data.UserAgentInterceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Stops Kotlin from emitting wildcard generic types for the List and Map parameters, which
 * Retrofit reads by reflection.
 */
@JvmSuppressWildcards
interface FlexBookingApi {
    companion object {
        fun getInstance(context: Context): FlexBookingApi {
            val client = OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptor(context))
                .callTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
            // Relative paths in the annotations resolve against this base URL, and Retrofit
            // rejects one without a trailing slash.
            return Retrofit.Builder()
                .baseUrl(context.getString(R.string.flex_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(FlexBookingApi::class.java)
        }
    }

    /**
     * Returns the body directly, so a non-2xx status throws rather than coming back as a Response.
     */
    @GET("PhoneNumber/SupportedCountries")
    suspend fun getCountryCodes(): List<FlexCountryCode>

    @POST("Authentication/Authenticate")
    suspend fun postAuthenticate(@Body authentication: Map<String, String>): Response<FlexAuthResponse.Authenticated>

    @POST("Booking/CreateBooking")
    suspend fun postBook(
        @Header("Authorization") authorizationToken: String,
        @Body booking: List<Map<String, Any>>
    ): Response<FlexBookingResponse.Booked>

    /**
     * With a Void body, only the response status carries the result.
     */
    @POST("Booking/ValidBooking")
    suspend fun validateBooking(@Body booking: List<Map<String, Any>>): Response<Void>
}
