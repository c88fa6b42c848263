/*
 * Lets Retrofit return Optional<T> response types by finding the converter for T and wrapping its
 * output in an Optional.
 */
package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import java.io.IOException;

@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {
    public static final Converter.Factory FACTORY = new OptionalConverterFactory();

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for every other type tells Retrofit to ask the next factory.
        if (getRawType(type) != Optional.class) {
            return null;
        }
        // Type argument 0 of Optional<T> is looked up through Retrofit's full converter chain,
        // using the same annotations.
        return new OptionalConverter(retrofit.responseBodyConverter(getParameterUpperBound(0, (ParameterizedType) type), annotations));
    }

    @IgnoreJRERequirement
    public static final class OptionalConverter<T> implements Converter2 {
        public final Converter<ResponseBody, T> delegate;

        public OptionalConverter(Converter<ResponseBody, T> converter2) {
            this.delegate = converter2;
        }

        @Override
        public Object convert(Object obj) throws IOException {
            ResponseBody textSource = (ResponseBody) obj;
            // ofNullable turns a null from the delegate into Optional.empty() instead of failing.
            return Optional.ofNullable(this.delegate.convert(textSource));
        }
    }
}
