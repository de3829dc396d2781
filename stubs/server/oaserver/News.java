/*
 * Part of the OA server stand-in (see OaServer): notices and files (通知公告 / 接收文件 / 局发文件),
 * the seeded "news" rows of one type whose title holds the keyword, paged, in seed order (newest first).
 */
package oaserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

class News {
    News(final OaServer server) {
        server.on("oaGetHomeInfoDetail", p -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement n : server.seed.getAsJsonArray("news"))
                if (OaServer.str(n, "type").equals(p.get("type")) && OaServer.str(n, "title").contains(p.get("keyword")))
                    rows.add(n);
            return OaServer.page(rows, p.getInt("pageNum", 1), p.getInt("pageSize", 20));
        });
    }
}
