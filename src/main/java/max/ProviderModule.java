/*
 * Kotlin type checker contract that also exposes an OverridingUtil and a KotlinTypeRefiner, with a
 * nested holder for shared default instances.
 */
package max;

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl;

public interface ProviderModule extends KotlinTypeChecker {
    /**
     * Makes the shared holder reachable through the interface itself.
     */
    ProviderModule.Defaults DEFAULTS = ProviderModule.Defaults.INSTANCE;

    OverridingUtil getProvider();

    KotlinTypeRefiner getSettings();

    /**
     * Static fields are set up when the holder class is first used, so DEFAULT_PAIR is built once
     * and shared by every user.
     */
    final class Defaults {
        public static final ProviderModule.Defaults INSTANCE = new ProviderModule.Defaults();

        /**
         * Shared default pairing of the KotlinTypeRefiner and KotlinTypePreparator default instances.
         */
        public static final NewKotlinTypeCheckerImpl DEFAULT_PAIR = new NewKotlinTypeCheckerImpl(KotlinTypeRefiner.Default.INSTANCE, KotlinTypePreparator.Default.INSTANCE);
    }


}
