package max;

/**
 * Produces an ImageFileUtils with no dependencies. The scope and parameter holder are only checked
 * for null.
 */
public final class ImageFileUtilsDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final ImageFileUtilsDefinition INSTANCE = new ImageFileUtilsDefinition();

    public ImageFileUtilsDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
        return new ImageFileUtils();
        }
}
