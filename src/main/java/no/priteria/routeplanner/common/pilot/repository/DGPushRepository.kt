/*
 * Implements PushRepository by running blocking Retrofit calls from MessagesApi and turning every
 * thrown exception into a logged null. Each method executes its call synchronously and returns the
 * response body, which Retrofit also leaves null for an unsuccessful response. The two message
 * lookups run on the IO dispatcher. The single-message lookup also reports the HTTP status code to
 * an optional handler before reading the body.
 */
package no.priteria.routeplanner.common.pilot.repository

import android.content.Context
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.model.PushTopic
import no.priteria.routeplanner.common.util.kotlin.TAG

class DGPushRepository(context: Context) : PushRepository {

  private val api: MessagesApi = MessagesApi.getInstance(context)

  override suspend fun getTopics(): List<PushTopic>? {
    return runCatching { api.getTopics().execute().body() }
      .onFailure { error ->
        Log.e(TAG, "Couldn't fetch topics", error)
      }.getOrNull()
  }

  override suspend fun getTopicMessages(topicsIds: List<String>): List<PushNotification>? = withContext(Dispatchers.IO) {
    runCatching { api.getTopicMessages(topicsIds).execute().body() }
      .onFailure { error ->
        Log.e(TAG, "Couldn't fetch messages", error)
      }.getOrNull()
  }

  override suspend fun getTopicMessage(messageId: String, responseCodeHandler: ((Int) -> Unit)?): PushNotification? =
    withContext(Dispatchers.IO) {
      runCatching {
        with(api.getTopicMessage(messageId).execute()) {
          // The handler sees the code even when the body is null; for example, a 404 gives
          // handler(404) and a null result. It is not called if execute() throws.
          responseCodeHandler?.invoke(code())
          body()
        }
      }.onFailure { error ->
        Log.e(TAG, "Couldn't fetch message with id [$messageId]", error)
      }.getOrNull()
    }

}
