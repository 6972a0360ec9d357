/*
 * Shows the push notification list from MessagesViewModel, with a progress indicator, an
 * empty-state message and one shared banner. The banner either prompts the user to enable system
 * notifications or to accept the privacy policy. Each uiModel emission updates the banner first,
 * then either shows progress or hides it and submits the new list. The adapter is created in
 * onViewCreated and read back from the RecyclerView, so the observers must be registered after it
 * is set. A settings menu item opens notification settings directly, and accepting the privacy
 * policy with RESULT_OK opens them as well.
 */
package no.priteria.routeplanner.common.pilot.presentation.notifications

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import no.priteria.routeplanner.common.R
import no.priteria.routeplanner.common.databinding.FragmentNotificationsBinding
import no.priteria.routeplanner.common.pilot.model.PushNotification
import no.priteria.routeplanner.common.pilot.presentation.NotificationsPrivacyPolicyActivity
import no.priteria.routeplanner.common.pilot.presentation.notification.NotificationActivity
import no.priteria.routeplanner.common.pilot.presentation.settings.NotificationsSettingsActivity
import no.priteria.routeplanner.common.util.kotlin.getColorCompat
import no.priteria.routeplanner.common.util.viewBinding

class NotificationsFragment : Fragment(R.layout.fragment_notifications), NotificationsAdapter.Listener {

    /**
     * Assigned in onViewCreated; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MessagesViewModel
    private val binding: FragmentNotificationsBinding by viewBinding(FragmentNotificationsBinding::bind)
    /**
     * Casts whatever adapter the RecyclerView holds, so it is valid only after onViewCreated has
     * installed a NotificationsAdapter.
     */
    private val adapter: NotificationsAdapter
        get() = binding.messagesRecycler.adapter as NotificationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be invoked
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(this).get(MessagesViewModel::class.java)
        binding.messagesRecycler.adapter = NotificationsAdapter(this)
        // Must come after the adapter is set, because the observer reads it through the adapter
        // getter.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the model on every resume, for example after returning from system notification
        // settings or the privacy policy screen, which this fragment starts.
        viewModel.invalidateUiModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_messages, menu)

        // SRC_ATOP keeps the icon's own alpha shape and replaces its colour with colorOnPrimary.
        val colorOnPrimaryFilter = PorterDuffColorFilter(
            requireContext().getColorCompat(R.color.colorOnPrimary),
            PorterDuff.Mode.SRC_ATOP
        )
        // Walks every menu item, but only the settings item is tinted.
        for (idx in 0 until menu.size()) {
            menu.getItem(idx).let {
                if (it.itemId == R.id.settings) {
                    it.icon?.colorFilter = colorOnPrimaryFilter
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches the request code used in the privacy policy banner; a cancelled or other result
        // does nothing.
        if (REQUEST_ACCEPT_PRIVACY_POLICY == requestCode && Activity.RESULT_OK == resultCode) {
            startActivity(NotificationsSettingsActivity.getIntent(requireContext()))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings) {
            startActivity(NotificationsSettingsActivity.getIntent(requireContext()))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPushNotificationClick(notification: PushNotification) {
        startActivity(NotificationActivity.getIntent(requireContext(), notification))
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner, so callbacks stop once the fragment's view is destroyed and
        // binding is not touched afterwards.
        viewModel.uiModel.observe(viewLifecycleOwner) { model ->
            setupDismissable(model)

            // The banner is updated on every emission. While fetching, only the progress indicator
            // changes, and the list and empty text keep their last state.
            when (model.isFetchingNotifications) {
                true -> {
                    binding.progress.visibility = View.VISIBLE
                }
                false -> {
                    binding.progress.visibility = View.GONE
                    setupNoMessagesView(model)
                    // ListAdapter diffs the new list against the current one off the main thread
                    // before dispatching updates.
                    adapter.submitList(model.listItems)
                }
            }
        }
    }

    private fun setupNoMessagesView(uiModel: MessagesUiModel) {
        binding.noMessagesView.also { textView ->
            when (uiModel.listItems.isEmpty()) {
                // An empty list shows one of two messages, depending on whether the user has
                // active subscriptions.
                true -> {
                    textView.text = getString(if (uiModel.haveActiveSubscriptions) R.string.notifications_no_new_notifications else R.string.notifications_no_new_notifications_subrcribe_some_topics_first)
                    textView.visibility = View.VISIBLE
                }
                false -> {
                    textView.visibility = View.GONE
                }
            }
        }
    }

    private fun setupDismissable(uiModel: MessagesUiModel) {
        // The first true flag wins, so the notifications-disabled banner hides the privacy one
        // when both are set. Because both banners share the same views, each branch resets the
        // text and both click listeners.
        when {
            uiModel.showNotificationsDisabledDismissable -> {
                binding.messagesDismissableContainer.visibility = View.VISIBLE
                binding.messagesDismissableText.text = getString(R.string.notifications_dismissable_enable_push, getString(R.string.app_name))
                binding.messagesDismissableDismissButton.setOnClickListener {
                    viewModel.dismissNotificationsDisabledInfo()
                }
                binding.messagesDismissableActionButton.apply {
                    text = getString(R.string.notifications_dismissable_action_show_settings_button)
                    setOnClickListener {
                        val intent =
                            when {
                                // On API 26 and later this opens the app's notification settings
                                // through the package extra; older versions open the app details
                                // page through a package: URI.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                        putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                                    }
                                }
                                else -> {
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                        data = Uri.parse("package:" + requireContext().packageName)
                                    }
                                }
                            }
                        startActivity(intent)
                    }
                }
            }
            uiModel.showPrivacyPolicyRequiredDismissable -> {
                binding.messagesDismissableContainer.visibility = View.VISIBLE
                binding.messagesDismissableText.text = getString(R.string.notifications_dismissable_accept_privacy_policy_text)
                binding.messagesDismissableDismissButton.setOnClickListener {
                    viewModel.dismissPrivacyPolicyInfo()
                }
                binding.messagesDismissableActionButton.apply {
                    text = getString(R.string.notifications_dismissable_action_show_privacy_policy_button)
                    setOnClickListener {
                        // Called on the fragment rather than the activity, so the result is
                        // delivered to this fragment's onActivityResult.
                        this@NotificationsFragment.startActivityForResult(NotificationsPrivacyPolicyActivity.getIntent(requireContext()), REQUEST_ACCEPT_PRIVACY_POLICY)
                    }
                }
            }
            else -> {
                binding.messagesDismissableContainer.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val REQUEST_ACCEPT_PRIVACY_POLICY = 1
    }
}
