package com.zalrofen.Fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrofen.R;
import com.zalrofen.utils.AppUtils;

import java.util.Map;

/**
 * PerformanceTabActivity's list tab: one line per entry of the results it is handed as JSON array
 * text (AppUtils.EXTRA_CLASS_RESULTS), each entry as its "Key: value" pairs.
 */
public class TestSubjectDetailFragment extends PlainFragment {

    @Override
    protected CharSequence describe(Bundle args) {
        String results = args != null ? args.getString(AppUtils.EXTRA_CLASS_RESULTS) : null;
        if (TextUtils.isEmpty(results)) {
            return getString(R.string.no_record);
        }
        JsonArray entries = JsonParser.parseString(results).getAsJsonArray();
        if (entries.size() == 0) {
            return getString(R.string.no_record);
        }
        StringBuilder text = new StringBuilder();
        for (JsonElement entry : entries) {
            if (entry.isJsonObject()) {
                String separator = "";
                for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject().entrySet()) {
                    JsonElement value = field.getValue();
                    text.append(separator).append(field.getKey()).append(": ")
                            .append(value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    separator = ", ";
                }
            } else {
                text.append(entry);
            }
            text.append('\n');
        }
        return text.toString().trim();
    }
}
