/*
 * Moshi adapter for Java arrays, covering both Class arrays such as String[] or int[] and generic
 * array types such as List<String>[]. The factory finds the component type, asks Moshi for an
 * adapter for the elements, and wraps the result with nullSafe, so a JSON null maps to a null
 * array. Reading first collects the elements into a list, because the length is not known until
 * the closing bracket.
 */
package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

import javax.annotation.Nullable;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.io.IOException;

public final class ArrayJsonAdapter extends JsonAdapter<Object> {
    public static final Factory FACTORY = new JsonAdapter.Factory() {
        @Override
        @Nullable
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> set, Moshi moshi) {
            Type componentType;
            if (type instanceof GenericArrayType) {
                componentType = ((GenericArrayType) type).getGenericComponentType();
            } else if ((type instanceof Class) && ((Class) type).isArray()) {
                componentType = ((Class) type).getComponentType();
            } else {
                return null;
            }
            // If any qualifier annotation is present, this factory declines and leaves the type to
            // other factories.
            if (!set.isEmpty()) {
                return null;
            }
            // Array.newInstance needs a raw class; for List<String>[] this gives List.
            Class<?> rawType = Types.getRawType(componentType);
            JsonAdapter<Object> b = moshi.adapter(componentType);
            return new ArrayJsonAdapter(rawType, b).nullSafe();
        }
    };
    public final Class<?> componentType;
    public final JsonAdapter<Object> elementAdapter;

    public ArrayJsonAdapter(Class<?> cls, JsonAdapter<Object> jsonAdapter) {
        this.componentType = cls;
        this.elementAdapter = jsonAdapter;
    }

    @Override
    public Object fromJson(JsonReader jsonReader) throws IOException {
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(this.elementAdapter.fromJson(jsonReader));
        }
        jsonReader.endArray();
        // Array.set unboxes values when the component type is primitive, so an int[] is filled
        // from the boxed Integers the element adapter returns.
        Object newInstance = Array.newInstance(this.componentType, arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            Array.set(newInstance, i, arrayList.get(i));
        }
        return newInstance;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Object obj) throws IOException {
        jsonWriter.beginArray();
        // Array.getLength and Array.get also work on primitive arrays, boxing each element before
        // it reaches the element adapter.
        int length = Array.getLength(obj);
        for (int i = 0; i < length; i++) {
            this.elementAdapter.toJson(jsonWriter, Array.get(obj, i));
        }
        jsonWriter.endArray();
    }

    @Override
    public String toString() {
        return this.elementAdapter + ".array()";
    }
}
