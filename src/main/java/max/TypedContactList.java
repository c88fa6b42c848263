/*
 * A list of TypedContact values whose lookup and removal by object reject any argument that is not
 * a TypedContact before delegating to ArrayList.
 */
package max;

import java.util.ArrayList;

public final class TypedContactList extends ArrayList<TypedContact> implements TypedContactCollection {
    public TypedContactList(int i) {
        super(i);
    }

    @Override // java.util.ArrayList, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        // Null is not an instance, so contains(null) is false even when the list holds a null
        // element.
        if (!(obj instanceof TypedContact)) {
            return false;
        }
        return super.contains((TypedContact) obj);
    }

    @Override // java.util.ArrayList, java.util.List
    public final int indexOf(Object obj) {
        // Any non-TypedContact, null included, yields -1 without a scan.
        if (!(obj instanceof TypedContact)) {
            return -1;
        }
        return super.indexOf((TypedContact) obj);
    }

    @Override // java.util.ArrayList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof TypedContact)) {
            return -1;
        }
        return super.lastIndexOf((TypedContact) obj);
    }

    /**
     * Only the Object overload is guarded; remove(int) still removes by index.
     */
    @Override // java.util.ArrayList, java.util.List, java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        if (!(obj instanceof TypedContact)) {
            return false;
        }
        return super.remove((TypedContact) obj);
    }
}
