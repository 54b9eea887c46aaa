/*
 * Part of the stand-in for the school's web API (see SchoolServer): a work's or notice's details and actions, and the files they name.
 */
package com.zalrofen.stubs;

import static com.zalrofen.stubs.SchoolServer.number;
import static com.zalrofen.stubs.SchoolServer.status;
import static com.zalrofen.stubs.SchoolServer.success;
import static com.zalrofen.stubs.SchoolServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class DetailRoutes {

    /** The files the app downloads, under the paths it builds: WorkImages/, NoticeImages/, Pics/ (with the school code), UploadedPdf/. */
    static final Path FILES = Paths.get("stubs/files");

    static void register(SchoolServer server) {
        server.route("GetWorkDetail", (user, body) -> {
            JsonObject work = server.find("Works", "WorkId", number(body, "WorkId", 0));
            if (work == null) {
                return status("Failure", "Work not found.");
            }
            JsonObject answer = success();
            answer.add("Work", work.deepCopy());
            boolean submitted = work.getAsJsonArray("SubmittedBy").contains(new JsonPrimitive(text(body, "StudentId")));
            answer.getAsJsonObject("Work").addProperty("IsWorkSubmitted", submitted);
            return answer;
        });
        server.route("GetNoticeDetail", (user, body) -> {
            JsonObject notice = server.find("Notices", "Id", number(body, "NoticeId", 0));
            if (notice == null) {
                return status("Failure", "Notice not found.");
            }
            JsonObject answer = success();
            answer.add("Notice", notice.deepCopy());
            return answer;
        });
        server.route("UpdateWorkDescription", (user, body) -> change(work(server, body), "Description", body.get("Description")));
        server.route("ApproveWork", (user, body) -> change(work(server, body), "ApprovalStatus", new JsonPrimitive(1)));
        server.route("RejectWork", (user, body) -> change(work(server, body), "ApprovalStatus", new JsonPrimitive(2)));
        server.route("EnableComment", (user, body) -> change(server.find("Works", "WorkId", number(body, "Id", 0)), "EnableComment", new JsonPrimitive(true)));
        server.route("DeleteWork", (user, body) -> delete(server, "Works", work(server, body)));
        server.route("DeleteNotice", (user, body) -> delete(server, "Notices", server.find("Notices", "Id", number(body, "NoticeId", 0))));
        server.route("MarkWorkSeen", (user, body) -> seen(work(server, body), new JsonPrimitive(text(body, "StudentId"))));
        server.route("MarkNoticeSeen", (user, body) -> {
            JsonObject viewer = new JsonObject();
            viewer.addProperty("Entity", text(body, "Entity"));
            viewer.addProperty("Id", text(body, "Id"));
            return seen(server.find("Notices", "Id", number(body, "NoticeId", 0)), viewer);
        });
        // Called without a session token (see SchoolServer.handle): the Message is the URL of an attachment, by its name.
        server.route("GetFileUrl", (user, body) -> {
            for (String folder : new String[]{"WorkImages/", "NoticeImages/"}) {
                String path = folder + text(body, "SchoolCode") + "/" + text(body, "FileName");
                if (Files.isRegularFile(FILES.resolve(path))) {
                    return status("Success", server.url() + path);
                }
            }
            return status("Failure", "File not found.");
        });
        for (String folder : new String[]{"WorkImages", "NoticeImages", "Pics", "UploadedPdf"}) {
            server.server.createContext("/" + folder + "/", DetailRoutes::serveFile);
        }
    }

    private static JsonObject work(SchoolServer server, JsonObject body) {
        return server.find("Works", "WorkId", number(body, "WorkId", 0));
    }

    /** Sets one field of an item: "OK" when it already holds that value, "Failure" when there is no such item. */
    private static JsonObject change(JsonObject item, String key, JsonElement value) {
        if (item == null) {
            return status("Failure", "Not found.");
        } else if (value.equals(item.get(key))) {
            return status("OK", "No change.");
        }
        item.add(key, value);
        return success();
    }

    private static JsonObject delete(SchoolServer server, String collection, JsonObject item) {
        return server.data.getAsJsonArray(collection).remove(item) ? success() : status("Failure", "Not found.");
    }

    /** Adds the viewer to the item's SeenBy once. */
    private static JsonObject seen(JsonObject item, JsonElement viewer) {
        if (item == null) {
            return status("Failure", "Not found.");
        } else if (!item.getAsJsonArray("SeenBy").contains(viewer)) {
            item.getAsJsonArray("SeenBy").add(viewer);
        }
        return success();
    }

    /** Sends the file under stubs/files at the request's path, or 404. */
    private static void serveFile(HttpExchange exchange) throws IOException {
        Path file = FILES.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] bytes = file.startsWith(FILES) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }
}
