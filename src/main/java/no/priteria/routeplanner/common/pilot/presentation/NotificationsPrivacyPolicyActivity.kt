/*
 * Shows the notifications privacy policy as HTML with links and lets the user either give or
 * withdraw consent. onCreate sets the layout and toolbar, then fills in the HTML text and wires
 * the two buttons. Both buttons read the NOTIFICATIONS acceptance state once, at creation. The
 * accept button is enabled only when consent is not yet given, and the disconnect button only when
 * it is. Accepting records both NOTIFICATIONS and DATAGRAFIKK, connects Firebase and returns
 * RESULT_OK.
 */
package no.priteria.routeplanner.common.pilot.presentation

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.activity.AbstractCoroutineScopedActivity
import no.priteria.routeplanner.common.activity.PrivacyPolicyActivity
import no.priteria.routeplanner.common.databinding.ActivityNotificationsPrivacyPolicyBinding
import no.priteria.routeplanner.common.service.PrivacyPolicyHelper
import no.priteria.routeplanner.common.service.PrivacyPolicyType
import no.priteria.routeplanner.common.util.FirebaseHelper
import no.priteria.routeplanner.common.util.kotlin.setHtmlText

class NotificationsPrivacyPolicyActivity : AbstractCoroutineScopedActivity() {

    /**
     * The layout is built on first use, in setContentView, and every later access reuses the same
     * views.
     */
    private val binding: ActivityNotificationsPrivacyPolicyBinding by lazy {
        ActivityNotificationsPrivacyPolicyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar(getString(R.string.privacy_policy))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initHtmlPrivacyPolicyText()
        initButtons()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like the back button, so no result is set and a caller waiting
                // for a result gets RESULT_CANCELED.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initHtmlPrivacyPolicyText() {
        // The template takes three format arguments, in order: the data usage link, the Firebase
        // policy link and the DATAGRAFIKK policy link. The same link strings are compared against
        // clicked URLs below, so they must match exactly.
        val htmlString = getString(
            R.string.notifications_privacy_policy_html,
            getString(R.string.notifications_privacy_policy_data_usage_link),
            getString(R.string.notifications_privacy_policy_firebase_policy_link),
            getString(R.string.notifications_privacy_policy_datagrafikk_policy_link)
        )

        binding.messagesPrivacyPolicyHtml.setHtmlText(htmlString) { url ->
            // The datagrafikk policy link opens the in-app policy screen, other links go to the browser
            val intent = if (url == getString(R.string.notifications_privacy_policy_datagrafikk_policy_link)) {
                PrivacyPolicyActivity.getIntent(this)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            startActivity(intent)
        }
    }

    private fun initButtons() {
        binding.messagesPrivacyPolicyAcceptButton.apply {
            setOnClickListener {
                // Accepting on this screen also accepts the DATAGRAFIKK type, so one tap grants
                // both consents.
                PrivacyPolicyHelper.instance.apply {
                    setAccepted(PrivacyPolicyType.NOTIFICATIONS)
                    setAccepted(PrivacyPolicyType.DATAGRAFIKK)
                }
                // Firebase is connected only after both types have been recorded as accepted.
                FirebaseHelper.connectFirebase(context)
                // RESULT_OK tells a caller that started this screen for a result that consent was
                // granted.
                setResult(android.app.Activity.RESULT_OK)
                finish()
            }

            // The state is read only once, but either tap finishes the screen, so the buttons
            // never need refreshing while it is open.
            if (PrivacyPolicyHelper.instance.isAccepted(PrivacyPolicyType.NOTIFICATIONS)) {
                isEnabled = false
                // SRC_ATOP tints only the drawable's opaque pixels, so the button keeps its shape
                // while showing grey as unavailable.
                background.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.text_grey),
                    PorterDuff.Mode.SRC_ATOP,
                )
            } else {
                isEnabled = true
                background.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP,
                )
            }
        }

        binding.messagerPrivacyPolicyDisconnectButton.apply {
            setOnClickListener {
                // Both types are declined together, mirroring accept, once Firebase is
                // disconnected, so its topics are unsubscribed while consent still allows it.
                FirebaseHelper.disconnectFirebase(context).invokeOnCompletion {
                    PrivacyPolicyHelper.instance.apply {
                        setDeclined(PrivacyPolicyType.NOTIFICATIONS)
                        setDeclined(PrivacyPolicyType.DATAGRAFIKK)
                    }
                }
                // The screen finishes at once without waiting for the disconnect job; the declines
                // are recorded later, from its completion handler.
                finish()
            }

            // This mirrors the accept button: it is enabled only when NOTIFICATIONS is already
            // accepted, so exactly one of the two buttons is active.
            if (PrivacyPolicyHelper.instance.isAccepted(PrivacyPolicyType.NOTIFICATIONS)) {
                isEnabled = true
                background.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP,
                )
            } else {
                isEnabled = false
                background.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.text_grey),
                    PorterDuff.Mode.SRC_ATOP,
                )
            }
        }
    }

    companion object {

        /**
         * This is a plain explicit intent with no extras, because the screen reads all of its
         * state from PrivacyPolicyHelper.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, NotificationsPrivacyPolicyActivity::class.java)
        }
    }
}
