/*
 * start launches one coroutine that makes the target's parent folders, copies the URL's stream
 * into the file chunk by chunk, and posts onDownloaded to the main looper's Handler. job keeps the
 * launched coroutine so it can be cancelled, and each start builds its own IO scope.
 */
package max;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Downloads a message attachment from its URL into a local file on the IO dispatcher, then runs
 * the action on the main thread. Cancelling job stops it before the action runs.
 */
public final class DownloadJob {
    public static final AppLog2 LOG = new AppLog2(DownloadJob.class);

    public final Runnable onDownloaded;
    /**
     * Null until start runs; a second start overwrites it without cancelling the first coroutine.
     */
    public Job job;

    public DownloadJob(Runnable onDownloaded) {
        this.onDownloaded = onDownloaded;
    }

    public final void start(Uri source, Uri target) {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (coroutineScope, continuation) -> {
                File file = new File(target.getPath());
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = new URL(source.toString()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // Each read fills at most 8192 bytes, so a 20000-byte file takes at least
                    // three writes.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Checked before each write, so a cancelled job stops within one chunk and
                        // removes the partial file.
                        if (!CoroutineScopeKt.isActive(coroutineScope)) {
                            file.delete();
                            return Unit.INSTANCE;
                        }
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // Any failure in opening, reading or writing deletes the partial file and
                    // skips onDownloaded.
                    LOG.errorWithThrowable("Failed to download attachment", e);
                    file.delete();
                    return Unit.INSTANCE;
                }
                // A cancel after the last chunk keeps the complete file but still skips the
                // action.
                if (CoroutineScopeKt.isActive(coroutineScope)) {
                    new Handler(Looper.getMainLooper()).post(onDownloaded);
                }
                return Unit.INSTANCE;
            });
    }
}
