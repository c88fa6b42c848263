/*
 * Pairs an optional title and an optional description, and serves as the information block of
 * MediaElement. parse reads "title" and "description" objects, and write emits them as nested
 * objects under the same keys by delegating to TitleBlock and TextBlock.
 */
package com.belrozo.videobox.template;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class Card
{
	private TitleBlock title;
	private TextBlock description;

	private void setTitle(TitleBlock title)
	{
		this.title = title;
	}

	private void setDescription(TextBlock description)
	{
		this.description = description;
	}

	/**
	 * A null block is skipped, so a Card with neither title nor description writes {}.
	 */
	public void write(JsonWriter writer) throws IOException
	{
		writer.beginObject();
		if (title != null)
		{
			writer.name("title");
			title.write(writer);
		}
		if (description != null)
		{
			writer.name("description");
			description.write(writer);
		}
		writer.endObject();
	}

	public TextBlock getDescription()
	{
		return description;
	}

	public static Card parse(JsonObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}
		Card card = new Card();
		//title
		if (jsonObject.has("title"))
		{
			JsonElement jsonElement0 = jsonObject.get("title");
			Objects.requireNonNull(jsonElement0);
			// TitleBlock.parse is private, so the title is assembled here with TitleBlock's public
			// setters. Text is taken only from a primitive, and style only from a nested object
			// through TextStyle.parse.
			if (jsonElement0 instanceof JsonObject)
			{
				JsonObject titleObj = jsonElement0.getAsJsonObject();
				TitleBlock title = new TitleBlock();
				if (titleObj.has("text"))
				{
					JsonElement jsonElement = titleObj.get("text");
					Objects.requireNonNull(jsonElement);
					if (jsonElement instanceof JsonPrimitive)
					{
						title.setText(jsonElement.getAsString());
					}
				}
				if (titleObj.has("style"))
				{
					JsonElement jsonElement = titleObj.get("style");
					Objects.requireNonNull(jsonElement);
					if (jsonElement instanceof JsonObject)
					{
						title.setStyle(TextStyle.parse(jsonElement.getAsJsonObject()));
					}
				}
				// Any title object, even {}, yields a non-null TitleBlock, so write later emits
				// "title": {} for it.
				card.setTitle(title);
			}
		}
		//description
		if (jsonObject.has("description"))
		{
			JsonElement jsonElement = jsonObject.get("description");
			Objects.requireNonNull(jsonElement);
			if (jsonElement instanceof JsonObject)
			{
				// TextBlock.parse returns a non-null block for any object, so an empty description
				// object still produces a description.
				TextBlock description = TextBlock.parse(jsonElement.getAsJsonObject());
				card.setDescription(description);
			}
		}

		return card;
	}

	public TitleBlock getTitle()
	{
		return title;
	}
}
