/*
 * A text/value pair read from and written to a JSON object shaped like the sample below. Equality
 * and hashing depend only on value. Two instances with different text but the same value are
 * therefore equal and count as one key in sets and maps.
 */
package com.belrozo.videobox.template;

import android.text.TextUtils;

import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/*
{"text":"","value":""}
 */
public final class TextValue {
    private String text;

    private String value;

    public TextValue() {
    }

    public static TextValue fromJson(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        TextValue textValue = new TextValue();

        // A missing key or a non-primitive value leaves the field null.
        if (jsonObject.has("text") && jsonObject.get("text") instanceof JsonPrimitive) {
            textValue.text = jsonObject.get("text").getAsString();
        }
        if (jsonObject.has("value") && jsonObject.get("value") instanceof JsonPrimitive) {
            textValue.value = jsonObject.get("value").getAsString();
        }
        return textValue;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TextValue) {
            // TextUtils.equals counts two nulls as equal, so any two instances without a value are
            // equal. That matches hashCode returning 0 for a null value.
            return TextUtils.equals(((TextValue) o).value, this.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Built from value alone, so it stays consistent with equals.
        return value == null ? 0 : value.hashCode();
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void writeJson(JsonWriter writer) throws IOException {
        // Null fields are left out, so an instance read from {"text":"a"} writes back
        // {"text":"a"}, with no value key.
        writer.beginObject();
        if (text != null) {
            writer.name("text").value(text);
        }
        if (value != null) {
            writer.name("value").value(value);
        }
        writer.endObject();
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
