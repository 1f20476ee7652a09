/*
 * STAND-IN for the app's server, not the real one: a small program on 127.0.0.1 (okhttp's
 * MockWebServer) that answers what ApiClient, SocketManager, UpdateManager, GuardianTileSource
 * and the sign-in page links ask, from in-memory state seeded from seed.json.
 *
 * Under any prefix P (the app's base is "http://127.0.0.1:PORT/app", so P = "/app"):
 *   P/api/parent/...        every ApiClient path; Bearer token required except /login, /register
 *                           (401 {"success":false,"error":"未登录"}); refusals are non-2xx
 *                           {"success":false,"error":"..."}
 *   P/socket                WebSocket (Bearer header or ?token=); frames {"event","data"} both ways;
 *                           it answers parent commands as the child devices would
 *   P/api/app-version       {latest, versionCode 2, apkUrl, forceUpdate}; P/files/update.apk
 *   P/tiles/..., P/files/*.png   a plain PNG (map tiles, screenshots)
 *   P/stub/push             POST {event, data}: sends a child event (as push() does)
 *   <P minus its last segment>/agreement, /privacy   plain HTML pages
 * Standalone: main(port) prints the base URL and keeps running. In a test JVM: start(), url(),
 * push(event, data), events (every socket event received), requests, shutdown().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInServer {
    private static final Gson GSON = new Gson();
    private static final Set<String> LITERAL = new HashSet<>(Arrays.asList(
            "track", "clear", "approve", "reject", "cancel", "mini-bonus"));

    /** Every socket event received from the app, as {"event": name, "data": {...}}, in order. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** Every HTTP request received (the socket's upgrade too), in order. */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** The whole state: parents, sessions (token -> parent id), devices, pendingBindings, feedApps. */
    public final JsonObject state;

    private final MockWebServer web = new MockWebServer();
    private final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();
    private final byte[] png = png();
    private final byte[] apk = apk();
    private long nextId = 1000;

    public StandInServer() {
        state = times(JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8))).getAsJsonObject();
        web.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) { return handle(r); }
        });
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    public void start() throws IOException { start(0); }

    public void start(int port) throws IOException { web.start(InetAddress.getByName("127.0.0.1"), port); }

    /** The base to give the app (ApiClient.baseUrl). */
    public String url() { return "http://127.0.0.1:" + web.getPort() + "/app"; }

    public void shutdown() throws IOException { web.shutdown(); }

    /** Sends a child event (data: a JSONObject, JsonObject or JSON text) to every open socket. */
    public void push(String event, Object data) {
        JsonObject d = JsonParser.parseString(String.valueOf(data)).getAsJsonObject();
        synchronized (this) { childEvent(event, d); }
        broadcast(event, d);
    }

    private MockResponse handle(RecordedRequest r) {
        requests.add(r);
        String path = r.getPath().split("\\?")[0];
        Map<String, String> q = query(r.getPath());
        String origin = "http://" + r.getHeader("Host");
        String auth = r.getHeader("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : q.get("token");
        try {
            synchronized (this) {
                String me = token == null || !obj(state, "sessions").has(token) ? null : s(obj(state, "sessions"), token);
                int api = path.indexOf("/api/parent/");
                if (api >= 0) {
                    String body = r.getBody().clone().readUtf8();
                    JsonObject b = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    return json(200, api(r.getMethod(), path.substring(api + 12), q, b, origin + path.substring(0, api), me));
                }
                if (path.endsWith("/socket")) {
                    if (me == null) throw no(401, "未登录");
                    return new MockResponse().withWebSocketUpgrade(new ChildSide());
                }
                if (path.endsWith("/api/app-version")) {
                    return json(200, o("latest", true, "versionCode", 2, "versionName", "1.1", "forceUpdate", false,
                            "apkUrl", origin + path.substring(0, path.length() - 16) + "/files/update.apk",
                            "changelog", "替身服务器的测试版本"));
                }
            }
            if (path.endsWith("/files/update.apk")) return bytes(apk, "application/vnd.android.package-archive");
            if (path.contains("/tiles/") || path.contains("/files/") && path.endsWith(".png")) return bytes(png, "image/png");
            if (path.endsWith("/stub/push") && r.getMethod().equals("POST")) {
                JsonObject b = JsonParser.parseString(r.getBody().clone().readUtf8()).getAsJsonObject();
                push(s(b, "event"), b.get("data") == null ? new JsonObject() : b.get("data"));
                return json(200, o("success", true));
            }
            if (path.endsWith("/agreement") || path.endsWith("/privacy")) {
                String title = path.endsWith("/agreement") ? "用户协议" : "隐私政策";
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                        "<html><body><h1>" + title + "</h1><p>这是替身服务器提供的" + title + "页面。</p></body></html>");
            }
            throw no(404, "接口不存在");
        } catch (Refused e) {
            return json(e.code, o("success", false, "error", e.getMessage()));
        }
    }

    /** One ApiClient call: rest is the path after /api/parent/, base the prefix with its origin. */
    private JsonObject api(String method, String rest, Map<String, String> q, JsonObject b, String base, String me) {
        String[] seg = rest.split("/");
        StringBuilder key = new StringBuilder(method + " " + seg[0]);
        List<String> ids = new ArrayList<>();
        for (int i = 1; i < seg.length; i++) {
            if (LITERAL.contains(seg[i])) key.append('/').append(seg[i]);
            else { key.append("/*"); ids.add(URLDecoder.decode(seg[i], StandardCharsets.UTF_8)); }
        }
        String k = key.toString();
        if (me == null && !k.equals("POST login") && !k.equals("POST register")) throw no(401, "未登录");
        String id = ids.isEmpty() ? s(b, "childId") : ids.get(0);
        JsonArray devices = arr(state, "devices");
        JsonObject p = me == null ? null : find(arr(state, "parents"), "id", me);
        long now = System.currentTimeMillis();
        switch (k) {
            case "POST login": {
                JsonObject u = find(arr(state, "parents"), "username", s(b, "username"));
                if (u == null || !s(u, "password").equals(s(b, "password"))) throw no(400, "用户名或密码错误");
                return session(u);
            }
            case "POST register": {
                if (blank(s(b, "username")) || blank(s(b, "password"))) throw no(400, "请填写用户名和密码");
                if (find(arr(state, "parents"), "username", s(b, "username")) != null) throw no(400, "用户名已存在");
                JsonObject u = o("id", "p" + nextId++, "username", s(b, "username"), "password", s(b, "password"),
                        "nickname", s(b, "nickname"), "phone", s(b, "phone"), "createdAt", Instant.now().toString());
                arr(state, "parents").add(u);
                return session(u);
            }
            case "GET profile": return account(p);
            case "PUT profile": // nickname and phone are the new values: a phone left out (null) clears it
                p.remove("phone");
                copy(b, p, "nickname", "phone");
                return ok();
            case "POST change-password":
                if (!s(p, "password").equals(s(b, "oldPassword"))) throw no(400, "原密码错误");
                p.addProperty("password", s(b, "newPassword"));
                return ok();
            case "GET devices": {
                JsonArray list = new JsonArray();
                for (JsonElement d : devices) {
                    boolean applied = false;
                    for (JsonElement x : arr(state, "pendingBindings"))
                        applied |= me.equals(s(x.getAsJsonObject(), "parentId")) && "pending".equals(s(x.getAsJsonObject(), "status"))
                                && s(d.getAsJsonObject(), "id").equals(s(x.getAsJsonObject(), "childId"));
                    if (binding(d.getAsJsonObject(), me) != null || applied) list.add(brief(d.getAsJsonObject(), me));
                }
                return ok("devices", list);
            }
            case "GET device/*": {
                // A device that is gone (unknown or no longer bound to this parent) comes back without its detail.
                JsonObject gone = find(devices, "id", id);
                if (gone == null || binding(gone, me) == null) return ok("device", null);
                JsonObject d = dev(id, me), mine = binding(d, me);
                JsonObject device = brief(d, me);
                device.add("installedApps", arr(d, "installedApps"));
                return ok("device", device, "appRules", arr(d, "appRules"), "blacklist", arr(d, "blacklist"),
                        "whitelist", arr(d, "whitelist"), "lockState", d.get("lockState"), "pendingApps", arr(d, "pendingApps"),
                        "coParents", parents(d), "myRole", s(mine, "role"), "isOwner", "owner".equals(s(mine, "role")));
            }
            case "GET check-device": {
                JsonObject d = find(devices, "deviceSN", q.get("deviceSN"));
                if (d == null) throw no(404, "设备不存在");
                return ok("device", brief(d, me), "bound", binding(d, me) != null);
            }
            case "POST rename-device": dev(id, me).addProperty("alias", s(b, "alias")); return ok();
            case "POST unbind-device": { JsonObject d = dev(id, me); arr(d, "bindings").remove(binding(d, me)); return ok(); }
            case "GET content-control/*": {
                JsonObject d = dev(id, me);
                return ok("config", d.get("contentControl"), "miniPrograms", arr(d, "miniPrograms"),
                        "accessibilityEnabled", d.get("accessibilityEnabled"));
            }
            case "PUT content-control/*": {
                JsonObject c = obj(dev(id, me), "contentControl");
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    // A new miniProgramControl keeps the running bonus unless it brings its own.
                    if (e.getKey().equals("miniProgramControl") && c.has("miniProgramControl") && !e.getValue().getAsJsonObject().has("bonusUntil"))
                        e.getValue().getAsJsonObject().add("bonusUntil", obj(c, "miniProgramControl").get("bonusUntil"));
                    c.add(e.getKey(), e.getValue());
                }
                return ok();
            }
            case "POST content-control/*/mini-bonus": {
                JsonObject c = obj(dev(id, me), "contentControl"), m = obj(c, "miniProgramControl");
                // Minutes 0 (or less) ends the running bonus.
                long until = num(b, "minutes") > 0 ? Math.max(now, num(m, "bonusUntil")) + num(b, "minutes") * 60_000 : 0;
                m.addProperty("bonusUntil", until);
                return ok("bonusUntil", until, "remainingMinutes", Math.max(0, (until - now + 59_999) / 60_000), "config", c);
            }
            case "POST whitelist": case "POST blacklist":
                if (blank(s(b, "phone"))) throw no(400, "请填写电话号码");
                arr(dev(id, me), seg[0]).add(o("id", seg[0].charAt(0) + "" + nextId++, "phone", s(b, "phone"), "name", s(b, "name")));
                return ok();
            case "GET whitelist/*": case "GET blacklist/*": return ok("entries", arr(dev(id, me), seg[0]));
            case "DELETE whitelist/*": case "DELETE blacklist/*": case "DELETE screenshots/*": case "DELETE app-rule/*":
                remove(me, seg[0].equals("app-rule") ? "appRules" : seg[0], "id", id);
                return ok();
            case "GET screenshots/*": {
                JsonArray all = arr(dev(id, me), "screenshots"), page = new JsonArray();
                int size = Integer.parseInt(q.getOrDefault("pageSize", "20")), from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
                for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
                    JsonObject shot = all.get(i).getAsJsonObject().deepCopy();
                    shot.addProperty("imageUrl", base + s(shot, "imageUrl"));
                    page.add(shot);
                }
                return ok("screenshots", page, "total", all.size());
            }
            case "DELETE screenshots/*/*": {
                JsonArray all = arr(dev(id, me), "screenshots");
                for (JsonElement x : all)
                    if (ids.get(1).equals(s(x.getAsJsonObject(), "id")) || s(x.getAsJsonObject(), "imageUrl").endsWith("/" + ids.get(1))) {
                        all.remove(x);
                        return ok();
                    }
                throw no(404, "截图不存在");
            }
            case "POST app-rule": {
                JsonObject d = dev(id, me), h = b.has("allowedHours") ? b.getAsJsonObject("allowedHours") : null;
                if (blank(s(b, "packageName"))) throw no(400, "请选择应用");
                JsonObject old = find(arr(d, "appRules"), "packageName", s(b, "packageName"));
                if (old != null) arr(d, "appRules").remove(old);
                JsonObject rule = o("id", "r" + nextId++, "packageName", s(b, "packageName"), "appName", s(b, "appName"),
                        "action", s(b, "action"), "limitMinutes", b.get("limitMinutes"), "weekPlan", b.get("weekPlan"),
                        "allowedStart", s(h, "start"), "allowedEnd", s(h, "end"),
                        "allowedHours", h == null ? null : s(h, "start") + "-" + s(h, "end"), "bonusUntil", 0);
                arr(d, "appRules").add(rule);
                return ok("rule", rule);
            }
            case "GET app-usage/*": return ok("records", within(arr(dev(id, me), "usage"), q.get("days")));
            case "POST app-bonus": case "POST app-bonus/clear": {
                JsonObject rule = find(arr(dev(id, me), "appRules"), "packageName", s(b, "packageName"));
                if (rule == null) throw no(404, "该应用没有规则");
                long until = k.endsWith("clear") ? 0 : Math.max(now, num(rule, "bonusUntil")) + num(b, "minutes") * 60_000;
                rule.addProperty("bonusUntil", until);
                return ok("bonusUntil", until);
            }
            case "GET location/*": return ok("location", dev(id, me).get("location"));
            case "GET location/track/*": return ok("points", within(arr(dev(id, me), "track"), q.get("days")));
            case "GET pending-apps/*": return ok("pendingApps", arr(dev(id, me), "pendingApps"));
            case "POST pending-apps/*/approve": case "POST pending-apps/*/reject": {
                JsonObject a = find(arr(dev(id, me), "pendingApps"), "packageName", s(b, "packageName"));
                if (a == null) throw no(404, "应用不存在");
                a.addProperty("status", k.endsWith("approve") ? "approved" : "rejected");
                a.addProperty("reviewedByName", s(p, "nickname"));
                return ok();
            }
            case "DELETE pending-apps/*/*": {
                JsonObject d = dev(id, me), a = find(arr(d, "pendingApps"), "packageName", ids.get(1));
                if (a == null) throw no(404, "应用不存在");
                arr(d, "pendingApps").remove(a);
                return ok();
            }
            case "GET pending-bindings": {
                JsonArray list = new JsonArray();
                for (JsonElement x : arr(state, "pendingBindings")) {
                    JsonObject pb = x.getAsJsonObject(), d = find(devices, "id", s(pb, "childId"));
                    if (!"pending".equals(s(pb, "status")) || d == null || !"owner".equals(s(binding(d, me), "role"))) continue;
                    JsonObject who = find(arr(state, "parents"), "id", s(pb, "parentId"));
                    JsonObject item = pb.deepCopy();
                    put(item, "deviceName", s(d, "deviceName"), "alias", s(d, "alias"), "deviceSn", s(d, "deviceSN"),
                            "applicantUsername", s(who, "username"), "applicantNickname", s(who, "nickname"));
                    list.add(item);
                }
                return ok("requests", list);
            }
            case "POST approve-coparent": case "POST reject-coparent": {
                JsonObject pb = find(arr(state, "pendingBindings"), "id", s(b, "bindingId"));
                if (pb == null || !"pending".equals(s(pb, "status"))) throw no(404, "申请不存在或已处理");
                JsonObject d = dev(s(pb, "childId"), me);
                if (!"owner".equals(s(binding(d, me), "role"))) throw no(403, "只有主监护人可以审批");
                boolean yes = k.startsWith("POST approve");
                pb.addProperty("status", yes ? "approved" : "rejected");
                if (yes) arr(d, "bindings").add(o("id", s(pb, "id"), "parentId", s(pb, "parentId"), "role", "member",
                        "relationship", s(pb, "relationship"), "status", "active", "boundAt", Instant.now().toString()));
                return ok();
            }
            case "GET device-parents/*": return ok("parents", parents(dev(id, me)));
            case "POST remove-coparent": {
                JsonObject d = dev(id, me), target = find(arr(d, "bindings"), "parentId", s(b, "targetParentId"));
                if (!"owner".equals(s(binding(d, me), "role"))) throw no(403, "只有主监护人可以移除共同家长");
                if (target == null || "owner".equals(s(target, "role"))) throw no(404, "该家长不是共同家长");
                arr(d, "bindings").remove(target);
                return ok();
            }
            case "GET temp-unlock-pending/*": {
                JsonArray list = new JsonArray();
                for (JsonElement x : arr(dev(id, me), "tempUnlockRequests"))
                    if ("pending".equals(s(x.getAsJsonObject(), "status"))) list.add(x);
                return ok("requests", list);
            }
            case "POST temp-unlock-handle/*": {
                JsonObject d = dev(id, me), req = find(arr(d, "tempUnlockRequests"), "id", s(b, "requestId"));
                if (req == null || !"pending".equals(s(req, "status"))) throw no(404, "申请不存在或已处理");
                boolean yes = b.has("approve") && b.get("approve").getAsBoolean();
                req.addProperty("status", yes ? "approved" : "rejected");
                if (yes) d.addProperty("tempUnlockUntil", now + num(req, "minutes") * 60_000);
                broadcast("tempUnlock:handled", o("childId", id, "requestId", req.get("id"), "approved", yes));
                return ok();
            }
            case "POST feed-task": {
                JsonObject d = dev(id, me), app = find(arr(state, "feedApps"), "id", s(b, "appId"));
                if (app == null) throw no(404, "应用不存在");
                String t = Instant.now().toString();
                JsonObject task = o("id", "t" + nextId++, "childId", id, "appId", s(app, "id"), "name", s(app, "name"),
                        "packageName", s(app, "packageName"), "url", s(app, "url"), "parentId", me, "status", "pending",
                        "message", "等待孩子端执行", "createdAt", t, "updatedAt", t);
                arr(d, "feedTasks").add(task);
                return ok("task", task);
            }
            case "GET feed-tasks/*": return ok("tasks", arr(dev(id, me), "feedTasks"));
            case "GET feed-apps": return ok("apps", arr(state, "feedApps"));
            case "POST feed-task/*/cancel": {
                JsonObject task = remove(me, "feedTasks", "id", id);
                arr(dev(s(task, "childId"), me), "feedTasks").add(task);
                task.addProperty("status", "cancelled");
                task.addProperty("updatedAt", Instant.now().toString());
                return ok("task", task);
            }
            case "GET usage-logs/*": {
                JsonArray all = arr(dev(id, me), "usageLogs"), last = new JsonArray();
                int limit = Integer.parseInt(q.getOrDefault("limit", "50"));
                for (int i = Math.max(0, all.size() - limit); i < all.size(); i++) last.add(all.get(i));
                return ok("logs", last);
            }
            default: throw no(404, "接口不存在");
        }
    }

    /** The child devices' side of the socket: parent commands in, child events out. */
    private final class ChildSide extends WebSocketListener {
        @Override public void onOpen(WebSocket ws, Response response) { sockets.add(ws); }

        @Override public void onMessage(WebSocket ws, String text) {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            events.add(m);
            JsonObject d = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
            String id = s(d, "childId");
            JsonObject dev, reply = null;
            String event = null;
            synchronized (StandInServer.this) {
                dev = find(arr(state, "devices"), "id", id);
                if (dev == null) return;
                switch (s(m, "event")) {
                    case "parent:lockScreen":
                        dev.add("lockState", o("locked", true, "exemptToday", false, "durationMinutes", d.get("minutes"),
                                "allowedPackages", d.has("allowedPackages") ? d.get("allowedPackages") : new JsonArray()));
                        event = "lock:status";
                        break;
                    case "parent:unlockScreen":
                        obj(dev, "lockState").addProperty("locked", false);
                        obj(dev, "lockState").addProperty("exemptToday", d.has("exemptToday") && d.get("exemptToday").getAsBoolean());
                        event = "lock:status";
                        break;
                    case "parent:requestApps":
                        dev.addProperty("appListUpdatedAt", Instant.now().toString());
                        event = "appStatus:update";
                        reply = o("childId", id, "online", dev.get("online"), "currentApp", dev.get("currentApp"),
                                "currentAppAt", dev.get("currentAppAt"), "installedApps", dev.get("installedApps"));
                        break;
                    case "parent:syncRules":
                        event = "syncRules:ack";
                        reply = o("childId", id, "success", true);
                        break;
                    case "parent:requestStorageScan": {
                        JsonObject st = obj(dev, "storage");
                        event = "storage:scanResult";
                        reply = o("childId", id, "requestId", d.get("requestId"), "apps", st.get("apps"),
                                "junkBytes", st.get("junkBytes"), "junkCount", st.get("junkCount"));
                        break;
                    }
                    case "parent:requestStorageClean": {
                        JsonObject st = obj(dev, "storage");
                        Set<String> chosen = new HashSet<>();
                        for (JsonElement x : d.has("packages") ? d.getAsJsonArray("packages") : new JsonArray()) chosen.add(x.getAsString());
                        long freed = 0;
                        for (JsonElement x : arr(st, "apps").deepCopy()) {
                            if (!chosen.contains(s(x.getAsJsonObject(), "pkg"))) continue;
                            freed += num(x.getAsJsonObject(), "cleanableBytes");
                            arr(st, "apps").remove(x);
                        }
                        if (d.has("withJunk") && d.get("withJunk").getAsBoolean()) {
                            freed += num(st, "junkBytes");
                            st.addProperty("junkBytes", 0);
                            st.addProperty("junkCount", 0);
                        }
                        event = "storage:cleanResult";
                        reply = o("childId", id, "requestId", d.get("requestId"), "totalFreedBytes", freed);
                        break;
                    }
                    default: return;
                }
                if (reply == null) {
                    reply = obj(dev, "lockState").deepCopy();
                    reply.addProperty("childId", id);
                }
            }
            broadcast(event, reply);
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }

        @Override public void onClosed(WebSocket ws, int code, String reason) { sockets.remove(ws); }

        @Override public void onFailure(WebSocket ws, Throwable t, Response response) { sockets.remove(ws); }
    }

    /** What a pushed child event changes in the state (the event itself goes out unchanged). */
    private void childEvent(String event, JsonObject d) {
        JsonObject dev = find(arr(state, "devices"), "id", s(d, "childId"));
        if (dev == null) return;
        String now = Instant.now().toString();
        switch (event) {
            case "tempUnlock:request":
                if (!d.has("requestId")) d.addProperty("requestId", nextId++);
                arr(dev, "tempUnlockRequests").add(o("id", d.get("requestId"), "childId", s(d, "childId"),
                        "minutes", d.get("minutes"), "status", "pending", "createdAt", now));
                break;
            case "pendingApps:updated":
                for (JsonElement x : d.has("newApps") ? d.getAsJsonArray("newApps") : new JsonArray())
                    if (x.isJsonObject() && find(arr(dev, "pendingApps"), "packageName", s(x.getAsJsonObject(), "packageName")) == null)
                        arr(dev, "pendingApps").add(o("id", "pa" + nextId++, "packageName", s(x.getAsJsonObject(), "packageName"),
                                "appName", s(x.getAsJsonObject(), "appName"), "status", "pending"));
                break;
            case "location": {
                JsonObject at = o("childId", s(d, "childId"), "latitude", d.get("latitude"), "longitude", d.get("longitude"),
                        "accuracy", d.get("accuracy"), "address", d.get("address"), "timestamp", now);
                dev.add("location", at);
                arr(dev, "track").add(at);
                break;
            }
            case "appStatus:update":
                copy(d, dev, "online", "currentApp");
                if (d.has("currentApp")) dev.addProperty("currentAppAt", now);
                break;
            case "screenshot:taken": case "capture:taken": {
                String id = "s" + nextId++;
                arr(dev, "screenshots").add(o("id", id, "childId", s(d, "childId"), "imageUrl", "/files/shot-" + id + ".png",
                        "type", event.startsWith("capture") ? "violation" : "auto", "timestamp", now));
                break;
            }
            case "alert:violation":
                arr(dev, "usageLogs").add(o("id", "u" + nextId++, "childId", s(d, "childId"), "type", "violation",
                        "appName", s(d, "appName"), "packageName", s(d, "packageName"), "action", "blocked", "timestamp", now));
                break;
            default:
        }
    }

    private void broadcast(String event, JsonObject data) {
        String frame = o("event", event, "data", data).toString();
        for (WebSocket ws : sockets) ws.send(frame);
    }

    // ---- state helpers ----

    private JsonObject session(JsonObject parent) {
        String token = "t-" + UUID.randomUUID();
        obj(state, "sessions").addProperty(token, s(parent, "id"));
        return o("success", true, "token", token, "parent", account(parent));
    }

    private static JsonObject account(JsonObject parent) {
        JsonObject a = parent.deepCopy();
        a.remove("password");
        return a;
    }

    /** The device if this parent is bound to it, else a refusal. */
    private JsonObject dev(String id, String me) {
        JsonObject d = find(arr(state, "devices"), "id", id);
        if (d == null || binding(d, me) == null) throw no(404, "设备不存在或已解绑");
        return d;
    }

    private static JsonObject binding(JsonObject device, String parentId) {
        return find(arr(device, "bindings"), "parentId", parentId);
    }

    /** The device as the list shows it: its plain fields, the parents' ids and this parent's binding. */
    private JsonObject brief(JsonObject d, String me) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) if (e.getValue().isJsonPrimitive()) out.add(e.getKey(), e.getValue());
        JsonArray ids = new JsonArray();
        String owner = null;
        for (JsonElement x : arr(d, "bindings")) {
            ids.add(s(x.getAsJsonObject(), "parentId"));
            if ("owner".equals(s(x.getAsJsonObject(), "role"))) owner = s(x.getAsJsonObject(), "parentId");
        }
        JsonObject mine = binding(d, me);
        return put(out, "childId", s(d, "id"), "parentIds", ids, "parentId", owner, "relationship", s(mine, "relationship"),
                "status", mine == null ? "pending" : s(mine, "status"));
    }

    private JsonArray parents(JsonObject d) {
        JsonArray list = new JsonArray();
        for (JsonElement x : arr(d, "bindings")) {
            JsonObject bd = x.getAsJsonObject(), who = find(arr(state, "parents"), "id", s(bd, "parentId"));
            list.add(o("id", s(bd, "id"), "parentId", s(bd, "parentId"), "username", s(who, "username"),
                    "nickname", s(who, "nickname"), "parentName", s(who, "nickname"), "role", s(bd, "role"),
                    "relationship", s(bd, "relationship"), "status", s(bd, "status"), "boundAt", s(bd, "boundAt")));
        }
        return list;
    }

    /** Takes the element with key = value out of the list of a device this parent is bound to. */
    private JsonObject remove(String me, String list, String key, String value) {
        for (JsonElement d : arr(state, "devices")) {
            if (binding(d.getAsJsonObject(), me) == null) continue;
            JsonObject x = find(arr(d.getAsJsonObject(), list), key, value);
            if (x != null) { arr(d.getAsJsonObject(), list).remove(x); return x; }
        }
        throw no(404, "记录不存在");
    }

    /** Entries whose timestamp lies within the last days (all of them when days is absent). */
    private static JsonArray within(JsonArray list, String days) {
        if (days == null) return list;
        Instant from = Instant.now().minusSeconds(86_400L * Long.parseLong(days));
        JsonArray out = new JsonArray();
        for (JsonElement x : list) {
            String t = s(x.getAsJsonObject(), "timestamp");
            if (t == null || !Instant.parse(t).isBefore(from)) out.add(x);
        }
        return out;
    }

    /** Seed times written "now-90m" become the instant 90 minutes before the start. */
    private static JsonElement times(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(times(x.getValue()));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, times(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsString().matches("now-\\d+m")) {
            String n = e.getAsString();
            return new JsonPrimitive(Instant.now().minusSeconds(60 * Long.parseLong(n.substring(4, n.length() - 1))).toString());
        }
        return e;
    }

    // ---- JSON and HTTP helpers ----

    private static final class Refused extends RuntimeException {
        final int code;
        Refused(int code, String message) { super(message); this.code = code; }
    }

    private static Refused no(int code, String message) { return new Refused(code, message); }

    private static JsonObject ok(Object... pairs) { return put(o("success", true), pairs); }

    /** An object from key, value pairs; values are JSON elements or plain Java values. */
    private static JsonObject o(Object... pairs) { return put(new JsonObject(), pairs); }

    /** Adds key, value pairs (as o reads them) to out. */
    private static JsonObject put(JsonObject out, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            out.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return out;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement x : list) if (x.isJsonObject() && value.equals(s(x.getAsJsonObject(), key))) return x.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || !o.get(key).isJsonPrimitive() ? null : o.get(key).getAsString();
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : 0;
    }

    private static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    private static Map<String, String> query(String target) {
        Map<String, String> q = new HashMap<>();
        int at = target.indexOf('?');
        if (at >= 0) for (String kv : target.substring(at + 1).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static MockResponse bytes(byte[] data, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }

    /** A 256 x 256 tile of one plain colour. */
    private static byte[] png() {
        try {
            BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(0xE8EEDF));
            g.fillRect(0, 0, 256, 256);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small archive served as the newer version's APK. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("stand-in update, version 2".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
