/*
 * Supports an on-disk message cache. attachmentFile asks MailboxStore for a message's type to name
 * its file. cacheDir names a folder inside the app cache directory. getCacheLimit returns 100 or 0
 * depending on the CosSettings policy. hasFreeSpace checks the filesystem holding the cache for
 * more than 9,600,000 free bytes. CosSettings is resolved from Koin through PolicyLazy on first
 * use and shared by later calls.
 */
package max;

import android.content.Context;
import android.database.Cursor;
import android.os.StatFs;

import java.io.File;
import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.io.CloseableKt;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

public final class MessageFileCache implements KoinComponent {
    public static final AppLog2 log = new AppLog2(MessageFileCache.class);
    public final String cacheName;
    public final MailboxStore messagesRepository;
    public final Context context;
    public final CacheDirectoryManager cacheUtils;
    public final Lazy policyLazy$delegate;

    /**
     * Reads the type column of the first row, and a query with no rows counts as type 0. For
     * example, id 42 with type 2 gives attachmentDir/42.pdf, while id 42 with type 4 gives
     * attachmentDir/42.wav.
     */
    public final File attachmentFile(File attachmentDir, long id) {
        Cursor cursor = this.messagesRepository.queryMessage(id);
        int type;

        try {
            // A null cursor fails here, inside the try, so the error still passes through the
            // catch branch.
            Intrinsics.checkNotNull(cursor);
            if (cursor.moveToFirst()) {
                Objects.requireNonNull(MessageFileCache.log);
                type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            } else {
                type = 0;
            }
        } catch (Throwable throwable) {
            // Rethrows the original error, while closeFinally closes the cursor and attaches any
            // failure from closing as a suppressed exception.
            try {
                throw throwable;
            } finally {
                CloseableKt.closeFinally(cursor, throwable);
            }
        }

        // Reached only on success, so the cursor is closed exactly once on either path.
        CloseableKt.closeFinally(cursor, null);

        // Type 2 attachments are PDFs; all others are WAVs.
        String filetype = "wav";
        if (type != 2) {
            if (type == 4) {
                Objects.requireNonNull(MessageFileCache.log);
            }
        } else {
            Objects.requireNonNull(MessageFileCache.log);
            filetype = "pdf";
        }

        File file = new File(attachmentDir.getPath() + File.separator + id + "." + filetype);
        AppLog2 log = MessageFileCache.log;
        PiiRedactor.instance.hash(file.toString());
        Objects.requireNonNull(log);
        return file;
    }

    public final File cacheDir() {
        return new File(this.context.getCacheDir(), this.cacheName);
    }

    /**
     * The first call resolves CosSettings through the lazy delegate. A limit of 0 means nothing is
     * cached.
     */
    public final int getCacheLimit() {
        int limit;
        AppLog2 log = MessageFileCache.log;
        Objects.requireNonNull(log);
        if (((CosSettings)this.policyLazy$delegate.getValue()).isPhoneRemoteAllowed()) {
            limit = 100;
        } else {
            log.info("CoS doesn't allow message caching");
            limit = 0;
        }

        return limit;
    }

    /**
     * If the cache folder does not exist yet, StatFs can throw, so the loop retries with each
     * parent, for example cache/name and then cache.
     */
    public final boolean hasFreeSpace() {
        File cacheDir = this.cacheDir();

        // Walk up to the nearest ancestor that StatFs accepts.
        StatFs statFs;
        while(true) {
            // When no ancestor is left, statFs stays null and checkNotNull throws
            // NullPointerException.
            if (cacheDir == null) {
                statFs = null;
                break;
            }

            try {
                statFs = new StatFs(cacheDir.getPath());
                break;
            } catch (Exception exception) {
                cacheDir = cacheDir.getParentFile();
            }
        }

        Intrinsics.checkNotNull(statFs);
        // The product is in bytes and uses long arithmetic. For example, 3000 blocks of 4096 bytes
        // give 12,288,000, which is above 9,600,000, so the result is true.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() > 9600000L;
    }

    public MessageFileCache(String cacheName, MailboxStore messagesRepository, Context context, CacheDirectoryManager cacheUtils) {
        Intrinsics.checkNotNullParameter(messagesRepository, "messagesRepository");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cacheUtils, "cacheUtils");
        this.cacheName = cacheName;
        this.messagesRepository = messagesRepository;
        this.context = context;
        this.cacheUtils = cacheUtils;
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        // Nothing is resolved here. SYNCHRONIZED makes the first getValue run PolicyLazy once, and
        // concurrent callers wait for that result.
        this.policyLazy$delegate = LazyKt.lazy(mode, new PolicyLazy(this, null, null));
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    // Resolves CosSettings from the component's own scope if it has one, else from the root scope.
    public static final class PolicyLazy extends Lambda implements Function0 {
        public final KoinComponent koin;

        /**
         * The qualifier and parameters are accepted but not stored, and the lookup passes null for
         * both.
         */
        public PolicyLazy(KoinComponent component, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.koin = component;
        }

        @Override
        public final Object invoke() {
            KoinComponent component = this.koin;
            return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
        }
    }
}
