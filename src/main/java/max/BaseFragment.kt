package max

import androidx.fragment.app.ListFragment

/**
 * Base of the app's list fragments (ListRefreshFragment, ServiceBoundFragment2): a ListFragment, whose
 * list view and default content view the subclasses use.
 */
open class BaseFragment : ListFragment()
