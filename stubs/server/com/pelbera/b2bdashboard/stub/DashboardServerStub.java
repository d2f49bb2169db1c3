/*
 * Stand-in for the dashboard server and the portal's report endpoints, which can't be reached from here. It is
 * not the real server: it keeps accounts, devices, profiles, apps, schedule events, web history and reports in
 * memory and answers only the endpoints the app calls, from what was sent. Start it on a free loopback port and
 * point the app at it with the system property dashboard.server = baseUrl() (see Extra/RetrofitExtra.serverUrl).
 */
package com.pelbera.b2bdashboard.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DashboardServerStub {

    private final HttpServer server;
    private final Map<String, JsonObject> accounts = new HashMap<>();   // email -> account
    private final Map<String, String> passwords = new HashMap<>();      // email -> password
    private final Map<Integer, JsonObject> profiles = new LinkedHashMap<>();
    public final Map<String, JsonObject> devices = new HashMap<>();    // serial -> device
    private final Map<String, String> sessions = new HashMap<>();       // token -> serial
    private final Map<Integer, JsonArray> apps = new HashMap<>();       // profile id -> apps
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, JsonObject> webHistory = new LinkedHashMap<>();
    /** Portal reports as received: endpoint name and its path segments. */
    public final List<String> reports = new ArrayList<>();
    private int seq;

    /** Starts on 127.0.0.1; port 0 picks a free one. Requests are served one at a time. */
    public DashboardServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DashboardServerStub stub = new DashboardServerStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Dashboard server stand-in at " + stub.baseUrl());
    }

    /** A reply; thrown for refusals so a handler can stop anywhere. */
    private static class Reply extends RuntimeException {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Reply reply(int code, int status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("responseMessage", message);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return new Reply(code, body);
    }

    private static Reply ok(String message, JsonElement data) {
        return reply(200, 1, message, data);
    }

    private static Reply fail(int code, String message) {
        return reply(code, 0, message, null);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String[] seg = ex.getRequestURI().getPath().replaceFirst("^/api/v\\d+/", "").split("/");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject b = new JsonObject();
            if (type.contains("json") && !body.isBlank()) b = JsonParser.parseString(body).getAsJsonObject();
            else if (type.contains("urlencoded")) form(body).forEach(b::addProperty);
            r = route(seg, form(ex.getRequestURI().getRawQuery()), b);
        } catch (Reply e) {
            r = e;
        } catch (RuntimeException e) {
            r = fail(400, "Bad request: " + e);
        }
        byte[] out = r.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString().trim() : "";
    }

    /** The domain's URL: scheme and host, such as https://kids.example. */
    private static String domainUrl(String url) {
        try {
            URI uri = new URI(url);
            return uri.getHost() == null ? url : uri.getScheme() + "://" + uri.getHost();
        } catch (Exception e) {
            return url;
        }
    }

    private static String at(String[] seg, int i) {
        return i < seg.length ? seg[i] : "";
    }

    private Reply route(String[] seg, Map<String, String> q, JsonObject b) {
        switch (seg[0]) {
            case "deviceRegistration": return register(b);
            case "deviceLogin": return login(b, false);
            case "loginWithGoogle": return login(b, true);
            case "checkForDeviceExist":
                return ok(devices.containsKey(str(b, "serial_number")) ? "Device exist." : "Device not found.", null);
            case "forgotPassword":
                if (!accounts.containsKey(str(b, "email"))) throw fail(404, "No account uses this email.");
                return ok("A password reset link was sent to " + str(b, "email") + ".", null);
            case "authenticate": {
                if (!devices.containsKey(at(seg, 1))) throw fail(401, "Device not registered.");
                String token = UUID.randomUUID().toString();
                sessions.put(token, at(seg, 1));
                Reply r = ok("Authenticated.", null);
                r.body.addProperty("token", token);
                return r;
            }
            case "getProfileCounter_Command": {
                JsonObject data = new JsonObject();
                data.add("profile_counter", profileOf(at(seg, 1), null).get("profile_counter"));
                return reply(200, 0, "Profile counter.", data);
            }
            case "logout": {
                if (sessions.remove(at(seg, 1)) == null) throw fail(401, "Unauthenticated.");
                Reply r = ok("Logged out.", null);
                r.body.addProperty("error", "This device was logged out from the dashboard.");
                return r;
            }
            case "getProfileApplicationList": return appList(profileOf(q.get("token"), null));
            case "saveDeviceApplication": {
                JsonObject p = profileOf(str(b, "token"), b);
                if (!b.has("data") || !b.get("data").isJsonArray()) throw fail(422, "The data field is required.");
                apps.put(p.get("id").getAsInt(), b.getAsJsonArray("data"));
                return ok(b.getAsJsonArray("data").size() + " applications saved.", bump(p));
            }
            case "profile-events-list": {
                String id = profileOf(str(b, "token"), b).get("id").getAsString();
                JsonArray list = new JsonArray();
                events.stream().filter(e -> e.get("profile_id").getAsString().equals(id)).forEach(list::add);
                return ok(list.size() + " events.", list);
            }
            case "add-profile-calendar-event": return addEvent(profileOf(str(b, "token"), b), b);
            case "delete-profile-calendar-event": {
                JsonObject p = profileOf(str(b, "token"), b);
                String id = p.get("id").getAsString();
                if (!events.removeIf(e -> e.get("profile_id").getAsString().equals(id) && str(e, "group_id").equals(str(b, "group_id"))))
                    throw fail(404, "Event not found.");
                return ok("Event deleted.", bump(p));
            }
            case "update-profile-schedule": {
                JsonObject p = profileOf(str(b, "token"), b);
                int type = b.has("schedule_type") ? b.get("schedule_type").getAsInt() : -1;
                if (type < 0 || type > 2 || (type == 1 && str(b, "schedule_value").isEmpty()))
                    throw fail(422, "A schedule type (0, 1 or 2) is required, and a value for a daily limit.");
                p.addProperty("schedule_type", type);
                p.addProperty("schedule_value", str(b, "schedule_value"));
                return ok("Schedule updated.", bump(p));
            }
            case "store-application-secure_web_browser-history": {
                String id = profileOf(str(b, "token"), b).get("id").getAsString();
                if (!b.has("data") || !b.get("data").isJsonArray()) throw fail(422, "The data field is required.");
                for (JsonElement e : b.getAsJsonArray("data")) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(v, "web_url").isEmpty()) throw fail(422, "Every entry needs a web_url.");
                    webHistory.put(id + " " + str(v, "web_url") + " " + str(v, "visit_date") + " " + str(v, "start_time"), v);
                }
                return ok("History saved.", null);
            }
            case "get-application-secure_web_browser-history": {
                String id = profileOf(q.get("token"), null).get("id").getAsString();
                Map<String, JsonObject> domains = new LinkedHashMap<>();
                webHistory.forEach((key, v) -> {
                    if (key.startsWith(id + " ")) {
                        JsonObject d = new JsonObject();
                        d.addProperty("domain_url", domainUrl(str(v, "web_url")));
                        domains.putIfAbsent(d.get("domain_url").getAsString(), d);
                    }
                });
                JsonArray list = new JsonArray();
                domains.values().forEach(list::add);
                return ok(list.size() + " domains.", list);
            }
            case "setdeviceprovisionstatus":
            case "setdevicedetails":
            case "setdevicelog":
                if (seg.length < 3) throw fail(422, "Missing values.");
                reports.add(String.join(" ", seg));
                return ok("Report " + reports.size() + " saved.", null);
            default:
                throw fail(404, "No such endpoint.");
        }
    }

    private Reply register(JsonObject b) {
        String email = str(b, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, "A valid email is required.");
        if (str(b, "password").isEmpty()) throw fail(422, "A password is required.");
        if (accounts.containsKey(email)) throw fail(422, "The email has already been taken.");
        if (str(b, "device_serial_number").isEmpty()) throw fail(422, "The device serial number is required.");
        JsonObject acc = newAccount(email, b);
        passwords.put(email, str(b, "password"));
        JsonObject p = str(b, "profile_name").isEmpty() ? null : pickProfile(acc, b);
        return ok("Registration successful. You can now log in.", userData(acc, p));
    }

    private Reply login(JsonObject b, boolean google) {
        String email = str(b, "email");
        JsonObject acc = accounts.get(email);
        if (google) {
            if (str(b, "google_access_token").isEmpty()) throw fail(401, "Google sign-in failed.");
            if (acc == null) acc = newAccount(email, b);
        } else if (acc == null || !passwords.get(email).equals(str(b, "password"))) {
            throw fail(401, "Invalid email or password.");
        }
        return ok("Login successful.", userData(acc, pickProfile(acc, b)));
    }

    private JsonObject newAccount(String email, JsonObject b) {
        JsonObject acc = new JsonObject();
        acc.addProperty("id", ++seq);
        acc.addProperty("name", email.replaceFirst("@.*", ""));
        acc.addProperty("email", email);
        acc.addProperty("role_id", b.has("role_id") ? b.get("role_id").getAsInt() : 113);
        acc.addProperty("api_auth_token", UUID.randomUUID().toString());
        accounts.put(email, acc);
        return acc;
    }

    /** The profile named, or picked by id, or the one this device already uses; else asks for one. Links the device. */
    private JsonObject pickProfile(JsonObject acc, JsonObject b) {
        int owner = acc.get("id").getAsInt();
        String name = str(b, "profile_name");
        String serial = str(b, "device_serial_number");
        if (serial.isEmpty()) throw fail(422, "The device serial number is required.");
        JsonObject device = devices.get(serial);
        int id = b.has("profile_id") ? b.get("profile_id").getAsInt() : 0;
        if (id == 0 && name.isEmpty() && device != null) id = device.get("profile").getAsInt();
        JsonObject p = null;
        for (JsonObject x : profiles.values()) {
            if (x.get("created_by").getAsInt() == owner && (name.isEmpty() ? x.get("id").getAsInt() == id : str(x, "profile_name").equals(name))) p = x;
        }
        if (p == null && !name.isEmpty()) {
            p = new JsonObject();
            p.addProperty("id", ++seq);
            p.addProperty("profile_name", name);
            p.addProperty("profile_id", "PRF" + seq);
            p.addProperty("profile_type", b.has("profile_type") ? b.get("profile_type").getAsInt() : 1);
            p.addProperty("profile_counter", 0);
            p.addProperty("created_by", owner);
            profiles.put(seq, p);
        }
        if (p == null) {
            JsonObject data = new JsonObject();
            data.addProperty("ask_profile_name", 1);
            data.add("user_profiles", profilesOf(owner));
            throw reply(422, 0, "Please give this device a profile name or pick a profile.", data);
        }
        device = new JsonObject();
        device.addProperty("profile", p.get("id").getAsInt());
        device.addProperty("device_gcm_token", str(b, "device_gcm_token"));
        devices.put(serial, device);
        return p;
    }

    private JsonArray profilesOf(int owner) {
        JsonArray list = new JsonArray();
        profiles.values().stream().filter(x -> x.get("created_by").getAsInt() == owner).forEach(list::add);
        return list;
    }

    private static JsonObject userData(JsonObject acc, JsonObject profile) {
        JsonObject data = acc.deepCopy();
        JsonArray list = new JsonArray();
        if (profile != null) list.add(profile);
        data.add("user_profiles", list);
        return data;
    }

    /** The profile of the device that holds this session token; a profile_id sent along must be that one. */
    private JsonObject profileOf(String token, JsonObject b) {
        String serial = token == null ? null : sessions.get(token);
        if (serial == null || !devices.containsKey(serial)) throw fail(401, "Unauthenticated.");
        JsonObject p = profiles.get(devices.get(serial).get("profile").getAsInt());
        if (b != null && b.has("profile_id") && !b.get("profile_id").getAsString().equals(p.get("id").getAsString()))
            throw fail(403, "This profile does not belong to this device.");
        return p;
    }

    private static JsonObject bump(JsonObject p) {
        p.addProperty("profile_counter", p.get("profile_counter").getAsInt() + 1);
        return p;
    }

    private Reply appList(JsonObject p) {
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonElement e : apps.getOrDefault(p.get("id").getAsInt(), new JsonArray())) {
            String category = str(e.getAsJsonObject(), "device_application_category");
            byCategory.computeIfAbsent(category.isEmpty() ? "Other" : category, k -> new JsonArray()).add(e);
        }
        JsonArray categories = new JsonArray();
        byCategory.forEach((name, list) -> {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.add("data", list);
            categories.add(c);
        });
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        return ok(categories.size() + " categories.", data);
    }

    /**
     * One row per chosen day (1 = Sunday ... 7 = Saturday) in "days", all under one new group_id; "day" lists
     * the group's days, comma-separated, as the app reads them.
     */
    private Reply addEvent(JsonObject p, JsonObject b) {
        if (str(b, "event_name").isEmpty() || str(b, "start_time").isEmpty() || str(b, "end_time").isEmpty())
            throw fail(422, "Event name, start time and end time are required.");
        if (!b.has("days") || !b.get("days").isJsonArray() || b.getAsJsonArray("days").isEmpty())
            throw fail(422, "Pick at least one day.");
        for (JsonElement d : b.getAsJsonArray("days")) {
            if (d.getAsInt() < 1 || d.getAsInt() > 7) throw fail(422, "Days run from 1 (Sunday) to 7 (Saturday).");
        }
        String group = String.valueOf(++seq);
        StringBuilder dayList = new StringBuilder();
        for (JsonElement d : b.getAsJsonArray("days")) {
            dayList.append(dayList.length() > 0 ? "," : "").append(d.getAsInt());
        }
        for (JsonElement d : b.getAsJsonArray("days")) {
            int day = d.getAsInt();
            JsonObject e = new JsonObject();
            e.addProperty("id", ++seq);
            e.addProperty("profile_id", p.get("id").getAsString());
            e.addProperty("event_name", str(b, "event_name"));
            e.addProperty("days", day);
            e.addProperty("day", dayList.toString());
            e.addProperty("start_time", str(b, "start_time"));
            e.addProperty("end_time", str(b, "end_time"));
            e.addProperty("group_id", group);
            events.add(e);
        }
        return ok("Event added.", bump(p));
    }
}
