package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Retrofit converter factory that looks up converters by type together with the JSON qualifier
 * annotations present.
 */
public final class QualifiedConverterFactory extends Converter2.Factory {
    public final ConverterRegistry factory;

    @Override
    public final Converter2<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        ConverterKey rootGenericKey;
        // Only annotations meta-annotated with JsonQualifier become part of the converter key.
        rootGenericKey = this.factory.getConverterKey(type, filterQualifiers(parameterAnnotations), null);
        return new JsonRequestBodyConverter(rootGenericKey);
    }

    @Override
    public final Converter2<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
        ConverterKey convertKey;
        // Responses use the same qualifier filtering as request bodies.
        convertKey = this.factory.getConverterKey(type, filterQualifiers(parameterAnnotations), null);
        return new QualifiedRequestConverter(convertKey);
    }

    public QualifiedConverterFactory(ConverterRegistry converterRegistry, boolean useLenient, boolean serializeNulls, boolean coerceValue) {
        this.factory = converterRegistry;
    }

    /**
     * Keeps qualifiers in declaration order and never returns null. With no qualifiers the result
     * is an empty set, otherwise an unmodifiable one.
     */
    public static Set<? extends Annotation> filterQualifiers(Annotation[] parameterAnnotations) {
        Set set = null;
        for (Annotation annotation : parameterAnnotations) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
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
