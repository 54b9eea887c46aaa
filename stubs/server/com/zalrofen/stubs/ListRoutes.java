/*
 * Part of the stand-in for the school's web API (see SchoolServer): notice and work lists.
 */
package com.zalrofen.stubs;

import static com.zalrofen.stubs.SchoolServer.number;
import static com.zalrofen.stubs.SchoolServer.status;
import static com.zalrofen.stubs.SchoolServer.success;
import static com.zalrofen.stubs.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

class ListRoutes {

    /** EffectiveDate as the app sends it, and the stored "MM/dd/yyyy[ HH:mm:ss]" dates. */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    static void register(SchoolServer server) {
        server.route("GetUserNotices", (user, body) -> answer("ShowNotices",
                page(server, "Notices", "Id", body, n -> text(n, "CreatedBy").equals(text(body, "UserId")))));
        server.route("GetTeacherNotices", (user, body) -> answer("ShowNotices",
                page(server, "Notices", "Id", body, n -> n.get("TeacherClassId").getAsInt() == number(body, "TeacherClassId", 0))));
        server.route("GetParentNotices", (user, body) -> {
            List<JsonObject> children = items(server, "Students").filter(s -> text(s, "ParentId").equals(text(body, "Id"))).collect(Collectors.toList());
            if (children.isEmpty()) {
                return status("Failure", "Student not found.");
            }
            return answer("ShowNotices", page(server, "Notices", "Id", body, n -> children.stream().anyMatch(child -> reaches(n, child))));
        });
        server.route("GetPreviousNotices", (user, body) -> {
            JsonObject child = server.find("Students", "StudentId", number(body, "StudentId", 0));
            if (child == null) {
                return status("Failure", "Student not found.");
            }
            return answer("Notices", page(server, "Notices", "Id", body,
                    n -> reaches(n, child) && effective(body, day(n, "NoticeDate"), day(n, "NoticeDate"))));
        });
        server.route("GetPreviousWorks", (user, body) -> {
            if (!body.has("StudentId")) {
                return answer("PrevWorks", page(server, "Works", "WorkId", body,
                        w -> w.get("TeacherClassId").getAsInt() == number(body, "TeacherClassId", 0)));
            }
            JsonObject child = server.find("Students", "StudentId", number(body, "StudentId", 0));
            if (child == null) {
                return status("Failure", "Student not found.");
            }
            JsonArray works = new JsonArray();
            for (JsonElement item : page(server, "Works", "WorkId", body, w -> w.get("ClassId").equals(child.get("ClassId"))
                    && effective(body, day(w, "CreatedDate"), day(w, "DueDate")))) {
                JsonObject work = item.getAsJsonObject().deepCopy();
                work.addProperty("IsWorkSubmitted", submitted(work, child));
                works.add(work);
            }
            return answer("Works", works);
        });
        // The student's day report: the class's works due from the date sent that the student has not submitted.
        server.route("SaveDayReport", (user, body) -> {
            JsonObject child = server.find("Students", "StudentId", number(body, "StudentId", 0));
            if (child == null) {
                return status("Failure", "Student not found.");
            }
            LocalDate from = LocalDate.parse(text(body, "EffectiveDate"), SENT);
            JsonObject report = new JsonObject();
            report.add("Works", new JsonArray());
            items(server, "Works").filter(w -> w.get("ClassId").equals(child.get("ClassId"))
                    && !day(w, "DueDate").isBefore(from) && !submitted(w, child)).forEach(report.getAsJsonArray("Works")::add);
            return answer("DayReport", report);
        });
    }

    private static Stream<JsonObject> items(SchoolServer server, String collection) {
        return StreamSupport.stream(server.data.getAsJsonArray(collection).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    /** The items that pass the filter, newest (highest id) first: ChunkSize of them after the id ChunkStart (-1: from the top). */
    private static JsonArray page(SchoolServer server, String collection, String idKey, JsonObject body, Predicate<JsonObject> filter) {
        int start = number(body, "ChunkStart", -1);
        JsonArray page = new JsonArray();
        items(server, collection)
                .filter(item -> (start < 0 || item.get(idKey).getAsInt() < start) && filter.test(item))
                .sorted(Comparator.comparingInt((JsonObject item) -> item.get(idKey).getAsInt()).reversed())
                .limit(number(body, "ChunkSize", 20))
                .forEach(page::add);
        return page;
    }

    private static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = success();
        answer.add(key, value);
        return answer;
    }

    /** A notice reaches a student when it is for the school, the student's class or the student. */
    private static boolean reaches(JsonObject notice, JsonObject student) {
        switch (text(notice, "EntityFor")) {
            case "School":
                return true;
            case "Class":
                return notice.get("ClassId").equals(student.get("ClassId"));
            default:
                return notice.get("StudentId").equals(student.get("StudentId"));
        }
    }

    private static boolean submitted(JsonObject work, JsonObject student) {
        return work.getAsJsonArray("SubmittedBy").contains(student.get("StudentId"));
    }

    private static LocalDate day(JsonObject item, String key) {
        return LocalDate.parse(text(item, key).substring(0, 10), STORED);
    }

    /** EffectiveText "ALL": given up to the date sent; otherwise: due on that date. */
    private static boolean effective(JsonObject body, LocalDate given, LocalDate due) {
        LocalDate sent = LocalDate.parse(text(body, "EffectiveDate"), SENT);
        return text(body, "EffectiveText").equalsIgnoreCase("ALL") ? !given.isAfter(sent) : due.equals(sent);
    }
}
