/*
 * Shows the details of one push notification, which is passed in as JSON through the intent.
 * onCreate builds the binding and the ViewModel, attaches the adapter and the observer, then hands
 * the decoded notification to the ViewModel. onNewIntent repeats that last step, so a reused
 * instance shows the new notification. The ViewModel's uiModel drives the screen: while it is
 * loading only the progress indicator is visible, and after that the list with its items.
 */
package no.priteria.routeplanner.common.pilot.presentation.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.activity.AbstractCoroutineScopedActivity
import no.priteria.routeplanner.common.databinding.ActivityNotificationDetailsBinding
import no.priteria.routeplanner.common.pilot.model.PushNotification

class NotificationActivity : AbstractCoroutineScopedActivity() {

    private lateinit var binding: ActivityNotificationDetailsBinding
    private lateinit var viewModel: NotificationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotificationDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The ViewModel is scoped to this activity, so it survives configuration changes, and init
        // runs on it again when onCreate repeats.
        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)

        // The adapter has to be attached before observing, because the observer only submits to an
        // existing NotificationAdapter.
        initViews()
        initObservers()
        initByIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let { initByIntent(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initViews() {
        setupToolbar(getString(R.string.notification_details_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.notificationRecycler.adapter = NotificationAdapter()
    }

    private fun initObservers() {
        with(binding) {
            viewModel.uiModel.observe(this@NotificationActivity) { uiModel ->
                notificationProgress.visibility = if (uiModel.isLoading) View.VISIBLE else View.GONE
                notificationRecycler.visibility = if (uiModel.isLoading) View.GONE else View.VISIBLE
                // Because of the safe cast, a missing adapter or one of a different type silently
                // drops the list.
                notificationRecycler.adapter
                    ?.let { it as? NotificationAdapter }
                    ?.submitList(uiModel.listItems)
            }
        }
    }

    private fun initByIntent(intent: Intent) {
        // When the JSON extra is missing, the method returns early and the ViewModel keeps
        // whatever it already showed.
        val notificationString = intent.getStringExtra(NOTIFICATION_KEY) ?: return
        // This defaults to false when the extra is absent.
        val updateNotification = intent.getBooleanExtra(UPDATE_NOTIFICATION_KEY, false)
        viewModel.init(
            PushNotification.fromJson(notificationString),
            updateNotification
        )
    }

    companion object {
        const val NOTIFICATION_KEY = "NOTIFICATION_KEY"
        const val UPDATE_NOTIFICATION_KEY = "UPDATE_NOTIFICATION_KEY"

        fun getIntent(context: Context, notification: PushNotification): Intent {
            // This goes through the JSON overload, so update stays false.
            return getIntent(context, notification.toJson())
        }

        /**
         * The JSON must be readable by PushNotification.fromJson, which decodes it later in
         * initByIntent.
         */
        fun getIntent(context: Context, notificationJson: String, update: Boolean = false): Intent {
            val intent = Intent(context, NotificationActivity::class.java)
            intent.putExtra(NOTIFICATION_KEY, notificationJson)
            intent.putExtra(UPDATE_NOTIFICATION_KEY, update)
            return intent
        }
    }
}
