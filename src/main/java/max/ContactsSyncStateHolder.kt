package max

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ContactsSyncStateHolder
{
  // With replay 1, new collectors receive the latest state. Once the extra buffer is full, emit
  // suspends rather than dropping values.
  private val mutableState = MutableSharedFlow<SyncState>(replay = 1, extraBufferCapacity = 1, BufferOverflow.SUSPEND)
  // There is no initial value, so collectors receive nothing until the first emit.
  val state: MutableSharedFlow<SyncState> = mutableState

  suspend fun emitInProgress()
  {
    LOG.info("Emit InProgress contacts sync state")
    mutableState.emit(SyncState.InProgress)
  }

  sealed class SyncState
  {
    object Idle : SyncState()

    object InProgress : SyncState()

    /** The sync could not run, for example because the account is gone. */
    object NotLoading : SyncState()

    data class Finished(val hasNetworkContacts: Boolean) : SyncState()
    {
      /** Whether the sync left contacts to show. */
      val contactsAvailable: Boolean
        get() = hasNetworkContacts
    }
  }

  companion object
  {
    val LOG = AppLog2(ContactsSyncStateHolder::class.java)
  }
}
