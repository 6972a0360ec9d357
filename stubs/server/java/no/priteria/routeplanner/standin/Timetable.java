/*
 * Stand-in for the data behind the four backends the app talks to (the route-planning XML service, the live-bus
 * service, the push-messages API and the flex booking API), used by the tests and the start: the small timetable
 * read from standin-timetable.json, and the dated journeys, times, simulated delays and vehicle positions worked
 * out from it and the clock.
 */
package no.priteria.routeplanner.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Timetable {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.BASIC_ISO_DATE;
    private static final String[] OCCUPANCY = {"ManySeatsAvailable", "SeatsAvailable", "StandingAvailable"};

    // As read from the data file.
    String town, language;
    Place map;
    int calendarDays, feedSeconds;
    List<TrafficType> trafficTypes;
    List<Stop> stops;
    List<Line> lines;
    List<Note> notes;
    Fares fares;
    List<Channel> channels;
    List<Topic> topics;
    List<Message> messages;
    List<Country> countries;
    Map<String, Page> pages;

    static class Place { double lat, lon; int zoom; }
    static class TrafficType { String name, colour; boolean selected; }
    static class Stop { String id, name; List<Quay> quays; transient double lat, lon; }
    static class Quay { String id, stopnr, platform; double lat, lon; int zone; transient Stop stop; }
    static class Line { String ref, name, type, operator; Flex flex; List<Pattern> patterns; }
    static class Flex { String method, phone, url, note; int minimumBookingMinutes, maxPassengers; }
    static class Pattern {
        String destination, first, last, days;
        List<String> stops;
        List<Integer> minutes;
        List<String> cancelled = List.of();
        int headway;
        transient String id;
        transient Line line;
        transient List<Quay> quays = new ArrayList<>();
    }
    static class Note { String text, type, lang; boolean global; List<String> lines = List.of(), quays = List.of(); }
    static class Fares { String category, note; int productGroup; List<Integer> byZoneCount; List<Product> products; }
    static class Product { String name, description; double factor; }
    static class Channel { String id, name; }
    static class Topic { String id, name, description, emoji; }
    static class Message {
        String id, topic, channel, emoji, title, subTitle = "", body;
        int minutesAgo, trips;
        List<String> lines = List.of(), quays = List.of();
    }
    static class Country { String iso, name; int code, digits; }
    static class Page { String title; List<String> paragraphs; }

    private final transient Map<String, Quay> quayById = new LinkedHashMap<>();
    private final transient Map<String, Stop> stopById = new LinkedHashMap<>();
    private final transient Map<String, Pattern> patternById = new LinkedHashMap<>();

    static Timetable load() {
        try (InputStreamReader in = new InputStreamReader(
                Timetable.class.getResourceAsStream("/standin-timetable.json"), StandardCharsets.UTF_8)) {
            Timetable t = new Gson().fromJson(in, Timetable.class);
            t.link();
            return t;
        } catch (Exception e) {
            throw new IllegalStateException("standin-timetable.json", e);
        }
    }

    private void link() {
        for (Stop s : stops) {
            stopById.put(s.id, s);
            for (Quay q : s.quays) {
                q.stop = s;
                quayById.put(q.id, q);
                s.lat += q.lat / s.quays.size();
                s.lon += q.lon / s.quays.size();
            }
        }
        for (Line l : lines) {
            for (int i = 0; i < l.patterns.size(); i++) {
                Pattern p = l.patterns.get(i);
                p.line = l;
                p.id = l.ref + "-" + i;
                for (String q : p.stops) p.quays.add(quayById.get(q));
                patternById.put(p.id, p);
            }
        }
    }

    // ---- places ----

    /** A quay id or stop id (a ":<n>" suffix dropped), else a stop name (a " [..]" suffix dropped), exact first. */
    List<Quay> resolve(String key) {
        List<Quay> out = new ArrayList<>();
        if (key == null) return out;
        String id = key.replaceAll(":\\d+$", ""), name = key.replaceAll("\\s*\\[.*\\]$", "").trim();
        if (quayById.containsKey(id)) out.add(quayById.get(id));
        else if (stopById.containsKey(id)) out.addAll(stopById.get(id).quays);
        else for (Stop s : stopsByName(name, true)) out.addAll(s.quays);
        return out;
    }

    /** Stops whose name equals the text ignoring case, else those containing it; prefix matches first. */
    List<Stop> stopsByName(String text, boolean exactFirst) {
        String t = text.toLowerCase(Locale.ROOT);
        List<Stop> exact = new ArrayList<>(), prefix = new ArrayList<>(), inside = new ArrayList<>();
        for (Stop s : stops) {
            String n = s.name.toLowerCase(Locale.ROOT);
            if (n.equals(t)) exact.add(s);
            else if (n.startsWith(t)) prefix.add(s);
            else if (n.contains(t)) inside.add(s);
        }
        if (exactFirst && !exact.isEmpty()) return exact;
        exact.addAll(prefix);
        exact.addAll(inside);
        return exact;
    }

    Quay quay(String id) { return id == null ? null : quayById.get(id.replaceAll(":\\d+$", "")); }

    Line line(String ref) {
        for (Line l : lines) if (l.ref.equals(ref)) return l;
        return null;
    }

    TrafficType type(String name) {
        for (TrafficType t : trafficTypes) if (t.name.equalsIgnoreCase(name)) return t;
        return null;
    }

    /** The lines calling at a quay, in data order. */
    List<Line> linesAt(Quay q) {
        Set<Line> out = new LinkedHashSet<>();
        for (Line l : lines) for (Pattern p : l.patterns) if (p.quays.contains(q)) out.add(l);
        return new ArrayList<>(out);
    }

    /** Metres between two points (haversine). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The notes that apply to a line at a quay (either may be null: then only notes not tied to it). */
    List<Note> notesFor(Line line, Quay quay) {
        List<Note> out = new ArrayList<>();
        for (Note n : notes) {
            if (n.global) continue;
            boolean lineOk = line == null ? n.lines.isEmpty() : n.lines.isEmpty() || n.lines.contains(line.ref);
            boolean quayOk = quay == null ? n.quays.isEmpty() : n.quays.contains(quay.id);
            if (lineOk && quayOk && (line != null || quay != null)) out.add(n);
        }
        return out;
    }

    // ---- journeys ----

    static final class Journey {
        final Pattern pattern;
        final LocalDate date;
        final int start;

        Journey(Pattern pattern, LocalDate date, int start) {
            this.pattern = pattern;
            this.date = date;
            this.start = start;
        }

        String id() {
            return pattern.id + "-" + String.format(Locale.ROOT, "%02d%02d", start / 60, start % 60) + "-" + date.format(DAY_ID);
        }

        Line line() { return pattern.line; }
        int last() { return pattern.quays.size() - 1; }
        Quay quay(int i) { return pattern.quays.get(i); }
        LocalDateTime at(int i) { return date.atStartOfDay().plusMinutes(start + pattern.minutes.get(i)); }
        /**
         * The delay is worked out from the hash of the journey id, so it is 0, 60, 120 or 180
         * seconds and the same on every call; a live feed reports measured delays instead.
         */
        int delaySeconds() { return Math.floorMod(id().hashCode(), 4) * 60; }
        LocalDateTime expected(int i) { return at(i).plusSeconds(delaySeconds()); }
        boolean cancelled() { return pattern.cancelled.contains(String.format(Locale.ROOT, "%02d:%02d", start / 60, start % 60)); }
        /**
         * Occupancy is also picked from the id's hash, so a journey always reports the same level.
         */
        String occupancy() { return OCCUPANCY[Math.floorMod(id().hashCode() / 4, OCCUPANCY.length)]; }

        /** Realtime is known from an hour before the first departure until the (late) last arrival. */
        boolean monitored(LocalDateTime now) {
            return !now.isBefore(at(0).minusHours(1)) && !now.isAfter(expected(last()));
        }

        /** Running between its first departure and last arrival, counted on its delayed times. */
        boolean running(LocalDateTime now) {
            return !now.isBefore(expected(0)) && now.isBefore(expected(last()));
        }
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    List<Journey> journeys(Pattern p, LocalDate date) {
        List<Journey> out = new ArrayList<>();
        if (p.days.indexOf((char) ('0' + date.getDayOfWeek().getValue())) < 0) return out;
        for (int t = minutes(p.first); t <= minutes(p.last); t += p.headway) out.add(new Journey(p, date, t));
        return out;
    }

    /** Journeys of every pattern on the given service dates. */
    List<Journey> journeys(LocalDate... dates) {
        List<Journey> out = new ArrayList<>();
        for (LocalDate d : dates) for (Pattern p : patternById.values()) out.addAll(journeys(p, d));
        return out;
    }

    /** The journey with an id of the form {@code <pattern>-<HHmm>-<yyyyMMdd>}, or null. */
    Journey journey(String id) {
        if (id == null) return null;
        String[] part = id.split("-");
        if (part.length < 3) return null;
        Pattern p = patternById.get(String.join("-", java.util.Arrays.copyOf(part, part.length - 2)));
        try {
            LocalDate date = LocalDate.parse(part[part.length - 1], DAY_ID);
            if (p != null) for (Journey j : journeys(p, date)) if (j.id().equals(id)) return j;
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Where a running journey's vehicle is: {lat, lon, bearing, index of the next stop}; null when not running. */
    double[] position(Journey j, LocalDateTime now) {
        if (!j.running(now)) return null;
        // The vehicle moves along the timetable, shifted by its fixed delay, rather than along
        // reported GPS positions.
        LocalDateTime t = now.minusSeconds(j.delaySeconds());
        int k = 0;
        while (k < j.last() - 1 && !t.isBefore(j.at(k + 1))) k++;
        Quay a = j.quay(k), b = j.quay(k + 1);
        double span = java.time.Duration.between(j.at(k), j.at(k + 1)).getSeconds();
        double f = span <= 0 ? 1 : Math.min(1, java.time.Duration.between(j.at(k), t).getSeconds() / span);
        double bearing = Math.toDegrees(Math.atan2((b.lon - a.lon) * Math.cos(Math.toRadians(a.lat)), b.lat - a.lat));
        // The position is a straight-line blend between two quays. For example, halfway through
        // the time span between them gives f = 0.5, the midpoint.
        return new double[]{a.lat + (b.lat - a.lat) * f, a.lon + (b.lon - a.lon) * f, (bearing + 360) % 360, k + 1};
    }

    /** The shape of a pattern from stop i to stop j: the quays with points spaced between them. */
    List<double[]> shape(Pattern p, int i, int j) {
        List<double[]> out = new ArrayList<>();
        for (int k = i; k <= j && k < p.quays.size(); k++) {
            Quay a = p.quays.get(k);
            out.add(new double[]{a.lat, a.lon});
            if (k == j || k + 1 >= p.quays.size()) break;
            Quay b = p.quays.get(k + 1);
            // The shape is straight lines with three evenly spaced points between each pair of
            // quays, at 1/4, 2/4 and 3/4 of the way, not the streets the vehicle drives.
            for (int s = 1; s < 4; s++) out.add(new double[]{a.lat + (b.lat - a.lat) * s / 4, a.lon + (b.lon - a.lon) * s / 4});
        }
        return out;
    }

    Pattern pattern(String id) { return patternById.get(id); }
}
