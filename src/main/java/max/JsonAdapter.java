/*
 * Base for turning values of T into JSON text and back through Moshi's reader and writer over an
 * in-memory okio Buffer. Subclasses implement read and write. toJson and fromJsonString wrap these
 * with buffers. nullSafe2 wraps an adapter at most once. A Factory returns an adapter for a type
 * and its annotations, or null when it has none.
 */
package max;

import okio.Buffer;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import lombok.SneakyThrows;

public abstract class JsonAdapter<T> {

    public interface Factory {
        @CheckReturnValue
        @Nullable
        JsonAdapter<?> create(Type type, Set<? extends Annotation> set, Moshi converter);
    }

    @CheckReturnValue
    @Nullable
    public abstract T read(JsonReader reader);

    public abstract void write(JsonWriter writer, @Nullable T t);

    @CheckReturnValue
    public final JsonAdapter<T> nullSafe2() {
        // Returns this unchanged when already null-safe, so repeated calls never stack wrappers.
        return this instanceof NullSafeJsonAdapter ? this : new NullSafeJsonAdapter<>(this);
    }

    @CheckReturnValue
    public final String toJson(@Nullable T t) {
        Buffer buffer = new Buffer();
        try {
            // keeps the IOException catch below legal
            if (false) {
                throw (IOException) null;
            }
            write(JsonWriter.of(buffer), t);
            // Drains the buffer, so the string holds everything write produced.
            return buffer.readUtf8();
        } catch (IOException e) {
            // Writing to an in-memory Buffer is not expected to fail, so any IOException is turned
            // into an AssertionError instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @CheckReturnValue
    @Nullable
    @SneakyThrows
    public final T fromJsonString(String str) {
        // @SneakyThrows lets the IOException that peek can throw escape without a throws clause.
        Buffer buffer = new Buffer();
        buffer.writeUtf8(str);
        JsonReader reader = JsonReader.of(buffer);
        T result = read(reader);
        // Any token left after read, other than the end of the document, raises MessageException;
        // adapters for which isNullable is true skip this check.
        if (!isNullable() && reader.peek() != JsonReader.Token.END_DOCUMENT) {
            throw new MessageException("JSON document was not fully consumed.");
        }
        return result;
    }

    public boolean isNullable() {
        // Only EmptyTypeAdapter instances count as nullable here; subclasses may override.
        return this instanceof EmptyTypeAdapter;
    }
}
