/*
 * Wraps a Gson type adapter so reads always go through the declared-type delegate while writes may
 * switch to the adapter for the value's runtime class.
 */
package max;

import com.google.gson.reflect.TypeToken;

import com.google.gson.stream.JsonWriter;

import com.google.gson.stream.JsonReader;

import com.google.gson.Gson;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

public final class DelegatingTypeAdapter<T> extends TypeAdapter<T> {
    public final TypeAdapter<T> delegate;
    public final Gson gson;
    public final Type type;

    public DelegatingTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        return this.delegate.read(reader);
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter adapter = this.delegate;
        Type type = this.type;
        // Any Class, a type variable or Object is replaced by the runtime class; a parameterized
        // type or a null value keeps the delegate.
        if (value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) {
            type = value.getClass();
        }
        if (type != this.type) {
            adapter = this.gson.getAdapter(TypeToken.get(type));
            // A reflective runtime adapter loses to a non-reflective delegate; e.g. a Number field
            // holding an Integer uses Gson's Integer adapter, but a subclass with no own adapter
            // keeps the delegate.
            if (adapter instanceof ReflectiveTypeAdapterFactory.Adapter) {
                TypeAdapter<T> delegate = this.delegate;
                if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                    adapter = delegate;
                }
            }
        }
        adapter.write(writer, value);
    }
}
