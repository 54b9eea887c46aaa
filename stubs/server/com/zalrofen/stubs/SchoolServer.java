/*
 * Stand-in for the school's web API, which can't be had: a small working replacement on 127.0.0.1
 * (JDK HttpServer + Gson). Data comes from stubs/data.json, loaded at start and kept in memory, so
 * changes show in later reads. Sign-in issues a token; every other call but the file service's
 * GetFileUrl needs it in the Authorization header, else 401.
 */
package com.zalrofen.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public class SchoolServer {

    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    final HttpServer server;
    /** The school's data; handlers lock on it. */
    public final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, BiFunction<JsonObject, JsonObject, JsonObject>> routes = new HashMap<>();

    public SchoolServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("ChangePassword", this::changePassword);
        route("GetFreeTeachers", this::freeTeachers);
        StudentRoutes.register(this);
        TimetableRoutes.register(this);
        ListRoutes.register(this);
        DetailRoutes.register(this);
        CommentRoutes.register(this);
        NotificationRoutes.register(this);
        PerformanceRoutes.register(this);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Answers POST /api/{name} for a signed-in user: (user, request body) -> answer. */
    void route(String name, BiFunction<JsonObject, JsonObject, JsonObject> handler) {
        routes.put(name, handler);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = new SchoolServer(port, Paths.get("stubs/data.json"));
        System.out.println("School server replacement on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of one collection of the data, for a caller to read. */
    public JsonArray list(String name) {
        synchronized (data) {
            return data.getAsJsonArray(name).deepCopy();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        if (name.equals("Login")) {
            reply(exchange, 200, login(body));
            return;
        }
        BiFunction<JsonObject, JsonObject, JsonObject> route = routes.get(name);
        JsonObject user = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (route == null) {
            reply(exchange, 404, status("Failure", "Unknown call " + name));
        } else if (user == null && !name.equals("GetFileUrl")) {
            reply(exchange, 401, status("Failure", "Unauthorized"));
        } else {
            JsonObject answer;
            synchronized (data) {
                answer = route.apply(user, body);
            }
            reply(exchange, 200, answer);
        }
    }

    private static void reply(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        return answer;
    }

    static JsonObject success() {
        return status("Success", "Success");
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** "Name-Section", or the name alone for a class without a section, as the app labels classes. */
    static String className(JsonObject c) {
        return text(c, "Section").isEmpty() ? text(c, "Name") : text(c, "Name") + "-" + text(c, "Section");
    }

    static int number(JsonObject body, String key, int fallback) {
        try {
            return Integer.parseInt(text(body, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    JsonObject find(String collection, String key, int id) {
        for (JsonElement item : data.getAsJsonArray(collection)) {
            if (item.getAsJsonObject().get(key).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject login(JsonObject body) {
        synchronized (data) {
            for (JsonElement item : data.getAsJsonArray("Users")) {
                JsonObject user = item.getAsJsonObject();
                if (text(user, "UserName").equalsIgnoreCase(text(body, "UserName"))) {
                    if (!text(user, "Password").equals(text(body, "Password"))) {
                        break;
                    }
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, user);
                    JsonObject answer = success();
                    answer.addProperty("Token", token);
                    for (String key : new String[]{"UserTypeId", "Id", "UserId", "Name", "Entity", "EntityId", "StudentId", "IsCod"}) {
                        if (user.has(key)) {
                            answer.add(key, user.get(key));
                        }
                    }
                    if (user.has("StudentId")) {
                        answer.add("ClassId", find("Students", "StudentId", user.get("StudentId").getAsInt()).get("ClassId"));
                    }
                    for (Map.Entry<String, JsonElement> setting : data.getAsJsonObject("School").entrySet()) {
                        answer.add(setting.getKey(), setting.getValue());
                    }
                    return answer;
                }
            }
            return status("Failure", "Invalid user name or password.");
        }
    }

    private JsonObject changePassword(JsonObject user, JsonObject body) {
        if (!text(user, "Password").equals(text(body, "OldPassword"))) {
            return status("Failure", "Old password is incorrect.");
        }
        user.addProperty("Password", text(body, "NewPassword"));
        return status("Success", "Password changed successfully.");
    }

    /** Teachers with no period on the day whose 1-based id (Monday = 1) is given. */
    private JsonObject freeTeachers(JsonObject user, JsonObject body) {
        int day = number(body, "Id", 0);
        String dayName = day >= 1 && day <= DAYS.length ? DAYS[day - 1] : "";
        JsonArray free = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("Teachers")) {
            JsonObject teacher = item.getAsJsonObject();
            boolean busy = false;
            for (JsonElement period : data.getAsJsonArray("TimeTable")) {
                JsonObject p = period.getAsJsonObject();
                busy |= p.get("TeacherId").getAsInt() == teacher.get("Id").getAsInt() && text(p, "Day").equals(dayName);
            }
            if (!busy) {
                JsonObject row = new JsonObject();
                row.add("TeacherId", teacher.get("Id"));
                row.add("TeacherName", teacher.get("Name"));
                free.add(row);
            }
        }
        JsonObject answer = success();
        answer.add("FreeTeachersInfo", free);
        return answer;
    }
}
