/*
 * Part of the stand-in for the school's web API (see SchoolServer): comments.
 */
package com.zalrofen.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Comments (data key "Comments") on a work or a notice (CommentOn + ItemId), each with its author's
 * UserId, IsPublic and its replies. A private comment is shown only to its author and to staff; only
 * its author or an admin may delete a comment or a reply.
 */
class CommentRoutes {

    static void register(SchoolServer server) {
        server.route("GetComments", (user, body) -> {
            boolean staff = SchoolServer.number(body, "UserTypeId", 0) != 2;
            JsonArray comments = new JsonArray();
            for (JsonElement item : server.data.getAsJsonArray("Comments")) {
                JsonObject c = item.getAsJsonObject();
                if (on(c, body) && c.get("ItemId").getAsInt() == SchoolServer.number(body, "Id", 0)
                        && (c.get("IsPublic").getAsBoolean() || staff || mine(c, body))) {
                    JsonObject row = new JsonObject();
                    row.add("Id", c.get("Id"));
                    row.add("UserDetails", author(server, c));
                    row.add("CommentText", c.get("CommentText"));
                    row.add("CommentDate", c.get("CommentDate"));
                    JsonArray replies = new JsonArray();
                    for (JsonElement r : c.getAsJsonArray("Reply")) {
                        JsonObject reply = new JsonObject();
                        reply.add("SubId", r.getAsJsonObject().get("SubId"));
                        reply.add("SubUserDetails", author(server, r.getAsJsonObject()));
                        reply.add("SubCommentText", r.getAsJsonObject().get("SubCommentText"));
                        replies.add(reply);
                    }
                    row.add("Reply", replies);
                    comments.add(row);
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Comments", comments);
            return answer;
        });
        server.route("AddComment", (user, body) -> {
            if (SchoolServer.number(body, "LoggedInId", 0) == 0) {
                return SchoolServer.status("Failure", "LoggedInId is missing.");
            }
            JsonArray comments = server.data.getAsJsonArray("Comments");
            JsonObject c = new JsonObject();
            c.addProperty("Id", nextId(comments, "Id"));
            c.addProperty("CommentOn", SchoolServer.text(body, "CommentOn"));
            c.addProperty("ItemId", SchoolServer.number(body, "Id", 0));
            c.addProperty("UserId", SchoolServer.text(body, "LoggedInId"));
            c.addProperty("CommentText", SchoolServer.text(body, "Comment"));
            c.addProperty("CommentDate", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH).format(new Date()));
            c.addProperty("IsPublic", body.get("IsPublic").getAsBoolean());
            c.add("Reply", new JsonArray());
            comments.add(c);
            return SchoolServer.status("Success", "SUCCESS");
        });
        server.route("DeleteComment", (user, body) -> {
            JsonArray comments = server.data.getAsJsonArray("Comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (on(c, body) && c.get("Id").getAsInt() == SchoolServer.number(body, "CommentId", 0)) {
                    return remove(comments, i, body);
                }
            }
            return SchoolServer.status("Failure", "Comment not found.");
        });
        server.route("DeleteSubComment", (user, body) -> {
            for (JsonElement item : server.data.getAsJsonArray("Comments")) {
                JsonArray replies = item.getAsJsonObject().getAsJsonArray("Reply");
                for (int i = 0; i < replies.size() && on(item.getAsJsonObject(), body); i++) {
                    if (replies.get(i).getAsJsonObject().get("SubId").getAsInt() == SchoolServer.number(body, "SubCommentId", 0)) {
                        return remove(replies, i, body);
                    }
                }
            }
            return SchoolServer.status("Failure", "Comment not found.");
        });
    }

    private static boolean on(JsonObject comment, JsonObject body) {
        return SchoolServer.text(comment, "CommentOn").equalsIgnoreCase(SchoolServer.text(body, "CommentOn"));
    }

    private static boolean mine(JsonObject comment, JsonObject body) {
        return SchoolServer.text(comment, "UserId").equals(SchoolServer.text(body, "LoggedInId"));
    }

    /** Removes a comment or reply for its author or an admin (user type 1). */
    private static JsonObject remove(JsonArray list, int i, JsonObject body) {
        if (!mine(list.get(i).getAsJsonObject(), body) && SchoolServer.number(body, "UserTypeId", 0) != 1) {
            return SchoolServer.status("Failure", "You can delete only your own comments.");
        }
        list.remove(i);
        return SchoolServer.success();
    }

    /** {Name, PhotoPath} of the user (Users, else Teachers) whose Id is the item's UserId. */
    private static JsonObject author(SchoolServer server, JsonObject item) {
        int id = item.get("UserId").getAsInt();
        JsonObject user = server.find("Users", "Id", id);
        if (user == null) {
            user = server.find("Teachers", "Id", id);
        }
        JsonObject details = new JsonObject();
        details.add("Name", user.get("Name"));
        details.addProperty("PhotoPath", "Pics/" + SchoolServer.text(server.data.getAsJsonObject("School"), "SchoolId") + "/" + id + ".jpg");
        return details;
    }

    private static int nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement item : list) {
            max = Math.max(max, item.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }
}
