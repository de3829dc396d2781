/*
 * Part of the OA server stand-in (see OaServer): SMS (type 1) and messages (type 2). A send makes the
 * sender's record (msgType 1); a message also makes one unread record (msgType 2) per receiver.
 * The seed's "messages" are records already there, newest first.
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Messages {
    /** All records, newest first. */
    private final List<JsonObject> records = new ArrayList<>();

    Messages(final OaServer server) {
        for (JsonElement m : server.seed.getAsJsonArray("messages"))
            records.add(m.getAsJsonObject());
        server.on("oaAddSMSDetail", p -> {
            List<String> names = new ArrayList<>();
            String[] receivers = p.get("receiverIDs").isEmpty() ? new String[0] : p.get("receiverIDs").split(",");
            for (String id : receivers)
                names.add(OaServer.str(server.user(id), "name"));
            String sender = OaServer.str(server.user(p.get("userId")), "name");
            boolean message = p.getInt("type", 0) == 2;
            // a message shows sender and receivers; an SMS shows receivers and phone numbers
            JsonObject sent = record(server, p, p.get("userId"), 1, 1,
                    message ? sender : String.join(",", names), message ? String.join(",", names) : p.get("phones"));
            records.add(0, sent);
            if (message)
                for (String id : receivers)
                    records.add(0, record(server, p, id, 2, 0, sender, String.join(",", names)));
            return true;
        });
        server.on("oaRequestSmsList", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : records)
                if (OaServer.str(r, "ownerId").equals(p.get("userId")) && OaServer.str(r, "type").equals(p.get("type"))
                        && OaServer.str(r, "msgType").equals(p.get("msgtype")))
                    rows.add(r);
            return OaServer.page(rows, p.getInt("pageNum", 1), p.getInt("pageCount", 20));
        });
        server.on("oaDeleteSMS", p -> {
            for (String id : p.get("smsIds").split(","))
                records.removeIf(r -> OaServer.str(r, "smsId").equals(id) && OaServer.str(r, "ownerId").equals(p.get("userId")));
            return true;
        });
        server.on("oaChangeMsgStatu", p -> {
            for (JsonObject r : records)
                if (OaServer.str(r, "smsId").equals(p.get("id")))
                    r.addProperty("status", 1);
            return true;
        });
    }

    private static JsonObject record(OaServer server, OaServer.Params p, String owner, int msgType, int status,
                                     String personName, String receivePhones) {
        JsonObject r = new JsonObject();
        r.addProperty("smsId", server.newId("s"));
        r.addProperty("ownerId", owner);
        r.addProperty("type", p.get("type"));
        r.addProperty("msgType", msgType);
        r.addProperty("personName", personName);
        r.addProperty("receivePhones", receivePhones);
        r.addProperty("content", p.get("content"));
        r.addProperty("time", OaServer.now());
        r.addProperty("status", status);
        return r;
    }
}
