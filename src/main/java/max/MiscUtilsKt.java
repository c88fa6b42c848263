/*
 * Static helpers that bridge Koin, okio and kotlinx coroutines: resolving an Android Context,
 * building okio sinks and sources over files, streams and sockets, cancelling coroutine jobs, and
 * converting between Result and completion states. Methods that open files or resolve definitions
 * catch any Throwable and rethrow it through sneakyThrow. Callers therefore receive checked
 * exceptions such as FileNotFoundException unchanged, without having to declare them.
 */
package max;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.logging.Logger;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.koin.core.scope.Scope;
import org.koin.core.instance.InstanceFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okio.Sink;
import okio.Source;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Timeout;
import okio.RealBufferedSource;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlin.Result;
import kotlin.text.Charsets;
import org.koin.android.error.MissingAndroidContextException;
import org.koin.core.error.DefinitionOverrideException;

public class MiscUtilsKt {
    public static CompletableJob createJob(Job job, int mask) {
        return new NonRetryablePolicy(null);
    }

    public static final Context resolveContext(Scope $this$resolveContext) {
        try {
            try {
                return (Context) $this$resolveContext.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
            } catch (Exception unused) {
                throw new MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final Sink appendingSink(File file) {
        try {
            // Append mode keeps existing file content; the plain Timeout imposes no deadline.
            return new OutputStreamSink(new FileOutputStream(file, true), new Timeout());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final BufferedSink bufferSink(Sink buffer) {
        // A null receiver fails this check before any buffer is created.
        Intrinsics.checkNotNullParameter(buffer, "$this$buffer");
        return new RealBufferedSink(buffer);
    }

    public static final BufferedSource bufferSource(Source buffer) {
        Intrinsics.checkNotNullParameter(buffer, "$this$buffer");
        return new RealBufferedSource(buffer);
    }

    public static final void cancel(CoroutineContext context, CancellationException cause) {
        // A context without a Job makes this a no-op rather than an error.
        Job job = (Job) context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static void cancelDefault(CoroutineContext coroutineContext, CancellationException cause, int i, Object obj) {
        // Cancels with a null cause, so the Job creates its own default CancellationException.
        cancel(coroutineContext, null);
    }

    public static void cancelAllChildren(CoroutineContext $this$cancelAllChildren, CancellationException cause, int i, Object obj) {
        Job job = (Job) $this$cancelAllChildren.get(Job.Key);
        if (job != null) {
            // Only direct children are cancelled; the parent Job itself stays active.
            for (Iterator<Job> iterator = job.getChildren().iterator(); iterator.hasNext();) {
                Job child = iterator.next();
                child.cancel(null);
            }
        }
    }

    public static final void ensureActive(CoroutineContext ensureActive) {
        Job job = (Job) ensureActive.get(Job.Key);
        if (job != null) {
            // An inactive Job, whether cancelled or completed, makes this throw its cancellation
            // exception; a context without a Job never throws.
            if (!job.isActive()) {
                throw job.getCancellationException();
            }
        }
    }

    public static StringBuilder toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            // Each byte becomes two uppercase hex digits plus a space, with negatives shown
            // unsigned. For example, {0x0A, -1} yields "0A FF ".
            sb.append(String.format("%02X ", Byte.valueOf(b)));
        }
        return sb;
    }

    public static byte[] toBytes(String str, Charset charset) {
        // A null charset falls back to UTF-8.
        return charset == null ? str.getBytes(Charsets.UTF_8) : str.getBytes(charset);
    }

    public static final boolean isSockNameFailure(AssertionError isAndroidGetsocknameError) {
        Logger logger = OkioLogging.logger;
        if (isAndroidGetsocknameError.getCause() != null) {
            String message = isAndroidGetsocknameError.getMessage();
            // Matches only when the error has a cause and its message contains "getsockname
            // failed" exactly; the match is case-sensitive.
            if (message == null ? false : StringsKt.contains(message, "getsockname failed", false)) {
                return true;
            }
        }
        return false;
    }

    public static final void throwAlreadyDefined(InstanceFactory<?> scoped, String error) {
        try {
            // The exception is thrown immediately, so this method never returns normally. Its
            // message names the bean definition and the given location text.
            throw new DefinitionOverrideException("Already existing definition for " + scoped.getBeanDefinition() + " at " + error);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final <T> Object unwrapResult(Object $this$unwrapResult, Continuation<? super T> continuation) {
        // A CompletedExceptionally state becomes a Result failure carrying its cause; every other
        // value is returned as it is.
        if ($this$unwrapResult instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) $this$unwrapResult).cause);
        }
        return $this$unwrapResult;
    }

    public static final Sink sinkForSocket(Socket socket) throws IOException {
        Logger logger = OkioLogging.logger;
        SocketAsyncTimeout timeout = new SocketAsyncTimeout(socket);
        OutputStream outputStream = socket.getOutputStream();
        Intrinsics.checkNotNullExpressionValue(outputStream, "getOutputStream()");
        // The same timeout object wraps the stream sink and the returned sink, so both layers
        // share one deadline.
        return timeout.sink(new OutputStreamSink(outputStream, timeout));
    }

    public static Sink fileSink(File sink, boolean append, int i, Object obj) {
        try {
            Logger logger = OkioLogging.logger;
            // Bit 0 of the mask marks append as omitted, and it then defaults to false. For
            // example, i=1 with append=true still truncates the file.
            if ((i & 1) != 0) {
                append = false;
            }
            return new OutputStreamSink(new FileOutputStream(sink, append), new Timeout());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final Source sourceFile(File file) {
        try {
            Logger logger = OkioLogging.logger;
            Intrinsics.checkNotNullParameter(file, "$this$source");
            // A missing or unreadable file raises FileNotFoundException from the stream
            // constructor, and it escapes unchecked through sneakyThrow.
            return sourceStream(new FileInputStream(file));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final Source sourceStream(InputStream source) {
        Logger logger = OkioLogging.logger;
        return new InputStreamSource(source, new Timeout());
    }

    public static final Source sourceForSocket(Socket socket) throws IOException {
        Logger logger = OkioLogging.logger;
        SocketAsyncTimeout timeout = new SocketAsyncTimeout(socket);
        InputStream inputStream = socket.getInputStream();
        Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream()");
        return timeout.source(new InputStreamSource(inputStream, timeout));
    }

    public static final <T> Object createResult(Object $this$createResult, Function1<? super Throwable, Unit> function1) {
        // A Result.Failure becomes CompletedExceptionally with its exception, marked as not yet
        // handled. A success is paired with the handler in CompletedWithCancellation when one is
        // given, and is otherwise returned bare.
        Throwable t = $this$createResult instanceof Result.Failure ? ((Result.Failure) $this$createResult).exception : null;
        if (t == null) {
            return function1 != null ? new CompletedWithCancellation($this$createResult, function1) : $this$createResult;
        }
        return new CompletedExceptionally(t, false);
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable propagates; the RuntimeException return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
