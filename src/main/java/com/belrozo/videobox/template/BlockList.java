/*
 * Parses and writes a list of template blocks built on the shared TemplateElement fields. fromJson
 * first lets parseInto fill the inherited fields, then reads "items" into Block objects and reads
 * "event_id". write emits the inherited fields followed by those two keys inside a single JSON
 * object.
 */
package com.belrozo.videobox.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import max.JsonArray;
import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class BlockList extends TemplateElement {
   
  private List<Block> blocks;
   
  private String eventId;

  /**
   * Returns null for a null argument or when parseInto returns null. If "items" is present but not
   * an array, blocks stays null. Entries in the array that are not objects are skipped, and each
   * kept entry is a non-null Block, since Block.fromJson returns null only for null input.
   */
  public static BlockList fromJson(final JsonObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    BlockList result = parseInto(jsonObject, new BlockList());
    if (result == null) {
      return null;
    }

    if (jsonObject.has("items")) {
      List<Block> blockList = new ArrayList<>();
      JsonElement obj = jsonObject.get("items");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonArray) {
        JsonArray item = obj.getAsJsonArray();
        for (int i = 0; i < item.size(); i ++) {
          JsonElement ele = item.get(i);
          Objects.requireNonNull(ele);
          if (ele instanceof JsonObject) {
            blockList.add(Block.fromJson(ele.getAsJsonObject()));
          }
        }
        result.setBlocks(blockList);
      }
    }

    if (jsonObject.has("event_id")) {
      JsonElement obj = jsonObject.get("event_id");
      Objects.requireNonNull(obj);
      if (obj instanceof JsonPrimitive) {
        result.setEventId(obj.getAsString());
      }
    }
    return result;
  }

  public final String getEventId() {
    return eventId;
  }

  private void setEventId(String eventId) {
    this.eventId = eventId;
  }

  @Override
  public final void write(final JsonWriter writer) throws IOException {
    // A null writer makes this a silent no-op.
    if (writer == null) {
      return;
    }
    writer.beginObject();
    // Called after beginObject, so the inherited fields share this object with "items" and
    // "event_id" and are written before them.
    super.write(writer);
    if (blocks != null) {
      writer.name("items");
      writer.beginArray();
      for (Block block : blocks) {
        block.writeTo(writer);
      }
      writer.endArray();
    }

    if (eventId != null) {
      writer.name("event_id").value(eventId);
    }
    writer.endObject();
  }

  public final List<Block> getBlocks() {
    return blocks;
  }

  private void setBlocks(List<Block> blocks) {
    this.blocks = blocks;
  }
}
