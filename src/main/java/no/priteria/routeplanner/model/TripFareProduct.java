/*
 * One ticket product of a fare category: its name, its fare and its description, kept as the
 * strings given to the constructor and never changed afterwards, since there are no setters.
 */
package no.priteria.routeplanner.model;

import java.io.Serializable;

public class TripFareProduct implements Serializable {

	private static final long serialVersionUID = 0;

	private String productName;

	private String fare;

	private String description;

	public TripFareProduct(String productName, String fare, String description) {
		this.productName = productName;
		this.fare = fare;
		this.description = description;
	}

	public String getProductName() {
		return productName;
	}

	public String getFare() {
		return fare;
	}

	public String getDescription() {
		return description;
	}
}
