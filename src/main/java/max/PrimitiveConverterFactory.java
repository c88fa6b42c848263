package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Retrofit factory for String, the primitives and their boxed types. Returning null lets Retrofit
 * try the next factory.
 */
public final class PrimitiveConverterFactory extends Converter2.Factory
{
  @Override
  @Nullable
  public Converter2<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
  {
    // Every supported request type, boxed or not, goes through the one string body converter.
    if (type == String.class
        || type == boolean.class
        || type == Boolean.class
        || type == byte.class
        || type == Byte.class
        || type == char.class
        || type == Character.class
        || type == double.class
        || type == Double.class
        || type == float.class
        || type == Float.class
        || type == int.class
        || type == Integer.class
        || type == long.class
        || type == Long.class
        || type == short.class
        || type == Short.class)
    {
      return StringRequestBodyConverter.INSTANCE;
    }
    return null;
  }

  @Override
  @Nullable
  public Converter2<TextSource, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit)
  {
    // Each response type has its own converter, shared only between a primitive and its boxed
    // form.
    if (type == String.class)
    {
      return StringConverter.INSTANCE;
    }
    if (type == Boolean.class || type == boolean.class)
    {
      return BooleanConverter.INSTANCE;
    }
    if (type == Byte.class || type == byte.class)
    {
      return ByteConverter.INSTANCE;
    }
    if (type == Character.class || type == char.class)
    {
      return CharacterConverter.INSTANCE;
    }
    if (type == Double.class || type == double.class)
    {
      return DoubleConverter.INSTANCE;
    }
    if (type == Float.class || type == float.class)
    {
      return FloatConverter.INSTANCE;
    }
    if (type == Integer.class || type == int.class)
    {
      return IntegerConverter.INSTANCE;
    }
    if (type == Long.class || type == long.class)
    {
      return LongConverter.INSTANCE;
    }
    if (type == Short.class || type == short.class)
    {
      return ShortConverter.INSTANCE;
    }
    // Any other type is left to later factories.
    return null;
  }
}
