/*
 * Stand-in for the flex booking API (flex_base_url, FlexBookingApi), used by the tests and the start: legs are
 * checked against the flex lines' journeys and booking rules, the SMS code is made here and logged instead of
 * texted (StandInServer.smsCode reads it back), and tokens and bookings are kept in memory with their ids.
 */
package no.priteria.routeplanner.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import no.priteria.routeplanner.standin.Timetable.Journey;
import no.priteria.routeplanner.standin.Timetable.Line;
import no.priteria.routeplanner.standin.Timetable.Pattern;
import no.priteria.routeplanner.standin.Timetable.Quay;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class FlexService {
    private final Timetable tt;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    private final List<String> bookings = new ArrayList<>();
    private final AtomicLong nextBookingId = new AtomicLong(700001);

    FlexService(Timetable tt) {
        this.tt = tt;
    }

    MockResponse answer(RecordedRequest request, String path) {
        switch (path) {
            case "PhoneNumber/SupportedCountries":
                List<Map<String, Object>> out = new ArrayList<>();
                for (Timetable.Country c : tt.countries) {
                    out.add(Map.of("countryIsoCode", c.iso, "countryCode", c.code, "countryName", c.name));
                }
                return StandInServer.json(200, gson.toJson(out));
            case "Authentication/Authenticate":
                return authenticate(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
            case "Booking/ValidBooking": {
                String fault = check(legs(request), 0);
                return fault == null ? StandInServer.json(200, "{}") : error(400, fault);
            }
            case "Booking/CreateBooking": {
                String auth = request.getHeader("Authorization");
                String phone = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                if (phone == null) return error(401, "not signed in");
                List<JsonObject> legs = legs(request);
                String fault = check(legs, 1);
                if (fault != null) return error(400, fault);
                List<Long> ids = new ArrayList<>();
                for (JsonObject leg : legs) {
                    long id = nextBookingId.getAndIncrement();
                    ids.add(id);
                    synchronized (bookings) {
                        bookings.add(id + " " + phone + " " + leg);
                    }
                    StandInServer.LOG.info("flex booking " + id + " for " + phone + ": " + leg);
                }
                return StandInServer.json(200, gson.toJson(Map.of("bookingIds", ids)));
            }
            default:
                return null;
        }
    }

    private static MockResponse error(int code, String message) {
        return StandInServer.json(code, new Gson().toJson(Map.of("message", message)));
    }

    /** Without smsCode: "sends" a new code to the number; with it: checks the code and hands out tokens. */
    private MockResponse authenticate(JsonObject body) {
        String iso = body.has("countryIsoCode") ? body.get("countryIsoCode").getAsString() : "";
        String phone = body.has("phoneNumber") ? body.get("phoneNumber").getAsString() : "";
        Timetable.Country country = null;
        for (Timetable.Country c : tt.countries) if (c.iso.equalsIgnoreCase(iso)) country = c;
        String digits = phone.replaceAll("[\\s-]", "");
        if (country == null || !digits.matches("\\d{" + country.digits + "}")) return error(400, "invalid phone number");
        String key = country.iso + digits;
        if (!body.has("smsCode")) {
            String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            codes.put(key, code);
            System.setProperty("standin.sms." + phone, code);
            StandInServer.LOG.info("flex SMS to +" + country.code + " " + digits + ": code " + code);
            return StandInServer.json(200, "{}");
        }
        if (!body.get("smsCode").getAsString().equals(codes.get(key))) return error(400, "invalid code");
        codes.remove(key);
        String access = "a-" + UUID.randomUUID(), refresh = "r-" + UUID.randomUUID();
        tokens.put(access, "+" + country.code + digits);
        return StandInServer.json(200, gson.toJson(Map.of("refreshToken", refresh, "accessToken", access)));
    }

    private static List<JsonObject> legs(RecordedRequest request) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static LocalDateTime time(JsonObject leg, String key) {
        return LocalDateTime.parse(leg.get(key).getAsString().substring(0, 19), Timetable.ISO);
    }

    /** Null when every leg is a scheduled flex ride still open for booking with an allowed number of seats. */
    private String check(List<JsonObject> legs, int minPassengers) {
        if (legs.isEmpty()) return "no legs";
        for (JsonObject leg : legs) {
            Line line = tt.line(leg.get("lineId").getAsString());
            if (line == null || line.flex == null) return "not a flex line: " + leg.get("lineId");
            int seats = leg.get("numberOfPassengers").getAsInt();
            if (seats < minPassengers || seats > line.flex.maxPassengers) return "seats: " + seats;
            Quay from = tt.quay(leg.get("departureStopId").getAsString()), to = tt.quay(leg.get("arrivalStopId").getAsString());
            LocalDateTime departure = time(leg, "departureTime"), arrival = time(leg, "arrivalTime");
            Journey ride = null;
            int board = -1;
            for (Pattern p : line.patterns) {
                int m = p.quays.indexOf(from), n = p.quays.indexOf(to);
                if (m < 0 || n <= m) continue;
                for (Journey j : tt.journeys(p, departure.toLocalDate())) {
                    if (j.at(m).equals(departure) && j.at(n).equals(arrival)) {
                        ride = j;
                        board = m;
                    }
                }
            }
            if (ride == null) return "no such ride";
            if (LocalDateTime.now().isAfter(ride.at(board).minusMinutes(line.flex.minimumBookingMinutes))) return "booking closed";
        }
        return null;
    }
}
