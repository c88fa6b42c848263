/*
 * Supplies Retrofit converters backed by a Moshi instance, applying the lenient-parsing and
 * null-serialization flags set at construction. Request bodies use a Moshi adapter chosen from the
 * parameter's JsonQualifier annotations only, wrapped in JsonRequestBodyConverter. Response bodies
 * are handled by a MoshiConverterFactory created on each lookup with the same flags. The
 * constructor's fourth argument is not stored.
 */
package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class QualifiedConverterFactory extends Converter.Factory {
    public final Moshi factory;
    private final boolean lenient;
    private final boolean nullSerialization;

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        JsonAdapter<?> rootGenericKey;
        // Passing only the qualifier annotations lets Moshi select a qualified adapter while other
        // parameter annotations play no part.
        rootGenericKey = this.factory.adapter(type, filterQualifiers(parameterAnnotations), null);
        if (this.lenient) {
            rootGenericKey = rootGenericKey.lenient();
        }
        if (this.nullSerialization) {
            rootGenericKey = rootGenericKey.serializeNulls();
        }
        return new JsonRequestBodyConverter(rootGenericKey);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
        // A new MoshiConverterFactory is built on every lookup, and each option call returns a new
        // factory, which is why the result is reassigned.
        MoshiConverterFactory moshiFactory = MoshiConverterFactory.create(this.factory);
        if (this.lenient) {
            moshiFactory = moshiFactory.asLenient();
        }
        if (this.nullSerialization) {
            moshiFactory = moshiFactory.withNullSerialization();
        }
        return moshiFactory.responseBodyConverter(type, parameterAnnotations, retrofit);
    }

    public QualifiedConverterFactory(Moshi converterRegistry, boolean useLenient, boolean serializeNulls, boolean coerceValue) {
        this.factory = converterRegistry;
        this.lenient = useLenient;
        this.nullSerialization = serializeNulls;
    }

    public static Set<? extends Annotation> filterQualifiers(Annotation[] parameterAnnotations) {
        Set set = null;
        for (Annotation annotation : parameterAnnotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                // The set is created only when the first qualifier is found, so the common case
                // without qualifiers allocates nothing.
                if (set == null) {
                    set = new LinkedHashSet();
                }
                set.add(annotation);
            }
        }
        Set unmodifiableSet = set != null ? Collections.unmodifiableSet(set) : null;
        if (unmodifiableSet != null) {
            return unmodifiableSet;
        }
        return Collections.emptySet();
    }
}
