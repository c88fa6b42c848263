/*
 * Turns a T into a JsonElement using its type and a Gson serialization context.
 */
package max;

import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface Converter<T> {
    JsonElement convert(T t, Type type, JsonSerializationContext context);
}
