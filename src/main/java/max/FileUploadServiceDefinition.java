/*
 * Supplies Koin with a FileUploadService built from the instance held by the
 * ChangeableBrandedHolder in the scope; supplied parameters are ignored.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;

public final class FileUploadServiceDefinition extends Lambda<FileUploadService> implements Function2<Scope, ParametersHolder, FileUploadService> {
    /**
     * Shared instance with no fields, so every resolution runs the same code.
     */
    public static final FileUploadServiceDefinition INSTANCE = new FileUploadServiceDefinition();

    public FileUploadServiceDefinition() {
        super(2);
    }

    @Override
    public final FileUploadService invoke(Scope scope, ParametersHolder parametersHolder) {
        // Both null checks run before the holder is resolved, so a null argument creates nothing.
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // Mask 7: all three optional arguments take their default values.
        return new FileUploadService(((BrandedInstanceHolder) scope.get(Reflection.getOrCreateKotlinClass(BrandedInstanceHolder.SwitchableBrandedHolder.ChangeableBrandedHolder.class), null, null)).getInstance());
    }
}
