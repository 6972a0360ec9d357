/*
 * Connects or disconnects Firebase depending on whether the NOTIFICATIONS policy is accepted, so
 * PrivacyPolicyHelper.init must run before init. connectFirebase creates the default app from
 * three string resources only when no app is registered and all three are non-empty. It then syncs
 * push channels, and syncs topics in the background, when pilot is enabled. disconnectFirebase
 * does the reverse on an IO coroutine: it unsubscribes everything first and then deletes the app.
 */
package no.priteria.routeplanner.common.util

import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.priteria.routeplanner.common.CommonInfo
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.pilot.PushManager
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.service.PrivacyPolicyType
import no.priteria.routeplanner.common.util.kotlin.TAG

object FirebaseHelper {

    fun init(context: Context) {
        if (PrivacyPolicyHelper.instance.isAccepted(PrivacyPolicyType.NOTIFICATIONS)) {
            connectFirebase(context)
        } else {
            disconnectFirebase(context)
        }
    }

    /**
     * Any registered app counts as connected, not only the default one.
     */
    private fun isFirebaseConnected(context: Context): Boolean {
        return FirebaseApp.getApps(context).isNotEmpty()
    }

    fun connectFirebase(context: Context) {
        if (!isFirebaseConnected(context)) {
            val app_id = context.getString(R.string.google_app_id)
            val api_key = context.getString(R.string.google_api_key)
            val project_id = context.getString(R.string.google_project_id)

            // If any value is empty, no app is created, but the pilot sync below still runs.
            if (app_id.isNotEmpty() && api_key.isNotEmpty() && project_id.isNotEmpty()) {
                Log.d(this.TAG, "-----> Firebase initialization start")
                val options = FirebaseOptions.Builder()
                    .setApplicationId(app_id)
                    .setApiKey(api_key)
                    .setProjectId(project_id)
                    .build()
                FirebaseApp.initializeApp(context, options)
            } else {
                Log.d(this.TAG, "-----> Firebase not initialized, app_id or api_key is missing")
            }
        }

        // This runs even when Firebase was already connected, so each call resyncs channels and
        // topics.
        if (CommonInfo.getInstance().applicationFeatures.enablePilot()) {
            val pushManager = PushManager.getInstance(context)
            pushManager.syncChannels()
            // The topic sync is launched in GlobalScope, so it is not tied to the caller's
            // lifecycle and cannot be awaited here.
            GlobalScope.launch(Dispatchers.IO) {
                pushManager.syncTopics(context)
            }
        }
    }

    /**
     * The returned Job lets a caller join until unsubscribing and deletion have finished.
     */
    fun disconnectFirebase(context: Context): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            if (CommonInfo.getInstance().applicationFeatures.enablePilot()) {
                val pushManager = PushManager.getInstance(context)
                pushManager.unsubscribeAll(true)
            }
            if (isFirebaseConnected(context)) {
                FirebaseApp.getInstance().delete()
            }
        }
    }
}
