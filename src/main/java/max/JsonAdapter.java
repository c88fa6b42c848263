package max;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

public abstract class JsonAdapter<T> {

    public interface Factory {
        @CheckReturnValue
        @Nullable
        JsonAdapter<?> create(Type type, Set<? extends Annotation> set, JsonConverter converter);
    }

    @CheckReturnValue
    @Nullable
    public abstract T read(JsonReader reader);

    public abstract void write(JsonWriter writer, @Nullable T t);

    @CheckReturnValue
    public final JsonAdapter<T> nullSafe2() {
        // An adapter that is already null-safe is returned as is, so repeated calls never stack
        // wrappers.
        return this instanceof NullSafeJsonAdapter ? this : new NullSafeJsonAdapter<>(this);
    }

    @CheckReturnValue
    public final String toJson(@Nullable T t) {
        Buffer2 buffer = new Buffer2();
        try {
            // keeps the IOException catch below legal
            if (false) {
                throw (IOException) null;
            }
            write(new JsonUtf8Writer(buffer), t);
            return buffer.readUtf8();
        } catch (IOException e) {
            // Any IOException here is treated as impossible and rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @CheckReturnValue
    @Nullable
    public final T fromJsonString(String str) {
        Buffer2 buffer = new Buffer2();
        buffer.writeUtf8(str);
        JsonUtf8Reader reader = new JsonUtf8Reader(buffer);
        T result = read(reader);
        // Content left after the first value is an error, except for adapters whose isNullable
        // returns true.
        if (!isNullable() && reader.peek() != JsonReader.Token.END_DOCUMENT) {
            throw new MessageException("JSON document was not fully consumed.");
        }
        return result;
    }

    public boolean isNullable() {
        // Only EmptyTypeAdapter instances skip the trailing-content check in fromJsonString.
        return this instanceof EmptyTypeAdapter;
    }
}
