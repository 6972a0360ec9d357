/*
 * Calls DataManager's trip, departure and live-bus methods the way the app's tasks do, then checks
 * the models they return. The tests check a one-change trip with linked points, times and a zone
 * fare, departures with realtime delays, and one live bus update received over a websocket.
 * Blocking calls run on their own thread through inBackground while the test thread polls with
 * waitFor. The bus calls report instead to the Buses listener, whose volatile fields the test
 * polls. Trip times are built with tomorrowAt, so the expected dates do not depend on when the
 * test runs.
 */
package no.priteria.routeplanner.common.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import no.priteria.routeplanner.common.AppTest;
import no.priteria.routeplanner.common.R;
import no.priteria.routeplanner.common.listener.WebSocketBusListener;
import no.priteria.routeplanner.common.util.DataManagerUtil;
import no.priteria.routeplanner.model.BusInMap;
import no.priteria.routeplanner.model.Departure;
import no.priteria.routeplanner.model.DepartureResult;
import no.priteria.routeplanner.model.NegotiateResponse;
import no.priteria.routeplanner.model.SearchOptions;
import no.priteria.routeplanner.model.Trip;
import no.priteria.routeplanner.model.TripFare;
import no.priteria.routeplanner.model.TripFareProduct;
import no.priteria.routeplanner.model.TripPoint;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.junit.Test;

/** The data layer through DataManager, as the app's tasks call it, against the stand-in backends. */
public class DataLayerTest extends AppTest {

    /** Runs a DataManager call on a background thread, as the tasks do. */
    private static <T> T inBackground(Callable<T> call) throws Exception {
        // FutureTask keeps either the result or the exception thrown by the call.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Once isDone holds, get returns at once; if the call failed, get rethrows its exception
        // wrapped in an ExecutionException.
        waitFor("the data call", task::isDone);
        return task.get();
    }

    /**
     * Gives tomorrow at the given time with seconds and milliseconds zeroed, so it equals parsed
     * dates that carry whole minutes; adding to DAY_OF_YEAR rolls over at year end, so 31 December
     * gives 1 January.
     */
    private static Date tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Torget 10:00 on line 2 to Sykehuset (Sentrum between), 5 min wait, line 7 at 10:15 to Flyplassen. */
    @Test
    public void tripWithOneChangeHasLinkedPointsTimesAndFare() throws Exception {
        DataManager data = DataManager.getInstance();
        // Default values load asynchronously, and their traffic type names are needed to build the
        // search options.
        waitFor("default values", () -> data.getDefaultValues() != null);
        SearchOptions options = new SearchOptions();
        options.setTransportTypes(data.getDefaultValues().getTrafficTypeNames());
        Calendar day = Calendar.getInstance();
        day.setTime(tomorrowAt(10, 0));
        String date = DataManagerUtil.getDateString(day);

        // The search asks for trips from Torget to Flyplassen on tomorrow's date at 10:00, with
        // every default traffic type.
        List<Trip> trips = inBackground(() -> data.getTrips("Torget", "Flyplassen", true, date, "10:00",
                DataManagerUtil.getAdvancedOptionsString(options), false));

        Trip trip = trips.get(0);
        assertEquals(1, trip.getChangeCount());
        assertEquals(tomorrowAt(10, 0), trip.getDepartureDate());
        assertEquals("10:35", trip.getArrivalTime());
        assertEquals("35", trip.getDurationInMinutes());
        List<TripPoint> points = trip.getTripPointList();
        // Point types in order: start at Torget, a pass-through stop at Sentrum, the change, and
        // the end at Flyplassen.
        assertArrayEquals(new int[]{TMConstants.POINT_TYPE_START, TMConstants.POINT_TYPE_STOP, TMConstants.POINT_TYPE_CHANGE,
                TMConstants.POINT_TYPE_END}, points.stream().mapToInt(TripPoint::getPointType).toArray());
        assertNull(points.get(0).getPrevious());
        // The points form a doubly linked chain: each point's next is the following point, whose
        // previous points back to it; the chain's first previous and last next are null.
        for (int k = 1; k < points.size(); k++) {
            assertSame(points.get(k), points.get(k - 1).getNext());
            assertSame(points.get(k - 1), points.get(k).getPrevious());
        }
        assertNull(points.get(3).getNext());

        TripPoint first = points.get(0), change = points.get(2);
        assertEquals("2", first.getLineNo());
        assertEquals(tomorrowAt(10, 0), first.getDepartureDate());
        assertEquals(tomorrowAt(10, 10), first.getArrivalDate());
        assertEquals(change.getPointName(), first.getPointDestinationName());
        assertEquals("Sentrum", points.get(1).getPointName());
        assertEquals("7", change.getLineNo());
        assertEquals(tomorrowAt(10, 15), change.getDepartureDate());
        // Waiting time is in minutes: the change departs at 10:15 and the first leg arrives at
        // 10:10, so 15 minus 10 gives 5.
        assertEquals(5, change.getWaitingTime());
        assertEquals("Flyplassen", trip.getArrivalStopName());

        // Torget is in zone 1 and Flyplassen in zone 3: three zones.
        TripFare fare = trip.getTripFare();
        // A trip from zone 1 to zone 3 costs 72 for an adult; the child and honnør products cost
        // half, 36.
        assertEquals("72", fare.getFare());
        assertEquals(Integer.valueOf(1), fare.getFromZone());
        assertEquals(Integer.valueOf(3), fare.getToZone());
        assertEquals(1, fare.getTripFareCategories().size());
        List<String> products = new ArrayList<>();
        // The single category is looked up by its name, and its products are checked in the order
        // they were parsed.
        for (TripFareProduct p : fare.getTripFareCategory("Enkeltbillett").getProducts()) {
            products.add(p.getProductName() + " " + p.getFare());
        }
        assertEquals(List.of("VOKSEN 72", "BARN 36", "HONNØR 36"), products);
    }

