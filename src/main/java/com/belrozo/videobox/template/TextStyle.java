/*
 * Reads a text style of bold, italic and color from JSON, writes it back, and applies it to a
 * TextView. parse fills the fields through private setters, write emits them, and applyTo sets the
 * typeface from the two flags and the text color from the color string, with a resource fallback
 * for the name orange.
 */
package com.belrozo.videobox.template;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.color.ColorTransform;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import androidx.core.content.ContextCompat;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * Text style: "bold", "color" and "italic".
 */
public class TextStyle {
    private String color;
    private boolean bold;
    private boolean italic;

    public TextStyle() {
    }

    /**
     * Missing keys or non-JsonPrimitive values leave bold and italic false and color null.
     */
    @Nullable
    public static TextStyle parse(@Nullable JsonObject itemTextStyle) {
        if (itemTextStyle == null) {
            return null;
        }
        
        TextStyle result = new TextStyle();

        if (itemTextStyle.has("bold")) {
            JsonElement field = itemTextStyle.get("bold");
            Objects.requireNonNull(field);
            if (field instanceof JsonPrimitive) {
                result.setBold(field.getAsBoolean());
            }
        }
        if (itemTextStyle.has("color")) {
            JsonElement field = itemTextStyle.get("color");
            Objects.requireNonNull(field);
            if (field instanceof JsonPrimitive) {
                result.setColor(field.getAsString());
            }
        }
        if (itemTextStyle.has("italic")) {
            JsonElement field = itemTextStyle.get("italic");
            Objects.requireNonNull(field);
            if (field instanceof JsonPrimitive) {
                result.setItalic(field.getAsBoolean());
            }
        }
        return result;
    }

    private boolean isBold() {
        return bold;
    }

    private void setBold(boolean bold) {
        this.bold = bold;
    }

    private String getColor() {
        return color;
    }

    private void setColor(String color) {
        this.color = color;
    }

    private boolean isItalic() {
        return italic;
    }

    private void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final void write(JsonWriter writer) throws IOException {
        writer.beginObject();
        // bold and italic are always written, defaulting to false, while color is written whenever
        // it is non-null, including an empty string.
        writer.name("bold").value(this.bold);
        if (this.color != null) {
            writer.name("color").value(this.color);
        }
        writer.name("italic").value(this.italic);
        writer.endObject();
    }

    public final void applyTo(@Nullable TextView textView) {
        if (textView == null) {
            return;
        }

        // we only process about "bold", "italic" on text style set.
        // "color" we will process if value isn't empty
        if (this.bold && this.italic) {
            // The typeface is set on every call, even for a plain style, so a style applied to a
            // reused view replaces any earlier bold or italic.
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (this.bold) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (this.italic) {
            textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        if (!TextUtils.isEmpty(this.color)) {
            try {
                // Color.parseColor takes forms like "#FF8800" or a color name it knows and throws
                // IllegalArgumentException otherwise; if ColorTransform is enabled, the parsed
                // value is passed through ColorTransform.apply before being set.
                int tempColor = Color.parseColor(this.color);
                if (ColorTransform.isEnabled()) {
                    tempColor = ColorTransform.apply(tempColor);
                }
                textView.setTextColor(tempColor);
            } catch (Exception ex) {
                // On a parse failure only "orange", in any letter case, is mapped to the app's
                // zm_v2_orange resource through the application context; any other bad string
                // leaves the text color unchanged. The error is logged in both cases, and the
                // fallback color does not pass through ColorTransform.
                if ("orange".equalsIgnoreCase(this.color)) {
                    textView.setTextColor(
                            ContextCompat.getColor(
                                    VideoBoxApplication.getNonNullInstance(),
                                    R.color.zm_v2_orange));
                }
                ZMLog.e(TextStyle.class.getName(), ex.getMessage());
            }
        }
    }

}
