/*
 * Shows the members of one call group, whose name arrives as an intent extra. Without that extra,
 * the screen closes at once. loadGroupMembers starts a server fetch in the view model's scope, and
 * a successful fetch publishes the group name on a file-level shared flow. membersFlow reads the
 * stored members once at start and again each time that group's name is published, mapping them to
 * UI models that the activity's lifecycle scope feeds into the adapter. The shared flow is
 * top-level, so every screen instance sees every refresh, and filtering by name keeps refreshes of
 * other groups out.
 */
package com.cysadex.settings.mlhg.groupmembers

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import max.MlhgMembersDao
import org.koin.core.component.get
import max.AppLog2
import max.BaseActivity
import max.MlhgMembersAdapter
import max.MlhgMembersViewModel
import max.resolveViewModel

class CallGroupMembersActivity : BaseActivity() {

    /**
     * View Model containing the real logic.
     * Created by the lazy delegate on first request.
     */
    private val viewModel: MlhgMembersViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveViewModel(this, null, MlhgMembersViewModel::class, null)
    }

    private val adapter = MlhgMembersAdapter()

    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_group_members)
        intent.getStringExtra("EXTRA_GROUP_MEMBERS_TITLE")?.let { title ->
            findViewById<MaxToolbar>(R.id.mlhgMembersToolbar).apply {
                setupToolbar(
                    activity = this@CallGroupMembersActivity,
                    title = title,
                    navigationButton = MaxToolbar.NavigationButton.BACK,
                    showLogo = false
                )
            }
            // The fetch starts before collection begins. If it finishes first, the shared flow's
            // replay of one still delivers the name, so the store is read again rather than the
            // refresh being missed.
            viewModel.loadGroupMembers(title)
            findViewById<RecyclerView>(R.id.listOfMlhgMembers).adapter = adapter
            lifecycleScope.launch {
                // lifecycleScope cancels this collection when the activity is destroyed. The fetch
                // runs in viewModelScope instead, so its lifetime follows the view model.
                viewModel.membersFlow(title).collect(adapter::submitList)
            }
        } ?: run {
            // With no group name there is nothing to load, so the screen leaves through the logged
            // back path.
            onBackPressed()
        }
    }
    companion object {
        private val LOG = AppLog2(CallGroupMembersActivity::class.java)
    }
}

/** The name of each group whose members have just been fetched from the server. */
private val refreshedGroups = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 8)

/** Fetches the group's members from the server into the store; [membersFlow] then shows them. */
private fun MlhgMembersViewModel.loadGroupMembers(groupName: String) {
    viewModelScope.launch {
        // Only a true result publishes the name. On false, the list keeps whatever the initial
        // read from the store showed.
        if (mlhgRepository.refreshMlhgMembers(groupName)) {
            // The emit suspends only while subscribers leave the replay slot and the eight extra
            // buffer slots all unconsumed.
            refreshedGroups.emit(groupName)
        }
    }
}

/** The stored members of the group, read now and again after each fetch of them. */
private fun MlhgMembersViewModel.membersFlow(groupName: String): Flow<List<MlhgMembersViewModel.MlhgMembersUiModel>> =
    refreshedGroups.filter { it == groupName }.onStart { emit(groupName) }.map {
        get<MlhgMembersDao>().getMembers(groupName).map { member ->
            MlhgMembersViewModel.MlhgMembersUiModel(member.groupName, member.memberDirectoryNumber, member.isLoggedIn, member.name ?: member.memberDirectoryNumber, null)
        }
    }
