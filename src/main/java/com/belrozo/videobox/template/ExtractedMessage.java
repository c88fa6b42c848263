package com.belrozo.videobox.template;

import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * A part of a message's text picked out for special display: its type (for example a link or a
 * mention), the value it stands for, and where it lies in the text ([start, end)). Absent or
 * non-primitive JSON fields keep their defaults; null strings are left out when written.
 */
public final class ExtractedMessage {

    private String type;

    private String value;

    private int start;

    private int end;

    public final String getType() {
        return type;
    }

    public final String getValue() {
        return value;
    }

    public final int getStart() {
        return start;
    }

    public final int getEnd() {
        return end;
    }

    public final void write(JsonWriter jsonWriter) throws IOException {
        if (jsonWriter == null) {
            return;
        }

        jsonWriter.beginObject();
        if (type != null) {
            jsonWriter.name("type").value(type);
        }
        if (value != null) {
            jsonWriter.name("value").value(value);
        }
        jsonWriter.name("start").value(start);
        jsonWriter.name("end").value(end);
        jsonWriter.endObject();
    }

    public static ExtractedMessage fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ExtractedMessage message = new ExtractedMessage();
        if (jsonObject.has("type") && jsonObject.get("type") instanceof JsonPrimitive) {
            message.type = jsonObject.get("type").getAsString();
        }
        if (jsonObject.has("value") && jsonObject.get("value") instanceof JsonPrimitive) {
            message.value = jsonObject.get("value").getAsString();
        }
        if (jsonObject.has("start") && jsonObject.get("start") instanceof JsonPrimitive) {
            message.start = jsonObject.get("start").getAsInt();
        }
        if (jsonObject.has("end") && jsonObject.get("end") instanceof JsonPrimitive) {
            message.end = jsonObject.get("end").getAsInt();
        }
        // A part with no place in the text cannot be shown.
        return message.end > message.start ? message : null;
    }
}
