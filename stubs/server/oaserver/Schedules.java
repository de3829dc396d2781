/*
 * Part of the OA server stand-in (see OaServer): schedules. A save without scheduleId creates one (its creator is
 * the saving user), with one it merges into the stored one. The list answers one row per day that a schedule
 * covers in the asked month or day. Seeded schedules give their day counted from the 1st of the current month
 * (1 = the 1st, past the month's end it runs on into the next) and their begin and end as "HH:mm".
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class Schedules {
    private final List<JsonObject> schedules = new ArrayList<>();

    Schedules(final OaServer server) {
        LocalDate first = YearMonth.now().atDay(1);
        for (JsonElement e : server.seed.getAsJsonArray("schedules")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            LocalDate day = first.plusDays(s.remove("day").getAsInt() - 1);
            s.addProperty("beginDate", millis(day.atTime(LocalTime.parse(s.remove("begin").getAsString()))));
            s.addProperty("endDate", millis(day.atTime(LocalTime.parse(s.remove("end").getAsString()))));
            s.addProperty("scheduleId", server.newId("s"));
            schedules.add(s);
        }
        server.on("oaSaveScheduleInfo", p -> {
            JsonObject vo = p.json("scheduleVo");
            String id = OaServer.str(vo, "scheduleId");
            if (id.isEmpty()) {
                vo.addProperty("scheduleId", server.newId("s"));
                vo.addProperty("creatorId", p.get("userId"));
                vo.addProperty("creatorName", OaServer.str(server.user(p.get("userId")), "name"));
                schedules.add(vo);
                return true;
            }
            for (JsonObject s : schedules) {
                if (id.equals(OaServer.str(s, "scheduleId"))) {
                    for (Map.Entry<String, JsonElement> e : vo.entrySet())
                        s.add(e.getKey(), e.getValue());
                    return true;
                }
            }
            throw new OaServer.Refused("日程不存在");
        });
        // type 1: the person's own (creator or participant), type 2: the leader's (possessor); day "" = the month
        server.on("oaGetScheduleList", p -> {
            int type = p.getInt("type", 1);
            String person = p.get("leaderId");
            YearMonth month = YearMonth.of(p.getInt("year", 0), p.getInt("month", 0));
            LocalDate from = p.get("day").isEmpty() ? month.atDay(1) : month.atDay(p.getInt("day", 1));
            LocalDate to = p.get("day").isEmpty() ? month.atEndOfMonth() : from;
            JsonArray rows = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                long start = millis(d.atStartOfDay()), end = millis(d.plusDays(1).atStartOfDay());
                for (JsonObject s : schedules) {
                    boolean his = type == 1 ? OaServer.str(s, "creatorId").equals(person) || ids(s, "participantId").contains(person)
                            : ids(s, "possessorId").contains(person);
                    if (s.get("scheduleType").getAsInt() != type || !his || !OaServer.str(s, "content").contains(p.get("content"))
                            || s.get("beginDate").getAsLong() >= end || s.get("endDate").getAsLong() < start)
                        continue;
                    JsonObject row = s.deepCopy();
                    row.addProperty("currentDayTime", start);
                    row.addProperty("modify", OaServer.str(s, "creatorId").equals(p.get("userId")));
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<String> ids(JsonObject s, String key) {
        return Arrays.asList(OaServer.str(s, key).split(","));
    }
}
