/*
 * Stand-in for the push-messages API (push_api_base_url, MessagesApi), used by the tests and the start: the topics,
 * channels and messages of the data file, each message dated by the clock and with what it affects (lines, stops
 * and the lines' next journeys) worked out from the timetable.
 */
package no.priteria.routeplanner.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.priteria.routeplanner.standin.Timetable.Journey;
import no.priteria.routeplanner.standin.Timetable.Line;
import no.priteria.routeplanner.standin.Timetable.Message;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class PushService {
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private final Timetable tt;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    PushService(Timetable tt) {
        this.tt = tt;
    }

    MockResponse answer(RecordedRequest request, String path) {
        if (path.equals("api/topic")) {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Timetable.Topic t : tt.topics) {
                topics.add(map("topicId", t.id, "topicName", t.name, "description", t.description, "topicEmoji", t.emoji));
            }
            return StandInServer.json(200, gson.toJson(topics));
        }
        if (path.equals("api/channel")) {
            List<Map<String, Object>> channels = new ArrayList<>();
            for (Timetable.Channel c : tt.channels) channels.add(map("id", c.id, "name", c.name));
            return StandInServer.json(200, gson.toJson(channels));
        }
        if (path.equals("api/topic/message")) {
            List<String> topics = RoutePlannerService.params(request.getRequestUrl(), "Topic");
            List<Message> found = new ArrayList<>();
            for (Message m : tt.messages) if (topics.contains(m.topic)) found.add(m);
            found.sort(Comparator.comparingInt(m -> m.minutesAgo));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Message m : found) out.add(message(m));
            return StandInServer.json(200, gson.toJson(out));
        }
        if (path.startsWith("api/topic/message/")) {
            String id = path.substring("api/topic/message/".length());
            for (Message m : tt.messages) if (m.id.equals(id)) return StandInServer.json(200, gson.toJson(message(m)));
        }
        return null;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }

    private Map<String, Object> message(Message m) {
        LocalDateTime now = LocalDateTime.now();
        String channelName = "";
        for (Timetable.Channel c : tt.channels) if (c.id.equals(m.channel)) channelName = c.name;
        List<Map<String, Object>> affect = new ArrayList<>();
        for (String ref : m.lines) {
            Line l = tt.line(ref);
            affect.add(map("lineRef", l.ref, "lineName", l.name, "transportName", l.type, "destinationDisplay", l.patterns.get(0).destination));
            List<Journey> next = new ArrayList<>();
            for (Timetable.Pattern p : l.patterns) {
                for (Journey j : tt.journeys(p, LocalDate.now())) if (j.at(0).isAfter(now)) next.add(j);
            }
            next.sort(Comparator.comparing(j -> j.at(0)));
            for (Journey j : next.subList(0, Math.min(m.trips, next.size()))) {
                affect.add(map("lineRef", l.ref, "lineName", l.name, "transportName", l.type,
                        "destinationDisplay", j.pattern.destination, "destinationName", j.pattern.destination,
                        "originAimedDepartureTime", j.at(0).format(Timetable.ISO),
                        "destinationAimedArrivalTime", j.at(j.last()).format(Timetable.ISO)));
            }
        }
        for (String id : m.quays) affect.add(map("stopPointRef", id, "stopName", tt.quay(id).stop.name));
        return map("topic", m.topic, "title", m.title, "subTitle", m.subTitle, "body", m.body, "channelId", m.channel,
                "channelName", channelName, "messageId", m.id, "creationTime",
                now.minusMinutes(m.minutesAgo).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(CREATED),
                "deleted", false, "emoji", m.emoji, "affect", affect);
    }
}
