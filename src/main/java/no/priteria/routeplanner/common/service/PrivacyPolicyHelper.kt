/*
 * Records, in a private preferences file, whether each privacy policy type has been shown or
 * accepted, and decides from that and the app's feature flags whether a policy should be shown.
 * Acceptance is stored as the version string read from the type's resource, so a changed version
 * string makes isAccepted false until setAccepted runs again. init must run once before instance
 * is read.
 */
package no.priteria.routeplanner.common.service

import android.content.Context
import android.content.SharedPreferences

import no.priteria.routeplanner.common.CommonInfo

class PrivacyPolicyHelper private constructor(private val context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * DATAGRAFIKK shows while its feature is on and the current version is not accepted;
     * NOTIFICATIONS shows only until setShown is called, whether or not it was accepted.
     */
    fun shouldShow(type: PrivacyPolicyType): Boolean {
        return when (type) {
            PrivacyPolicyType.DATAGRAFIKK ->
                CommonInfo.getInstance().applicationFeatures.usePrivacyPolicy() && !isAccepted(type)
            PrivacyPolicyType.NOTIFICATIONS ->
                CommonInfo.getInstance().applicationFeatures.enablePilot() && !haveShown(type)
        }
    }

    fun setShown(type: PrivacyPolicyType) {
        // Keys are a constant prefix plus the type's string form, so each type gets its own flag.
        prefs.edit().putBoolean("$PRIVACY_POLICY_SHOWN$type", true).apply()
    }

    fun setAccepted(type: PrivacyPolicyType) {
        prefs.edit().putString(
            "$ACCEPTED_PRIVACY_POLICY_VERSION_KEY$type",
            context.getString(type.getVersion())
        ).apply()
    }

    fun isAccepted(type: PrivacyPolicyType): Boolean {
        val version: String = context.getString(type.getVersion())
        val acceptedVersion: String? =
            prefs.getString("$ACCEPTED_PRIVACY_POLICY_VERSION_KEY$type", null)
        // A missing or declined entry reads as null, which never equals the version string, so the
        // result is false.
        return version == acceptedVersion
    }

    fun setDeclined(type: PrivacyPolicyType) {
        // Putting null removes the key, so the type reads as not accepted.
        prefs.edit().putString("$ACCEPTED_PRIVACY_POLICY_VERSION_KEY$type", null).apply()
    }

    private fun haveShown(type: PrivacyPolicyType): Boolean {
        return prefs.getBoolean("$PRIVACY_POLICY_SHOWN$type", false)
    }

    companion object {
        /**
         * Reading this before init throws, because it is lateinit.
         */
        lateinit var instance: PrivacyPolicyHelper
            private set

        fun init(context: Context) {
            instance = PrivacyPolicyHelper(context);
        }

        private const val PREFS_FILE_NAME: String = "reiseplanleggar_settings"
        private const val ACCEPTED_PRIVACY_POLICY_VERSION_KEY: String =
            "ACCEPTED_PRIVACY_POLICY_VERSION_KEY"
        private const val PRIVACY_POLICY_SHOWN: String = "PRIVACY_POLICY_SHOWN"
    }
}
