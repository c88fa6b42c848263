/*
 * Builds a MailboxCacheManager entirely from four values the caller passes as parameters, and
 * checks each one for presence in a fixed order. A missing value is reported with a
 * DefinitionParameterException naming its type. The try around the body sends that, or any other
 * failure, through sneakyThrow without changing its type. The receiving scope is cast and
 * null-checked but never queried.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Intrinsics;

public final class MailboxCacheManagerFactory extends Lambda implements Function2 {
    public static final MailboxCacheManagerFactory INSTANCE = new MailboxCacheManagerFactory();

    public MailboxCacheManagerFactory() {
        super(2);
    }

    /**
     * Builds a MailboxCacheManager purely from params: Context, MailboxRepository, MailboxStore
     * and CacheDirectoryManager; the scope supplies nothing.
     */
    @Override
    public Object invoke(Object receiver, Object arg) {
        try {
            Scope scope = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) arg;
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object companion = MailboxCacheManager.class;
            // Every value is required; the first null throws DefinitionParameterException naming its type, and later ones
            // are not read.
            Object contextValue = params.getOrNull(Reflection.getOrCreateKotlinClass(Context.class));
            // Example: with a Context and a MailboxStore supplied but no MailboxRepository, this
            // check passes and the next one throws, quoting MailboxRepository's full name. The
            // store and the directory manager are then never looked up.
            if (contextValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(Context.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            Context context = (Context) contextValue;
            // Lookup is by type, so the caller may pass the four values in any order as long as
            // their types match.
            Object repositoryValue = params.getOrNull(Reflection.getOrCreateKotlinClass(MailboxRepository.class));
            if (repositoryValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(MailboxRepository.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            MailboxRepository repository = (MailboxRepository) repositoryValue;
            Object storeValue = params.getOrNull(Reflection.getOrCreateKotlinClass(MailboxStore.class));
            if (storeValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(MailboxStore.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            MailboxStore store = (MailboxStore) storeValue;
            Object accountStoreValue = params.getOrNull(Reflection.getOrCreateKotlinClass(CacheDirectoryManager.class));
            if (accountStoreValue == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(CacheDirectoryManager.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            CacheDirectoryManager accountStore = (CacheDirectoryManager) accountStoreValue;
            // All four values reach the constructor exactly as the caller passed them, in the
            // order context, repository, store, directory manager.
            return new MailboxCacheManager(context, repository, store, accountStore);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the Throwable keeps its runtime type.
        throw (T) thrown;
    }
}
