/*
 * Loads the member contacts of one group for Android's loader framework. The background load
 * blocks its worker thread on a coroutine that is given this loader and returns the list. A
 * GroupContactManager is resolved from Koin lazily, on first use, through the scope initializer.
 */
package max;

import androidx.loader.content.AsyncTaskLoader;

import android.content.Context;

import java.util.List;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlinx.coroutines.BuildersKt;
import kotlin.LazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.Koin;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import org.koin.core.component.KoinComponent;
import kotlin.coroutines.EmptyCoroutineContext;

public final class GroupContactMembersLoader extends AsyncTaskLoader<List<Contact>> implements KoinComponent {
    public static final AppLog2 log = new AppLog2(GroupContactMembersLoader.class);
    public final long groupId;
    public final Lazy koinLazy;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public GroupContactMembersLoader(Context context, long j) {
        super(context);
        this.groupId = j;
        // SYNCHRONIZED mode runs the Koin lookup at most once even if several threads read the
        // lazy value at the same time.
        this.koinLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ScopeInitializer(this, (Qualifier) null, (Function0) null));
    }

    @Override
    @lombok.SneakyThrows
    public List<Contact> loadInBackground() {
        log.info("Load group contact members");
        // runBlocking holds this background thread until the coroutine completes, then its result
        // is cast to the contact list and handed to the loader.
        return (List) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new GroupMemberLoadCoroutine(this, (Continuation) null));
    }

    @Override
    public void onStartLoading() {
        log.info("onStartLoading forceLoad");
        super.onStartLoading();
        // Calling forceLoad on each start makes every start run a new load rather than reuse an
        // earlier result.
        forceLoad();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Stops any load still in progress once the loader has been reset.
        onStopLoading();
    }
}
