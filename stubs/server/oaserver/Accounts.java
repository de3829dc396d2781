/*
 * Part of the OA server stand-in (see OaServer): sign-in.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.UUID;

class Accounts {
    Accounts(final OaServer server) {
        server.on("userLogin", p -> {
            for (JsonObject u : server.users.values()) {
                if (OaServer.str(u, "userName").equals(p.get("userName"))) {
                    if (!OaServer.str(u, "password").equals(p.get("password")))
                        break;
                    JsonObject out = u.deepCopy();
                    out.remove("password");
                    out.addProperty("sessionId", UUID.randomUUID().toString());
                    return out;
                }
            }
            throw new OaServer.Refused("用户名或密码错误");
        });
    }
}