    @Test
    public void departuresShowTheRealtimeDelay() throws Exception {
        DataManager data = DataManager.getInstance();
        DepartureResult result = inBackground(() -> data.getDepartures("Sentrum", new Date(), new ArrayList<>(), true));

        boolean delayed = false;
        for (Departure d : result.getDepartures()) {
            // A departure without monitoring must carry no realtime date; only monitored
            // departures are checked for a delay.
            if (!d.isMonitored()) {
                assertNull(d.getRealTimeDepartureDate());
                continue;
            }
            long late = d.getRealTimeDepartureDate().getTime() - d.getDepartureDate().getTime();
            // A delay must be whole minutes from 0 to 3; for example 120000 ms passes as 2
            // minutes, while 90000 ms fails.
            assertTrue(late >= 0 && late <= 3 * 60000 && late % 60000 == 0);
            delayed |= late > 0;
        }
        assertTrue("a delayed departure", delayed);
        // lastUpdated must lie within one minute of the current time, in either direction.
        assertTrue(Math.abs(result.getLastUpdated().getTime() - System.currentTimeMillis()) < 60000);
    }

    /** Negotiate, the initial list, then one updateJourneyProgress record as BusInMapLayerManager opens the socket. */
    @Test
    public void liveBusComesThroughTheWebsocketListener() throws Exception {
        Buses buses = new Buses();
        DataManager data = DataManager.getInstance();
        data.loadInitialBusInMapList(buses, null);
        waitFor("initial bus list", () -> buses.initial != null);
        // The check needs at least one bus running right now, because its journey ref is used for
        // the live subscription.
        assertFalse("no bus runs now", buses.initial.isEmpty());
        BusInMap bus = buses.initial.get(0);
        assertNotNull(bus.getPosition());
        data.negotiateBusInMapWS(buses);
        // The connection id from negotiate goes into the hub URL, so the socket is opened only
        // after negotiateComplete has run.
        waitFor("negotiate", () -> buses.negotiated != null);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new UserAgentInterceptor(context())).build();
        String url = String.format("wss://%sjourneyProgressHub?id=%s", context().getString(R.string.bus_in_map_hostname),
                buses.negotiated.getConnectionId());
        WebSocket socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketBusListener(buses));
        // Each message ends with the record separator U+001E, which frames records in the SignalR
        // JSON protocol; the handshake comes first, then the addVehicleJourneys invocation.
        socket.send("{\"protocol\":\"json\",\"version\":1}" + '\u001e');
        // Only the first bus's vehicle journey is subscribed to, so the first update must be for
        // that same journey.
        socket.send("{\"arguments\":[[\"" + bus.getVehicleJourneyRef()
                + "\"]],\"invocationId\":\"0\",\"target\":\"addVehicleJourneys\",\"type\":1}" + '\u001e');
        waitFor("a journey progress update", () -> buses.updated != null);
        // Close code 1000 is the WebSocket code for a normal closure.
        socket.close(1000, "Manual close");

        assertEquals(1, buses.updated.size());
        BusInMap update = buses.updated.get(0);
        assertEquals(bus.getVehicleJourneyRef(), update.getVehicleJourneyRef());
        assertFalse(update.isDeleted());
        assertNotNull(update.getPosition());
        assertNotNull(update.getRecordedAtTime());
    }

    /**
     * Its fields are volatile because callbacks set them on other threads while waitFor on the
     * test thread reads them.
     */
    private static final class Buses implements WebSocketBusListener.BusInMapListener {
        volatile List<BusInMap> initial, updated;
        volatile NegotiateResponse negotiated;

        @Override public void initialListLoaded(List<BusInMap> busses) { initial = busses; }
        /**
         * Only the first updated list is kept, so a later record cannot replace it between the
         * wait and the assertions.
         */
        @Override public void busListUpdated(List<BusInMap> busses) { if (updated == null) updated = busses; }
        @Override public void connectionClosed() { }
        @Override public void connectionFailure() { }
        @Override public void negotiateComplete(NegotiateResponse connectionObject) { negotiated = connectionObject; }
    }
}
