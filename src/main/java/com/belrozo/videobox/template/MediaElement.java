/*
 * A template element describing a media item: resource and image URLs, an extension, a size, an
 * optional information Card and an event id. parse chains TemplateElement.parseInto for the shared
 * keys and then reads each of its own keys. write puts the superclass keys and its own fields into
 * one JSON object.
 */
package com.belrozo.videobox.template;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public final class MediaElement extends TemplateElement
{
	private String resourceUrl;
	private String imgUrl;
	private String ext;
	/**
	 * -1 marks the size as not set. write skips "size" while the value is negative, and parse
	 * overwrites it only when a primitive "size" is present.
	 */
	private long size = -1L;
	private Card information;
	private String eventId;

	private void setResourceUrl(String resourceUrl)
	{
		this.resourceUrl = resourceUrl;
	}

	private void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	private void setExt(String ext)
	{
		this.ext = ext;
	}

	private String getEventId()
	{
		return eventId;
	}

	@Override
	public void write(JsonWriter writer) throws IOException
	{
		if (writer == null)
		{
			return;
		}

		writer.beginObject();
		// The superclass pairs must go inside the object just opened and before this class's own
		// fields.
		super.write(writer);
		// The resulting key order is type, fall_back, version, resource_url, img_url, ext, size,
		// information, event_id, with null fields left out.
		if (resourceUrl != null)
		{
			writer.name("resource_url").value(this.resourceUrl);
		}
		if (imgUrl != null)
		{
			writer.name("img_url").value(this.imgUrl);

		}
		if (ext != null)
		{
			writer.name("ext").value(this.ext);
		}
		// A size of 0 is written; only the -1 default or a negative parsed value is left out.
		if (size >= 0)
		{
			writer.name("size").value(this.size);
		}
		if (information != null)
		{
			writer.name("information");
			this.information.write(writer);
		}
		if (this.eventId != null)
		{
			writer.name("event_id").value(this.eventId);
		}
		writer.endObject();
	}

	public long getSize()
	{
		return this.size;
	}

	private void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	private void setInformation(Card information)
	{
		this.information = information;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	private void setSize(long size)
	{
		this.size = size;
	}

	public String getExt()
	{
		return ext;
	}

	public Card getInformation()
	{
		return information;
	}

	public static MediaElement parse(JsonObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}

		// parseInto fills type, fall_back and version on the new instance and returns that same
		// instance.
		MediaElement mediaElement = TemplateElement.parseInto(jsonObject, new MediaElement());
		if (mediaElement == null)
		{
			return null;
		}

		if (jsonObject.has("resource_url"))
		{
			JsonElement resourceUrl = jsonObject.get("resource_url");
			Objects.requireNonNull(resourceUrl);
			if (resourceUrl instanceof JsonPrimitive)
			{
				mediaElement.resourceUrl = resourceUrl.getAsString();
			}
		}
		if (jsonObject.has("img_url"))
		{
			JsonElement imgUrl = jsonObject.get("img_url");
			Objects.requireNonNull(imgUrl);
			if (imgUrl instanceof JsonPrimitive)
			{
				mediaElement.imgUrl = imgUrl.getAsString();
			}
		}

		if (jsonObject.has("ext"))
		{
			JsonElement ext = jsonObject.get("ext");
			Objects.requireNonNull(ext);
			if (ext instanceof JsonPrimitive)
			{
				mediaElement.ext = ext.getAsString();
			}
		}

		if (jsonObject.has("size"))
		{
			JsonElement size = jsonObject.get("size");
			Objects.requireNonNull(size);
			if (size instanceof JsonPrimitive)
			{
				mediaElement.size = size.getAsLong();
			}
		}

		if (jsonObject.has("event_id"))
		{
			JsonElement eventId = jsonObject.get("event_id");
			Objects.requireNonNull(eventId);
			if (eventId instanceof JsonPrimitive)
			{
				mediaElement.eventId = eventId.getAsString();
			}
		}

		if (jsonObject.has("information"))
		{
			JsonElement information = jsonObject.get("information");
			Objects.requireNonNull(information);
			if (information instanceof JsonObject)
			{
				// Card.parse returns a non-null Card for any object, so information is set
				// whenever "information" holds an object, even {}.
				mediaElement.information = Card.parse(information.getAsJsonObject());
			}
		}
		return mediaElement;
	}

	public String getResourceUrl()
	{
		return resourceUrl;
	}
}
