/*
 * Shows a full-screen web page about the app's phase-out, loaded from a string resource URL with
 * JavaScript on. Play Store app-details links are handed to openLink, while other URLs load inside
 * the web view. A boolean extra set by getIntent decides whether the later button is shown and
 * what leaving does: finishing the screen, or killing the app process. The later button and back
 * navigation share that one handler.
 */
package no.priteria.routeplanner.common.outphasing

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import no.priteria.routeplanner.common.AbstractApplication
import no.priteria.routeplanner.common.databinding.ActivityPhasingOutBinding
import no.priteria.routeplanner.common.util.kotlin.observeEvent
import no.priteria.routeplanner.common.util.kotlin.observeForBackButton
import no.priteria.routeplanner.common.util.kotlin.openLink

/**
 * Activity showing information about the app being phased out.
 */
class PhasingOutActivity : AppCompatActivity() {
    /**
     * Lazy, so the layout is inflated on first use in onCreate, once the activity has its
     * layoutInflater.
     */
    private val binding by lazy { ActivityPhasingOutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        initView()
        observeEvent((application as AbstractApplication).phaseOutEvent) {} // Ignore the value
        // The same finish-or-kill decision as the later button applies to back navigation.
        observeForBackButton(::handleBackNavigation)
    }

    private fun initView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // Older platforms call this String overload; API 24 and up call the request
                // overload below.
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String?
                ) = shouldOverrideUrlLoading(url)

                // Returning true cancels the web view's own navigation; the shown URL, or the
                // original URL if that is null, is then reloaded.
                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ) = shouldOverrideUrlLoading(request.url.toString()).also { shouldOverride ->
                    if (shouldOverride) {
                        // Reload the page currently shown in the web view
                        (view.url ?: view.originalUrl)?.let { binding.webView.loadUrl(it) }
                    }
                }

                /**
                 * Opens Play Store links outside of the web view.
                 * @return the result of opening the link, or false for any other url
                 */
                fun shouldOverrideUrlLoading(url: String?): Boolean {
                    // False lets the web view handle the load itself.
                    if (url == null) return false
                    return if (url.startsWith("https://play.google.com/store/apps/details")) {
                        this@PhasingOutActivity.openLink(url)
                    } else false
                }
            }
            loadUrl(getString(no.priteria.routeplanner.common.R.string.phasing_out_info_url))
        }
        binding.buttonLater.apply {
            // The button and back navigation share one exit path.
            setOnClickListener { handleBackNavigation() }
            visibility = if (showLaterButton()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Finishes the Activity if it can be dismissed, otherwise kills the app process.
     */
    private fun handleBackNavigation() {
        // Dismissable only while the later button is shown.
        if (showLaterButton()) {
            finish()
        } else {
            // With no later button, leaving this screen ends the whole app process instead of
            // returning to earlier screens.
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Defaults to true: null extras give null != false, a missing key gives true, and only an
     * explicit false hides the button.
     */
    private fun showLaterButton() = intent.extras?.getBoolean(SHOW_LATER_BUTTON, true) != false

    companion object {
        /**
         * Key shared by getIntent and showLaterButton.
         */
        private const val SHOW_LATER_BUTTON = "SHOW_LATER_BUTTON"
        /**
         * Creates an intent for this activity, telling whether the later button is shown
         */
        fun getIntent(context: Context, showLaterButton: Boolean) =
            Intent(
                context,
                PhasingOutActivity::class.java
            ).apply { putExtra(SHOW_LATER_BUTTON, showLaterButton) }
    }
}
