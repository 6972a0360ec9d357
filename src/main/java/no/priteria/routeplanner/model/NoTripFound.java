package no.priteria.routeplanner.model;

/**
 * A row in the trip list telling that no trip was found.
 */
public class NoTripFound extends Trip {
}
