/*
 * A Gson factory that applies one adapter to a whole type hierarchy. For a requested type
 * assignable to typeHierarchy, it returns a wrapper that delegates to the shared adapter. For any
 * other type it returns null, so Gson moves on to other factories. On reads, the wrapper checks
 * that the value is an instance of the requested raw type.
 */
package max;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    public final Class typeHierarchy;
    public final TypeAdapter adapter;

    public GsonTypeAdapterFactory(Class typeHierarchy, TypeAdapter adapter) {
        this.typeHierarchy = typeHierarchy;
        this.adapter = adapter;
    }

    @Override
    public <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> type) {
        final Class<? super T2> rawType = type.getRawType();
        // A subclass of typeHierarchy passes this check, but a superclass or an unrelated type
        // gets null.
        if (!typeHierarchy.isAssignableFrom(rawType)) {
            return null;
        }
        return new TypeAdapter<T2>() {
            @Override
            public T2 read(JsonReader reader) throws IOException {
                final T2 v = (T2) adapter.read(reader);
                // A null read passes through. A non-null value of another class, such as a
                // base-class object when a subclass was requested, raises JsonSyntaxException
                // instead of failing later with a ClassCastException.
                if (v != null && !rawType.isInstance(v)) {
                    throw new JsonSyntaxException("Expected a " + rawType.getName() + " but was " + v.getClass().getName());
                }
                return v;
            }

            @Override
            public void write(JsonWriter writer, T2 value) throws IOException {
                // Writes go straight to the adapter with no type check.
                adapter.write(writer, value);
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + typeHierarchy.getName() +
                ",adapter=" + adapter +
                "]";
    }
}
