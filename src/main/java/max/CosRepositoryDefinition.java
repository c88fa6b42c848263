package max;

/**
 * Produces a CosRepository with a fixed true first argument followed by four collaborators
 * resolved from the scope.
 */
public final class CosRepositoryDefinition extends LambdaBase implements BiFunctionWithResult {
    public static final CosRepositoryDefinition INSTANCE = new CosRepositoryDefinition();

    public CosRepositoryDefinition() {
        super(2);
    }

        @Override
        public Object invoke(Object scopeObject, Object parametersObject) {
            Scope2 scope = (Scope2) scopeObject;
            ParametersHolder it = (ParametersHolder) parametersObject;
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(it, "it");
            // The true literal is the same for every repository built here. Keep it first to match
            // the constructor.
            return new CosRepository(
                    true,
                    (BrandingUtils) scope.get(Reflection.kotlinClassOf(BrandingUtils.class), null, null),
                    (Broadcaster) scope.get(Reflection.kotlinClassOf(Broadcaster.class), null, null),
                    (RawCosRepository) scope.get(Reflection.kotlinClassOf(RawCosRepository.class), null, null),
                    (NativeTelephony) scope.get(Reflection.kotlinClassOf(NativeTelephony.class), null, null)
            );
        }
}
