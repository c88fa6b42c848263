/*
 * Holds a Context and a CdapRepository for code that resolves further dependencies through Koin;
 * the static log is shared by all instances.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class CdapComponent implements KoinComponent {
    public final Context context;
    public final CdapRepository cdapRepository;
    public static final AppLog2 log = new AppLog2(CdapComponent.class);

    public CdapComponent(Context context, CdapRepository cdapRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cdapRepository, "cdapRepository");
        this.context = context;
        this.cdapRepository = cdapRepository;
    }

    @Override
    public Koin getKoin() {
        // Uses KoinComponent's default implementation, so this object stores no Koin instance of
        // its own.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
