package max;

import java.util.HashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

public final class PermissionPrefs extends PreferenceStore {
    public final Set<String> getGrantedPermissions() {
        // A fresh copy, so changes reach the store only through putStringSet.
        return CollectionsKt.toMutableSet(new HashSet(getStringSet("GRANTED_PERMISSIONS", EmptySet.INSTANCE)));
    }

    public final void denyPermission(Permission permission) {
        Set deniedPermissions = CollectionsKt.toMutableSet(new HashSet(getStringSet("DENIED_PERMISSIONS", EmptySet.INSTANCE)));
        // Deny and grant keep a permission in at most one of the two sets. Entries are enum names,
        // so renaming a constant orphans its stored entry.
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

    @Override
    public String getPreferenceName() {
        return null;
    }
}
