package max

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * View model of the call groups screen: the user's hunt groups as rows, refreshed from the
 * server, and each group's login status changed on request.
 */
class CallGroupsState(private val mlhgRepository: MlhgRepository) : BaseViewModel() {

    /**
     * One row. id is the number of logged-in members (the first argument of the members
     * description), membersCount the number of members. logout is true when a change of this row
     * logs the user out.
     */
    data class LoginState(
        @JvmField val name: String,
        @JvmField val id: Int,
        @JvmField val membersCount: Int,
        @JvmField val loggedIn: Boolean,
        @JvmField val canToggle: Boolean,
        @JvmField val enabled: Boolean
    ) {
        @JvmField
        val logout = loggedIn

        val isLoggedIn: Boolean
            get() = loggedIn
    }

    private val mlhgDao: MlhgDao = get()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The stored groups as rows, updated whenever the table changes. */
    val mlhgs: LiveData<List<LoginState>> = mlhgDao.observeAll().map { groups ->
        groups.map {
            LoginState(it.name, it.loggedInMemberCount, it.memberCount, it.loggedIn, it.loginLogoutSupported, it.enabled)
        }
    }

    /** The outcome of each login status change: success, and the row it was asked for. */
    val loginStatusChanges = MutableLiveData<Pair<Boolean, LoginState>>()

    /** Emits when the user no longer belongs to a group that supports manual login and logout. */
    val errors = MutableLiveData<Unit>()

    fun refreshMlhgs() {
        scope.launch {
            if (mlhgRepository.refreshMlhgs() && mlhgDao.getAll().none { it.loginLogoutSupported }) {
                errors.postValue(Unit)
            }
        }
    }

    /**
     * Asks the server for the opposite status; the row stays disabled until the answer. The change
     * is no child of the scope: it runs to its end when the screen closes meanwhile.
     */
    fun changeLoginStatus(state: LoginState) {
        scope.launch(NonCancellable) {
            mlhgRepository.setMlhgEnabled(state.name, false)
            val success = mlhgRepository.setMlhgLoggedInStatus(state.name, !state.loggedIn)
            mlhgRepository.setMlhgEnabled(state.name, true)
            loginStatusChanges.postValue(Pair(success, state))
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
