/*
 * A Gson TypeAdapter that turns a JsonReader stream into the element tree and back, recursing
 * through read and write for each nested array value or object member. JSON null becomes the
 * shared EmptyValue on reading, and both EmptyValue and a Java null are written as null.
 */
package max;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Reads and writes the JSON tree of JsonElement, JsonObject, JsonArray, JsonPrimitive and EmptyValue.
 */
public final class TypeAdapters {
    public static final TypeAdapter<JsonElement> JSON_ELEMENT = new TypeAdapter<JsonElement>() {
        @Override
        public JsonElement read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case STRING:
                    return new JsonPrimitive(in.nextString());
                case NUMBER:
                    // The number's text is kept as a LazilyParsedNumber, so a value like
                    // 12345678901234567890 or 1.50 is not forced into a long or double while
                    // reading.
                    return new JsonPrimitive(new LazilyParsedNumber(in.nextString()));
                case BOOLEAN:
                    return new JsonPrimitive(in.nextBoolean());
                case NULL:
                    in.nextNull();
                    return EmptyValue.INSTANCE;
                case BEGIN_ARRAY:
                    JsonArray array = new JsonArray();
                    in.beginArray();
                    while (in.hasNext()) {
                        // Each element is read by a recursive call, so nesting depth is bounded by
                        // the thread's stack.
                        array.add(read(in));
                    }
                    in.endArray();
                    return array;
                case BEGIN_OBJECT:
                    JsonObject object = new JsonObject();
                    in.beginObject();
                    while (in.hasNext()) {
                        object.add(in.nextName(), read(in));
                    }
                    in.endObject();
                    return object;
                default:
                    // Only END_ARRAY, END_OBJECT, NAME or END_DOCUMENT can reach here, and none of
                    // them begins a value.
                    throw new IllegalArgumentException();
            }
        }

        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            if (value == null || value instanceof EmptyValue) {
                out.nullValue();
            } else if (value instanceof JsonPrimitive) {
                Object v = ((JsonPrimitive) value).value;
                if (v instanceof Number) {
                    out.value((Number) v);
                } else if (v instanceof Boolean) {
                    out.value((Boolean) v);
                } else {
                    // Any value that is neither a Number nor a Boolean is written as a JSON string
                    // of its toString.
                    out.value(v.toString());
                }
            } else if (value instanceof JsonArray) {
                out.beginArray();
                for (JsonElement e : ((JsonArray) value).elements) {
                    write(out, e);
                }
                out.endArray();
            } else if (value instanceof JsonObject) {
                out.beginObject();
                // Members are written in the order entries() yields them.
                for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entries()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();
            } else {
                throw new IllegalArgumentException("Couldn't write " + value.getClass());
            }
        }
    };
}
