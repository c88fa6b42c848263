/*
 * A Koin factory lambda: each resolution calls invoke and gets a new AvatarViewModel. That model's
 * constructor registers a preference listener and at once loads the stored avatar.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a fresh AvatarViewModel for each settings screen.
 */
public final class AvatarViewModelDefinition extends Lambda<AvatarViewModel> implements Function2<Scope, ParametersHolder, AvatarViewModel> {
    public static final AvatarViewModelDefinition INSTANCE = new AvatarViewModelDefinition();

    public AvatarViewModelDefinition() {
        super(2);
    }

    @Override
    public final AvatarViewModel invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Nothing is shared, so every caller gets its own LiveData and its own listener
        // registration.
        return new AvatarViewModel();
    }
}
