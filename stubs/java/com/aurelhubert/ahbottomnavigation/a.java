// Stand-in for the bottom navigation library: the navigation view under the short names some callers use (AHBottomNavigation implements it).
package com.aurelhubert.ahbottomnavigation;

public interface a {
    /** Told when an item is tapped or selected; wasSelected when it already was the selected one. */
    interface e {
        boolean b(int position, boolean wasSelected);
    }

    /** Selects the item at position, telling the listener when useCallback. */
    void c(int position, boolean useCallback);
}
