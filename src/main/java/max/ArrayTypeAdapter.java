/*
 * Converts Java arrays to and from JSON arrays for Gson. The static factory accepts generic array
 * types and array classes. It looks up the Gson adapter for the component type and builds this
 * adapter around it and the raw component class. Reading collects the elements in a list and then
 * copies them into a new array. Writing walks the array by reflection and hands each element to
 * the component adapter. A JSON null maps to a Java null in both directions.
 */
package max;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Type type = typeToken.getType();
            // Returning null for anything that is not an array lets Gson move on to its other
            // factories.
            if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class) type).isArray())) {
                return null;
            } else {
                Type componentType;
                if (type instanceof GenericArrayType) {
                    componentType = ((GenericArrayType) type).getGenericComponentType();
                } else {
                    componentType = ((Class) type).getComponentType();
                }

                TypeAdapter componentAdapter = gson.getAdapter(TypeToken.get(componentType));
                // The raw class is needed because Array.newInstance takes a Class rather than a
                // generic Type; for a List<String>[] the component class is List.
                return new ArrayTypeAdapter(gson, componentAdapter, $Gson$Types.getRawType(componentType));
            }
        }
    };

    public final Class<E> componentClass;
    public final TypeAdapter<E> componentTypeAdapter;

    public ArrayTypeAdapter(Gson gson, TypeAdapter<E> componentAdapter, Class<E> componentClass) {
        this.componentTypeAdapter = new DelegatingTypeAdapter<>(gson, componentAdapter, componentClass);
        this.componentClass = componentClass;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            // Elements are buffered here because the array length is only known once endArray is
            // reached.
            ArrayList list = new ArrayList();
            in.beginArray();

            while (in.hasNext()) {
                list.add(this.componentTypeAdapter.read(in));
            }

            in.endArray();
            int size = list.size();
            // With a primitive component class this creates a primitive array and Array.set
            // unboxes each element, so [1,2] read for int.class gives int[]{1, 2}. A JSON null
            // element in such an array makes Array.set throw IllegalArgumentException.
            Object array = Array.newInstance(this.componentClass, size);

            for (int i = 0; i < size; ++i) {
                Array.set(array, i, list.get(i));
            }

            return array;
        }
    }

    @Override
    public void write(JsonWriter out, Object array) throws IOException {
        if (array == null) {
            out.nullValue();
        } else {
            out.beginArray();
            int length = Array.getLength(array);

            for (int i = 0; i < length; ++i) {
                Object value = Array.get(array, i);
                this.componentTypeAdapter.write(out, (E) value);
            }

            out.endArray();
        }
    }
}
