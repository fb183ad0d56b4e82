package com.melbera.model.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads an integer field leniently: a number or a numeric string gives its value, and null, ""
 * or any other text gives 0, so a server that sends "" for an empty count does not break parsing.
 */
public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Any throw, such as getAsString on an object or array, or text that is not a number, ends
        // in 0 instead of failing the whole reply.
        try {
            if (json == null || json.isJsonNull()) {
                return 0;
            }
            String text = json.getAsString().trim();
            if (text.isEmpty()) {
                return 0;
            }
            // Parsed as a double so "12.0" and "1e3" count; the cast truncates toward zero ("12.9"
            // gives 12, "-3.7" gives -3) and clamps values beyond int range.
            return (int) Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src == null ? 0 : src);
    }
}
