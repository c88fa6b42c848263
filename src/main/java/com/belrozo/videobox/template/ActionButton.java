/*
 * Models one button of a message template, holding text, a value and a style name. parse fills it
 * from a JSON object, and write emits the same three keys through a JsonWriter. applyStyle maps
 * the style onto a TextView's background, text color and enabled state. A key that is missing, or
 * present but not a primitive, leaves its field null, and write then omits that key.
 */
package com.belrozo.videobox.template;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Objects;

import androidx.core.content.ContextCompat;
import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;

import us.zoom.videomeetings.R;
import java.io.IOException;

public final class ActionButton
{
	/**
	 * Style names are compared ignoring case, so "Primary" and "PRIMARY" both match these
	 * constants.
	 */
	public static final String STYLE_DEFAULT = "default";
	public static final String STYLE_PRIMARY = "primary";
	public static final String STYLE_DANGER = "danger";
	public static final String STYLE_DISABLED = "disabled";
	private String text;
	private String value;
	private String style;

	private void setStyle(String style)
	{
		this.style = style;
	}

	private String getStyle()
	{
		return this.style;
	}

	/**
	 * Only non-null fields are written, in the order text, style, value. A button parsed from
	 * primitives is therefore written back with the same keys it was read with.
	 */
	public void write(JsonWriter writer) throws IOException
	{
		writer.beginObject();
		if (this.text != null)
		{
			writer.name("text").value(this.text);
		}
		if (this.style != null)
		{
			writer.name("style").value(this.style);

		}
		if (this.value != null)
		{
			writer.name("value").value(this.value);

		}
		writer.endObject();
	}

	public String getValue()
	{
		return value;
	}

	private void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * True only when style equals "disabled" ignoring case. Null, empty or any other value gives
	 * false, even though applyStyle also disables the view for unknown styles.
	 */
	public boolean isDisabled()
	{
		return STYLE_DISABLED.equalsIgnoreCase(style);
	}

	/**
	 * Returns null for a null object. Otherwise each field is set only from a primitive value, so
	 * an object or array under "text", "value" or "style" is ignored rather than turned into a
	 * string.
	 */
	public static ActionButton parse(JsonObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}
		ActionButton actionButton = new ActionButton();
		if (jsonObject.has("text"))
		{
			JsonElement jsonElement = jsonObject.get("text");
			Objects.requireNonNull(jsonElement);
			if (jsonElement instanceof JsonPrimitive)
			{
				actionButton.text = jsonElement.getAsString();
			}
		}
		if (jsonObject.has("value"))
		{
			JsonElement jsonElement = jsonObject.get("value");
			Objects.requireNonNull(jsonElement);
			if (jsonElement instanceof JsonPrimitive)
			{
				actionButton.value = jsonElement.getAsString();
			}
		}
		if (jsonObject.has("style"))
		{
			JsonElement jsonElement = jsonObject.get("style");
			Objects.requireNonNull(jsonElement);
			if (jsonElement instanceof JsonPrimitive)
			{
				actionButton.style = jsonElement.getAsString();
			}
		}
		return actionButton;
	}

	public String getText()
	{
		return text;
	}

	private void setText(String text)
	{
		this.text = text;
	}

	public void applyStyle(TextView textView)
	{
		if (textView == null)
		{
			return;
		}
		// A null or empty style is replaced in the field itself, so later write calls emit
		// "style": "default".
		if (TextUtils.isEmpty(this.style))
		{
			style = STYLE_DEFAULT;
		}

		// The view is re-enabled first because it may be reused after an earlier call disabled it.
		// Any style other than danger, primary or default, including "disabled" and unknown names,
		// leaves background and text color untouched and only disables the view.
		textView.setEnabled(true);
		// 根据style 设置按钮样式
		if (STYLE_DANGER.equalsIgnoreCase(this.style))
		{
			// 急促样式
			textView.setBackgroundResource(R.drawable.zm_msg_template_action_btn_danger_bg);
			textView.setTextColor(
					ContextCompat.getColor(textView.getContext(), R.color.zm_msg_template_action_danger_btn_text_color));
		}
		else if (STYLE_PRIMARY.equalsIgnoreCase(this.style))
		{
			// 主要样式
			textView.setBackgroundResource(R.drawable.zm_msg_template_action_btn_primary_bg);
			textView.setTextColor(
					ContextCompat.getColor(textView.getContext(), R.color.zm_msg_template_action_primary_btn_text_color));
		}
		else if (STYLE_DEFAULT.equalsIgnoreCase(this.style))
		{
			// 默认样式
			textView.setBackgroundResource(R.drawable.zm_msg_template_action_btn_normal_bg);
			textView.setTextColor(
					ContextCompat.getColor(textView.getContext(), R.color.zm_msg_template_action_normal_btn_text_color));
		}
		else
		{
			// disable
			textView.setEnabled(false);
		}
	}
}
