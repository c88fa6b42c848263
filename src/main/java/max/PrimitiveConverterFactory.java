/*
 * Retrofit converter factory for scalar bodies: String and every primitive or boxed primitive
 * request body goes through one string converter, while responses map each type to a converter,
 * most of them from the scalars library. Returning null for any other type lets Retrofit ask the
 * next registered factory.
 */
package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class PrimitiveConverterFactory extends Converter.Factory
{
  @Override
  @Nullable
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
  {
    // Checks compare Type identity, so parameterized or other object types such as List<String>
    // fall through to null.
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
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit)
  {
    // Boolean, Float and Short responses use this package's converters; the other scalars delegate
    // to a ScalarsConverterFactory created anew on each call, which handles String and the same
    // primitive and boxed types.
    if (type == String.class)
    {
      return ScalarsConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
    if (type == Boolean.class || type == boolean.class)
    {
      return BooleanConverter.INSTANCE;
    }
    if (type == Byte.class || type == byte.class)
    {
      return ScalarsConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
    if (type == Character.class || type == char.class)
    {
      return ScalarsConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
    if (type == Double.class || type == double.class)
    {
      return ScalarsConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
    if (type == Float.class || type == float.class)
    {
      return FloatConverter.INSTANCE;
    }
    if (type == Integer.class || type == int.class)
    {
      return ScalarsConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
    if (type == Long.class || type == long.class)
    {
      return ScalarsConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
    if (type == Short.class || type == short.class)
    {
      return ShortConverter.INSTANCE;
    }
    // Unlisted types return null so another factory can handle them.
    return null;
  }
}
