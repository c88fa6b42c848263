package max;

/**
 * Builds a CellularCallingRepository from the scope's AdditionalIdentitiesRepository and
 * BaseInfoRepository, in that order; arg is only checked.
 */
public final class CellularCallingRepositoryProvider extends at1 implements dy0 {
    public static final CellularCallingRepositoryProvider INSTANCE = new CellularCallingRepositoryProvider();

    public CellularCallingRepositoryProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new CellularCallingRepository((AdditionalIdentitiesRepository) scope.b(hz2.a(AdditionalIdentitiesRepository.class), null, null), (BaseInfoRepository) scope.b(hz2.a(BaseInfoRepository.class), null, null));
    }
}
