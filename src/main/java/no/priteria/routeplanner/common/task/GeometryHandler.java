package no.priteria.routeplanner.common.task;

import no.priteria.routeplanner.model.GeometryResult;

/**
 * Receives the result of a FetchGeometryTask; the result is null on error.
 */
public interface GeometryHandler {
    /**
     * Check for null before use, since an error arrives as a null result.
     */
    void saveGeometryResult(GeometryResult geometryResult);
}
