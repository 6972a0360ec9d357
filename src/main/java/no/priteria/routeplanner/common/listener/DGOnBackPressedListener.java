package no.priteria.routeplanner.common.listener;

/**
 * Returning false leaves the back press to the default handling.
 */
public interface DGOnBackPressedListener {
    /**
     * @return true if the back press was consumed.
     */
    boolean onBackPressed();
}
