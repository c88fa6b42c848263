/*
 * Adapts Retrofit service methods that return Call<Foo> so their asynchronous callbacks run on a
 * chosen Executor. get() turns down other return types and extracts Foo as the response type. It
 * then picks the configured executor, or none when the method carries SkipCallbackExecutor.
 * adapt() wraps the Call in ExecutorCallbackCall only when an executor was picked, and that
 * wrapper forwards every Call operation to the delegate, changing only where enqueue's callbacks
 * run.
 */
package max;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import java.util.Arrays;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
  @Nullable public final Executor callbackExecutor;

  public ExecutorCallAdapterFactory(@Nullable Executor callbackExecutor) {
    this.callbackExecutor = callbackExecutor;
  }

  @Override
  public @Nullable CallAdapter<?, ?> get(
      Type returnType, Annotation[] annotations, Retrofit retrofit) {
    // Returning null lets Retrofit try the next adapter factory for return types other than Call.
    if (getRawType(returnType) != Call.class) {
      return null;
    }
    // A raw Call has no type argument to read a response type from, so it is rejected.
    if (!(returnType instanceof ParameterizedType)) {
      throw new IllegalArgumentException(
          "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
    }
    // For Call<? extends Foo> the upper bound Foo is used, so converters are looked up for Foo.
    final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
    // A null executor, whether from the annotation or from a null constructor argument, makes
    // adapt return the original Call unwrapped.
    final Executor executor =
        Arrays.stream(annotations).anyMatch(SkipCallbackExecutor.class::isInstance)
            ? null
            : callbackExecutor;

    return new CallAdapter<Object, Call<?>>() {
      @Override
      public Type responseType() {
        return responseType;
      }

      @Override
      public Call<Object> adapt(Call<Object> call) {
        return executor == null ? call : new ExecutorCallbackCall<>(executor, call);
      }
    };
  }

  public static final class ExecutorCallbackCall<T> implements Call<T> {
    public final Executor executor;
    public final Call<T> delegate;

    public ExecutorCallbackCall(Executor executor, Call<T> delegate) {
      this.executor = executor;
      this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
      delegate.enqueue(
          new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
              executor.execute(() -> {
                // Cancellation is checked again on the callback executor. If cancel() ran after
                // the response arrived but before this task ran, the caller gets a Canceled
                // IOException instead of the response.
                if (delegate.isCanceled()) {
                  // The wrapper, not the inner call, is handed back, so callers see the same
                  // object they enqueued.
                  callback.onFailure(ExecutorCallbackCall.this, new IOException("Canceled"));
                } else {
                  callback.onResponse(ExecutorCallbackCall.this, response);
                }
              });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
              executor.execute(() -> callback.onFailure(ExecutorCallbackCall.this, t));
            }
          });
    }

    @Override
    public void cancel() {
      delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
      return delegate.isCanceled();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone") // Performing deep clone.
    @Override
    public Call<T> clone() {
      // The copy wraps a clone of the delegate with the same executor, so it is a fresh call that
      // still delivers callbacks through that executor.
      return new ExecutorCallbackCall<>(executor, delegate.clone());
    }

    @Override
    public Request request() {
      return delegate.request();
    }

    @Override
    public Response<T> execute() throws IOException {
      // Synchronous execution does not use the executor, and the response is returned on the
      // calling thread.
      return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
      return delegate.isExecuted();
    }

    @Override
    public Timeout timeout() {
      return delegate.timeout();
    }
  }
}
