package max;

import android.content.Context;

/**
 * Holds the context and repository; the constructor rejects null for either.
 */
public final class CdapComponent implements KoinComponent {
    public final Context context;
    public final CdapRepository cdapRepository;
    /**
     * One logger shared by all instances.
     */
    public static final AppLog2 log = new AppLog2(CdapComponent.class);

    public CdapComponent(Context context, CdapRepository cdapRepository) {
        Intrinsics.e(context, "context");
        Intrinsics.e(cdapRepository, "cdapRepository");
        this.context = context;
        this.cdapRepository = cdapRepository;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
