/*
 * Gson TypeAdapterFactory that honours the @JsonAdapter annotation on a class. create looks for
 * the annotation on the raw type and, when present, builds an adapter from the class the
 * annotation names. That class is instantiated through the ConstructorConstructor and may be a
 * TypeAdapter, a TypeAdapterFactory, or a JsonSerializer and/or JsonDeserializer. Anything else is
 * rejected with an exception.
 */
package max;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;

public final class JsonAdapterAnnotationTypeAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    public JsonAdapterAnnotationTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }


    @Override // max.TypeAdapterFactory
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        JsonAdapter annotation = (JsonAdapter) typeToken.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            // Returning null tells Gson this factory does not handle the type, so it moves on to
            // the next factory.
            return null;
        }
        return (TypeAdapter<T>) createAdapter(this.constructorConstructor, gson, typeToken, annotation);
    }

    public TypeAdapter<?> createAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation) {
        TypeAdapter<?> typeAdapter;
        // Instantiates the annotation's value class with the constructor lookup Gson uses for its
        // own objects, so that class needs a constructor this lookup can use.
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else {
            boolean isSerializer = instance instanceof JsonSerializer;
            if (isSerializer || (instance instanceof JsonDeserializer)) {
                // A class implementing only one of the two interfaces leaves the other half null,
                // so TreeTypeAdapter gets just the direction it was given.
                typeAdapter = new TreeTypeAdapter(isSerializer ? (JsonSerializer) instance : null, instance instanceof JsonDeserializer ? (JsonDeserializer) instance : null, gson, type, null);
            } else {
                throw new IllegalArgumentException(new StringBuilder("Invalid attempt to bind an instance of ")
                        .append(instance.getClass().getName()).append(" as a @JsonAdapter for ").append(type.toString())
                        .append(". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.")
                        .toString());
            }
        }
        // A nested factory may return null for this type; that null is returned as-is, and
        // nullSafe wrapping applies only to a real adapter.
        if (typeAdapter != null && annotation.nullSafe()) {
            return typeAdapter.nullSafe();
        }
        return typeAdapter;
    }
}
