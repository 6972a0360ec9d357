/*
 * Holds one vehicle position report deserialized with Gson, where SerializedName maps JSON keys
 * such as vehicleLatitude and tmTripId onto fields, and exposes it through getters. Fields are
 * boxed, so any value missing from the JSON reads back as null. getPosition and getOccupancy turn
 * the raw values into a map coordinate and an occupancy level.
 */
package no.priteria.routeplanner.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BusInMap {

    @SerializedName("tmTripId")
    private String tripId;
    private String batchId;
    @SerializedName("vehicleBearing")
    private Double bearing;
    @SerializedName("vehicleLongitude")
    private Double longitude;
    @SerializedName("vehicleLatitude")
    private Double latitude;
    private Integer delay;
    private Boolean deleted;
    private String destinationDisplay;
    private String lineRef;
    private Boolean monitored;
    private String publishedLineName;
    private Date recordedAtTime;
    private String stopPointRef;
    private String vehicleJourneyRef;
    @SerializedName("occupancy")
    private String occupancyName;
    @SerializedName("stopPointName")
    private String nextDestination;

    public String getBatchId() {
        return batchId;
    }

    public Double getBearing() {
        return bearing;
    }

    public Integer getDelay() {
        return delay;
    }

    /**
     * Boxed, so this is null when the JSON carried no deleted value; unboxing it directly can
     * throw.
     */
    public Boolean isDeleted() {
        return deleted;
    }

    public String getDestinationDisplay() {
        return destinationDisplay;
    }

    public String getLineRef() {
        return lineRef;
    }

    public Boolean isMonitored() {
        return monitored;
    }

    public String getPublishedLineName() {
        return publishedLineName;
    }

    public Date getRecordedAtTime() {
        return recordedAtTime;
    }

    public String getStopPointRef() {
        return stopPointRef;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Builds a coordinate only when both latitude and longitude are present; otherwise it returns
     * null, so callers must handle null.
     */
    public LatLng getPosition() {
        if (latitude != null && longitude != null) return new LatLng(latitude, longitude);
        return null;
    }

    public String getVehicleJourneyRef() {
        return vehicleJourneyRef;
    }

    public String getTripId() {
        return tripId;
    }

    public String getNextDestination() {
        return nextDestination;
    }

    /**
     * Converted on each call from the raw string; missing or unknown values give null.
     */
    public Occupancy getOccupancy() {
        return Occupancy.fromDGDomainString(occupancyName);
    }
}
