package max

import com.google.android.material.appbar.AppBarLayout

/**
 * Pull-to-refresh of the contacts screen works only while the favourites bar is fully expanded,
 * so a pull that collapses or expands the bar does not start a sync.
 */
class FavouritesAppBarOffsetListener(private val fragment: ContactsListFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        fragment.swipeRefresh?.isEnabled = verticalOffset == 0 && fragment.canRefreshContacts()
    }
}
