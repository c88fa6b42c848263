package max;

import android.bluetooth.BluetoothAdapter;

/**
 * Produces an AudioController from the context, BrandingUtils and a BluetoothAdapter, all taken
 * from the scope. The adapter lookup runs last.
 */
public final class AudioControllerDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final AudioControllerDefinition INSTANCE = new AudioControllerDefinition();

    public AudioControllerDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            return new AudioController(
            MiscUtilsKt.resolveContext(scope),
            (BrandingUtils) scope.get(Reflection.kotlinClassOf(BrandingUtils.class), null, null),
            (BluetoothAdapter) scope.get(Reflection.kotlinClassOf(BluetoothAdapter.class), null, null)
            );
        }
}
