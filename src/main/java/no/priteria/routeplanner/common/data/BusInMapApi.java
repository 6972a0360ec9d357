package no.priteria.routeplanner.common.data;

import java.util.List;

import no.priteria.routeplanner.model.BusInMap;
import no.priteria.routeplanner.model.NegotiateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface of the live-bus service. Paths are relative to "https://" + bus_in_map_hostname.
 */
public interface BusInMapApi {

    /**
     * The first step before the journey progress websocket is opened; it is a POST with no body.
     */
    @POST("journeyProgressHub/negotiate")
    Call<NegotiateResponse> websocketNegotiate();

    /**
     * The same path as the filtered call below, sent with no vehicleJourneyRef parameter.
     */
    @GET("api/journeyprogress")
    Call<List<BusInMap>> getInitialBusListAll();

    /**
     * Each id is sent as its own vehicleJourneyRef parameter.
     */
    @GET("api/journeyprogress")
    Call<List<BusInMap>> getInitialBusListForJourney(@Query("vehicleJourneyRef") List<String> vehicleJourneyRefs);
}
