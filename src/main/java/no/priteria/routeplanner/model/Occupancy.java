/*
 * Maps occupancy strings to a fixed set of five shared instances, each pairing a drawable with an
 * accessibility label resource. The constructor is private, so these five are the only values.
 */
package no.priteria.routeplanner.model;

import no.priteria.routeplanner.common.R;

public class Occupancy {

    static final Occupancy MANY_SEATS_AVAILABLE = new Occupancy(R.drawable.occupancy_lvl_1, R.string.occupancy_accessibility_label_many_seats_available);
    static final Occupancy SEATS_AVAILABLE = new Occupancy(R.drawable.occupancy_lvl_2, R.string.occupancy_accessibility_label_seats_available);
    static final Occupancy STANDING_AVAILABLE = new Occupancy(R.drawable.occupancy_lvl_3, R.string.occupancy_accessibility_label_standing_available);
    /**
     * The three highest levels share one drawable and differ only in their label.
     */
    static final Occupancy FULL = new Occupancy(R.drawable.occupancy_lvl_3, R.string.occupancy_accessibility_label_full);
    static final Occupancy NO_ACCEPTING_PASSENGERS = new Occupancy(R.drawable.occupancy_lvl_3, R.string.occupancy_accessibility_label_not_accepting_passengers);

    public final int drawableRes;
    public final int labelRes;

    /**
     * Matching is exact and case-sensitive; null or any other string returns null, so callers must
     * handle a missing level.
     */
    public static Occupancy fromDGDomainString(String s) {
        if (s != null) {
            switch (s) {
                case "ManySeatsAvailable":
                    return MANY_SEATS_AVAILABLE;
                case "SeatsAvailable":
                    return SEATS_AVAILABLE;
                case "StandingAvailable":
                    return STANDING_AVAILABLE;
                case "Full":
                    return FULL;
                case "NotAcceptingPassengers":
                    return NO_ACCEPTING_PASSENGERS;
            }
        }
        return null;
    }

    private Occupancy(int drawableRes, int labelRes) {

        this.drawableRes = drawableRes;
        this.labelRes = labelRes;
    }
}
