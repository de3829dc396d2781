/*
 * Part of the OA server stand-in (see OaServer): meetings. A save without a known id creates the
 * meeting with the caller as its creator; one with a known id merges the keys sent into it.
 * The 参加的 list (meetType 1) holds the meetings whose attendees or recorder include the user, the
 * 发起的 list (meetType 2) those the user created; both filter on the name, newest start first, paged.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Meetings {
    Meetings(final OaServer server) {
        final Map<String, JsonObject> meetings = new LinkedHashMap<>();
        for (JsonElement m : server.seed.getAsJsonArray("meetings"))
            meetings.put(OaServer.str(m, "id"), m.getAsJsonObject());
        server.on("oaSaveOrUpdateMeeting", p -> {
            JsonObject sent = p.json("meeting");
            JsonObject stored = meetings.get(OaServer.str(sent, "id"));
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("id", server.newId("m"));
                stored.addProperty("creatorId", p.get("userId"));
                meetings.put(OaServer.str(stored, "id"), stored);
            }
            for (Map.Entry<String, JsonElement> e : sent.entrySet())
                if (!e.getKey().equals("id"))
                    stored.add(e.getKey(), e.getValue());
            return true;
        });
        server.on("oaGetMeetingList", p -> {
            String user = p.get("userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : meetings.values()) {
                boolean mine = p.get("meetType").equals("2") ? OaServer.str(m, "creatorId").equals(user)
                        : Arrays.asList(OaServer.str(m, "metStaff_staffId").split(",")).contains(user)
                        || OaServer.str(m, "recorderId").equals(user);
                if (mine && OaServer.str(m, "meetingName").contains(p.get("content")))
                    rows.add(m);
            }
            rows.sort(Comparator.comparing((JsonObject m) -> OaServer.str(m, "startTime")).reversed());
            return OaServer.page(rows, p.getInt("pageNum", 1), p.getInt("pageSize", 20));
        });
    }
}
