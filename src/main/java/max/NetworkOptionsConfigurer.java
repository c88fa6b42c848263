/*
 * Singleton one-argument function that gives a SettingsStore a new state set, made of the old
 * states plus one flag key, and returns Unit.
 */
package max;

import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.SetsKt;

public final class NetworkOptionsConfigurer extends Lambda implements Function1 {
    public static final NetworkOptionsConfigurer INSTANCE = new NetworkOptionsConfigurer();

    public NetworkOptionsConfigurer() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        SettingsStore withOptions = (SettingsStore) obj;
        Intrinsics.checkNotNullParameter(withOptions, "$this$withOptions");
        // SetsKt.plus builds a new set instead of changing the old one, and a key already present
        // is not added twice.
        withOptions.setStates(SetsKt.plus(withOptions.getStates(), CollectionsKt.listOf(((ExtraFlags.FlagValue) null).key)));
        return Unit.INSTANCE;
    }
}
