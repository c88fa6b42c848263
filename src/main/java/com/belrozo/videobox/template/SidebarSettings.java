/*
 * Holds the sidebar options read from a template's "settings" object, a split flag and a default
 * color, and writes them back in the same JSON shape when MessageTemplate serialises.
 */
package com.belrozo.videobox.template;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * "settings": {
 *         "is_split_sidebar": true,
 *         "default_sidebar_color": "orange"
 *     },
 */
public final class SidebarSettings {
    private String defaultSidebarColor;
    private boolean splitSidebar;

    /**
     * Only JsonPrimitive values are taken. Any other kind leaves splitSidebar false and the color null.
     */
    @Nullable
    public static SidebarSettings parse(@Nullable JsonObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        SidebarSettings result = new SidebarSettings();
        if (jsonObj.has("is_split_sidebar")) {
            JsonElement field = jsonObj.get("is_split_sidebar");
            Objects.requireNonNull(field);
            if (field instanceof JsonPrimitive) {
                result.setSplitSidebar(field.getAsBoolean());
            }
        }
        if (jsonObj.has("default_sidebar_color")) {
            JsonElement field = jsonObj.get("default_sidebar_color");
            Objects.requireNonNull(field);
            if (field instanceof JsonPrimitive) {
                result.setDefaultSidebarColor(field.getAsString());
            }
        }
        return result;
    }

    private void setSplitSidebar(boolean splitSidebar) {
        this.splitSidebar = splitSidebar;
    }

    private void setDefaultSidebarColor(String defaultSidebarColor) {
        this.defaultSidebarColor = defaultSidebarColor;
    }
    public final String getDefaultSidebarColor() {
        return this.defaultSidebarColor;
    }

    /**
     * False both when the JSON said false and when the key was absent or not a primitive, so
     * callers cannot tell these cases apart.
     */
    public final boolean isSplitSidebar() {
        return this.splitSidebar;
    }

    public final void write(JsonWriter writer) throws IOException {
        writer.beginObject();
        // The flag is always written, even when it was absent from the parsed JSON, so a round
        // trip adds "is_split_sidebar": false.
        writer.name("is_split_sidebar").value(this.splitSidebar);

        // Unlike the flag, the color is written only when non-empty: a parsed
        // "default_sidebar_color": "" is dropped on write, and a null color is left out too.
        if (!TextUtils.isEmpty(this.defaultSidebarColor)) {
            writer.name("default_sidebar_color").value(this.defaultSidebarColor);
        }
        writer.endObject();
    }

}
