/*
 * Stand-in for the live-bus service (bus_in_map_hostname: the REST calls of BusInMapApi and the SignalR JSON
 * websocket journeyProgressHub read by WebSocketBusListener), used by the tests and the start. The vehicles are the
 * timetable's journeys running now, placed along their route by the clock and their simulated delay.
 */
package no.priteria.routeplanner.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import no.priteria.routeplanner.standin.Timetable.Journey;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class BusInMapService {
    private static final char RS = '\u001e';
    private final Timetable tt;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Set<String> connections = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-bus-feed");
        t.setDaemon(true);
        return t;
    });

    BusInMapService(Timetable tt) {
        this.tt = tt;
    }

    MockResponse answer(RecordedRequest request, String path) {
        switch (path.toLowerCase(java.util.Locale.ROOT)) {
            // Negotiate is answered for any HTTP method, and its reply has no negotiateVersion or
            // connectionToken. An ASP.NET Core SignalR server, by contrast, takes negotiate only
            // as a POST.
            case "journeyprogresshub/negotiate":
                String id = UUID.randomUUID().toString();
                connections.add(id);
                Map<String, Object> transport = Map.of("transport", "WebSockets", "transferFormats", List.of("Text"));
                return StandInServer.json(200, gson.toJson(Map.of("connectionId", id, "availableTransports", List.of(transport))));
            case "journeyprogresshub":
                if (!connections.contains(String.valueOf(request.getRequestUrl().queryParameter("id")))) return null;
                return new MockResponse().withWebSocketUpgrade(new Feed());
            case "api/journeyprogress":
                List<String> refs = RoutePlannerService.params(request.getRequestUrl(), "vehicleJourneyRef");
                return StandInServer.json(200, gson.toJson(vehicles(request.getRequestUrl().querySize() == 0 ? null : new HashSet<>(refs))));
            default:
                return null;
        }
    }

    /** The vehicles running now, all of them (refs null) or those of the given vehicle journey refs. */
    private List<Map<String, Object>> vehicles(Set<String> refs) {
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Journey j : tt.journeys(LocalDate.now().minusDays(1), LocalDate.now())) {
            double[] at = tt.position(j, now);
            if (at == null || refs != null && !refs.contains("VJ-" + j.id())) continue;
            Timetable.Quay next = j.quay((int) at[3]);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("tmTripId", j.id());
            v.put("vehicleJourneyRef", "VJ-" + j.id());
            v.put("lineRef", j.line().ref);
            v.put("publishedLineName", j.line().name);
            v.put("destinationDisplay", j.pattern.destination);
            v.put("vehicleLatitude", at[0]);
            v.put("vehicleLongitude", at[1]);
            v.put("vehicleBearing", Math.round(at[2]));
            v.put("delay", j.delaySeconds());
            v.put("deleted", false);
            v.put("monitored", true);
            v.put("recordedAtTime", now.format(Timetable.ISO));
            v.put("stopPointRef", next.id);
            v.put("stopPointName", next.stop.name);
            v.put("occupancy", j.occupancy());
            v.put("batchId", "b-" + now.format(Timetable.ISO));
            out.add(v);
        }
        return out;
    }

    /**
     * One websocket connection: answers the handshake with "{}", then after addAll or addVehicleJourneys sends
     * updateJourneyProgress records every feedSeconds; a vehicle that stops running is sent once as deleted.
     */
    private final class Feed extends WebSocketListener {
        private Set<String> filter;
        private Set<String> shown = new HashSet<>();
        private ScheduledFuture<?> task;

        @Override
        public void onMessage(WebSocket socket, String text) {
            for (String record : text.split(String.valueOf(RS))) {
                if (record.isBlank()) continue;
                JsonObject call = JsonParser.parseString(record).getAsJsonObject();
                if (call.has("protocol")) {
                    // Every handshake gets "{}" without its protocol or version being read. A
                    // SignalR server answers a handshake naming an unsupported protocol with a
                    // handshake error.
                    socket.send("{}" + RS);
                    continue;
                }
                String target = call.has("target") ? call.get("target").getAsString() : "";
                // Other targets are skipped without a reply, and so are ping and close records,
                // which have no target. A SignalR hub answers an invocation of an unknown method
                // that carries an invocationId with an error completion.
                if (!target.equals("addAll") && !target.equals("addVehicleJourneys")) continue;
                synchronized (this) {
                    if (target.equals("addAll")) {
                        filter = null;
                    } else {
                        filter = new HashSet<>();
                        JsonArray refs = call.getAsJsonArray("arguments").get(0).getAsJsonArray();
                        for (JsonElement ref : refs) filter.add(ref.getAsString());
                    }
                }
                if (call.has("invocationId")) {
                    socket.send("{\"type\":3,\"invocationId\":" + gson.toJson(call.get("invocationId")) + "}" + RS);
                }
                if (task == null) task = clock.scheduleAtFixedRate(() -> update(socket), 0, tt.feedSeconds, TimeUnit.SECONDS);
            }
        }

        private synchronized void update(WebSocket socket) {
            List<Map<String, Object>> vehicles = vehicles(filter);
            Set<String> now = new HashSet<>();
            for (Map<String, Object> v : vehicles) now.add((String) v.get("vehicleJourneyRef"));
            for (String gone : shown) {
                if (!now.contains(gone)) {
                    vehicles.add(Map.of("vehicleJourneyRef", gone, "tmTripId", gone.substring(3), "deleted", true,
                            "recordedAtTime", LocalDateTime.now().format(Timetable.ISO)));
                }
            }
            shown = now;
            // This stub never sends ping records, and on a tick with no vehicles and nothing
            // deleted it sends nothing at all. An ASP.NET Core SignalR server sends a ping every
            // 15 seconds by default.
            if (vehicles.isEmpty()) return;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("type", 1);
            record.put("target", "updateJourneyProgress");
            record.put("arguments", vehicles);
            socket.send(gson.toJson(record) + RS);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            stop();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            stop();
        }

        private void stop() {
            if (task != null) task.cancel(false);
        }
    }
}
