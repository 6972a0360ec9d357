/*
 * Shows the notification settings screen, where rows either open other screens or subscribe and
 * unsubscribe push topics. onCreate binds the layout and sets the toolbar with an up arrow. It
 * then observes the view model's UI model and submits each new list of items to the adapter. The
 * adapter reports row actions back through its Listener interface. This activity implements that
 * interface by forwarding topic changes to the view model and handling navigation itself.
 */
package no.priteria.routeplanner.common.pilot.presentation.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.activity.AbstractCoroutineScopedActivity
import no.priteria.routeplanner.common.databinding.ActivityNotificationsSettingsBinding
import no.priteria.routeplanner.common.pilot.model.PushTopic
import no.priteria.routeplanner.common.pilot.presentation.NotificationsPrivacyPolicyActivity
import androidx.lifecycle.ViewModelProvider

class NotificationsSettingsActivity : AbstractCoroutineScopedActivity(), NotificationsSettingsAdapter.Listener {

    private lateinit var binding: ActivityNotificationsSettingsBinding

    private lateinit var viewModel: NotificationsSettingsViewModel

    /**
     * Creates the adapter on first access and stores it on the RecyclerView, so every later read
     * returns that same instance; reading it before onCreate sets binding throws, because binding
     * is lateinit.
     */
    private val adapter: NotificationsSettingsAdapter
        get() = binding.notificationsSettingsRecycler.run {
            if (adapter == null) {
                adapter = NotificationsSettingsAdapter(this@NotificationsSettingsActivity)
            }
            adapter as NotificationsSettingsAdapter
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.settings))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Scoping the provider to this activity keeps the same view model across configuration
        // changes, so the observer below gets the current list again after recreation.
        viewModel = ViewModelProvider(this).get(NotificationsSettingsViewModel::class.java)
        viewModel.uiModel.observe(this) { uiModel ->
            adapter.submitList(uiModel?.listItems)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNavigationItemClick(itemId: String) {
        // Navigation item ids carry a string resource id as text, so they are parsed back to Int
        // and matched against resource constants; a non-numeric id throws NumberFormatException
        // and an unmatched number does nothing.
        when (itemId.toInt()) {
            R.string.privacy_policy -> {
                startActivity(NotificationsPrivacyPolicyActivity.getIntent(this))
            }
            R.string.notifications_settings_channels_item_title -> {
                // Per-app notification settings exist from Android O; older versions get the app details screen
                val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    }
                } else {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.parse("package:$packageName")
                    }
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Topic toggles are passed unchanged to the view model.
     */
    override fun onSubscribeTopic(topic: PushTopic) {
        viewModel.subscribeTopic(topic)
    }

    override fun onUnsubscribeTopic(topic: PushTopic) {
        viewModel.unsubscribeTopic(topic)
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, NotificationsSettingsActivity::class.java)
        }
    }
}
