package no.priteria.routeplanner.common.activity;

/**
 * A host that can switch its first tab between the nearby list and the map.
 */
public interface NearbyNavigation {
    void showMap();

    void showNearby();
}
