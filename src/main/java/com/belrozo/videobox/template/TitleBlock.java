/*
 * Same shape as TextBlock, text plus an optional TextStyle under "text" and "style", used as a
 * Card title. Card.parse builds it through its public setters.
 */
package com.belrozo.videobox.template;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class TitleBlock {

  private String text;
  private TextStyle style;

  /**
   * Null fields are omitted, and the keys written match the ones Card reads, so a title
   * round-trips.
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
   * Private, so code outside this class builds titles with setText and setStyle. It keeps text
   * only from a primitive and style only from a nested object.
   */
  private static TitleBlock parse(JsonObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    TitleBlock titleBlock = new TitleBlock();
    if (jsonObject.has("text")) {
      JsonElement jsonElement = jsonObject.get("text");
      Objects.requireNonNull(jsonElement);
      if (jsonElement instanceof JsonPrimitive) {
        titleBlock.text = jsonElement.getAsString();
      }
    }
    if (jsonObject.has("style")) {
      JsonElement jsonElement = jsonObject.get("style");
      Objects.requireNonNull(jsonElement);
      if (jsonElement instanceof JsonObject) {
        titleBlock.style = TextStyle.parse(jsonElement.getAsJsonObject());
      }
    }
    return titleBlock;
  }

  public TextStyle getStyle() {
    return style;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setStyle(TextStyle style) {
    this.style = style;
  }
}
