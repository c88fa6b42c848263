/*
 * Models a text element read from JSON: text, link, style, two flags, event data and a list of
 * extracted messages. fromJson lets parseInto fill the inherited fields, then reads each own key
 * only when its JSON type matches. Extracted messages are parsed one by one and passed through
 * MarkdownUtils.processExtractedMessages before they are stored. write mirrors this, leaving out
 * null fields but always writing both booleans. pending and resolved are runtime state only: no
 * JSON key reads or writes them.
 */
package com.belrozo.videobox.template;

import java.util.ArrayList;
import java.util.List;

import com.belrozo.videobox.markdown.MarkdownUtils;

import max.JsonArray;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class MarkdownMessage extends TemplateElement {

    private String link;

    private TextStyle style;

    /**
     * Defaults to false when the key is missing; it is always serialized.
     */
    private boolean editable;

    private String eventId;

    private String event;

    private boolean markdown;

    private List<ExtractedMessage> extractedMessages;

    private String text;

    /**
     * Set only through setPending, never from JSON.
     */
    private boolean pending;

    /**
     * Goes from false to true only through markResolved; no method here sets it back to false.
     */
    private boolean resolved;

    private void setFallBack(String fallBack) {
        this.text = fallBack;
    }

    private String getEvent() {
        return event;
    }

    private boolean isMarkdown() {
        return markdown;
    }

    private void setLink(String link) {
        this.link = link;
    }

    @Override
    public final void write(JsonWriter jsonWriter) throws IOException {
        if (jsonWriter == null) {
            return;
        }

        jsonWriter.beginObject();
        super.write(jsonWriter);
        if (text != null) {
            jsonWriter.name("text").value(text);
        }
        if (link != null) {
            jsonWriter.name("link").value(link);
        }
        if (style != null) {
            // The name must be written before style.write, which then supplies the value for that
            // key.
            jsonWriter.name("style");
            style.write(jsonWriter);
        }
        // Both booleans are always written, so a missing input key comes out as false. Parsing
        // {"text":"a"} and writing it back gives text "a", editable false and markdown false.
        jsonWriter.name("editable").value(editable);
        if (eventId != null) {
            jsonWriter.name("event_id").value(eventId);
        }

        if (event != null) {
            jsonWriter.name("event").value(event);
        }

        jsonWriter.name("markdown").value(markdown);

        // A null list leaves out the key, but an empty list writes "extracted_messages":[]. A JSON
        // array whose entries are all skipped during parsing becomes an empty list, not null.
        if (extractedMessages != null) {
            jsonWriter.name("extracted_messages");
            jsonWriter.beginArray();
            // The list built by fromJson holds no nulls, because null parse results are dropped
            // there.
            for (ExtractedMessage message : extractedMessages) {
                message.write(jsonWriter);
            }
            jsonWriter.endArray();
        }

        jsonWriter.endObject();
    }

    public final String getLink() {
        return link;
    }

    public final TextStyle getStyle() {
        return style;
    }

    public final boolean isEditable() {
        return editable;
    }

    private void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final String getEventId() {
        return eventId;
    }

    private void setEventId(String eventId) {
        this.eventId = eventId;
    }

    private void setEvent(String event) {
        this.event = event;
    }

    private void setMarkdown(boolean markdown) {
        this.markdown = markdown;
    }

    public final List<ExtractedMessage> getExtractedMessages() {
        return extractedMessages;
    }

    public static MarkdownMessage fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MarkdownMessage markdownMessage = parseInto(jsonObject, new MarkdownMessage());
        if (markdownMessage == null) {
            return null;
        }

        if (jsonObject.has("text") && jsonObject.get("text") instanceof JsonPrimitive) {
            markdownMessage.text = jsonObject.get("text").getAsString();
        }

        if (jsonObject.has("link") && jsonObject.get("link") instanceof JsonPrimitive) {
            markdownMessage.link = jsonObject.get("link").getAsString();
        }

        // style is parsed only when the value is a JSON object; TextStyle.parse's result is stored
        // as it comes back.
        if (jsonObject.has("style") && jsonObject.get("style") instanceof JsonObject) {
            markdownMessage.style = TextStyle.parse(jsonObject.get("style").getAsJsonObject());
        }

        if (jsonObject.has("editable") && jsonObject.get("editable") instanceof JsonPrimitive) {
            markdownMessage.editable = jsonObject.get("editable").getAsBoolean();
        }

        if (jsonObject.has("event_id") && jsonObject.get("event_id") instanceof JsonPrimitive) {
            markdownMessage.eventId = jsonObject.get("event_id").getAsString();
        }

        if (jsonObject.has("event") && jsonObject.get("event") instanceof JsonPrimitive) {
            markdownMessage.event = jsonObject.get("event").getAsString();
        }

        if (jsonObject.has("markdown") && jsonObject.get("markdown") instanceof JsonPrimitive) {
            markdownMessage.markdown = jsonObject.get("markdown").getAsBoolean();
        }

        // parse extracted messages
        if (jsonObject.has("extracted_messages") &&
                jsonObject.get("extracted_messages") instanceof JsonArray) {
            JsonArray array = jsonObject.get("extracted_messages").getAsJsonArray();
            ArrayList<ExtractedMessage> extractedMessages = new ArrayList<>();

            // Entries that are not objects, and entries for which fromJson returns null, are
            // skipped while order is kept. So [{..}, 5, {..}] yields at most two messages.
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) instanceof JsonObject) {
                    ExtractedMessage em = ExtractedMessage.fromJson(array.get(i).getAsJsonObject());
                    if (em != null) {
                        extractedMessages.add(em);
                    }
                }
            }
            // Processing runs on the finished list before it is stored, so the field never holds
            // an unprocessed list.
            MarkdownUtils.processExtractedMessages(extractedMessages);
            markdownMessage.extractedMessages = extractedMessages;
        }

        return markdownMessage;
    }

    public final String getText() {
        return this.text;
    }

    private void setStyle(TextStyle style) {
        this.style = style;
    }

    private void setExtractedMessages(List<ExtractedMessage> extractedMessages) {
        // Runs the same processing as fromJson, so a list set here matches one that was parsed.
        MarkdownUtils.processExtractedMessages(extractedMessages);
        this.extractedMessages = extractedMessages;
    }

    public final boolean isResolved() {
        return resolved;
    }

    public final void markResolved() {
        this.resolved = true;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }
}
