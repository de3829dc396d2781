/*
 * Part of the OA server stand-in (see OaServer): leave and its cancellation. The seeded leave types, the
 * day count of a leave, and the forms saved or submitted as leave / desLeave businesses of the workflow
 * (whose oaGetNextStepForLeave gives their next steps); approved leaves not yet cancelled are offered for
 * cancelling.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

class Leave {
    private final OaServer server;

    Leave(OaServer server) {
        this.server = server;
        server.on("oaGetLeaveTypeVos", p -> server.seed.getAsJsonArray("leaveTypes"));
        server.on("oaGetDays", p -> ChronoUnit.DAYS.between(LocalDate.parse(p.get("beginDate")), LocalDate.parse(p.get("endDate"))) + 1
                - (p.getInt("beginHarfDay", 1) == 2 ? 0.5 : 0) - (p.getInt("endHarfDay", 2) == 1 ? 0.5 : 0));
        server.on("oaGetLeaveAbs", p -> approved(p.get("userId")));
        server.on("oaSaveLeaveInfo", p -> save(p.get("saveType").equals("submit"), p.getInt("type", 1) == 1, p.json("vo"), p.get("userId")));
    }

    /** type 1 (leave) or 2 (desLeave, vo.id = the leave): saved at 申请 for the applicant, or submitted to vo.nextStep. */
    private boolean save(boolean submit, boolean leave, JsonObject vo, String userId) {
        if (submit && OaServer.str(vo, "nextExecuters").isEmpty())
            return false;
        String title = OaServer.str(server.user(userId), "name") + (leave ? "请假" : "销假") + "申请(" + OaServer.str(vo, "days") + "天)";
        Workflow.Item item = server.workflow.start(leave ? "leave" : "desLeave", title, userId, "申请", userId);
        server.workflow.businesses.get(item.businessId).leave = vo;
        if (!submit)
            return true;
        JsonObject handle = new JsonObject();
        handle.addProperty("workItemId", item.id);
        handle.addProperty("userId", userId);
        handle.addProperty("saveType", "submit");
        handle.addProperty("nextStep", OaServer.str(vo, "nextStep"));
        handle.addProperty("nextExecuters", OaServer.str(vo, "nextExecuters"));
        handle.addProperty("content", OaServer.str(vo, "instruction"));
        return server.workflow.handle(handle);
    }

    /** The user's ended leaves that no ended desLeave cancels, as the stored form plus id and title. */
    private JsonArray approved(String userId) {
        JsonArray out = new JsonArray();
        for (Workflow.Business b : server.workflow.businesses.values())
            if (b.type.equals("leave") && b.status.equals("ended") && b.applicantId.equals(userId)
                    && server.workflow.businesses.values().stream().noneMatch(d -> d.type.equals("desLeave")
                    && d.status.equals("ended") && OaServer.str(d.leave, "id").equals(b.id))) {
                JsonObject o = b.leave.deepCopy();
                o.addProperty("id", b.id);
                o.addProperty("title", b.title);
                out.add(o);
            }
        return out;
    }
}
