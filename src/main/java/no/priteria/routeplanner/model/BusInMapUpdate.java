/*
 * Gson target for one message whose arguments array is read as a list of vehicle position reports.
 */
package no.priteria.routeplanner.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusInMapUpdate {

    private int type;

    private String target;

    @SerializedName("arguments")
    private List<BusInMap> updates;

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public List<BusInMap> getUpdates() {
        return updates;
    }
}
