package max;

/**
 * Wraps the scope's CdapRepository in a new CdapRepositoryReader each time this runs; the
 * parameters are not read.
 */
public final class CdapRepositoryReaderDefinition extends LambdaBase implements Function2 {
    public static final CdapRepositoryReaderDefinition INSTANCE = new CdapRepositoryReaderDefinition();

    public CdapRepositoryReaderDefinition() {
        super(2);
    }

    @Override
    public final Object invoke(Object scope, Object parameters) {
        Scope2 $this$factory = (Scope2) scope;
        ParametersHolder it = (ParametersHolder) parameters;
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new CdapRepositoryReader((CdapRepository) $this$factory.get(Reflection.getOrCreateKotlinClass(CdapRepository.class), null, null));
    }
}
