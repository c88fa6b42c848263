/*
 * Builds a single-choice ListView in code and fills it from CallForwardingConfigHolder on resume,
 * on service connection and when a choice ends. Each refresh replaces the profiles list and the
 * adapter together, so a click position always indexes the same list the rows were drawn from.
 */
package max

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * The default call manager: the ICM profiles of the call forwarding settings as a single-choice
 * list with the active one ticked. Choosing one makes it active (ProfileSelectedAction).
 */
class ProfileSelectionFragment : CallManagerFragment() {
    /**
     * Null unless the connected binder is a RemoteServiceInterface2.
     */
    @JvmField
    var serviceBinding: AppServiceBinding? = null
    private var listView: ListView? = null
    private var profiles: List<Profile> = emptyList()

    override val tabName: String
        get() = "ICM"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val list = ListView(requireContext())
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.setOnItemClickListener { _, _, position, _ ->
            LOG.logUserAction("Clicked ICM profile at position $position")
            // The position indexes profiles, the same list the adapter was built from, so the
            // click maps to the row shown.
            ProfileSelectedAction(this).invoke(profiles[position])
        }
        listView = list
        return list
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        // A binder of any other type leaves serviceBinding null instead of throwing.
        serviceBinding = (service as? RemoteServiceInterface2)?.getAppServiceBinding()
        refreshViews()
    }

    /** Ends a choice (ProfileSelectedAction): the list ticks the active profile again. */
    fun finishSelection() = refreshViews()

    private fun refreshViews() {
        // Calls made before onCreateView has made the list return here without doing anything.
        val list = listView ?: return
        val config = CallForwardingConfigHolder.config
        // A missing config gives an empty list with nothing ticked.
        profiles = config?.profiles?.toList() ?: emptyList()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, profiles.map { it.name })
        // indexOfFirst gives -1 when there is no active profile or no profile ID matches it, and
        // then no row is ticked.
        val active = profiles.indexOfFirst { it.profileId == config?.activeProfile?.profileId }
        if (active >= 0) {
            list.setItemChecked(active, true)
        }
    }

    companion object {
        @JvmField
        val LOG = AppLog2(ProfileSelectionFragment::class.java)
    }
}
