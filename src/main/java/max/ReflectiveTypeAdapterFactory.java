/*
 * Builds Gson type adapters that read and write an object's fields by reflection. create walks the
 * requested class and each superclass below Object. It keeps fields that excludesField admits for
 * either direction and resolves each field's generic type against the requested type. It then
 * binds every JSON name of the field to a ReflectiveFieldAdapter in one LinkedHashMap.
 * FieldsAdapter then drives that map. read creates the instance through a ValueProvider and fills
 * fields by name, and write emits each bound field that agrees to be written. Duplicate JSON names
 * anywhere in the hierarchy make create throw.
 */
package max;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Excluder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {

  /**
   * Supplies the ValueProvider that creates instances for reading. It is also handed to the
   * JsonAdapter factory for annotated fields.
   */
  public final ObjectCreatorFactory constructorConstructor;
  public final Excluder excluder;
  public final FieldNamingStrategy fieldNamingPolicy;
  public final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;
  /**
   * Used to make each bound field accessible before reflection reads or writes it.
   */
  public final ReflectionAccessor defaultInstance = ReflectionAccessor.INSTANCE;

  public ReflectiveTypeAdapterFactory(
      ObjectCreatorFactory constructorConstructor,
      FieldNamingStrategy fieldNamingPolicy,
      Excluder excluder,
      JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
    this.jsonAdapterFactory = jsonAdapterFactory;
  }

  /** Returns true when the field takes part in serialization (or deserialization). */
  public boolean excludesField(Field f, boolean serialize) {
    Excluder excluder = this.excluder;
    Class type = f.getType();
    boolean included = false;
    // The field's declared type is checked first. An anonymous or local class type, or a class
    // excluded for this direction, drops the field before its modifiers are examined.
    if (!excluder.isAnonymousOrLocal(type) && !excluder.excludesClass(type, serialize)) {
      boolean skipped;
      // 0x88 = static | transient
      if ((f.getModifiers() & 0x88) == 0
          && !f.isSynthetic()
          && !excluder.isAnonymousOrLocal(f.getType())) {
        // The first strategy that skips the field decides. With an empty list, every field
        // reaching this point is included.
        List<FieldExclusionRule> strategies =
            serialize ? excluder.serializationStrategies : excluder.deserializationStrategies;
        skipped = false;
        if (!strategies.isEmpty()) {
          LifecycleLogger attributes = new LifecycleLogger(f);
          for (FieldExclusionRule strategy : strategies) {
            if (strategy.skipsField(attributes)) {
              skipped = true;
              break;
            }
          }
        }
      } else {
        // Static, transient and synthetic fields are never included, in either direction.
        skipped = true;
      }
      if (!skipped) {
        included = true;
      }
    }
    return included;
  }

  /**
   * Adapter produced by create. It maps JSON names to bound fields and uses the ValueProvider for
   * new instances.
   */
  public static final class FieldsAdapter<T> extends TypeAdapter<T> {
    public final Map<String, BoundField> boundFields;
    public final ValueProvider<T> constructor;

    public FieldsAdapter(ValueProvider<T> valueProvider, Map<String, BoundField> map) {
      this.constructor = valueProvider;
      this.boundFields = map;
    }

    @Override
    public T read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and returned as null without creating an instance.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // The instance exists before any name is read. Fields absent from the JSON keep whatever
      // value the created instance holds.
      T instance = this.constructor.get();
      try {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
          BoundField boundField = this.boundFields.get(jsonReader.nextName());
          // Unknown names and names bound to fields not read during deserialization are both
          // skipped. This consumes their values so the reader stays aligned on the next name.
          if (boundField == null) {
            jsonReader.skipValue();
          } else if (boundField.deserialized) {
            boundField.read(jsonReader, instance);
          } else {
            jsonReader.skipValue();
          }
        }
      } catch (IllegalStateException e2) {
        // A structural mismatch in the reader becomes a JsonSyntaxException.
        throw new JsonSyntaxException(e2);
      } catch (IllegalAccessException e) {
        // Fields were made accessible in create, so an access failure here is treated as an
        // internal error rather than bad input.
        throw new AssertionError(e);
      }
      // endObject sits outside the try, so a failure closing the object propagates as
      // IllegalStateException unchanged.
      jsonReader.endObject();
      return instance;
    }

    @Override
    public void write(JsonWriter jsonWriter, T originalVariableType) throws IOException {
      if (originalVariableType == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      try {
        // Fields are written in the map's insertion order from create, which puts the requested
        // class's fields before its superclasses' fields.
        for (BoundField boundField : this.boundFields.values()) {
          if (boundField.isWritten(originalVariableType)) {
            jsonWriter.name(boundField.name);
            boundField.write(jsonWriter, originalVariableType);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      jsonWriter.endObject();
    }
  }

  /**
   * One JSON name bound to one field. The flags fix at creation whether the name is written and
   * whether it is read.
   */
  public abstract static class BoundField {
    public final boolean deserialized;
    public final String name;
    public final boolean serialized;

    public BoundField(String str, boolean z, boolean z2) {
      this.name = str;
      this.serialized = z;
      this.deserialized = z2;
    }

    public abstract void read(JsonReader jsonReader, Object obj) throws IOException, IllegalAccessException;

    public abstract void write(JsonWriter jsonWriter, Object obj) throws IOException, IllegalAccessException;

    public abstract boolean isWritten(Object obj) throws IllegalAccessException;
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
    Class<Object> objectClass = Object.class;

    Class rawType = typeToken.getRawType();
    // Primitive raw types are not assignable to Object, so create returns null for them and Gson
    // tries its other factories.
    if (objectClass.isAssignableFrom(rawType)) {
      ObjectCreatorFactory constructorConstructor = this.constructorConstructor;
      TypeToken currentType = typeToken;
      ValueProvider create = constructorConstructor.create(typeToken);
      LinkedHashMap linkedHashMap = new LinkedHashMap();
      // Interfaces declare no instance fields here, so they get an adapter with an empty map.
      if (!rawType.isInterface()) {
        Type type = typeToken.getType();
        // The walk stops at Object, so Object itself contributes no fields.
        while (rawType != objectClass) {
          Field[] declaredFields = rawType.getDeclaredFields();
          for (Field field : declaredFields) {
            // The first flag is true when the field is included for serialization and the second
            // when it is included for deserialization. A field is bound if either holds.
            boolean excludesField = excludesField(field, true);
            boolean excludesField2 = excludesField(field, false);
            if (excludesField || excludesField2) {
              this.defaultInstance.makeAccessible(field);
              // The field's generic type is resolved against the type currently being walked, not
              // the raw class.
              Type resolve =
                  TypeResolver.resolve(currentType.getType(), rawType, field.getGenericType());
              AlternateNames alternateNames = field.getAnnotation(AlternateNames.class);
              List singletonList;
              // Without AlternateNames, the naming policy gives one name. With it, the value comes
              // first and the alternates follow, so value "id" with alternate {"uid"} gives ["id",
              // "uid"].
              if (alternateNames == null) {
                singletonList = Collections.singletonList(this.fieldNamingPolicy.translateName(field));
              } else {
                String value = alternateNames.value();
                String[] alternates = alternateNames.alternate();
                if (alternates.length == 0) {
                  singletonList = Collections.singletonList(value);
                } else {
                  ArrayList names = new ArrayList(alternates.length + 1);
                  names.add(value);
                  for (String alternate : alternates) {
                    names.add(alternate);
                  }
                  singletonList = names;
                }
              }
              int size = singletonList.size();
              BoundField boundField = null;
              int i = 0;
              while (i < size) {
                String str = (String) singletonList.get(i);
                // Only the first name can be written. Alternates are read-only, so output always
                // uses the primary name.
                boolean z = i == 0 ? excludesField : false;
                TypeToken typeToken2 = TypeToken.get(resolve);
                Class rawType2 = typeToken2.getRawType();
                JsonAdapter jsonAdapter = field.getAnnotation(JsonAdapter.class);
                TypeAdapter typeAdapter = null;
                if (jsonAdapter != null) {
                  typeAdapter = this.jsonAdapterFactory.createAdapter(
                      this.constructorConstructor, gson, typeToken2, jsonAdapter);
                }
                // Records whether a JsonAdapter annotation supplied the adapter. Otherwise Gson's
                // own adapter for the resolved type is used.
                boolean z2 = typeAdapter != null;
                if (typeAdapter == null) {
                  typeAdapter = gson.getAdapter(typeToken2);
                }
                // put returns any binding already held under this name. That binding may come from
                // an earlier field in this class or from a subclass, since one map spans the whole
                // hierarchy.
                BoundField boundField2 = (BoundField) linkedHashMap.put(str,
                    new ReflectiveFieldAdapter(this, str, z, excludesField2, field, z2, typeAdapter, gson, typeToken2, rawType2 instanceof Class && rawType2.isPrimitive()));
                // Keeps the first collision found across this field's names so the exception names
                // it.
                if (boundField != null) {
                  boundField2 = boundField;
                }
                i++;
                boundField = boundField2;
              }
              // If a subclass and its superclass both map a field to "id", building the adapter
              // fails here instead of one field silently replacing the other.
              if (boundField != null) {
                throw new IllegalArgumentException(
                    type + " declares multiple JSON fields named " + boundField.name);
              }
            }
          }
          // The superclass is resolved against the current type, so inherited fields with type
          // variables resolve to the subclass's type arguments.
          currentType = TypeToken.get(TypeResolver.resolve(
                                        currentType.getType(), rawType, rawType.getGenericSuperclass()));
          rawType = currentType.getRawType();
        }
      }
      return new FieldsAdapter<>(create, linkedHashMap);
    }
    return null;
  }
}
