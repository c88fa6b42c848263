/*
 * Chooses a reflection helper for the running VM and uses it to call interface default methods
 * through method handles. On Dalvik, the Android variant also posts callbacks to the main thread;
 * elsewhere no callback executor is supplied.
 */
package max;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class ReflectionHelper {
    /**
     * The VM name decides the variant once, at class load, and non-Dalvik VMs always get
     * default-method support.
     */
    public static final ReflectionHelper INSTANCE = "Dalvik".equals(System.getProperty("java.vm.name")) ? new AndroidReflectionHelper() : new ReflectionHelper(true);
    @Nullable
    public final Constructor<MethodHandles.Lookup> lookupConstructor;
    public final boolean supportsDefaultMethods;

    public ReflectionHelper(boolean supportsDefaultMethods) {
        this.supportsDefaultMethods = supportsDefaultMethods;
        Constructor<MethodHandles.Lookup> constructor = null;
        if (supportsDefaultMethods) {
            try {
                // The Lookup constructor that takes a class and an int mode is looked up and made
                // accessible. When it is missing, the field stays null.
                constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                constructor.setAccessible(true);
            } catch (NoClassDefFoundError | NoSuchMethodException e) {
                // Fall back to MethodHandles.lookup()
            }
        }
        this.lookupConstructor = constructor;
    }

    @Nullable
    @IgnoreJRERequirement
    public Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object... objArr) throws Throwable {
        Constructor<MethodHandles.Lookup> constructor = this.lookupConstructor;
        // The lookup targets cls with every mode bit set (-1), and unreflectSpecial binds the
        // default method to obj. The arguments are passed through unchanged, and the method's
        // return value is returned.
        return (constructor != null ? constructor.newInstance(cls, -1) : MethodHandles.lookup()).unreflectSpecial(method, cls).bindTo(obj).invokeWithArguments(objArr);
    }

    @Nullable
    public Executor callbackExecutor() {
        return null;
    }

    public static final class AndroidReflectionHelper extends ReflectionHelper {

        public static final class MainThreadExecutor implements Executor {
            public final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable runnable) {
                // Each task is posted to the main looper and runs there later, in the order
                // posted.
                this.mainHandler.post(runnable);
            }
        }

        public AndroidReflectionHelper() {
            // Default-method support is flagged from SDK 24, but the invocation below also
            // requires SDK 26.
            super(Build.VERSION.SDK_INT >= 24);
        }

        @Override
        public Executor callbackExecutor() {
            // Each call returns a new executor with its own main-thread handler.
            return new MainThreadExecutor();
        }

        @Override
        @Nullable
        public Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object... objArr) throws Throwable {
            if (Build.VERSION.SDK_INT >= 26) {
                return super.invokeDefaultMethod(method, cls, obj, objArr);
            }
            throw new UnsupportedOperationException("Calling default methods on API 24 and 25 is not supported");
        }
    }
}
