/*
 * Holds fare data for a trip: the priced stop ids and names, a zone range, notes and a list of
 * fare categories that each collect products. Categories must be added with addCategory before
 * addProductToCategory can route products to them by category name; products for an unknown name
 * are dropped.
 */
package no.priteria.routeplanner.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TripFare implements Serializable {

	private static final long serialVersionUID = 0;

	private String fare;

	private String priceId;

	private String departureId;

	private String departureName;

	private String arrivalName;

	private String arrivalId;

	/**
	 * Zones start at 0 rather than null.
	 */
	private Integer fromZone = 0;

	private Integer toZone = 0;

	private List<String> fareNotes = new ArrayList<>();

	private List<TripFareCategory> tripFareCategories = new ArrayList<>();

	private String productGroupID;

	public TripFare() {}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getDepartureId() {
		return departureId;
	}

	public void setDepartureId(String departureId) {
		this.departureId = departureId;
	}

	public String getDepartureName() {
		return departureName;
	}

	public void setDepartureName(String departureName) {
		this.departureName = departureName;
	}

	public String getArrivalName() {
		return arrivalName;
	}

	public void setArrivalName(String arrivalName) {
		this.arrivalName = arrivalName;
	}

	public String getArrivalId() {
		return arrivalId;
	}

	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}

	public Integer getFromZone() {
		return fromZone;
	}

	public void setFromZone(Integer fromZone) {
		this.fromZone = fromZone;
	}

	public Integer getToZone() {
		return toZone;
	}

	public void setToZone(Integer toZone) {
		this.toZone = toZone;
	}

	public List<String> getFareNotes() {
		return fareNotes;
	}

	/**
	 * Splits on a literal '|' (escaped for the regex): "a|b" gives ["a", "b"], "a|b|" also gives
	 * ["a", "b"] because split drops trailing empties, and "" gives [""]. The Arrays.asList result
	 * is fixed-size, so adding to the list from getFareNotes afterwards throws
	 * UnsupportedOperationException. A null argument throws NullPointerException.
	 */
	public void setFareNotes(String fareNotes) {
		this.fareNotes = Arrays.asList(fareNotes.split("\\|"));
	}

	public List<TripFareCategory> getTripFareCategories() {
		return tripFareCategories;
	}

	/**
	 * Returns the first category whose name equals the argument, or null if none does.
	 */
	public TripFareCategory getTripFareCategory(String category) {
		for (TripFareCategory tripFareCategory : tripFareCategories) {
			if (tripFareCategory.getCategory().equals(category)) {
				return tripFareCategory;
			}
		}
		return null;
	}

	/**
	 * The product is added to every category with a matching name, so duplicate names each receive
	 * it.
	 */
	public void addProductToCategory(String category, TripFareProduct tripFareProduct) {
		for (TripFareCategory tripFareCategory: tripFareCategories) {
			if (tripFareCategory.getCategory().equals(category)) {
				tripFareCategory.addProduct(tripFareProduct);
			}
		}
	}

	public void addCategory(TripFareCategory tripFareCategory) {
		tripFareCategories.add(tripFareCategory);
	}

	public String getProductGroupID() {
		return productGroupID;
	}

	public void setProductGroupID(String productGroupID) {
		this.productGroupID = productGroupID;
	}
}
