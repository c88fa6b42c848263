/*
 * A text string with an optional TextStyle, read from and written to JSON under the keys "text"
 * and "style". Card uses it for its description.
 */
package com.belrozo.videobox.template;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class TextBlock {
  private String text;
  private TextStyle style;

  /**
   * Null fields are skipped, so an empty block writes {}.
   */
  public void write(JsonWriter writer) throws IOException {
    writer.beginObject();
    if (text != null) {
      writer.name("text").value(this.text);
    }
    if (style != null) {
      writer.name("style");
      style.write(writer);

    }
    writer.endObject();
  }

  /**
   * Returns null for null input. Otherwise text is kept only from a primitive and style only from
   * a nested object parsed by TextStyle.parse; any other shape leaves that field null.
   */
  public static TextBlock parse(JsonObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    TextBlock textBlock = new TextBlock();
    if (jsonObject.has("text")) {
      JsonElement jsonElement = jsonObject.get("text");
      Objects.requireNonNull(jsonElement);
      if (jsonElement instanceof JsonPrimitive) {
        textBlock.text = jsonElement.getAsString();
      }
    }
    if (jsonObject.has("style")) {
      JsonElement jsonElement = jsonObject.get("style");
      Objects.requireNonNull(jsonElement);
      if (jsonElement instanceof JsonObject) {
        textBlock.style = TextStyle.parse(jsonElement.getAsJsonObject());
      }
    }
    return textBlock;
  }

  public TextStyle getStyle() {
    return style;
  }

  public String getText() {
    return text;
  }

  private void setText(String text) {
    this.text = text;
  }

  private void setStyle(TextStyle style) {
    this.style = style;
  }
}
