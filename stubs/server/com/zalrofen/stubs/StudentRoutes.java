/*
 * Part of the stand-in for the school's web API (see SchoolServer): students: search and a class's list.
 */
package com.zalrofen.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class StudentRoutes {

    static void register(SchoolServer server) {
        // Name contains Searchstring (any case); a plain teacher (TeacherId not -1, IsCord false)
        // sees only the classes the timetable gives them.
        server.route("SearchStudent", (user, body) -> {
            String name = SchoolServer.text(body, "Searchstring").toLowerCase();
            int teacherId = SchoolServer.number(body, "TeacherId", -1);
            boolean all = teacherId == -1 || SchoolServer.text(body, "IsCord").equals("true");
            return students(server, s -> SchoolServer.text(s, "Name").toLowerCase().contains(name)
                    && (all || teaches(server, teacherId, s.get("ClassId").getAsInt())), null);
        });
        // The class's students, by roll number or, with SortBy "Name", by name.
        server.route("GetStudentList", (user, body) -> {
            int classId = SchoolServer.number(body, "ClassId", 0);
            Comparator<JsonObject> order = SchoolServer.text(body, "SortBy").equals("Name")
                    ? Comparator.comparing(s -> SchoolServer.text(s, "Name").toLowerCase())
                    : Comparator.comparingInt(s -> SchoolServer.number(s, "RollNo", 0));
            return students(server, s -> s.get("ClassId").getAsInt() == classId, order);
        });
    }

    /** The matching students, each with its class's name ("V-A"), under "Students". */
    private static JsonObject students(SchoolServer server, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.data.getAsJsonArray("Students")) {
            if (filter.test(item.getAsJsonObject())) {
                JsonObject student = item.getAsJsonObject().deepCopy();
                JsonObject c = server.find("Classes", "Id", student.get("ClassId").getAsInt());
                student.addProperty("ClassName", SchoolServer.className(c));
                found.add(student);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonObject answer = SchoolServer.success();
        answer.add("Students", rows);
        return answer;
    }

    private static boolean teaches(SchoolServer server, int teacherId, int classId) {
        for (JsonElement item : server.data.getAsJsonArray("TimeTable")) {
            JsonObject period = item.getAsJsonObject();
            if (period.get("TeacherId").getAsInt() == teacherId && period.get("ClassId").getAsInt() == classId) {
                return true;
            }
        }
        return false;
    }
}
