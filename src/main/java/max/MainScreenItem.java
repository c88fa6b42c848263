/*
 * Immutable value describing one main-screen entry: an item id, title and icon resource ids, and
 * the tab it opens. equals compares all four fields and hashCode mixes the same four, so equal
 * items hash alike.
 */
package max;

import com.cysadex.global.frontend.MainTab;
import kotlin.jvm.internal.Intrinsics;

public final class MainScreenItem {
    public final int iconResId;
    public final String itemId;
    public final MainTab tabEnum;
    public final int titleResId;

    /**
     * itemId is not checked here, yet hashCode dereferences it, so items used as hash keys need a
     * non-null id.
     */
    public MainScreenItem(String itemId, int titleResId, int iconResId, MainTab tabEnum) {
        Intrinsics.checkNotNullParameter(tabEnum, "tabEnum");
        this.itemId = itemId;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.tabEnum = tabEnum;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("MainScreenItem(itemId=");
        sb.append(this.itemId);
        sb.append(", titleResId=");
        sb.append(this.titleResId);
        sb.append(", iconResId=");
        sb.append(this.iconResId);
        sb.append(", tabEnum=");
        sb.append(this.tabEnum);
        sb.append(')');
        return sb.toString();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MainScreenItem)) {
            return false;
        }
        MainScreenItem mainScreenItem = (MainScreenItem) obj;
        // areEqual treats two null ids as equal.
        if (!Intrinsics.areEqual(this.itemId, mainScreenItem.itemId)) {
            return false;
        }
        if (this.titleResId != mainScreenItem.titleResId) {
            return false;
        }
        if (this.iconResId != mainScreenItem.iconResId) {
            return false;
        }
        // Enum constants are singletons, so reference comparison suffices.
        return this.tabEnum == mainScreenItem.tabEnum;
    }

    public int hashCode() {
        // Computes ((itemId hash * 31 + titleResId) * 31 + iconResId) * 31 + tab hash; an id
        // hashing to 1 with resource ids 2 and 3 gives ((31+2)*31+3)*31 = 31806 plus the tab's
        // hash.
        return this.tabEnum.hashCode() + (((((this.itemId.hashCode() * 31) + this.titleResId) * 31) + this.iconResId) * 31);
    }
}
