/*
 * Part of the stand-in for the school's web API (see SchoolServer): tests and results. "Tests" holds
 * each test of a class and subject (date, term or not, maximum marks), "Marks" each student's marks.
 */
package com.zalrofen.stubs;

import static com.zalrofen.stubs.SchoolServer.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PerformanceRoutes {

    static void register(SchoolServer server) {
        server.route("GetClassResults", (user, body) -> classResults(server, body, false));
        server.route("GetTermClassResults", (user, body) -> classResults(server, body, true));
        server.route("GetAllTests", (user, body) -> allTests(server, body, false));
        server.route("GetTermAllTests", (user, body) -> allTests(server, body, true));
    }

    /** The class's tests (term or not) in the subject, each with every student's marks. */
    private static JsonObject classResults(SchoolServer server, JsonObject body, boolean term) {
        JsonArray results = new JsonArray();
        for (JsonElement item : server.data.getAsJsonArray("Tests")) {
            JsonObject test = item.getAsJsonObject();
            if (test.get("ClassId").getAsInt() == number(body, "ClassId", 0)
                    && test.get("SubjectId").getAsInt() == number(body, "SubjectId", 0)
                    && test.get("IsTerm").getAsBoolean() == term) {
                JsonArray marks = new JsonArray();
                for (JsonElement m : server.data.getAsJsonArray("Marks")) {
                    JsonObject mark = m.getAsJsonObject();
                    if (mark.get("TestId").getAsInt() == test.get("Id").getAsInt()) {
                        JsonObject row = new JsonObject();
                        row.add("StudentId", mark.get("StudentId"));
                        row.add("StudentName", server.find("Students", "StudentId", mark.get("StudentId").getAsInt()).get("Name"));
                        row.add("Marks", mark.get("Marks"));
                        marks.add(row);
                    }
                }
                JsonObject row = test(server, test);
                row.add("Marks", marks);
                results.add(row);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("ClassResults", results);
        return answer;
    }

    /** The student's marks in each test (term or not) of the subject; SubjectId -1: every subject. */
    private static JsonObject allTests(SchoolServer server, JsonObject body, boolean term) {
        int subjectId = number(body, "SubjectId", -1);
        JsonArray tests = new JsonArray();
        for (JsonElement m : server.data.getAsJsonArray("Marks")) {
            JsonObject mark = m.getAsJsonObject();
            JsonObject test = server.find("Tests", "Id", mark.get("TestId").getAsInt());
            if (mark.get("StudentId").getAsInt() == number(body, "StudentId", 0)
                    && (subjectId == -1 || test.get("SubjectId").getAsInt() == subjectId)
                    && test.get("IsTerm").getAsBoolean() == term) {
                JsonObject row = test(server, test);
                row.add("Marks", mark.get("Marks"));
                tests.add(row);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("ListOfAllTest", tests);
        return answer;
    }

    private static JsonObject test(SchoolServer server, JsonObject test) {
        JsonObject row = new JsonObject();
        row.add("TestId", test.get("Id"));
        row.add("SubjectId", test.get("SubjectId"));
        row.add("SubjectName", server.find("Subjects", "Id", test.get("SubjectId").getAsInt()).get("Name"));
        row.add("TestName", test.get("Name"));
        row.add("TestDate", test.get("Date"));
        row.add("MaxMarks", test.get("MaxMarks"));
        return row;
    }
}
