/*
 * Receives a list of Station objects once a fetch delivers them.
 */
package no.priteria.routeplanner.common.task;

import java.util.List;

import no.priteria.routeplanner.model.Station;

public interface FetchCallback {
    void setStations(List<Station> stations);
}
