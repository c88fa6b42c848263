/*
 * A template element holding a list of action buttons with a limit and an event id. parse first
 * lets TemplateElement.parseInto fill type, fall_back and version, then reads limit, event_id and
 * an items array of button objects. write opens one JSON object, lets the superclass add its keys
 * into it, and then appends its own fields and each button.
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

public final class ActionList extends TemplateElement
{
	/**
	 * Defaults to 0 when the input has no "limit". write emits it whenever it is non-negative, so
	 * a list parsed without "limit" is written back with "limit": 0.
	 */
	private int limit;
	private String eventId;
	private List<ActionButton> items;

	private void setLimit(int limit)
	{
		this.limit = limit;
	}

	private void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	private void setItems(List<ActionButton> items)
	{
		this.items = items;
	}

	@Override
	public void write(JsonWriter writer) throws IOException
	{
		if (writer == null)
		{
			return;
		}

		writer.beginObject();
		// The superclass write emits only name/value pairs, so it must run after beginObject and
		// before endObject for its keys to land in this object.
		super.write(writer);
		if (limit >= 0)
		{
			writer.name("limit").value(limit);
		}
		if (this.eventId != null)
		{
			writer.name("event_id").value(this.eventId);
		}
		// A null list omits the key, while an empty list writes "items": [].
		if (items != null)
		{
			writer.name("items");
			writer.beginArray();
			for (ActionButton item : items)
			{
				item.write(writer);
			}

			writer.endArray();
		}
		writer.endObject();
	}

	public List<ActionButton> getItems()
	{
		return items;
	}

	public String getEventId()
	{
		return this.eventId;
	}

	public static ActionList parse(JsonObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}
		ActionList actionList = TemplateElement.parseInto(jsonObject, new ActionList());
		if (actionList == null)
		{
			return null;
		}
		//limit
		if (jsonObject.has("limit"))
		{
			JsonElement jsonElement = jsonObject.get("limit");
			Objects.requireNonNull(jsonElement);
			if (jsonElement instanceof JsonPrimitive)
			{
				actionList.limit = jsonElement.getAsInt();
			}
		}
		//event_id
		if (jsonObject.has("event_id"))
		{
			JsonElement jsonElement = jsonObject.get("event_id");
			Objects.requireNonNull(jsonElement);
			if (jsonElement instanceof JsonPrimitive)
			{
				actionList.eventId = jsonElement.getAsString();
			}
		}
		//items
		if (jsonObject.has("items"))
		{
			JsonElement jsonElement = jsonObject.get("items");
			Objects.requireNonNull(jsonElement);
			// If "items" is present but not an array, items stays null.
			if (jsonElement instanceof JsonArray)
			{
				ArrayList<ActionButton> items = new ArrayList<>();
				JsonArray array = jsonElement.getAsJsonArray();
				// Each array entry is converted with getAsJsonObject and parsed as one button,
				// keeping array order, so the list has exactly one entry per array element.
				for (int i = 0; i < array.size(); i++)
				{
					items.add(ActionButton.parse(array.get(i).getAsJsonObject()));
				}
				actionList.items = items;
			}
		}
		return actionList;
	}

	public int getLimit()
	{
		return limit;
	}
}
