/*
 * Part of the OA server stand-in (see OaServer): mail. One record per mail and one state per person:
 * the sender's in the outbox ("2"), each receiver's and copy's in the inbox ("0", unread); deleting
 * moves a state to the deleted folder ("1"), or drops it for good with mailStatu "scrap".
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Mail {
    private final OaServer server;
    private final Map<String, JsonObject> mails = new HashMap<>();
    // oldest first; each {id, emailId, owner, box, isRead}
    private final List<JsonObject> states = new ArrayList<>();

    Mail(final OaServer server) {
        this.server = server;
        for (JsonElement m : server.seed.getAsJsonObject("mails").getAsJsonArray("list"))
            send(OaServer.str(m, "from"), OaServer.str(m, "to"), OaServer.str(m, "copy"), OaServer.str(m, "title"),
                    OaServer.str(m, "content"), OaServer.str(m, "attachment"), "", "");
        // new mail, reply and forward: the app sends the same parameters, a reply or forward without copies
        for (String name : new String[]{"oaAddNewMail", "oaReseviceMail", "oaTransponMail"})
            server.on(name, p -> send(p.get("userId"), p.get("receiverIds"), p.get("copyForper"), p.get("title"),
                    p.get("mailContent"), p.get("fileIds"), p.get("emergencyDegree"), p.get("importance")));
        server.on("oaRequestMailList", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = states.size() - 1; i >= 0; i--) {
                JsonObject s = states.get(i);
                if (OaServer.str(s, "owner").equals(p.get("userId")) && OaServer.str(s, "box").equals(p.get("flag")))
                    rows.add(view(s));
            }
            return OaServer.page(rows, p.getInt("pageNum", 1), p.getInt("pageCount", 20));
        });
        // emailId is the state's id, as the list rows give it
        server.on("oaRequestMailDetail", p -> {
            JsonObject s = state(p.get("emailId"));
            s.addProperty("isRead", "1");
            return view(s);
        });
        server.on("oaDeleteMail", p -> {
            JsonObject s = state(p.get("id"));
            if (p.get("mailStatu").equals("scrap"))
                states.remove(s);
            else
                s.addProperty("box", "1");
            return true;
        });
    }

    private boolean send(String from, String to, String copy, String title, String content, String fileIds,
                         String emergencyDegree, String importance) {
        JsonObject m = new JsonObject();
        String id = server.newId("m");
        m.addProperty("emailId", id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("senderStaffId", from);
        m.addProperty("senderName", names(from));
        m.addProperty("receiverStaffId", to);
        m.addProperty("receiverName", names(to));
        m.addProperty("receiverStaffId1", copy);
        m.addProperty("receiverName1", names(copy));
        m.addProperty("attachment", fileIds);
        m.addProperty("emergencyDegree", emergencyDegree.isEmpty() ? "1" : emergencyDegree);
        m.addProperty("importance", importance.isEmpty() ? "1" : importance);
        m.addProperty("timeStamp", OaServer.now());
        mails.put(id, m);
        addState(id, from, "2", "1");
        for (String owner : (to + "," + copy).split(","))
            if (!owner.isEmpty())
                addState(id, owner, "0", "0");
        return true;
    }

    private void addState(String emailId, String owner, String box, String isRead) {
        JsonObject s = new JsonObject();
        s.addProperty("id", server.newId("s"));
        s.addProperty("emailId", emailId);
        s.addProperty("owner", owner);
        s.addProperty("box", box);
        s.addProperty("isRead", isRead);
        states.add(s);
    }

    private String names(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.isEmpty())
                continue;
            if (server.user(id) == null)
                throw new OaServer.Refused("未知收件人：" + id);
            out.add(OaServer.str(server.user(id), "name"));
        }
        return String.join(",", out);
    }

    private JsonObject state(String id) {
        for (JsonObject s : states)
            if (OaServer.str(s, "id").equals(id))
                return s;
        throw new OaServer.Refused("邮件不存在");
    }

    /** The EmailStateVo shape: the mail's fields, with the state's id as id and emailStateId. */
    private JsonObject view(JsonObject s) {
        JsonObject v = mails.get(OaServer.str(s, "emailId")).deepCopy();
        v.addProperty("id", OaServer.str(s, "id"));
        v.addProperty("emailStateId", OaServer.str(s, "id"));
        v.addProperty("owner", OaServer.str(s, "owner"));
        v.addProperty("isRead", OaServer.str(s, "isRead"));
        return v;
    }
}
