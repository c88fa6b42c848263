package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter2.Factory {
    public static final Converter2.Factory FACTORY = new OptionalConverterFactory();

    @Override
    @Nullable
    public Converter2<TextSource, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for non-Optional types lets Retrofit try the next converter factory.
        if (TypeUtils.rawType(type) != Optional.class) {
            return null;
        }
        // The body is converted with whatever converter Retrofit has for the inner type T, and the
        // result is wrapped.
        return new OptionalConverter(retrofit.responseBodyConverter(TypeUtils.parameterUpperBound(0, (ParameterizedType) type), annotations));
    }

    @IgnoreJRERequirement
    public static final class OptionalConverter<T> implements Converter2 {
        public final Converter2<TextSource, T> delegate;

        public OptionalConverter(Converter2<TextSource, T> converter2) {
            this.delegate = converter2;
        }

        @Override
        public Object convert(Object obj) {
            TextSource textSource = (TextSource) obj;
            // A null from the delegate becomes Optional.empty() instead of null.
            return Optional.ofNullable(this.delegate.convert(textSource));
        }
    }
}
