/*
 * Lets a delegate adapter handle only non-null JSON. On read, this adapter consumes a JSON null
 * itself and returns null; on write, it emits a JSON null for a null value. Everything else goes
 * straight to the delegate.
 */
package max;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;

/**
 * Wraps an adapter so JSON null reads as null and a null value writes JSON null (JsonAdapter.nullSafe2).
 */
public final class NullSafeJsonAdapter<T> extends JsonAdapter<T> {
    public final JsonAdapter<T> delegate;

    public NullSafeJsonAdapter(JsonAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T read(JsonReader reader) {
        try {
            // nextNull consumes the null token, so the reader moves past it and the delegate never
            // sees a null.
            if (reader.peek() == JsonReader.Token.NULL) {
                return reader.nextNull();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this.delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, T value) {
        if (value == null) {
            try {
                writer.nullValue();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        this.delegate.write(writer, value);
    }

    @Override
    public String toString() {
        return this.delegate + ".nullSafe()";
    }
}
