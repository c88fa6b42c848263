/*
 * Provides one shared KotlinBuiltIns instance backed by its own lock-based storage manager, with a
 * platform filter that accepts every declaration.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

public final class FallbackBuiltInsHolder extends KotlinBuiltIns {
    public static final FallbackBuiltInsHolder placeholder = null;
    public static final KotlinBuiltIns INSTANCE = new FallbackBuiltInsHolder();

    public FallbackBuiltInsHolder() {
        super(new LockBasedStorageManager("FallbackBuiltIns"));
        // The built-ins module is created during construction, so INSTANCE is ready as soon as the
        // class is initialized.
        createBuiltInsModule(true);
    }

    @Override
    public PlatformDependentDeclarationFilter getPlatformDependentDeclarationFilter() {
        return PlatformDependentDeclarationFilter.All.INSTANCE;
    }
}
