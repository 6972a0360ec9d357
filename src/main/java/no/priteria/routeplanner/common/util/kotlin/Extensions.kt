/*
 * Small extension helpers for Android UI code: dp-to-pixel conversion, date checks, toasts,
 * back-press handling, keyboard control, HTML text with interceptable links, and bundle and
 * view-model shortcuts. The observe overloads bind LiveData and flows to a lifecycle. Activities
 * use themselves as the owner, while fragments use viewLifecycleOwner, so observation ends when
 * the fragment's view is destroyed. Flow collection runs only while the owner is at least STARTED.
 * The helpers share no state, and each call stands alone.
 */
package no.priteria.routeplanner.common.util.kotlin

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import java.io.Serializable
import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.priteria.routeplanner.common.R

/**
 * Uses the system display density rather than a context's. For example, 10 dp at density 2.625
 * gives 26.25, which rounds to 26.
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Unlike the Int version, this does not round, so 10f becomes 26.25f.
 */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

fun Date.isToday(): Boolean = DateUtils.isToday(time)

fun Date.isBefore(other: Date): Boolean = before(other)

fun AppCompatActivity.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun AppCompatActivity.observeForBackButton(consumer: () -> Unit) {
    // The callback stays enabled and is tied to this activity's lifecycle, so every back press
    // reaches consumer instead of the default back behaviour.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            consumer()
        }
    })
}

fun <T> AppCompatActivity.observe(
    liveData: LiveData<T>,
    observer: (t: T) -> Unit
) = liveData.observe(this, Observer { observer(it) })

fun <T> AppCompatActivity.observe(
    stateFlow: StateFlow<T>,
    observer: suspend (t: T) -> Unit,
): Job = lifecycleScope.launch {
    // Collection is cancelled below STARTED and relaunched on each return to STARTED. Because a
    // StateFlow hands its current value to each new collector, the observer sees the latest value
    // again after every restart.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collect { observer(it) }
    }
}

fun <T> AppCompatActivity.observeEvent(
    stateFlow: StateFlow<Event<T>>,
    observer: suspend (t: T) -> Unit,
): Job = observe(stateFlow) { event ->
    event.getContentIfNotHandled()?.let { event ->
        observer(event)
    }
}

fun Fragment.toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

/**
 * The default no-op keeps the LiveData observed even when the caller needs no callback.
 */
fun <T> Fragment.observe(
    liveData: LiveData<T>,
    onChanged: (t: T) -> Unit = {}
) = liveData.observe(viewLifecycleOwner, Observer { onChanged(it) })

/**
 * Must be called while the fragment has a view, because viewLifecycleOwner is unavailable
 * otherwise.
 */
fun <T> Fragment.observe(
    flow: Flow<T>,
    observer: suspend (t: T) -> Unit
): Job = viewLifecycleOwner.lifecycleScope.launch {
    flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .collect { observer(it) }
}

fun TextView.setHtmlText(html: String, onClick: ((String) -> Unit)? = null) {
    val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(html)
    }
    val spannable = SpannableString.valueOf(htmlText)
    // Without onClick, the parsed URLSpans stay in place and handle clicks themselves.
    if (onClick != null) {
        for (urlSpan in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            val start = spannable.getSpanStart(urlSpan)
            val end = spannable.getSpanEnd(urlSpan)
            // Removing the URLSpan first means a tap runs only the replacement span. The closure
            // still reads the url from the removed span object.
            spannable.removeSpan(urlSpan)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick(urlSpan.url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Gives the replaced link range the linktext colour.
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.linktext
                    )
                ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    this.text = spannable
    // Clickable spans receive taps only with a link movement method set.
    movementMethod = LinkMovementMethod.getInstance()
}

fun View.showKeyboard() {
    getInputMethodManager(context).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Yields null when the view has no window token, for example when it is detached.
 */
fun View.hideKeyboard() = windowToken?.let {
    getInputMethodManager(context).hideSoftInputFromWindow(it, 0)
}

private fun getInputMethodManager(context: Context) =
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Replaces every element equal to old and returns a new list.
 */
fun <T> List<T>.replaced(old: T, new: T) = map { if (it == old) new else it }

inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as T?
    }
}

fun AndroidViewModel.getString(@StringRes stringRes: Int): String = getApplication<Application>().getString(stringRes)

/**
 * Exceptions from show are caught and returned in the Result instead of thrown. The simple class
 * name serves as the fragment tag.
 */
fun DialogFragment.showSafe(fm: FragmentManager) = runCatching { show(fm, this.javaClass.simpleName) }
