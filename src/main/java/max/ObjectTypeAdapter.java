/*
 * Gson adapter for values declared as plain Object, which FACTORY offers only when the requested
 * raw type is exactly Object. Reading turns JSON into Java values recursively: null, Boolean,
 * Double, String, LinkedTreeMap for objects and ArrayList for arrays. Writing asks Gson for the
 * adapter of the value's runtime class and delegates to it.
 */
package max;

import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;
import java.util.Objects;

public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            // Returning null lets Gson try its other factories for every other type.
            return null;
        }
    };
    public final Gson gson;

    public ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Token ordinals: 0 begin array, 2 begin object, 5 string, 6 number, 7 boolean, 8 null.
        int i = in.peek().ordinal();
        if (i == 8) {
            in.nextNull();
            return null;
        }
        if (i == 7) {
            return in.nextBoolean();
        }
        if (i == 6) {
            // Every number comes back as a Double, so 3 reads as 3.0.
            return in.nextDouble();
        }
        if (i == 5) {
            return in.nextString();
        }
        if (i == 2) {
            LinkedTreeMap map = new LinkedTreeMap<>();
            in.beginObject();
            while (in.hasNext()) {
                // Recurses for each value. LinkedTreeMap keeps field order, and a repeated name
                // keeps its last value.
                map.put(in.nextName(), read(in));
            }
            in.endObject();
            return map;
        }
        // Any other token, such as a name, an end marker or the end of the document, does not
        // start a value and throws.
        if (i != 0) {
            throw new IllegalStateException();
        }
        ArrayList arrayList = new ArrayList();
        in.beginArray();
        while (in.hasNext()) {
            arrayList.add(read(in));
        }
        in.endArray();
        return arrayList;
    }

    @Override
    public void write(JsonWriter out, Object obj) throws IOException {
        if (obj == null) {
            out.nullValue();
            return;
        }
        Gson gson = this.gson;
        Objects.requireNonNull(gson);
        TypeAdapter adapter = gson.getAdapter(TypeToken.get((Class) obj.getClass()));
        // Only a value whose runtime class is exactly Object gets this adapter back. It is written
        // as an empty object, because delegating to this adapter would call write again with the
        // same value forever.
        if (!(adapter instanceof ObjectTypeAdapter)) {
            adapter.write(out, obj);
        } else {
            out.beginObject();
            out.endObject();
        }
    }
}
