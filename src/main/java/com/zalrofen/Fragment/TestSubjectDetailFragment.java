/*
 * Turns a results JSON array into display text for the performance list tab and, through
 * inheritance, the chart tab. Each element must carry TestName, TestDate, MaxMarks and Marks.
 * Whether Marks is an array or a single value decides between one line per student and one inline
 * score.
 */
package com.zalrofen.Fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

/**
 * PerformanceTabActivity's list tab: the results it is handed as JSON array text
 * (AppUtils.EXTRA_CLASS_RESULTS), one test after another: "test (date)", then each student's
 * "name: marks/maximum" for a class's results, or ": marks/maximum" for one student's tests.
 */
public class TestSubjectDetailFragment extends PlainFragment {

    @Override
    protected CharSequence describe(Bundle args) {
        String results = args != null ? args.getString(AppUtils.EXTRA_CLASS_RESULTS) : null;
        // Null or empty text becomes an empty array, so missing arguments show no_record; text
        // that is not a JSON array throws here.
        JsonArray tests = TextUtils.isEmpty(results) ? new JsonArray() : JsonParser.parseString(results).getAsJsonArray();
        if (tests.size() == 0) {
            return getString(R.string.no_record);
        }
        StringBuilder text = new StringBuilder();
        for (JsonElement item : tests) {
            JsonObject test = item.getAsJsonObject();
            // Example: MaxMarks 50 makes outOf "/50", so a student entry with Marks 42 reads
            // "name: 42/50".
            String outOf = "/" + test.get("MaxMarks").getAsString();
            text.append(test.get("TestName").getAsString()).append(" (").append(test.get("TestDate").getAsString()).append(")");
            if (test.get("Marks").isJsonArray()) {
                for (JsonElement mark : test.getAsJsonArray("Marks")) {
                    text.append("\n  ").append(mark.getAsJsonObject().get("StudentName").getAsString()).append(": ")
                            .append(mark.getAsJsonObject().get("Marks").getAsString()).append(outOf);
                }
            } else {
                text.append(": ").append(test.get("Marks").getAsString()).append(outOf);
            }
            text.append('\n');
        }
        // trim drops the newline appended after the last test.
        return text.toString().trim();
    }
}
