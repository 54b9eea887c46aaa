/*
 * Part of the stand-in for the school's web API (see SchoolServer): notifications.
 */
package com.zalrofen.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NotificationRoutes {

    static void register(SchoolServer server) {
        server.route("RetrieveNotifications", (user, body) -> retrieve(server, body));
        server.route("MarkNotificationAsRead", (user, body) -> markAsRead(server, body));
    }

    /**
     * The user's notifications (UserTypeId and UserId; admins send UserId -1), newest first, filtered by
     * StatusId (0 unread, 1 read, -1 all) and CategoryId (-1 all), ChunkSize of them with an id below
     * ChunkStart (-1: from the newest).
     */
    private static JsonObject retrieve(SchoolServer server, JsonObject body) {
        int status = SchoolServer.number(body, "StatusId", -1);
        int category = SchoolServer.number(body, "CategoryId", -1);
        int start = SchoolServer.number(body, "ChunkStart", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.data.getAsJsonArray("Notifications")) {
            JsonObject n = item.getAsJsonObject();
            boolean read = n.get("IsRead").getAsBoolean();
            if (SchoolServer.text(n, "UserTypeId").equals(SchoolServer.text(body, "UserTypeId"))
                    && SchoolServer.text(n, "UserId").equals(SchoolServer.text(body, "UserId"))
                    && (status == -1 || read == (status == 1))
                    && (category == -1 || n.get("CategoryId").getAsInt() == category)
                    && (start == -1 || n.get("Id").getAsInt() < start)) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject n) -> n.get("Id").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject n : found.subList(0, Math.min(found.size(), SchoolServer.number(body, "ChunkSize", 20)))) {
            page.add(n);
        }
        JsonObject answer = SchoolServer.success();
        answer.add("RetreiveNotification", page);
        return answer;
    }

    private static JsonObject markAsRead(SchoolServer server, JsonObject body) {
        JsonObject notification = server.find("Notifications", "Id", SchoolServer.number(body, "Id", 0));
        if (notification == null) {
            return SchoolServer.status("Failure", "Notification not found.");
        }
        notification.addProperty("IsRead", true);
        return SchoolServer.success();
    }
}
