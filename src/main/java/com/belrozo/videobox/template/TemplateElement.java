/*
 * Base for message-template elements, holding the shared type, version and fall_back keys.
 * Subclasses call parseInto with a fresh instance of themselves to fill these keys. They call
 * write between their own beginObject and endObject so the shared keys land in the same JSON
 * object. isSupported asks the template object obtained from PTApp whether this type and version
 * can be handled.
 */
package com.belrozo.videobox.template;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;

import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public class TemplateElement
{
  public String type;
  /**
   * Defaults to 0. setVersionOne sets it to 1, and parseInto overwrites it only from a primitive
   * "version".
   */
  private int version;
  private String fallBack = null;

  public TemplateElement()
  {
  }

  private void setFallBack(String fallBack)
  {
    this.fallBack = fallBack;
  }

  public final void setType(String type)
  {
    this.type = type;
  }

  public final String getType()
  {
    return type;
  }

  public final String getFallBack()
  {
    return fallBack;
  }

  public final void setVersionOne()
  {
    this.version = 1;
  }

  /**
   * Returns false when PTApp has no template object. Otherwise the answer depends on both type and
   * version, so an element parsed without "version" is checked as version 0.
   */
  public final boolean isSupported()
  {
    ZoomMessageTemplate messageTemplate = PTApp.getInstance().getZoomMessageTemplate();
    if (messageTemplate == null)
    {
      return false;
    }
    return messageTemplate.isSupportItem(type, version);
  }

  /**
   * Writes only name/value pairs and never opens or closes an object, so the writer must already
   * be inside an open object.
   */
  public void write(JsonWriter writer) throws IOException
  {
    if (writer == null)
    {
      return;
    }
    if (type != null)
    {
      writer.name("type").value(type);

    }
    if (fallBack != null)
    {
      writer.name("fall_back").value(fallBack);
    }
    // version stays non-negative unless a negative value was parsed, so "version" is normally
    // written, including the default 0.
    if(version >= 0)
    {
      writer.name("version").value(version);
    }
  }

  /**
   * Fills the shared keys and returns the same instance it was given, so a subclass can write
   * MediaElement m = parseInto(json, new MediaElement()). A null object returns null.
   */
  public static <T extends TemplateElement> T parseInto(JsonObject jsonObject, T t)
  {
    if (jsonObject == null)
    {
      return null;
    }
    //type
    if (jsonObject.has("type"))
    {
      JsonElement typeElement = jsonObject.get("type");
      Objects.requireNonNull(typeElement);
      if (typeElement instanceof JsonPrimitive)
      {
        t.type = typeElement.getAsString();
      }
    }
    //fall_back
    if (jsonObject.has("fall_back"))
    {
      JsonElement fallBackElement = jsonObject.get("fall_back");
      Objects.requireNonNull(fallBackElement);
      if (fallBackElement instanceof JsonPrimitive)
      {
        ((TemplateElement) t).fallBack = fallBackElement.getAsString();
      }
    }
    //version
    if (jsonObject.has("version"))
    {
      JsonElement versionElement = jsonObject.get("version");
      // Like type and fall_back, only a primitive is read before getAsInt here.
      if (versionElement instanceof JsonPrimitive)
      {
        ((TemplateElement) t).version = versionElement.getAsInt();
      }
    }
    return t;
  }

  private int getVersion()
  {
    return version;
  }
}
