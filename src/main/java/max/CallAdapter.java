/*
 * Declares how a Retrofit Call<R> is turned into a value of type T; responseType gives the body
 * type, and Factory.get may return null for a return type it does not handle.
 */
package max;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;
import retrofit2.Call;
import retrofit2.Retrofit;

public interface CallAdapter<R, T> {
        Type responseType();

        T adapt(Call<R> parameter);

        abstract static class Factory
        {
                @Nullable
                public abstract CallAdapter<?, ?> get(final Type parameter1, final Annotation[] parameter2, final Retrofit parameter3);
        }
}
