package max;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class DelegatingTypeAdapter<T> extends TypeAdapterBase<T> {
    public final TypeAdapterBase<T> delegate;
    public final JsonMapper gson;
    public final Type type;

    public DelegatingTypeAdapter(JsonMapper gson, TypeAdapterBase<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonInput reader) {
        // Reading always uses the delegate, because no runtime value exists yet to choose a type
        // from.
        return this.delegate.read(reader);
    }

    @Override
    public void write(JsonOutput writer, T value) {
        TypeAdapterBase adapter = this.delegate;
        Type type = this.type;
        // For declared types of Object, a type variable or a Class, a non-null value's runtime
        // class picks the adapter, so subclass fields get written.
        if (value != null && (type == Object.class || (type instanceof TypeVariable) || (type instanceof Class))) {
            type = value.getClass();
        }
        if (type != this.type) {
            adapter = this.gson.getAdapter(TypeDescriptor.get(type));
            // A reflective runtime adapter loses to a non-reflective delegate, so a registered
            // custom adapter still wins.
            if (adapter instanceof ReflectiveTypeAdapterFactory.a) {
                TypeAdapterBase<T> delegate = this.delegate;
                if (!(delegate instanceof ReflectiveTypeAdapterFactory.a)) {
                    adapter = delegate;
                }
            }
        }
        adapter.write(writer, value);
    }
}
