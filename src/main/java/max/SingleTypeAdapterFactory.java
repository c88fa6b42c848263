/*
 * Gson factory that returns one fixed adapter for exactly two raw classes given at construction
 * and declines every other type.
 */
package max;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class SingleTypeAdapterFactory implements TypeAdapterFactory {
    public final TypeAdapter adapter;
    public final Class boxedClass;
    public final Class rawClass;

    public SingleTypeAdapterFactory(Class baseClass, Class boxedClass, TypeAdapter adapter) {
        this.rawClass = baseClass;
        this.boxedClass = boxedClass;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // Compares by identity, so subclasses do not match; returning null lets Gson try its other
        // factories.
        if (rawType == this.rawClass || rawType == this.boxedClass) {
            return this.adapter;
        }
        return null;
    }

    @Override
    public String toString() {
        // Example: int and Integer give Factory[type=int+java.lang.Integer,adapter=...].
        return "Factory[type=" + this.rawClass.getName() + "+" + this.boxedClass.getName() + ",adapter=" + this.adapter + "]";
    }
}
