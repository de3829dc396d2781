/*
 * Part of the OA server stand-in (see OaServer): the address book, i.e. the seeded users as contacts,
 * grouped by department (the app puts a department header where the department changes).
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Contacts {
    Contacts(final OaServer server) {
        server.on("oaGetContactsList", p -> OaServer.page(contacts(server, false),
                p.getInt("pageNo", 1), p.getInt("pageSize", 2000)));
        server.on("oaGetLeaderContactsList", p -> OaServer.page(contacts(server, true),
                p.getInt("pageNo", 1), p.getInt("pageSize", 1000)));
    }

    private static List<JsonObject> contacts(OaServer server, boolean leadersOnly) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : server.users.values()) {
            if (leadersOnly && !u.get("leader").getAsBoolean())
                continue;
            JsonObject c = new JsonObject();
            for (String key : new String[]{"id", "name", "department", "role", "tel", "mobile"})
                c.addProperty(key, OaServer.str(u, key));
            rows.add(c);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> OaServer.str(c, "department"))
                .thenComparing(c -> OaServer.str(c, "id")));
        return rows;
    }
}
