/*
 * Holds the options of one route search: when to search, whether the time is a departure time, and
 * filters such as transport types, lines, a via stop with a pause, trip choice and transfer time.
 * RoutePlannerInfo keeps one instance and forwards its calendar, clearDate and advanced-option
 * checks to it. equals and hashCode use only tripChoice, transferTime, transportTypes and lines,
 * so two options that differ only in time, direction or via stop compare equal. toString turns the
 * filters that are set into a short Norwegian summary.
 */
package no.priteria.routeplanner.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchOptions implements Serializable, Cloneable {

    private static final long serialVersionUID = 1;

    private Calendar calendar;

    private boolean searchForDeparture = true;

    private boolean searchNow = true;

    private List<String> transportTypes = new ArrayList<String>();

    private String throughStop;

    private int throughStopWait;

    private int tripChoice;

    private int transferTime;

    private List<String> lines = new ArrayList<String>();

    /**
     * Sets the calendar to the current time, so getCalendar returns a value until setCalendar is
     * given null.
     */
    public SearchOptions() {
        calendar = Calendar.getInstance();
    }

    /**
     * Resets the time to now and marks the search as a now-search; all filters are kept.
     */
    public void clearDate() {
        calendar = Calendar.getInstance();
        this.searchNow = true;
    }

    /**
     * super.clone copies fields by reference, so the calendar and both lists are copied here;
     * without this, changing the clone's time or filters would change this object too.
     */
    @Override
    protected SearchOptions clone() throws CloneNotSupportedException {
        SearchOptions clone = (SearchOptions) super.clone();
        clone.setCalendar((Calendar) calendar.clone());
        clone.setTransportTypes(new ArrayList<String>(transportTypes));
        clone.setLines(new ArrayList<String>(lines));
        return clone;
    }

    /**
     * Get calendar.
     *
     * @return calendar
     */
    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Set calendar.
     *
     * @param calendar calendar
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public boolean isSearchForDeparture() {
        return searchForDeparture;
    }

    public void setSearchForDeparture(boolean searchForDeparture) {
        this.searchForDeparture = searchForDeparture;
    }

    public boolean isSearchNow() {
        return searchNow;
    }

    public void setSearchNow(boolean searchNow) {
        this.searchNow = searchNow;
    }

    public List<String> getTransportTypes() {
        return transportTypes;
    }

    public void setTransportTypes(List<String> transportTypes) {
        this.transportTypes = transportTypes;
    }

    public String getThroughStop() {
        return throughStop;
    }

    public void setThroughStop(String throughStop) {
        this.throughStop = throughStop;
    }

    public int getThroughStopWait() {
        return throughStopWait;
    }

    public void setThroughStopWait(int throughStopWait) {
        this.throughStopWait = throughStopWait;
    }

    public int getTripChoice() {
        return tripChoice;
    }

    public void setTripChoice(int tripChoice) {
        this.tripChoice = tripChoice;
    }

    public int getTransferTime() {
        return transferTime;
    }

    /**
     * Set transfer time to 1 (extra).
     */
    public void setExtraTransferTime() {
        transferTime = 1;
    }

    /**
     * Set transfer time to 0 (normal). Note: Equivalent to clearing this value.
     */
    public void setNormalTransferTime() {
        transferTime = 0;
    }

    public void setTransferTime(int transferTime) {
        this.transferTime = transferTime;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    @Override
    public String toString() {
        // Each part that is set ends with ". ", and an empty string comes back when no filter is
        // set; for example transportTypes [a, b] with throughStop "X" gives "Reisemåter: a, b.
        // Via: X. ". Only transferTime 1 adds text, so other non-zero values add nothing here even
        // though hasCustomOptions counts them.
        StringBuilder s = new StringBuilder();
        if (!transportTypes.isEmpty()) {
            s.append("Reisemåter: ");
            s.append(TextUtils.join(", ", transportTypes));
            s.append(". ");
        }
        if (throughStop != null) {
            s.append("Via: ");
            s.append(throughStop);
            s.append(". ");
        }
        if (throughStopWait > 0) {
            s.append("Pause: ");
            s.append(throughStopWait);
            s.append(". ");
        }
        if (!lines.isEmpty()) {
            s.append("Linjer: ");
            s.append(TextUtils.join(", ", lines));
            s.append(". ");
        }
        if (transferTime == 1) {
            s.append("Ekstra overgangstid. ");
        }
        return s.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchOptions)) return false;

        SearchOptions that = (SearchOptions) o;

        if (tripChoice != that.tripChoice) return false;
        if (transferTime != that.transferTime) return false;
        if (!transportTypes.equals(that.transportTypes)) return false;
        return lines.equals(that.lines);

    }

    @Override
    public int hashCode() {
        int result = transportTypes.hashCode();
        result = 31 * result + (tripChoice);
        result = 31 * result + (transferTime);
        result = 31 * result + lines.hashCode();
        return result;
    }

    /**
     * True when at least one transport type or line is chosen or transferTime is non-zero;
     * throughStop and throughStopWait are not counted.
     */
    boolean hasCustomOptions() {
        return !transportTypes.isEmpty() || transferTime != 0 || !lines.isEmpty();
    }

}
