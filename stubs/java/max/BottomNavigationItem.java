// Stand-in for the bottom navigation library: one item (title and icon) of AHBottomNavigation.
package max;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BottomNavigationItem {
    private final String title;
    private final Drawable drawable;

    public BottomNavigationItem(String title, Drawable drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle(Context context) {
        return title;
    }

    public Drawable getDrawable(Context context) {
        return drawable;
    }
}
