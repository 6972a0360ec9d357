package no.priteria.routeplanner.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Search query: departure and arrival stop names plus further search options.
 */
public class RoutePlannerInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1;

    private String searchDepartureStopName;

    private String searchArrivalStopName;

    private SearchOptions searchOptions = new SearchOptions();

    /**
     * Clear date for this search, rendering the date the current date/time.
     */
    public void clearDate() {
        this.searchOptions.clearDate();
    }

    /**
     * Shallow clone, so the copy shares the same SearchOptions object; changing options on one
     * changes the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Get search departure stop name.
     *
     * @return search departure stop name
     */
    public String getSearchDepartureStopName() {
        return searchDepartureStopName;
    }

    /**
     * Set search departure stop name.
     *
     * @param searchDepartureStopName search departure stop name
     */
    public void setSearchDepartureStopName(String searchDepartureStopName) {
        this.searchDepartureStopName = searchDepartureStopName;
    }

    /**
     * Only null and "" count as empty; a blank string of spaces counts as present.
     */
    private boolean isNullOrEmpty(String s) {
        return s == null || "".equals(s);
    }

    public boolean hasArrivalData() {
        return !isNullOrEmpty(searchArrivalStopName);
    }

    public boolean hasDepartureData() {
        return !isNullOrEmpty(searchDepartureStopName);
    }

    /**
     * @return True if there's data for both departure and arrival, false otherwise.
     */
    public boolean hasDepartureArrivalData() {
        return hasDepartureData() && hasArrivalData();
    }

    /**
     * Check if departure and arrival are the same.
     *
     * @return True if departure and arrival are the same, false otherwise.
     */
    public boolean sameDepartureArrival() {
        // False whenever arrival is null, even if departure is also null.
        return searchArrivalStopName != null && searchArrivalStopName.equals(searchDepartureStopName);
    }

    /**
     * Get search arrival stop name.
     *
     * @return search arrival stop name
     */
    public String getSearchArrivalStopName() {
        return searchArrivalStopName;
    }

    /**
     * Set search arrival stop name.
     *
     * @param searchArrivalStopName search arrival stop name
     */
    public void setSearchArrivalStopName(String searchArrivalStopName) {
        this.searchArrivalStopName = searchArrivalStopName;
    }

    /**
     * Get calendar.
     *
     * @return calendar
     */
    public Calendar getCalendar() {
        return searchOptions.getCalendar();
    }

    /**
     * Set calendar.
     *
     * @param calendar calendar
     */
    public void setCalendar(Calendar calendar) {
        searchOptions.setCalendar(calendar);
    }

    public boolean isSearchForDeparture() {
        return searchOptions.isSearchForDeparture();
    }

    public SearchOptions getSearchOptions() {
        return searchOptions;
    }

    public boolean hasAdvancedOptions() {
        return searchOptions.hasCustomOptions();
    }

    /**
     * Compares stop names and options. Two queries at different times count as equal, because
     * SearchOptions.equals ignores the calendar.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoutePlannerInfo)) return false;

        RoutePlannerInfo that = (RoutePlannerInfo) o;

        if (searchDepartureStopName != null
                ? !searchDepartureStopName.equals(that.searchDepartureStopName)
                : that.searchDepartureStopName != null)
            return false;
        if (searchArrivalStopName != null
                ? !searchArrivalStopName.equals(that.searchArrivalStopName)
                : that.searchArrivalStopName != null)
            return false;
        return searchOptions.equals(that.searchOptions);

    }

    /**
     * Must use the same fields as equals; it relies on SearchOptions.hashCode leaving out the
     * calendar too.
     */
    @Override
    public int hashCode() {
        int result = searchDepartureStopName != null ? searchDepartureStopName.hashCode() : 0;
        result = 31 * result + (searchArrivalStopName != null ? searchArrivalStopName.hashCode() : 0);
        result = 31 * result + searchOptions.hashCode();
        return result;
    }

    /**
     * Replaces the options object by reference; a null here makes equals, hashCode and the option
     * getters throw.
     */
    public void setSearchOptions(SearchOptions options) {
        this.searchOptions = options;
    }
}
