/*
 * Converts a JSON primitive into a Boolean for Gson. Real booleans pass through, numbers are true
 * when non-zero, and text is true only for "true" in any case or "1" after trimming, so any other
 * text, such as "yes", is false.
 */
package com.zalrofen.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/** Reads a JSON boolean that the server may send as true/false, 0/1 or "true"/"false"/"1"/"0". */
public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            // getAsInt truncates, so 0.5 counts as false.
            return value.getAsInt() != 0;
        }
        String text = value.getAsString().trim();
        return text.equalsIgnoreCase("true") || text.equals("1");
    }
}
