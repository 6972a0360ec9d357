package no.priteria.routeplanner.common.fragment;

/**
 * A screen whose name is logged for analytics.
 */
public interface TrackedFragment {
    String getScreenName();
}
