package max;

import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

/**
 * Deserializes JSON data to the Java type 'T'.
 */
public interface ValueDeserializer<T> {

    /**
     * Deserializes a value of the given type.
     *
     * @param json the JSON data being deserialized
     * @param typeOfT the type of the object to deserialize to
     * @param context the deserialization context
     * @return a deserialized object of the Java type
     */
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context);

}
