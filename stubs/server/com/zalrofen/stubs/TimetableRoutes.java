/*
 * Part of the stand-in for the school's web API (see SchoolServer): classes and timetables.
 */
package com.zalrofen.stubs;

import static com.zalrofen.stubs.SchoolServer.number;
import static com.zalrofen.stubs.SchoolServer.success;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TimetableRoutes {

    static void register(SchoolServer server) {
        // Id -1: every class; else the classes the coordinator with that id looks after.
        server.route("GetClasses", (user, body) -> {
            int id = number(body, "Id", -1);
            JsonArray rows = new JsonArray();
            for (JsonElement item : server.data.getAsJsonArray("Classes")) {
                JsonObject cls = item.getAsJsonObject();
                if (inCategory(cls, body) && (id == -1 || number(cls, "CoordinatorId", 0) == id)) {
                    rows.add(cls);
                }
            }
            return withCategories(server, "Classes", rows);
        });
        // The classes the teacher has a period in, each with the teacher-class id of its first period.
        server.route("GetTeacherClasses", (user, body) -> {
            int teacherId = number(body, "TeacherId", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement item : server.data.getAsJsonArray("Classes")) {
                JsonObject cls = item.getAsJsonObject();
                for (JsonElement period : server.data.getAsJsonArray("TimeTable")) {
                    JsonObject p = period.getAsJsonObject();
                    if (inCategory(cls, body) && number(p, "TeacherId", 0) == teacherId && p.get("ClassId").equals(cls.get("Id"))) {
                        JsonObject row = cls.deepCopy();
                        row.add("TeacherClassId", p.get("TeacherClassId"));
                        rows.add(row);
                        break;
                    }
                }
            }
            return withCategories(server, "TimeTableData", rows);
        });
        // A class's periods when ClassId is given, else a teacher's.
        server.route("GetTimeTable", (user, body) -> body.has("ClassId")
                ? periods(server, "ClassId", number(body, "ClassId", 0))
                : periods(server, "TeacherId", number(body, "TeacherId", 0)));
        server.route("GetStudentTimeTable", (user, body) -> {
            JsonObject student = server.find("Students", "StudentId", number(body, "StudentId", 0));
            return student == null ? SchoolServer.status("Failure", "Student not found.")
                    : periods(server, "ClassId", student.get("ClassId").getAsInt());
        });
    }

    private static boolean inCategory(JsonObject cls, JsonObject body) {
        int category = number(body, "CategoryId", -1);
        return category == -1 || number(cls, "CategoryId", 0) == category;
    }

    private static JsonObject withCategories(SchoolServer server, String key, JsonArray rows) {
        JsonObject answer = success();
        answer.add(key, rows);
        answer.add("Categories", server.data.getAsJsonArray("Categories"));
        return answer;
    }

    /** The periods whose key equals id, with the names the screens show and the role (1: class teacher). */
    private static JsonObject periods(SchoolServer server, String key, int id) {
        JsonArray rows = new JsonArray();
        for (JsonElement item : server.data.getAsJsonArray("TimeTable")) {
            JsonObject row = item.getAsJsonObject().deepCopy();
            if (number(row, key, 0) == id) {
                JsonObject cls = server.find("Classes", "Id", row.get("ClassId").getAsInt());
                row.addProperty("ClassName", SchoolServer.className(cls));
                row.add("SubjectName", server.find("Subjects", "Id", row.get("SubjectId").getAsInt()).get("Name"));
                row.add("TeacherName", server.find("Teachers", "Id", row.get("TeacherId").getAsInt()).get("Name"));
                row.add("UserTeacherId", row.get("TeacherId"));
                row.addProperty("Role", row.get("IsClassTeacher").getAsBoolean() ? 1 : 2);
                rows.add(row);
            }
        }
        JsonObject answer = success();
        answer.add("TimeTableData", rows);
        return answer;
    }
}
