/*
 * Groups a fare's products under one category name. Products keep the order they were added, and
 * getProducts returns the category's own list rather than a copy, so changes through it change the
 * category.
 */
package no.priteria.routeplanner.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripFareCategory implements Serializable {

	private static final long serialVersionUID = 0;

	private String category;

	private List<TripFareProduct> products = new ArrayList<>();

	public TripFareCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void addProduct(TripFareProduct tripFareProduct) {
		products.add(tripFareProduct);
	}

	public List<TripFareProduct> getProducts() {
		return products;
	}
}
