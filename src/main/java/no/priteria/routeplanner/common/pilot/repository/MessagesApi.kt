/*
 * Declares the push message service endpoints as a Retrofit interface and builds its
 * implementation. getInstance makes an OkHttp client with UserAgentInterceptor and a 30 second
 * limit on each whole call. It then binds that client to the base URL from string resources and to
 * the Gson instance held by PushManager for JSON conversion.
 */
package no.priteria.routeplanner.common.pilot.repository

import android.content.Context

import java.util.concurrent.TimeUnit

import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.data.UserAgentInterceptor
import no.priteria.routeplanner.common.pilot.PushManager
import no.priteria.routeplanner.common.pilot.model.PushChannel
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.PushTopic

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagesApi {

  @GET("api/topic")
  fun getTopics(): Call<List<PushTopic>>

  @GET("api/channel")
  fun getChannels(): Call<List<PushChannel>>

  /**
   * Retrofit repeats a list query parameter once per element, so topics [a, b] become
   * Topic=a&Topic=b. Null Channel and Expiration values are left out of the URL.
   */
  @GET("api/topic/message")
  fun getTopicMessages(
    @Query("Topic") topicsIds: List<String>,
    @Query("Channel") channelsIds: List<String>? = null,
    @Query("Expiration") expiration: String? = null
  ): Call<List<PushNotification>>

  @GET("api/topic/message/{messageId}")
  fun getTopicMessage(@Path("messageId") messageId: String): Call<PushNotification>

  companion object {
    // Each call builds a new client and a new Retrofit instance, so callers that keep the result
    // avoid repeating that setup.
    fun getInstance(context: Context): MessagesApi {

      val httpClient = OkHttpClient.Builder()
        .addInterceptor(UserAgentInterceptor(context))
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

      return Retrofit.Builder()
        .baseUrl(context.getString(R.string.push_api_base_url))
        .addConverterFactory(GsonConverterFactory.create(PushManager.gson))
        .client(httpClient)
        .build()
        .create(MessagesApi::class.java)
    }

  }
}
