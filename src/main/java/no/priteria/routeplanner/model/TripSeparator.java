package no.priteria.routeplanner.model;

/**
 * A row in the trip list that only shows a header, e.g. the date of the trips below it.
 */
public class TripSeparator extends Trip {

	/**
	 * Only the header is set; the inherited trip fields keep their defaults.
	 */
	private String header;

	public TripSeparator(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}
}
