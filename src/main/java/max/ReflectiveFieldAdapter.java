/*
 * Binds one reflected field to a Gson TypeAdapter: read sets the field from the JSON value, and
 * write reads the field and writes it out. When useRuntimeType is true write uses typeAdapter
 * directly; otherwise it wraps it in a TypeAdapterRuntimeTypeWrapper built with the declared field
 * type. skipNull decides whether a JSON null overwrites the field.
 */
package max;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapterRuntimeTypeWrapper;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

public class ReflectiveFieldAdapter extends ReflectiveTypeAdapterFactory.BoundField {
    public final Field field;
    public final boolean useRuntimeType;
    public final TypeAdapter typeAdapter;
    public final Gson typeInfo;
    public final TypeToken fieldType;
    public final boolean skipNull;


    public ReflectiveFieldAdapter(ReflectiveTypeAdapterFactory factory, String name, boolean serialized, boolean deserialized, Field field, boolean useRuntimeType, TypeAdapter typeAdapter, Gson gson, TypeToken typeToken, boolean skipNull) {
        super(name, serialized, deserialized);
        this.field = field;
        this.useRuntimeType = useRuntimeType;
        this.typeAdapter = typeAdapter;
        this.typeInfo = gson;
        this.fieldType = typeToken;
        this.skipNull = skipNull;
    }

    @Override
    public void read(JsonReader jsonReader, Object obj) throws IOException, IllegalAccessException {
        Object read = this.typeAdapter.read(jsonReader);
        // A non-null value is always set; a null one is set only when skipNull is false, otherwise
        // the field keeps its current value.
        if (read != null || !this.skipNull) {
            this.field.set(obj, read);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException, IllegalAccessException {
        Object obj2 = this.field.get(obj);
        (this.useRuntimeType ? this.typeAdapter : new TypeAdapterRuntimeTypeWrapper(this.typeInfo, this.typeAdapter, this.fieldType.getType())).write(jsonWriter, obj2);
    }

    @Override
    public boolean isWritten(Object obj) throws IllegalAccessException {
        // True only when the field is marked serialized and its value is not the very same
        // reference as the object being written.
        return this.serialized && this.field.get(obj) != obj;
    }

}
