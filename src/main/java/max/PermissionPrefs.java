/*
 * Records permission state by Permission name in three string sets of a preference store: granted,
 * denied and requested. Granting adds the name to the granted set and removes it from the denied
 * set, and denying does the reverse. After either call, the name sits in only one of the two sets.
 * Each change copies the stored set into a new mutable set, edits the copy and writes it back.
 */
package max;

import java.util.HashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

public final class PermissionPrefs extends PreferenceStore {
    public final Set<String> getGrantedPermissions() {
        // A missing key reads as an empty set. The returned copy is detached, so edits to it
        // persist only when passed back to putStringSet.
        return CollectionsKt.toMutableSet(new HashSet(getStringSet("GRANTED_PERMISSIONS", EmptySet.INSTANCE)));
    }

    public final void denyPermission(Permission permission) {
        Set deniedPermissions = CollectionsKt.toMutableSet(new HashSet(getStringSet("DENIED_PERMISSIONS", EmptySet.INSTANCE)));
        // With granted {X} and denied {}, denying X stores denied {X} and then granted {}.
        deniedPermissions.add(permission.name());
        putStringSet("DENIED_PERMISSIONS", deniedPermissions);
        String name = permission.name();
        Set<String> grantedPermissions = getGrantedPermissions();
        grantedPermissions.remove(name);
        putStringSet("GRANTED_PERMISSIONS", grantedPermissions);
    }

    public final void grantPermission(Permission permission) {
        String name = permission.name();
        Set<String> grantedPermissions = getGrantedPermissions();
        grantedPermissions.add(name);
        putStringSet("GRANTED_PERMISSIONS", grantedPermissions);
        String deniedName = permission.name();
        Set deniedPermissions = CollectionsKt.toMutableSet(new HashSet(getStringSet("DENIED_PERMISSIONS", EmptySet.INSTANCE)));
        deniedPermissions.remove(deniedName);
        putStringSet("DENIED_PERMISSIONS", deniedPermissions);
    }

    /** Whether the group was recorded as granted when last checked. */
    public final boolean isPermissionGranted(Permission permission) {
        return getGrantedPermissions().contains(permission.name());
    }

    /** Whether the group has been asked for before. */
    public final boolean isPermissionRequested(Permission permission) {
        return getStringSet("REQUESTED_PERMISSIONS", EmptySet.INSTANCE).contains(permission.name());
    }

    public final void addRequestedPermission(Permission permission) {
        Set requestedPermissions = CollectionsKt.toMutableSet(new HashSet(getStringSet("REQUESTED_PERMISSIONS", EmptySet.INSTANCE)));
        requestedPermissions.add(permission.name());
        putStringSet("REQUESTED_PERMISSIONS", requestedPermissions);
    }

    @Override
    public String getPreferenceName() {
        return null;
    }
}
