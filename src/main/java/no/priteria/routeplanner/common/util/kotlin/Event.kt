package no.priteria.routeplanner.common.util.kotlin

/**
 * Pass this as an event to a view to avoid
 * future triggers if the view rotates etc.
 */
class Event<out T>(private val content: T, private var isHandled: Boolean = false) {
    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // A second call returns null even when the content was never null, so callers cannot tell
        // handled from empty.
        return if (isHandled) {
            null
        } else {
            isHandled = true
            content
        }
    }

    /**
     * Peek at the content without marking it as handled
     */
    fun peekContent(): T = content
}
