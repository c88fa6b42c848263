/*
 * Builds an AppCoordinator for Koin from a caller-supplied AppService parameter plus CosSettings
 * and BrandingUtils resolved from the scope. The AppService is checked first, so a missing
 * parameter raises DefinitionParameterException before either scope lookup runs.
 */
package max;

import com.cysadex.engine.AppService;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.error.DefinitionParameterException;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class AppCoordinatorFactoryDefinition extends Lambda<AppCoordinator> implements Function2<Scope, ParametersHolder, AppCoordinator> {
    public static final AppCoordinatorFactoryDefinition INSTANCE = new AppCoordinatorFactoryDefinition();

    public AppCoordinatorFactoryDefinition() {
        super(2);
    }

    @Override
    public final AppCoordinator invoke(Scope scope, ParametersHolder parametersHolder) {
        try {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(parametersHolder, "params");
            Object obj = AppCoordinator.LOG;
            // Matched by type; null when no supplied parameter is an AppService.
            Object serviceParam = parametersHolder.getOrNull(Reflection.getOrCreateKotlinClass(AppService.class));
            if (serviceParam == null) {
                String message = ClassNameAppender.appendClassName(AppService.class, new StringBuilder().append("No value found for type '"), '\'');
                throw new DefinitionParameterException(message);
            }
            AppService service = (AppService) serviceParam;
            // Arguments are evaluated left to right, so CosSettings is resolved before
            // BrandingUtils.
            return new AppCoordinator(service, (CosSettings) scope.get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null), (BrandingUtils) scope.get(Reflection.getOrCreateKotlinClass(BrandingUtils.class), null, null));
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the caught throwable, checked or not, is rethrown
        // as is and the method never returns.
        throw (T) thrown;
    }
}
