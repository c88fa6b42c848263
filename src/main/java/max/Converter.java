package max;

import java.lang.reflect.Type;

public interface Converter<T> {
    /**
     * The declared type is passed separately from the value being converted.
     */
    JsonTreeElement convert(T t, Type type, SerializationContext context);
}
