/*
 * Stand-in for the route-planning XML service (base_url + path_service, read by DataParser and the SAX handlers in
 * common.data), used by the tests and the start. Every answer is worked out from the timetable, the request and
 * the clock.
 */
package no.priteria.routeplanner.standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import no.priteria.routeplanner.standin.Timetable.Journey;
import no.priteria.routeplanner.standin.Timetable.Line;
import no.priteria.routeplanner.standin.Timetable.Note;
import no.priteria.routeplanner.standin.Timetable.Pattern;
import no.priteria.routeplanner.standin.Timetable.Quay;
import no.priteria.routeplanner.standin.Timetable.Stop;
import okhttp3.HttpUrl;

final class RoutePlannerService {
    private final Timetable tt;

    RoutePlannerService(Timetable tt) {
        this.tt = tt;
    }

    /** The XML for a verb (matched ignoring case), or null for an unknown verb. */
    String answer(String verb, HttpUrl u) {
        switch (verb.toLowerCase(Locale.ROOT)) {
            case "v1defaultvaluesxml": return defaultValues();
            case "v1notesxml": return globalNotes(param(u, "lang"));
            case "v1linexml": return lines();
            case "v2locationxml": return search(param(u, "filter"), intParam(u, "cnt", 30));
            case "v1pointstagexml": return pointStage(u);
            case "v1pointxml": return point(u);
            case "v1areaxml": return area(u);
            case "v1neareststopsxml": return nearest(u);
            case "v1departuresearchxml": return departures(u);
            case "v1searchxml": return trips(u);
            case "v1tripxml": return routeDetails(param(u, "trip"));
            case "v1geometryxml": return geometry(params(u, "geometryId"));
            case "v1realtimeupdatexml": return realtime(params(u, "updateid"));
            default: return null;
        }
    }

    // ---- small XML writer: null attribute values are left out ----

    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

        Xml open(String name, Object... attrs) { tag(name, attrs); sb.append('>'); return this; }
        Xml empty(String name, Object... attrs) { tag(name, attrs); sb.append("/>"); return this; }
        Xml close(String name) { sb.append("</").append(name).append('>'); return this; }

        private void tag(String name, Object[] attrs) {
            sb.append('<').append(name);
            for (int i = 0; i < attrs.length; i += 2) {
                if (attrs[i + 1] == null) continue;
                String v = String.valueOf(attrs[i + 1]).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
                sb.append(' ').append(attrs[i]).append("=\"").append(v).append('"');
            }
        }

