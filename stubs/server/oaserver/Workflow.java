/*
 * Part of the OA server stand-in (see OaServer): the workflow behind the to-do, read and done boxes.
 * A business is one task of a type; a work item is one person's open turn at one of its steps. Next
 * steps come from the step table below; submit closes the handler's item, records the opinion and opens
 * items at the chosen step for the chosen people, save keeps it open with the opinion as its draft,
 * back records the opinion and reopens the previous turn, cancel ends the business. Leave and
 * cancel-leave businesses are made through start() and handle().
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Workflow {
    /** type, step, then its next steps as "step:role" (no role: no default person). */
    private static final String[][] STEPS = {
            {"receive", "登记", "拟办:科室负责人"},
            {"receive", "拟办", "局长批示:局长", "科室办理:"},
            {"receive", "局长批示", "科室办理:", "主管局长办理:分管领导", "结束:"},
            {"receive", "科室办理", "承办科室科长办理:科室负责人"},
            {"receive", "承办科室科长办理", "结束:"},
            {"receive", "协办科室科长办理", "结束:"},
            {"send", "拟稿", "科室负责人审核:科室负责人"},
            {"send", "科室负责人审核", "出文:科员"},
            {"send", "出文", "结束:"},
            {"purchase", "购置申请", "采购负责人意见:采购负责人"},
            {"purchase", "采购负责人意见", "局领导审批:分管领导"},
            {"purchase", "局领导审批", "结束:"},
            {"docFlow", "报送", "审批:科室负责人"},
            {"docFlow", "审批", "结束:"},
            {"attend", "录入", "审批:科室负责人"},
            {"attend", "审批", "结束:"},
            {"envInfo", "录入", "审批:分管领导"},
            {"envInfo", "审批", "结束:"},
            {"taskStart", "申请", "审批:科室负责人"},
            {"taskStart", "审批", "结束:"},
            // the second only when days > 3 or the leave leaves Beijing
            {"leave", "申请", "科室负责人审批:科室负责人", "分管领导审批:分管领导"},
            // the first only when days > 3 or the leave leaves Beijing, the second otherwise
            {"leave", "科室负责人审批", "分管领导审批:分管领导", "结束:"},
            {"leave", "分管领导审批", "结束:"},
            {"desLeave", "申请", "科室负责人审批:科室负责人"},
            {"desLeave", "科室负责人审批", "结束:"},
    };
    static final String END = "结束";
    static final String ASSIST = "协办科室科长办理";

    static class Business {
        String id, type, title, date, applicantId, fileId, depYearPrice;
        String status = "running"; // running, ended, cancelled
        String lastStep;
        JsonArray rows = new JsonArray(); // detail rows: [name, value(, name, value)]
        JsonObject leave; // the leave form (AskLeaveModel keys) of leave/desLeave
        JsonArray items = new JsonArray(); // purchase items
        JsonObject attend; // {"month":"yyyy-MM","persons":[ids],"codes":{id:{"dd":code}}}
        final List<JsonObject> opinions = new ArrayList<>();
        final Deque<String[]> trail = new ArrayDeque<>(); // handled turns {step, ownerId}, for back
    }

    static class Item {
        String id, businessId, ownerId, step, date;
        String draft; // the opinion kept by save
        boolean open = true;
        int seq;
    }

    private final OaServer server;
    final Map<String, Business> businesses = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    /** per user: businessId -> sequence of the latest read mark / handled turn */
    private final Map<String, Map<String, Integer>> read = new HashMap<>();
    private final Map<String, Map<String, Integer>> done = new HashMap<>();
    private final JsonArray docTypes;
    private int seq;

    Workflow(OaServer server) {
        this.server = server;
        JsonObject seed = server.seed.getAsJsonObject("workflow");
        docTypes = seed.getAsJsonArray("docTypes");
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int count = t.has("count") ? t.get("count").getAsInt() : 1;
            for (int n = 1; n <= count; n++)
                seedTask(t, count == 1 ? "" : "（第" + n + "期）", count == 1 ? "" : "-" + n);
        }
        server.on("oaGetEosTaskList", p -> list(p.get("userId"), p.get("status"), p.get("type"), p.get("context"),
                p.getInt("pageNum", 1), p.getInt("pageSize", 20)));
        server.on("oaGetNextSteps", p -> nextSteps(p.get("type"), p.get("currentStep"), false));
        server.on("oaGetNextStepForLeave", p -> nextSteps(p.get("type"), p.get("currentStep"),
                Double.parseDouble(p.get("days").isEmpty() ? "0" : p.get("days")) > 3 || p.getInt("isLeaveBJ", 0) == 1));
        server.on("oaGetSendDocType", p -> docTypeList());
        server.on("oaSubmitTask", p -> handle(p.json("submitInfoVo")));
        server.on("oaSubmitPurchaseGoodsVo", p -> {
            Business b = businesses.get(OaServer.str(p.json("submitInfoVo"), "businessId"));
            if (b != null && !p.get("PurchaseVo").isEmpty())
                for (JsonElement posted : com.google.gson.JsonParser.parseString(p.get("PurchaseVo")).getAsJsonArray())
                    for (JsonElement stored : b.items)
                        if (OaServer.str(stored, "id").equals(OaServer.str(posted, "id")))
                            for (String key : posted.getAsJsonObject().keySet())
                                stored.getAsJsonObject().add(key, posted.getAsJsonObject().get(key));
            return handle(p.json("submitInfoVo"));
        });
        server.on("oaGetOpinion", p -> {
            Business b = businesses.get(p.get("businessId"));
            if (b == null)
                return new JsonArray();
            List<JsonObject> out = new ArrayList<>(b.opinions);
            for (Item i : items.values())
                if (i.open && i.draft != null && i.businessId.equals(b.id))
                    out.add(opinion(i.step, i.ownerId, "", i.draft, "", ""));
            return out;
        });
        server.on("oaGetDetailInfoVo", p -> detail(businesses.get(p.get("businessId"))));
        server.on("oaGetPurchaseGoodsVo", p -> purchase(businesses.get(p.get("businessId"))));
        server.on("oaGetDailyAttendanceList", p -> attendance(businesses.get(p.get("businessId"))));
    }

    private void seedTask(JsonObject t, String titleSuffix, String idSuffix) {
        Business b = new Business();
        b.id = OaServer.str(t, "id") + idSuffix;
        b.type = OaServer.str(t, "type");
        b.title = OaServer.str(t, "title") + titleSuffix;
        b.date = OaServer.str(t, "date");
        b.applicantId = OaServer.str(t, "applicant");
        b.fileId = t.has("file") ? OaServer.str(t, "file") : null;
        b.depYearPrice = OaServer.str(t, "depYearPrice");
        if (t.has("rows"))
            b.rows = t.getAsJsonArray("rows");
        if (t.has("items"))
            b.items = t.getAsJsonArray("items").deepCopy();
        if (t.has("attend"))
            b.attend = t.getAsJsonObject("attend");
        businesses.put(b.id, b);
        if (t.has("opinions"))
            for (JsonElement o : t.getAsJsonArray("opinions")) {
                JsonArray a = o.getAsJsonArray(); // [node, userId, time, remark]
                b.opinions.add(opinion(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(),
                        a.get(3).getAsString(), "", ""));
                b.trail.push(new String[]{a.get(0).getAsString(), a.get(1).getAsString()});
                mark(done, a.get(1).getAsString(), b.id);
            }
        if (t.has("readers"))
            for (JsonElement r : t.getAsJsonArray("readers"))
                mark(read, r.getAsString(), b.id);
        open(b, OaServer.str(t, "step"), OaServer.str(t, "owner"), b.date);
    }

    /** A new business of the type, with its first work item at step for ownerId (returned). */
    Item start(String type, String title, String applicantId, String step, String ownerId) {
        Business b = new Business();
        b.id = server.newId("b");
        b.type = type;
        b.title = title;
        b.applicantId = applicantId;
        b.date = OaServer.now();
        businesses.put(b.id, b);
        return open(b, step, ownerId, b.date);
    }

    private Item open(Business b, String step, String ownerId, String date) {
        Item i = new Item();
        i.id = server.newId("w");
        i.businessId = b.id;
        i.ownerId = ownerId;
        i.step = step;
        i.date = date;
        i.seq = ++seq;
        items.put(i.id, i);
        b.lastStep = step;
        return i;
    }

    private void mark(Map<String, Map<String, Integer>> marks, String userId, String businessId) {
        Map<String, Integer> mine = marks.computeIfAbsent(userId, k -> new HashMap<>());
        mine.remove(businessId);
        mine.put(businessId, ++seq);
    }

    /** save / submit / back / cancel of a work item (oaSubmitTask's submitInfoVo); false when refused. */
    boolean handle(JsonObject vo) {
        Item item = items.get(OaServer.str(vo, "workItemId"));
        String userId = OaServer.str(vo, "userId");
        if (item == null || !item.open || !item.ownerId.equals(userId))
            return false;
        Business b = businesses.get(item.businessId);
        String type = OaServer.str(vo, "saveType");
        if (type.equals("save")) {
            item.draft = OaServer.str(vo, "content");
            return true;
        }
        String next = OaServer.str(vo, "nextStep");
        String[] executers = OaServer.str(vo, "nextExecuters").split(",");
        if (type.equals("submit") && !next.equals(END) && executers[0].isEmpty())
            return false;
        if (type.equals("back") && b.trail.isEmpty())
            return false;
        item.open = false;
        mark(done, userId, b.id);
        if (type.equals("cancel")) {
            b.status = "cancelled";
            for (Item i : items.values())
                if (i.businessId.equals(b.id))
                    i.open = false;
        } else if (type.equals("back")) {
            b.opinions.add(opinion(item.step, userId, OaServer.now(), OaServer.str(vo, "content"), "", ""));
            String[] previous = b.trail.pop();
            open(b, previous[0], previous[1], OaServer.now());
        } else {
            String[] file = OaServer.str(vo, "fileIds").split(":", 2);
            StringBuilder readers = new StringBuilder();
            for (String id : OaServer.str(vo, "readLeader").split(";"))
                if (server.user(id) != null) {
                    mark(read, id, b.id);
                    readers.append(readers.length() == 0 ? "" : "，").append(OaServer.str(server.user(id), "name"));
                }
            b.opinions.add(opinion(item.step, userId, OaServer.now(), OaServer.str(vo, "content"), readers.toString(),
                    file.length == 2 ? file[0] : ""));
            b.trail.push(new String[]{item.step, userId});
            bumpDocNumber(OaServer.str(vo, "sendDocType"));
            if (next.equals(END)) {
                if (!item.step.equals(ASSIST))
                    b.status = "ended";
            } else {
                for (String id : executers)
                    open(b, next, id, OaServer.now());
                if (!OaServer.str(vo, "assistants").isEmpty())
                    open(b, ASSIST, OaServer.str(vo, "assistants"), OaServer.now());
            }
        }
        return true;
    }

    private JsonObject opinion(String node, String userId, String time, String remark, String readLead, String fileId) {
        JsonObject o = new JsonObject();
        o.addProperty("node", node);
        o.addProperty("author", OaServer.str(server.user(userId), "name"));
        o.addProperty("time", time);
        o.addProperty("remark", remark);
        o.addProperty("readLead", readLead);
        o.addProperty("fileId", fileId);
        o.addProperty("fileName", server.fileName(fileId) == null ? "" : server.fileName(fileId));
        return o;
    }

    private JsonArray list(String userId, String status, String type, String context, int pageNum, int pageSize) {
        List<Object[]> rows = new ArrayList<>(); // {seq, row}
        if (status.equals("todo")) {
            for (Item i : items.values())
                if (i.open && i.ownerId.equals(userId))
                    rows.add(new Object[]{i.seq, row(businesses.get(i.businessId), i.id, i.step, i.date)});
        } else {
            Map<String, Integer> marks = (status.equals("read") ? read : done).getOrDefault(userId, new HashMap<>());
            for (Map.Entry<String, Integer> m : marks.entrySet()) {
                Business b = businesses.get(m.getKey());
                rows.add(new Object[]{m.getValue(), row(b, latestItem(b), currentStep(b), b.date)});
            }
        }
        rows.sort((x, y) -> (Integer) y[0] - (Integer) x[0]);
        List<JsonObject> out = new ArrayList<>();
        for (Object[] r : rows) {
            JsonObject row = (JsonObject) r[1];
            if ((type.isEmpty() || type.equals(OaServer.str(row, "taskType"))) && OaServer.str(row, "title").contains(context))
                out.add(row);
        }
        return OaServer.page(out, pageNum, pageSize);
    }

    private JsonObject row(Business b, String workItemId, String step, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("businessId", b.id);
        o.addProperty("workItemId", workItemId);
        o.addProperty("taskType", b.type);
        o.addProperty("title", b.title);
        o.addProperty("date", date);
        o.addProperty("currentStep", step);
        return o;
    }

    private String latestItem(Business b) {
        String id = "";
        for (Item i : items.values())
            if (i.businessId.equals(b.id))
                id = i.id;
        return id;
    }

    private String currentStep(Business b) {
        if (!b.status.equals("running"))
            return END;
        String step = b.lastStep;
        for (Item i : items.values())
            if (i.open && i.businessId.equals(b.id))
                step = i.step;
        return step;
    }

    /** StepVo rows for the step's successors; a leave goes on to 分管领导审批 only when long. */
    JsonArray nextSteps(String type, String step, boolean longLeave) {
        JsonArray out = new JsonArray();
        for (String[] s : STEPS) {
            if (!s[0].equals(type) || !s[1].equals(step))
                continue;
            for (int n = 2; n < s.length; n++) {
                if (type.equals("leave") && step.equals("科室负责人审批") && (n == 2) != longLeave
                        || type.equals("leave") && step.equals("申请") && n == 3 && !longLeave)
                    continue;
                String[] next = s[n].split(":", 2);
                JsonObject o = new JsonObject();
                o.addProperty("nextStep", next[0]);
                o.addProperty("nextName", next[0]);
                o.addProperty("roleName", next[1]);
                for (JsonElement u : server.seed.getAsJsonArray("users"))
                    if (!next[1].isEmpty() && next[1].equals(OaServer.str(u, "role"))) {
                        o.addProperty("defalutPerId", OaServer.str(u, "id"));
                        o.addProperty("defalutPerName", OaServer.str(u, "name"));
                        break;
                    }
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray docTypeList() {
        JsonArray out = new JsonArray();
        for (JsonElement d : docTypes) {
            JsonObject o = new JsonObject();
            o.addProperty("showName", OaServer.str(d, "showName"));
            o.addProperty("realName", OaServer.str(d, "realName"));
            o.addProperty("docNumber", String.format(OaServer.str(d, "format"), d.getAsJsonObject().get("next").getAsInt()));
            out.add(o);
        }
        return out;
    }

    private void bumpDocNumber(String realName) {
        for (JsonElement d : docTypes)
            if (OaServer.str(d, "realName").equals(realName))
                d.getAsJsonObject().addProperty("next", d.getAsJsonObject().get("next").getAsInt() + 1);
    }

    private JsonArray detail(Business b) {
        JsonArray rows = new JsonArray();
        if (b == null)
            return rows;
        JsonArray source = b.rows;
        if (b.leave != null) {
            JsonObject v = b.leave;
            source = new JsonArray();
            source.add(pairs("申请人", OaServer.str(server.user(b.applicantId), "name"), "申请人Id", b.applicantId));
            source.add(pairs("申请时间", OaServer.str(v, "applyDate"), "请假类别", leaveTypeName(OaServer.str(v, "leaveType"))));
            source.add(pairs("开始时间", OaServer.str(v, "beginDate"), "结束时间", OaServer.str(v, "endDate")));
            source.add(pairs("请假天数", OaServer.str(v, "days"), "是否离京", "1".equals(OaServer.str(v, "isLeaveBJ")) ? "是" : "否"));
            source.add(pairs("离京去向", OaServer.str(v, "whereabouts")));
            source.add(pairs(b.type.equals("desLeave") ? "销假说明" : "请假事由", OaServer.str(v, "instruction")));
            if (b.type.equals("desLeave"))
                source.add(pairs("返岗时间", OaServer.str(v, "returnDate")));
        }
        for (JsonElement r : source) {
            JsonArray a = r.getAsJsonArray();
            JsonArray columns = new JsonArray();
            for (int n = 0; n + 1 < a.size(); n += 2) {
                JsonObject c = new JsonObject();
                c.add("name", a.get(n));
                c.add("value", a.get(n + 1));
                columns.add(c);
            }
            JsonObject row = new JsonObject();
            row.add("columns", columns);
            rows.add(row);
        }
        if (b.fileId != null) {
            JsonObject c = new JsonObject();
            c.addProperty("name", "附件");
            c.addProperty("value", b.fileId + ":" + server.fileName(b.fileId));
            JsonArray columns = new JsonArray();
            columns.add(c);
            JsonObject row = new JsonObject();
            row.add("columns", columns);
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray pairs(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values)
            a.add(v);
        return a;
    }

    private String leaveTypeName(String id) {
        JsonArray types = server.seed.getAsJsonArray("leaveTypes");
        if (types != null)
            for (JsonElement t : types)
                if (OaServer.str(t, "id").equals(id))
                    return OaServer.str(t, "name");
        return id;
    }

    private JsonArray purchase(Business b) {
        JsonArray out = new JsonArray();
        if (b == null || !b.type.equals("purchase"))
            return out;
        double subtotal = 0;
        for (JsonElement e : b.items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            double total = o.get("num").getAsInt() * o.get("unitPrice").getAsDouble();
            o.addProperty("totalPrice", total);
            subtotal += total;
            out.add(o);
        }
        for (JsonElement o : out) {
            o.getAsJsonObject().addProperty("subtotal", String.valueOf(subtotal));
            o.getAsJsonObject().addProperty("depYearPrice", b.depYearPrice);
        }
        return out;
    }

    private JsonObject attendance(Business b) {
        JsonObject out = new JsonObject();
        JsonArray calendar = new JsonArray();
        JsonArray daily = new JsonArray();
        out.add("calendarList", calendar);
        out.add("dailyList", daily);
        if (b == null || b.attend == null)
            return out;
        String month = OaServer.str(b.attend, "month");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            c.set(Calendar.DAY_OF_MONTH, d);
            JsonObject day = new JsonObject();
            day.addProperty("week", "日一二三四五六".substring(c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.DAY_OF_WEEK)));
            day.addProperty("date", String.format("%s-%02d", month, d));
            calendar.add(day);
        }
        for (JsonElement p : b.attend.getAsJsonArray("persons")) {
            String id = p.getAsString();
            JsonObject codes = b.attend.getAsJsonObject("codes").getAsJsonObject(id);
            JsonArray status = new JsonArray();
            for (int d = 1; d <= days; d++) {
                String date = String.format("%s-%02d", month, d);
                String code = codes != null && codes.has(String.format("%02d", d)) ? OaServer.str(codes, String.format("%02d", d)) : leaveCode(id, date);
                JsonObject s = new JsonObject();
                s.addProperty("code", code);
                status.add(s);
            }
            JsonObject person = new JsonObject();
            person.addProperty("name", OaServer.str(server.user(id), "name"));
            person.add("status", status);
            daily.add(person);
        }
        return out;
    }

    /** The leave type of the person's ended leave covering the day, else "1" (日常考勤). */
    private String leaveCode(String userId, String date) {
        for (Business b : businesses.values())
            if (b.type.equals("leave") && b.status.equals("ended") && b.leave != null && userId.equals(b.applicantId)
                    && OaServer.str(b.leave, "beginDate").compareTo(date) <= 0 && OaServer.str(b.leave, "endDate").compareTo(date) >= 0)
                return OaServer.str(b.leave, "leaveType");
        return "1";
    }
}
