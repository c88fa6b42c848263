/*
 * Builds a LocationPermissionManager from two values the caller must pass in the ParametersHolder,
 * a BaseAppCompatActivity and a PermissionRequester, and takes nothing from the Koin scope. Each
 * value is looked up by type, and the first missing one raises DefinitionParameterException. Any
 * throwable from the body is rethrown unchanged through sneakyThrow.
 */
package max;

import org.koin.ext.KClassExtKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import org.koin.core.scope.Scope;
import org.koin.core.error.DefinitionParameterException;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class LocationPermissionManagerFactoryDefinition extends Lambda implements Function2 {
    public static final LocationPermissionManagerFactoryDefinition INSTANCE = new LocationPermissionManagerFactoryDefinition();

    public LocationPermissionManagerFactoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope2 = (Scope) receiver;
            ParametersHolder params = (ParametersHolder) parameters;
            Intrinsics.checkNotNullParameter(scope2, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "params");
            Object log = LocationPermissionManager.LOG;
            // Lookup is by type, so the order of the two values in the holder does not matter; the
            // activity is checked first, so if both are missing, the message names
            // BaseAppCompatActivity.
            Object activityParam = params.getOrNull(Reflection.getOrCreateKotlinClass(BaseAppCompatActivity.class));
            if (activityParam == null) {
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(BaseAppCompatActivity.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            BaseAppCompatActivity activity = (BaseAppCompatActivity) activityParam;
            Object requesterParam = params.getOrNull(Reflection.getOrCreateKotlinClass(PermissionRequester.class));
            if (requesterParam == null) {
                // The message embeds the type's full name, for example No value found for type
                // 'max.PermissionRequester'.
                String message = "No value found for type '" + KClassExtKt.getFullName(Reflection.getOrCreateKotlinClass(PermissionRequester.class)) + '\'';
                throw new DefinitionParameterException(message);
            }
            PermissionRequester permissionRequester = (PermissionRequester) requesterParam;
            return new LocationPermissionManager(activity, permissionRequester);
        } catch (Throwable thrown) {
            // The same throwable object leaves the method, so callers can catch
            // DefinitionParameterException directly.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
