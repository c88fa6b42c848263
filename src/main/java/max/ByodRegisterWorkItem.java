/*
 * Work item that passes its MailboxSyncThread, its name and a fixed numeric value to
 * SharedServiceBase. It holds two SYNCHRONIZED lazies that resolve BrandingUtils and
 * PhoneNumberFormatter through Koin, with itself as the component.
 */
package max;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Work item for registering a Bring-your-own-device (BYOD) device.
 */
public final class ByodRegisterWorkItem extends SharedServiceBase {

    public final Lazy primaryService = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new BrandingUtilsResolver(this, null, null));
    public final Lazy commonService = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new CommonServiceResolver(this, null, null));

    public ByodRegisterWorkItem(MailboxSyncThread config) {
        super(config, "ByodRegisterWorkItem", 34359738368L);
    }
}
