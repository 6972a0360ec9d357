package no.priteria.routeplanner.common.pilot

/**
 * Outcome of a deep link to a topic subscription; decides which dialog DeepLinkHandler shows.
 */
internal enum class DeepLinkHandleResponse {
    /**
     * Covers every failed link; the other two tell which subscription was made.
     */
    ERROR,
    SUBSCRIBED_TO_PUSH,
    SUBSCRIBED_TO_MESSAGES
}
