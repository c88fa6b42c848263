/*
 * Holds one template text block and converts it to and from JSON. fromJson builds a Block from a
 * JSON object, reading only the keys it finds, and writeTo emits the same keys through a streaming
 * JsonWriter. Strings, the style and the message list are written only when non-null, but the four
 * boolean flags are always written, so flags absent from the parsed JSON are written back as
 * false. The extracted and hidden flags live only in memory: neither method reads or writes them,
 * and callers set them through markExtracted and setHidden.
 */
package com.belrozo.videobox.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.belrozo.videobox.markdown.MarkdownUtils;
import max.JsonArray;
import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class Block {
   
  private String key;
   
  private String value;
   
  private TextStyle style;
   
  private String link;
   
  private boolean name;
   
  private boolean editable;
   
  private String event;
   
  private boolean shortForm;
   
  private boolean markdown;
   
  /**
   * Null unless the JSON carried an "extracted_messages" array; when set, the list has already
   * been passed through MarkdownUtils.processExtractedMessages.
   */
  private List<ExtractedMessage> extractedMessages;
   
  /**
   * One-way flag: markExtracted sets it and nothing in this class clears it.
   */
  private boolean extracted;
   
  private boolean hidden;

  private String getEvent() {
    return event;
  }

  private boolean isMarkdown() {
    return markdown;
  }

  /**
   * The JSON keys differ from some Java names: shortForm is written as "short" and name as
   * "isName", matching what fromJson reads. The method opens its own object, so the writer must be
   * at a point where a value may go, such as top level, inside an array or just after a name.
   */
  public final void writeTo(final JsonWriter writer) throws IOException {
    writer.beginObject();
    if (key != null) {
      writer.name("key").value(key);
    }

    if (value != null) {
      writer.name("value").value(value);
    }

    if (style != null) {
      writer.name("style");
      style.write(writer);
    }

    if (link != null) {
      writer.name("link").value(link);
    }

    writer.name("short").value(shortForm);
    writer.name("isName").value(name);
    writer.name("editable").value(editable);

    if (event != null) {
      writer.name("event").value(event);
    }

    writer.name("markdown").value(markdown);

    if (extractedMessages != null) {
      writer.name("extracted_messages");
      writer.beginArray();
      for (ExtractedMessage mMessage : extractedMessages) {
        mMessage.write(writer);
      }
      writer.endArray();
    }

    writer.endObject();
  }

  public final String getValue() {
    return value;
  }

  public final TextStyle getStyle() {
    return style;
  }

  public final String getLink() {
    return link;
  }

  public final boolean isName() {
    return this.name;
  }

  public final boolean isEditable() {
    return this.editable;
  }

  public final boolean isShortForm() {
    return shortForm;
  }

  public final List<ExtractedMessage> getExtractedMessages() {
    return extractedMessages;
  }

  public final boolean isExtracted() {
    return extracted;
  }

  public final void markExtracted() {
    this.extracted = true;
  }

  public final boolean isHidden() {
    return hidden;
  }

  private void setValue(String value) {
    this.value = value;
  }

  private void setLink(String link) {
    this.link = link;
  }

  private void setEvent(String event) {
    this.event = event;
  }

  private void setMarkdown(boolean markdown) {
    this.markdown = markdown;
  }

  private void setEditable(boolean editable) {
    this.editable = editable;
  }

  private void setName(boolean name) {
    this.name = name;
  }

  private void setShortForm(boolean shortForm) {
    this.shortForm = shortForm;
  }

  /**
   * Returns null only for a null argument and otherwise always returns a Block. A key is copied
   * only if it is present and of the expected JSON kind: a primitive for strings and booleans, an
   * object for style, an array for messages. Any other value is ignored, and the field keeps its
   * default of null or false. For example, {"value":"Hi","short":true} gives value "Hi" and
   * shortForm true, while key, link, style and the other flags stay null or false.
   */
  public static Block fromJson(final JsonObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    List<ExtractedMessage> extracted;
    Block re = new Block();
    if (jsonObject.has("key")) {
      JsonElement obj = jsonObject.get("key");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setKey(obj.getAsString());
      }
    }

    if (jsonObject.has("value")) {
      JsonElement obj = jsonObject.get("value");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setValue(obj.getAsString());
      }
    }

    if (jsonObject.has("style")) {
      JsonElement obj = jsonObject.get("style");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonObject) {
        re.setStyle(TextStyle.parse(obj.getAsJsonObject()));
      }
    }

    if (jsonObject.has("link")) {
      JsonElement obj = jsonObject.get("link");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setLink(obj.getAsString());
      }
    }

    if (jsonObject.has("isName")) {
      JsonElement obj = jsonObject.get("isName");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setName(obj.getAsBoolean());
      }
    }

    if (jsonObject.has("editable")) {
      JsonElement obj = jsonObject.get("editable");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setEditable(obj.getAsBoolean());
      }
    }

    if (jsonObject.has("event")) {
      JsonElement obj = jsonObject.get("event");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setEvent(obj.getAsString());
      }
    }

    if (jsonObject.has("short")) {
      JsonElement obj = jsonObject.get("short");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setShortForm(obj.getAsBoolean());
      }
    }

    if (jsonObject.has("markdown")) {
      JsonElement obj = jsonObject.get("markdown");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        re.setMarkdown(obj.getAsBoolean());
      }
    }

    if (jsonObject.has("extracted_messages")) {
      JsonElement obj = jsonObject.get("extracted_messages");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonArray) {
        JsonArray arr = obj.getAsJsonArray();
        // A fresh list is built even for an empty array, so an empty "extracted_messages" yields
        // an empty list rather than null.
        extracted = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
          JsonElement el = arr.get(i);
          Objects.requireNonNull(el);
          if (el instanceof JsonObject) {
            ExtractedMessage m = ExtractedMessage.fromJson(el.getAsJsonObject());
            // Elements that are not objects, or that ExtractedMessage.fromJson turns into null,
            // are dropped, so the stored list can be shorter than the JSON array.
            if (m != null) {
              extracted.add(m);
            }
          }
        }
        MarkdownUtils.processExtractedMessages(extracted);
        // Assigned directly rather than through setExtractedMessages, because the list was
        // processed just above and the setter would process it a second time.
        re.extractedMessages = extracted;
      }
    }
    return re;
  }

  public final String getKey() {
    return key;
  }

  private void setKey(String key) {
    this.key = key;
  }

  private void setStyle(TextStyle style) {
    this.style = style;
  }

  /**
   * Applies the same processExtractedMessages step as fromJson, so a list set here is handled like
   * a parsed one.
   */
  private void setExtractedMessages(List<ExtractedMessage> extractedMessages) {
    MarkdownUtils.processExtractedMessages(extractedMessages);
    this.extractedMessages = extractedMessages;
  }

  public final void setHidden(boolean hidden) {
    this.hidden = hidden;
  }
}