        @Override public String toString() { return sb.toString(); }
    }

    private static String coord(double v) { return String.format(Locale.ROOT, "%.6f", v).replace('.', ','); }
    private static String time(LocalDateTime t) { return t.format(Timetable.DATE_TIME); }
    private static String icon(String type) { return type + ".png"; }

    static String param(HttpUrl u, String name) {
        List<String> all = params(u, name);
        return all.isEmpty() ? null : all.get(0);
    }

    static List<String> params(HttpUrl u, String name) {
        List<String> out = new ArrayList<>();
        for (String n : u.queryParameterNames()) {
            if (n.equalsIgnoreCase(name)) for (String v : u.queryParameterValues(n)) if (v != null && !v.isEmpty()) out.add(v);
        }
        return out;
    }

    private static int intParam(HttpUrl u, String name, int fallback) {
        String v = param(u, name);
        return v == null ? fallback : Integer.parseInt(v);
    }

    private static double doubleParam(HttpUrl u, String name) { return Double.parseDouble(param(u, name)); }

    private static Set<String> csv(String v) {
        return v == null ? Set.of() : Arrays.stream(v.split(",")).map(String::trim).collect(Collectors.toSet());
    }

    /** The search time: the server's clock with now=1, else date (dd.MM.yyyy) and time (HH:mm). */
    private static LocalDateTime searchTime(HttpUrl u) {
        if ("1".equals(param(u, "now")) || param(u, "date") == null) return LocalDateTime.now();
        LocalDate d = LocalDate.parse(param(u, "date"), Timetable.DATE);
        return param(u, "time") == null ? d.atStartOfDay() : d.atTime(java.time.LocalTime.parse(param(u, "time"), Timetable.TIME));
    }

    // ---- stops ----

    /** A stop item: v n d x y and the lines, line refs, types and icons that call there. */
    private Object[] stopAttrs(String id, String name, double lat, double lon, long distance, List<Quay> quays) {
        Set<Line> ls = new LinkedHashSet<>();
        for (Quay q : quays) ls.addAll(tt.linesAt(q));
        Set<String> types = ls.stream().map(l -> l.type).collect(Collectors.toCollection(LinkedHashSet::new));
        return new Object[]{"v", id, "n", name, "d", distance, "x", coord(lon), "y", coord(lat),
                "l", ls.stream().map(l -> l.name).collect(Collectors.joining(",")),
                "lineref", ls.stream().map(l -> l.ref).collect(Collectors.joining(",")),
                "tn", String.join(",", types),
                "st", types.stream().map(RoutePlannerService::icon).collect(Collectors.joining(","))};
    }

    private Object[] quayAttrs(Quay q, long distance) {
        return stopAttrs(q.id, q.stop.name, q.lat, q.lon, distance, List.of(q));
    }

    private String search(String filter, int count) {
        Xml x = new Xml().open("stages");
        if (filter != null) {
            tt.stopsByName(filter.trim(), false).stream().limit(count)
                    .forEach(s -> x.empty("i", "n", s.name, "v", s.id, "x", coord(s.lon), "y", coord(s.lat)));
        }
        return x.close("stages").toString();
    }

    private String pointStage(HttpUrl u) {
        List<Quay> quays = tt.resolve(param(u, "id") != null ? param(u, "id") : param(u, "name"));
        Xml x = new Xml().open("stages");
        for (Quay q : quays) {
            x.open("i", concat(quayAttrs(q, 0), "stopnr", q.stopnr, "platform", q.platform)).empty("zone", "v", q.zone).close("i");
        }
        return x.close("stages").toString();
    }

    private String point(HttpUrl u) {
        List<Stop> found;
        Map<Stop, Long> distance = new LinkedHashMap<>();
        if (param(u, "name") != null) {
            found = tt.stopsByName(param(u, "name").trim(), false);
        } else {
            double lat = doubleParam(u, "y"), lon = doubleParam(u, "x");
            for (Stop s : tt.stops) distance.put(s, Math.round(Timetable.metres(lat, lon, s.lat, s.lon)));
            found = new ArrayList<>(tt.stops);
            found.sort(Comparator.comparing(distance::get));
        }
        Xml x = new Xml().open("stages");
        for (Stop s : found.subList(0, Math.min(10, found.size()))) {
            x.empty("i", stopAttrs(s.id, s.name, s.lat, s.lon, distance.getOrDefault(s, 0L), s.quays));
        }
        return x.close("stages").toString();
    }

    private static Object[] concat(Object[] a, Object... more) {
        Object[] out = Arrays.copyOf(a, a.length + more.length);
        System.arraycopy(more, 0, out, a.length, more.length);
        return out;
    }

    private String area(HttpUrl u) {
        double x1 = doubleParam(u, "x1"), x2 = doubleParam(u, "x2"), y1 = doubleParam(u, "y1"), y2 = doubleParam(u, "y2");
        int max = intParam(u, "max", 200);
        Xml x = new Xml().open("stages");
        int n = 0;
        for (Stop s : tt.stops) for (Quay q : s.quays) {
            if (n < max && q.lat >= y1 && q.lat <= y2 && q.lon >= x1 && q.lon <= x2) {
                x.empty("i", quayAttrs(q, 0));
                n++;
            }
        }
        return x.close("stages").toString();
    }

    private String nearest(HttpUrl u) {
        double lat = doubleParam(u, "y"), lon = doubleParam(u, "x"), max = intParam(u, "MaxDist", 2500);
        List<Stop> near = new ArrayList<>();
        for (Stop s : tt.stops) if (Timetable.metres(lat, lon, s.lat, s.lon) <= max) near.add(s);
        near.sort(Comparator.comparingDouble(s -> Timetable.metres(lat, lon, s.lat, s.lon)));
        Xml x = new Xml().open("stages");
        for (Stop s : near) {
            long d = Math.round(Timetable.metres(lat, lon, s.lat, s.lon));
            x.open("group", "n", s.name, "d", d, "m", (long) Math.ceil(d / 80.0), "x", coord(s.lon), "y", coord(s.lat));
            for (Quay q : s.quays) x.empty("i", quayAttrs(q, Math.round(Timetable.metres(lat, lon, q.lat, q.lon))));
            x.close("group");
        }
        return x.close("stages").toString();
    }

    // ---- service data ----

    private String defaultValues() {
        LocalDate today = LocalDate.now();
        Xml x = new Xml().open("result", "basex", coord(tt.map.lon), "basey", coord(tt.map.lat), "basezoom", tt.map.zoom,
                "mindate", today.format(Timetable.DATE), "maxdate", today.plusDays(tt.calendarDays).format(Timetable.DATE),
                "CanAccessV1API", StandInServer.canAccessV1Api());
        x.open("traffictypes");
        for (Timetable.TrafficType t : tt.trafficTypes) x.empty("i", "v", t.name, "tp", icon(t.name), "default", t.selected);
        return x.close("traffictypes").close("result").toString();
    }

    private String globalNotes(String lang) {
        List<Note> found = new ArrayList<>();
        for (String l : new String[]{lang, tt.language}) {
            for (Note n : tt.notes) if (n.global && n.lang.equals(l)) found.add(n);
            if (!found.isEmpty()) break;
        }
        Xml x = new Xml().open("result");
        for (Note n : found) x.empty("i", "d", n.text, "st", n.type);
        return x.close("result").toString();
    }

    private String lines() {
        Xml x = new Xml().open("result");
        for (Line l : tt.lines) for (Pattern p : l.patterns) x.empty("i", "l", l.name, "tn", l.type, "nd", p.destination, "lineref", l.ref);
        return x.close("result").toString();
    }

    // ---- journeys ----

    private void notes(Xml x, String element, List<Note> notes) {
        if (notes.isEmpty()) return;
        x.open(element);
        for (Note n : notes) x.empty("i", "d", n.text, "st", n.type);
        x.close(element);
    }

    /** The booking rule of a flex line for a departure from stop i; bookingapi marks it bookable in the app. */
    private void booking(Xml x, Journey j, int i) {
        Timetable.Flex f = j.line().flex;
        if (f == null) return;
        x.empty("booking", "bookingapi", "true", "bookingmethod", f.method, "bookingnote", f.note, "callphone", f.phone,
                "online", f.url, "bookingtime", "MinimumBookingPeriod", "minimumbookingperiod", f.minimumBookingMinutes,
                "latestbookingtime", time(j.at(i).minusMinutes(f.minimumBookingMinutes)));
    }

    private String departures(HttpUrl u) {
        List<Quay> from = tt.resolve(param(u, "from"));
        LocalDateTime now = LocalDateTime.now(), start = searchTime(u);
        boolean realtime = "1".equals(param(u, "realtime"));
        Set<String> lines = csv(param(u, "linjer"));
        List<Object[]> found = new ArrayList<>();
        LocalDate day = start.toLocalDate();
        for (Journey j : tt.journeys(day.minusDays(1), day, day.plusDays(1))) {
            if (!lines.isEmpty() && !lines.contains(j.line().name)) continue;
            for (int i = 0; i < j.last(); i++) {
                if (!from.contains(j.quay(i))) continue;
                LocalDateTime shown = realtime && j.monitored(now) ? j.expected(i) : j.at(i);
                if (!shown.isBefore(start) && j.at(i).isBefore(start.plusDays(1))) found.add(new Object[]{j, i, shown});
            }
        }
        found.sort(Comparator.comparing(o -> (LocalDateTime) o[2]));
        Xml x = new Xml().open("result").open("departures");
        for (Object[] o : found.subList(0, Math.min(30, found.size()))) {
            Journey j = (Journey) o[0];
            int i = (Integer) o[1];
            boolean monitored = realtime && j.monitored(now);
            Line l = j.line();
            x.open("i", "d", time(j.at(i)), "d2", monitored ? time(j.expected(i)) : null, "nd", j.pattern.destination,
                    "tn", l.type, "l", l.name, "v", j.quay(i).id, "lineref", l.ref, "tp", icon(l.type),
                    "cancellation", j.cancelled(), "incongestion", false, "monitored", monitored,
                    "occupancy", monitored ? j.occupancy() : null, "tid", j.id(), "vehiclejourneyref", "VJ-" + j.id(),
                    "ns", "", "fnt", "");
            List<Note> notes = new ArrayList<>(tt.notesFor(l, null));
            notes.addAll(tt.notesFor(l, j.quay(i)));
            notes(x, "notes", notes);
            booking(x, j, i);
            x.close("i");
        }
        x.close("departures").open("stages");
        for (Quay q : from) x.empty("i", quayAttrs(q, 0));
        return x.close("stages").close("result").toString();
    }

    /** One ride: journey j from stop index i to stop index k. */
    private static final class Leg {
        final Journey j;
        final int from, to;

        Leg(Journey j, int from, int to) {
            this.j = j;
            this.from = from;
            this.to = to;
        }
    }

    private static LocalDateTime dep(List<Leg> t) { return t.get(0).j.at(t.get(0).from); }
    private static LocalDateTime arr(List<Leg> t) { Leg l = t.get(t.size() - 1); return l.j.at(l.to); }

    private String trips(HttpUrl u) {
        List<Quay> a = tt.resolve(param(u, "from")), b = tt.resolve(param(u, "to"));
        LocalDateTime at = searchTime(u), now = LocalDateTime.now();
        boolean arriveBy = "2".equals(param(u, "direction"));
        Set<String> types = csv(param(u, "GetTR")), lines = csv(param(u, "linjer"));
        int transfer = "1".equals(param(u, "changepause")) ? 10 : 2;
        java.util.function.Predicate<Pattern> allowed = p -> (types.isEmpty() || types.contains(p.line.type))
                && (lines.isEmpty() || lines.contains(p.line.name));
        Set<Stop> aStops = a.stream().map(q -> q.stop).collect(Collectors.toSet());
        LocalDate day = at.toLocalDate();
        LocalDate[] days = {day.minusDays(1), day, day.plusDays(1)};

        Map<String, List<Leg>> found = new LinkedHashMap<>();
        for (Journey j1 : tt.journeys(days)) {
            if (!allowed.test(j1.pattern)) continue;
            for (int i = 0; i < j1.last(); i++) {
                if (!a.contains(j1.quay(i))) continue;
                for (int k = i + 1; k <= j1.last(); k++) {
                    Quay q = j1.quay(k);
                    if (b.contains(q)) {
                        found.put(j1.id() + i + "-" + k, List.of(new Leg(j1, i, k)));
                        break;
                    }
                    if (aStops.contains(q.stop)) continue;
                    for (Pattern p2 : tt.lines.stream().flatMap(l -> l.patterns.stream()).collect(Collectors.toList())) {
                        if (p2 == j1.pattern || !allowed.test(p2)) continue;
                        Leg second = connection(p2, q.stop, b, j1.at(k).plusMinutes(transfer), days);
                        if (second != null) {
                            found.put(j1.id() + i + "-" + k + second.j.id(), List.of(new Leg(j1, i, k), second));
                        }
                    }
                }
            }
        }
        List<List<Leg>> trips = new ArrayList<>();
        for (List<Leg> t : found.values()) {
            boolean inWindow = arriveBy ? !arr(t).isAfter(at) && arr(t).isAfter(at.minusDays(1))
                    : !dep(t).isBefore(at) && dep(t).isBefore(at.plusDays(1));
            if (inWindow) trips.add(t);
        }
        trips.removeIf(t -> trips.stream().anyMatch(o -> o != t && !dep(o).isBefore(dep(t)) && !arr(o).isAfter(arr(t))
                && (dep(o).isAfter(dep(t)) || arr(o).isBefore(arr(t)) || o.size() < t.size())));
        trips.sort(Comparator.comparing(RoutePlannerService::dep).thenComparing(RoutePlannerService::arr));
        List<List<Leg>> shown = arriveBy ? trips.subList(Math.max(0, trips.size() - 5), trips.size())
                : trips.subList(0, Math.min(5, trips.size()));

        Xml x = new Xml().open("result").open("trips");
        Map<String, List<Leg>> prices = new LinkedHashMap<>();
        for (List<Leg> t : shown) {
            String priceId = priceId(t);
            prices.put(priceId, t);
            Leg first = t.get(0), last = t.get(t.size() - 1);
            x.open("trip", "n", first.j.quay(first.from).stop.name, "n2", last.j.quay(last.to).stop.name,
                    "duration", ChronoUnit.MINUTES.between(dep(t), arr(t)), "start", time(dep(t)), "stop", time(arr(t)),
                    "changecount", t.size() - 1, "priceid", priceId);
            for (int n = 0; n < t.size(); n++) {
                leg(x, t.get(n), n == 0 ? 1 : 2, n == 0 ? 0 : ChronoUnit.MINUTES.between(arr(t.subList(0, n)), t.get(n).j.at(t.get(n).from)), now);
            }
            tripPoint(x, 3, last.j, last.to);
            x.close("trip");
        }
        x.close("trips").open("prices");
        for (Map.Entry<String, List<Leg>> e : prices.entrySet()) fare(x, e.getKey(), e.getValue());
        return x.close("prices").close("result").toString();
    }

    /** The earliest ride of pattern p from a quay of stop `at` to a quay in b, leaving at or after `after`. */
    private Leg connection(Pattern p, Stop at, List<Quay> b, LocalDateTime after, LocalDate[] days) {
        for (int m = 0; m < p.quays.size(); m++) {
            if (p.quays.get(m).stop != at) continue;
            for (int n = m + 1; n < p.quays.size(); n++) {
                if (!b.contains(p.quays.get(n))) continue;
                for (LocalDate d : days) for (Journey j : tt.journeys(p, d)) if (!j.at(m).isBefore(after)) return new Leg(j, m, n);
            }
        }
        return null;
    }

    private void leg(Xml x, Leg leg, int pointType, long wait, LocalDateTime now) {
        Journey j = leg.j;
        Line l = j.line();
        Quay from = j.quay(leg.from), to = j.quay(leg.to);
        boolean monitored = j.monitored(now);
        x.open("i", "pt", pointType, "n", from.stop.name, "n2", to.stop.name, "nd", j.pattern.destination,
                "v", from.id + ":0", "v2", to.id + ":0", "tn", l.type, "tp", icon(l.type), "l", l.name, "lineref", l.ref,
                "d", time(j.at(leg.from)), "a", time(j.at(leg.to)),
                "d2", monitored ? time(j.expected(leg.from)) : null, "a2", monitored ? time(j.expected(leg.to)) : null,
                "x", coord(from.lon), "y", coord(from.lat), "p", wait, "tid", j.id(),
                "updateid", "U-" + j.id() + "-" + leg.from + "-" + leg.to,
                "geometryid", "G-" + j.pattern.id + "-" + leg.from + "-" + leg.to, "vehiclejourneyref", "VJ-" + j.id(),
                "cancellation", j.cancelled(), "incongestion", false, "monitored", monitored,
                "occupancy", monitored ? j.occupancy() : null, "ns", "", "fnt", "", "tnt", "");
        notes(x, "notes", tt.notesFor(l, null));
        notes(x, "fromnotes", tt.notesFor(l, from));
        notes(x, "tonotes", tt.notesFor(l, to));
        booking(x, j, leg.from);
        x.close("i");
        for (int k = leg.from + 1; k < leg.to; k++) tripPoint(x, 4, j, k);
    }

    private void tripPoint(Xml x, int pointType, Journey j, int k) {
        Quay q = j.quay(k);
        x.empty("i", "pt", pointType, "n", q.stop.name, "v", q.id + ":0", "tn", j.line().type, "tp", icon(j.line().type),
                "d", time(j.at(k)), "a", time(j.at(k)), "x", coord(q.lon), "y", coord(q.lat), "ns", "", "fnt", "", "tnt", "");
    }

    private static String priceId(List<Leg> t) {
        Leg last = t.get(t.size() - 1);
        return "F-" + t.get(0).j.quay(t.get(0).from).stop.id + "-" + last.j.quay(last.to).stop.id;
    }

    /** The single-ticket fare from the number of zones between the first boarding and the last alighting stop. */
    private void fare(Xml x, String priceId, List<Leg> t) {
        Leg last = t.get(t.size() - 1);
        Quay from = t.get(0).j.quay(t.get(0).from), to = last.j.quay(last.to);
        List<Integer> byCount = tt.fares.byZoneCount;
        int price = byCount.get(Math.min(Math.abs(to.zone - from.zone) + 1, byCount.size()) - 1);
        x.open("i", "priceid", priceId, "t", price, "v", from.stop.id, "n", from.stop.name, "v2", to.stop.id,
                "n2", to.stop.name, "cid", tt.fares.productGroup, "pricenote", tt.fares.note);
        x.open("fromzones").empty("zone", "v", from.zone).close("fromzones");
        x.open("tozones").empty("zone", "v", to.zone).close("tozones");
        x.open("products");
        for (Timetable.Product p : tt.fares.products) {
            x.empty("i", "c", tt.fares.category, "p", p.name, "t", Math.round(price * p.factor), "r", p.description);
        }
        x.close("products").close("i");
    }

    private String routeDetails(String tripId) {
        Journey j = tt.journey(tripId);
        Xml x = new Xml().open("result");
        if (j == null) return x.close("result").toString();
        Line l = j.line();
        boolean monitored = j.monitored(LocalDateTime.now());
        x.empty("trip", "origindeparture", time(j.at(0)), "destinationarrival", time(j.at(j.last())),
                "nd", j.pattern.destination, "l", l.name, "c", l.operator, "tp", icon(l.type), "tn", l.type, "lineref", l.ref,
                "geometryid", "G-" + j.pattern.id + "-0-" + j.last(), "vehiclejourneyref", "VJ-" + j.id());
        notes(x, "notes", tt.notesFor(l, null));
        booking(x, j, 0);
        for (int k = 0; k <= j.last(); k++) {
            Quay q = j.quay(k);
            x.open("i", "v", q.id + ":0", "n", q.stop.name, "d", time(j.at(k)), "a", time(j.at(k)),
                    "d2", monitored ? time(j.expected(k)) : null, "a2", monitored ? time(j.expected(k)) : null,
                    "x", coord(q.lon), "y", coord(q.lat), "updateid", "U-" + j.id() + "-" + k,
                    "cancellation", j.cancelled(), "incongestion", false);
            notes(x, "notes", tt.notesFor(l, q));
            x.close("i");
        }
        return x.close("result").toString();
    }

    private String geometry(List<String> ids) {
        Xml x = new Xml().open("result");
        for (String id : ids) {
            String[] part = id.split("-");
            if (part.length < 4 || !part[0].equals("G")) continue;
            Pattern p = tt.pattern(String.join("-", Arrays.copyOfRange(part, 1, part.length - 2)));
            if (p == null) continue;
            x.open("i", "geometryid", id).open("geometry");
            for (double[] c : tt.shape(p, Integer.parseInt(part[part.length - 2]), Integer.parseInt(part[part.length - 1]))) {
                x.empty("i", "x", coord(c[1]), "y", coord(c[0]));
            }
            x.close("geometry").close("i");
        }
        return x.close("result").toString();
    }

    /** Ids are U-<journey>-<stop> (a route point) or U-<journey>-<from>-<to> (a trip leg). */
    private String realtime(List<String> ids) {
        LocalDateTime now = LocalDateTime.now();
        Xml x = new Xml().open("result");
        for (String id : ids) {
            String[] part = id.split("-");
            int date = part.length - 1;
            while (date > 0 && !part[date].matches("\\d{8}")) date--;
            Journey j = tt.journey(String.join("-", Arrays.copyOfRange(part, 1, date + 1)));
            if (j == null || date == part.length - 1) continue;
            int from = Integer.parseInt(part[date + 1]), to = Integer.parseInt(part[part.length - 1]);
            boolean monitored = j.monitored(now);
            x.open("i", "updateid", id, "d2", monitored ? time(j.expected(from)) : null,
                    "a2", monitored ? time(j.expected(to)) : null, "monitored", monitored);
            List<Note> situations = tt.notesFor(j.line(), null).stream().filter(n -> "situation".equals(n.type)).collect(Collectors.toList());
            if (monitored && j.delaySeconds() > 0) {
                Note late = new Note();
                late.text = "Forsinket ca. " + j.delaySeconds() / 60 + " min.";
                late.type = "situation";
                situations.add(late);
            }
            notes(x, "notes", situations);
            if (from != to) {
                notes(x, "fromnotes", tt.notesFor(j.line(), j.quay(from)).stream().filter(n -> "situation".equals(n.type)).collect(Collectors.toList()));
                notes(x, "tonotes", tt.notesFor(j.line(), j.quay(to)).stream().filter(n -> "situation".equals(n.type)).collect(Collectors.toList()));
            }
            x.close("i");
        }
        return x.close("result").toString();
    }
}
