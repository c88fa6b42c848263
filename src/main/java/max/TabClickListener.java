/*
 * Selects a fixed tab of an AHBottomNavigation bar when a view is clicked; each listener captures
 * one bar and one tab index at construction.
 */
package max;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final com.aurelhubert.ahbottomnavigation.AHBottomNavigation bottomNavigation;
    public final int index;

    public TabClickListener(com.aurelhubert.ahbottomnavigation.AHBottomNavigation bottomNavigation, int index) {
        this.bottomNavigation = bottomNavigation;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        bottomNavigation.setCurrentItem(index, true);
    }
}
