/*
 * Reads a JSON object with an optional string "group" and an optional array "items" into an
 * ItemGroup, turning each object entry of the array into a TextValue, and writes the same shape
 * back out through a JsonWriter. The setters are private, so only the static parse fills the
 * fields, and an instance made by the constructor writes as an empty object.
 */
package com.belrozo.videobox.template;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import max.JsonElement;
import max.JsonObject;
import max.JsonArray;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * A named group of items.
 *
 * {
 *   "group": "...",
 *   "items": [ ... ]
 * }
 */
public final class ItemGroup {
    private String group;
    private List<TextValue> items;

    public ItemGroup() {
    }

    @Nullable
    public static ItemGroup parse(@Nullable JsonObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        ItemGroup result = new ItemGroup();
        if (jsonObj.has("group")) {
            JsonElement field = jsonObj.get("group");
            if (field instanceof JsonPrimitive) {
                result.setGroup(field.getAsString());
            }
        }
        // Entries that are not JsonObject are skipped, so [{...}, 3, "x"] yields a one-item list,
        // and surviving entries keep their array order. A present but non-array "items" leaves
        // items null rather than empty.
        if (jsonObj.has("items") && jsonObj.get("items") instanceof JsonArray) {
            List<TextValue> values = new ArrayList<>();
            JsonArray array = jsonObj.get("items").getAsJsonArray();
            for (int pos = 0; pos < array.size(); pos++) {
                JsonElement entry = array.get(pos);
                if (!(entry instanceof JsonObject)) {
                    continue;
                }
                TextValue item = TextValue.fromJson(entry.getAsJsonObject());
                values.add(item);
            }
            result.setItems(values);
        }
        return result;
    }

    private String getGroup() {
        return group;
    }

    private void setGroup(String group) {
        this.group = group;
    }

    public final List<TextValue> getItems() {
        return items;
    }

    private void setItems(List<TextValue> items) {
        this.items = items;
    }

    public final void write(JsonWriter writer) throws IOException {
        writer.beginObject();
        if (this.group != null) {
            writer.name("group").value(this.group);
        }
        // Null and empty lists differ here: null omits the key, while an empty list writes
        // "items": [].
        if (this.items != null) {
            writer.name("items");
            {
                writer.beginArray();
                for (TextValue item : this.items) {
                    item.writeJson(writer);
                }
                writer.endArray();
            }
        }
        writer.endObject();
    }

}
