/*
 * Shows the call groups in a list and handles two actions on each row: opening the members screen
 * for a group, or asking the view model to flip that group's login status. The view model is
 * resolved lazily on first use. onCreate attaches the adapter and toolbar title, then observes
 * three view model streams. onResume asks for a fresh list every time the screen comes back to the
 * front. Toolbar up-navigation goes through onBackPressed, so it is logged the same way as the
 * system back button.
 */
package com.cysadex.settings.mlhg.callgroups

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.mlhg.groupmembers.CallGroupMembersActivity
import max.AnalyticsTracker
import max.AppLog2
import max.CallGroupAdapter
import max.CallGroupsState
import max.CallGroupsCallback
import max.ActionDispatcher
import max.BaseActivity
import max.resolveViewModel
import org.koin.core.component.get

class CallGroupsActivity : BaseActivity() {

    /**
     * View Model containing the real logic.
     * Created by the lazy delegate on first request.
     */
    private val viewModel: CallGroupsState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // SYNCHRONIZED ensures that only one view model is resolved, even if the first accesses
        // come from several threads at once.
        resolveViewModel(this, null, CallGroupsState::class, null)
    }

    @JvmField
    val adapter = CallGroupAdapter(
        { mlhgName: String ->
            LOG.logUserAction("Clicked Group members")
            get<AnalyticsTracker>().trackEventWithData(
                "Settings page opened",
                "Settings page",
                "Group members"
            )
            val intent = Intent(this, CallGroupMembersActivity::class.java).apply {
                // CallGroupMembersActivity reads this same key. The group name serves as both its
                // toolbar title and the group whose members it loads.
                putExtra("EXTRA_GROUP_MEMBERS_TITLE", mlhgName)
            }
            startActivity(intent)
        },
        { mlhg: CallGroupsState.LoginState ->
            LOG.logUserAction("Clicked Change login status to ${!mlhg.isLoggedIn}")
            // The log line records the requested state, which is the negation of the current one.
            // The view model receives the row's whole current model, not the target value.
            viewModel.changeLoginStatus(mlhg)
        }
    )

    @JvmField
    val actionDispatcher = ActionDispatcher(this)

    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true reports that up-navigation was handled here instead of by the default
        // parent navigation.
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_groups)
        findViewById<RecyclerView>(R.id.listOfMlhgs).adapter = adapter
        findViewById<MaxToolbar>(R.id.callGroupsToolbar).setTitleFromResource(
            this,
            R.string.call_groups_toolbar_title
        )
        viewModel.mlhgs.observe(this, CallGroupsCallback(this, 0))
        viewModel.loginStatusChanges.observe(this, CallGroupsCallback(this, 2))
        viewModel.errors.observe(this, CallGroupsCallback(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the members screen, so login
        // changes made there appear in this list.
        viewModel.refreshMlhgs()
    }

    companion object {
        @JvmField
        val LOG = AppLog2(CallGroupsActivity::class.java)
    }
}
