/*
 * Base class for click listeners that act on either one station or a station group. It stores the
 * context and whichever of the two objects was given, with the group flag recording which one was
 * used.
 */
package no.priteria.routeplanner.common.listener.onclick;

import android.content.Context;
import android.view.View;

import no.priteria.routeplanner.model.Station;
import no.priteria.routeplanner.model.StationGroup;

public abstract class DeparturesOnClickListener implements View.OnClickListener {

    protected Context context;
    protected Station station;
    protected boolean group;
    protected StationGroup stationGroup;

    /**
     * Private, so subclasses must go through one of the two constructors below, and each of those
     * sets the group flag.
     */
    private DeparturesOnClickListener(Context context){
        this.context = context;
    }

    protected DeparturesOnClickListener(Context context, Station station){
        this(context);
        this.station = station;
        group = false;
    }

    protected DeparturesOnClickListener(Context context, StationGroup stationGroup){
        this(context);
        this.stationGroup = stationGroup;
        group = true;
    }

    /**
     * Returns the station group when the listener was built with one, otherwise the single
     * station.
     */
    protected Object getObject(){
        if (group) {
            return stationGroup;
        }
        return station;
    }
}
