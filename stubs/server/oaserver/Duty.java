/*
 * Part of the OA server stand-in (see OaServer): the duty roster of a month and a day's duty records.
 * The seed holds crews that take the days in turn and one record set per shift; both are laid over
 * whatever month or date is asked.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

class Duty {
    Duty(final OaServer server) {
        final JsonObject duty = server.seed.getAsJsonObject("duty");
        // type: "1" weekday day shift, "2" weekday night shift, "3" rest days; month: "" = this month, else "yyyy-MM"
        server.on("oaGetDutyInfo", p -> {
            String type = p.get("type");
            YearMonth month = p.get("month").isEmpty() ? YearMonth.now() : YearMonth.parse(p.get("month"));
            JsonArray crews = duty.getAsJsonArray("crews");
            JsonArray rows = new JsonArray();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                LocalDate day = month.atDay(d);
                int week = day.getDayOfWeek().getValue();
                if ((week > 5) != type.equals("3"))
                    continue;
                JsonObject row = crews.get((d + Integer.parseInt(type)) % crews.size()).getAsJsonObject().deepCopy();
                row.addProperty("date", day.toString());
                row.addProperty("week", "一二三四五六日".substring(week - 1, week));
                row.addProperty("dateStatu", type);
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("dutyType", type);
            out.addProperty("time", month.toString());
            out.add("contentist", rows);
            return out;
        });
        // the shift's seeded records with the asked date put before each time; null when the shift has none
        server.on("oaQueryDutyInfo", p -> {
            JsonObject records = duty.getAsJsonObject("records").getAsJsonObject(p.get("dateStatu"));
            if (records == null)
                return null;
            records = records.deepCopy();
            for (String kind : new String[]{"patrol", "visitors", "emergency"})
                for (JsonElement item : records.getAsJsonArray(kind))
                    for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet())
                        if (e.getKey().endsWith("Time"))
                            e.setValue(new JsonPrimitive(p.get("date") + " " + e.getValue().getAsString()));
            return records;
        });
    }
}
