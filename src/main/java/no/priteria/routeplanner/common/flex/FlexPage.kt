package no.priteria.routeplanner.common.flex

/**
 * Implemented by each page of the flex flow to react when it becomes the visible one.
 */
interface FlexPage {

    /**
     * Called when the page is selected
     */
    fun onPageSelected()
}
