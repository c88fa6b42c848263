/*
 * Creates an empty EnumSet for a declared parameterized type such as EnumSet<Color>, taking the
 * enum class from the first type argument. The factory given to the constructor is not kept.
 */
package max;

import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public class EnumSetConstructor implements ValueProvider<Object> {
    public final Type elementType;

    public EnumSetConstructor(ObjectCreatorFactory objectCreatorFactory, Type elementType2) {
        this.elementType = elementType2;
    }

    @Override
    public Object get() {
        if (this.elementType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) this.elementType).getActualTypeArguments()[0];
            // A raw EnumSet, or an argument that is not a plain class such as a type variable or
            // wildcard, ends in JsonIOException.
            if (type instanceof Class) {
                return EnumSet.noneOf((Class) type);
            }
            throw new JsonIOException(new StringBuilder("Invalid EnumSet type: ").append(this.elementType.toString()).toString());
        }
        throw new JsonIOException(new StringBuilder("Invalid EnumSet type: ").append(this.elementType.toString()).toString());
    }
}
