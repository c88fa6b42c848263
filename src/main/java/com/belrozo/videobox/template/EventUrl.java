/*
 * Holds an event id and a URL read from a JSON object and writes them back as one JSON object.
 * fromJson first lets parseInto fill the inherited fields, then reads its own two keys. write puts
 * the inherited output and the non-null own fields inside the same object.
 */
package com.belrozo.videobox.template;

import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class EventUrl extends TemplateElement {
    private String eventId;

    private String url;

    private void setFallBack(String fallBack) {
        this.eventId = fallBack;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final void write(JsonWriter jsonWriter) throws IOException {
        // A null writer makes this a silent no-op, not an exception.
        if (jsonWriter == null) {
            return;
        }

        jsonWriter.beginObject();
        // super.write runs between beginObject and endObject, so whatever it writes lands inside
        // this same object rather than before it.
        super.write(jsonWriter);
        if (eventId != null) {
            jsonWriter.name("event_id").value(eventId);
        }
        if (url != null) {
            jsonWriter.name("url").value(url);
        }
        jsonWriter.endObject();
    }

    private String getUrl() {
        return url;
    }

    public static EventUrl fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // When parseInto gives null, the own keys are not read and null is returned.
        EventUrl eventUrl = parseInto(jsonObject, new EventUrl());
        if (eventUrl == null) {
            return null;
        }

        // A missing key or a non-primitive value leaves the field null, and write then omits it.
        // For example, {"url":"u"} gives eventId null and writes back only url plus the inherited
        // output.
        if (jsonObject.has("event_id") && jsonObject.get("event_id") instanceof JsonPrimitive) {
            eventUrl.eventId = jsonObject.get("event_id").getAsString();
        }
        if (jsonObject.has("url") && jsonObject.get("url") instanceof JsonPrimitive) {
            eventUrl.url = jsonObject.get("url").getAsString();
        }

        return eventUrl;
    }

    private String getEventId() {
        return this.eventId;
    }
}
