package no.priteria.routeplanner.common.service

import androidx.annotation.StringRes
import no.priteria.routeplanner.common.R

/**
 * The privacy policies the user can accept. The version is a string resource; acceptance is
 * stored as its value.
 */
enum class PrivacyPolicyType(private val versionResId: Int) {
    DATAGRAFIKK(R.string.privacy_policy_version_datagrafikk),
    NOTIFICATIONS(R.string.privacy_policy_version_notifications);

    /**
     * Returns the resource id, not the version text; resolve it with getString.
     */
    @StringRes
    fun getVersion(): Int = versionResId
}
