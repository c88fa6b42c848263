/*
 * Supplies Koin with a new StartupRouter built with no arguments; the scope and parameters are
 * only null-checked.
 */
package max;

import com.cysadex.login.frontend.StartupRouter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Typed on StartupRouter through both the Lambda base and Function2, so invoke's result needs no
 * cast.
 */
public final class LoginFrontendDefinition extends Lambda<StartupRouter> implements Function2<Scope, ParametersHolder, StartupRouter> {
    public static final LoginFrontendDefinition INSTANCE = new LoginFrontendDefinition();

    public LoginFrontendDefinition() {
        super(2);
    }

    @Override
    public final StartupRouter invoke(Scope scope, ParametersHolder parametersHolder) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        return new StartupRouter();
    }
}
