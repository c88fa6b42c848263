package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import java.io.IOException;
import okhttp3.ResponseBody;

/**
 * Converts objects to and from their representation as HTTP bodies,
 * converting an object of type F to an object of type T.
 *
 */
public interface Converter2<F, T> extends retrofit2.Converter<F, T> {
    /**
     * May return null.
     */
    @Nullable
    T convert(F request) throws IOException;

    /**
     * Each default returns null, meaning this factory does not handle the type. Subclasses
     * override only the direction they support.
     */
    abstract class Factory {

        @Nullable
        public Converter2<ResponseBody, ?> responseBodyConverter(Type type,
                                                              Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        @Nullable
        public Converter2<?, RequestBody> requestBodyConverter(Type type,
                                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }
    }
}
