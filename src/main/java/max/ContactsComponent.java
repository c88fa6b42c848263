/*
 * Stores the contacts collaborators it is given and obtains a PermissionRequester from Koin during
 * construction. The lookup passes a ContactsProvider built from the app coordinator, so the
 * requester is created with that coordinator and NoOpPermissionRequestCallback.INSTANCE as its
 * parameters. The four repository and utility arguments are null-checked; the remote service and
 * coroutine scope are stored without a check.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class ContactsComponent implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(ContactsComponent.class);
    public PermissionRequester contactsScope;
    public final RemoteServiceInterface2 callSettings;
    public final CoroutineScope mediaSettings;
    public final BrandingUtils brandingUtils;
    public final NativeContactsRepository nativeContactsRepository;
    public final ContactsMigrationRepository contactsMigrationRepository;
    public final ContactSettingsRepository contactSettingsRepository;

    public ContactsComponent(AppCoordinator appCoordinator, RemoteServiceInterface2 remoteServiceInterface2, CoroutineScope coroutineScope, NativeContactsRepository nativeContactsRepository, ContactsMigrationRepository contactsMigrationRepository, ContactSettingsRepository contactSettingsRepository, BrandingUtils brandingUtils) {
        Intrinsics.checkNotNullParameter(nativeContactsRepository, "nativeContactsRepository");
        Intrinsics.checkNotNullParameter(contactsMigrationRepository, "contactsMigrationRepository");
        Intrinsics.checkNotNullParameter(contactSettingsRepository, "contactSettingsRepository");
        Intrinsics.checkNotNullParameter(brandingUtils, "brandingUtils");
        this.callSettings = remoteServiceInterface2;
        this.mediaSettings = coroutineScope;
        this.nativeContactsRepository = nativeContactsRepository;
        this.contactsMigrationRepository = contactsMigrationRepository;
        this.contactSettingsRepository = contactSettingsRepository;
        this.brandingUtils = brandingUtils;
        ContactsProvider contactsProvider = new ContactsProvider(appCoordinator);
        // The class is final and implements only KoinComponent, not KoinScopeComponent, so the
        // instanceof test is false and the root scope of the Koin context is used. The null
        // qualifier asks for the unqualified PermissionRequester definition.
        this.contactsScope = (PermissionRequester) ((Object) this instanceof KoinScopeComponent
                ? ((KoinScopeComponent) (Object) this).getScope()
                : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PermissionRequester.class), null, contactsProvider);
    }

    /**
     * Uses the KoinComponent default implementation, so this component resolves from the global
     * Koin context.
     */
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
