package max

import android.content.Intent
import android.os.Handler
import com.cysadex.engine.AppService
import com.cysadex.im.frontend.textsender.TextSender
import java.util.ArrayList
import org.jivesoftware.smackx.chatstates.ChatState

/**
 * The ChatStateNotifier tracks the current chat state of the user and
 * notifies remote clients by sending intents to the AppService.
 *
 * To use, just call "setGlobalState" whenever the user's chat state changes eg.
 * the user starts typing, or is inactive.  ChatStateNotifier will send the
 * notifications at the appropriate times (based on the configured timeouts).
 */
class  ChatStateNotifier(
    val textSender: TextSender,
    val jidFormatter: ImLoginController,
    val handler: Handler) : Runnable {

    companion object {
        val log = AppLog2(ChatStateNotifier::class.java)
    }

    /**
     * The Chat State to send to the server to notify other clients of our
     * current global state. ('Global' as in not attached to an open
     * conversation).
     */
    var globalChatState: ChatState? = null

    /**
     * The Time to send the next message to the server
     */
    var globalTimeout: Long = 0

    /**
     * The ChatState that the current conversation observes.
     */
    var currentConversation: ConversationState? = null
    val conversations = ArrayList<ConversationState>()

    /**
     * Volatile so that a write from another thread is seen here; once false, processTimeouts posts
     * nothing further.
     */
    @Volatile
    var running = true

    /**
     * We have changed the chat state of an individual conversation:
     * What should we do about it?
     *
     * @param conversationState The particular conversation.
     */
    fun fireChatStateChanged(conversationState: ConversationState) {
        log.info("Fire chat state changed for: $conversationState")

        // Do nothing if this is a group message
        if (conversationState.recipients.size != 1) {
            return
        }

        // Do nothing if the conversation is a group chat.
        if (GroupChatRepository.isGroupChatJid(conversationState.conversationId)) {
            return
        }

        // Disable chat notifications for PSTN contacts.
        // These contacts can be contacted on sip: and tel: URIs, but we only want
        // to send chat notifications to sip: URIs.
        val recipient = conversationState.recipients.firstOrNull()
        // Phone recipients are skipped even when the conversation has a sip: counterpart.
        if (recipient != null && recipient.isPhone) {
            return
        }

        // A null state has nothing to send, and this check is what makes the non-null assertion
        // below hold.
        if (conversationState.chatState == null) {
            return
        }

        // The chat state has changed.  Send a notification.
        val activity = textSender.activity
        if (activity == null) {
            return
        }

        // Only recipients that pass the filter are sent as remote jids.
        val remote = ImHelper.filterValidRecipients(conversationState.recipients.toTypedArray(), jidFormatter)
        val serviceIntent = Intent(activity, AppService::class.java)
        serviceIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.CHAT_STATE_CHANGED"
        serviceIntent.putExtra("conversation id", conversationState.conversationId)
        serviceIntent.putExtra("remote jids", remote)
        // Sent as an ordinal, so the receiver must decode it with the same ChatState order.
        serviceIntent.putExtra("chat state", conversationState.chatState!!.ordinal)

        activity.startService(serviceIntent)
    }


    /**
     * Check all global and conversation timeouts and update the chat state
     * appropriately.
     *
     * fireChatStateChanged is called for any conversation whose status has
     * changed.  The global chat state is also updated.
     *
     * The next time-out to test is stored for the runnable to fire at - but
     * this may be cancelled if setGlobalState is called again in the mean
     * time.
     */
    fun processTimeouts() {
        val now = System.currentTimeMillis()

        // Deal with the global state first.
        //
        // If the state has timed out, advance it.
        if (globalTimeout <= now) {
            // Only one step is taken per expiry: composing goes to paused, and a later expiry
            // takes paused to inactive. Inactive and gone never advance, so their zero timeout
            // being in the past is harmless.
            if (globalChatState === ChatState.composing) {
                // No reschedule here, because this pass already posts the next run below.
                updateState(ChatState.paused, false)
            } else if (globalChatState === ChatState.active
                || globalChatState === ChatState.paused) {
                updateState(ChatState.inactive, false)
            }

            // We won't advance any further, as we'll wait for setGlobalState
            // to be called again (by the UI).
        }

        // Start from the global timeout and look for an earlier one.
        var timeoutTime = globalTimeout

        // Loop through the conversations.
        //
        for (cs in conversations) {
            // Does this one require an update?
            if (cs.timeout < now) {
                val st = cs.chatState

                // Conversations follow the same path as the global state, but a conversation's
                // zero timeout means none, and it is skipped.
                if (st === ChatState.composing) {
                    // compose -> paused.  Set next timeout 2 minutes from now.
                    cs.chatState = ChatState.paused
                    cs.timeout = 119900 + now
                    fireChatStateChanged(cs)
                } else if (st === ChatState.active || st === ChatState.paused) {
                    // active || paused -> inactive.  We won't advance,
                    // so set no more timeout
                    cs.chatState = ChatState.inactive
                    cs.timeout = 0
                    fireChatStateChanged(cs)
                }
            }

            // If we have a timeout (0 = no timeout), use it if it's before
            // our current earliest.
            val csTimeout = cs.timeout
            // The earliest non-zero deadline wins. If globalTimeout is zero and every conversation
            // is zero, nothing is scheduled.
            if (csTimeout != 0L && csTimeout < timeoutTime) {
                timeoutTime = cs.timeout
            }
        }

        // Cancel any pending run first, so at most one callback is ever queued.
        handler.removeCallbacks(this)

        // Once the state is gone, timers stop until a new state is set.
        if (running && timeoutTime != 0L && globalChatState != ChatState.gone) {
            // Work out time until the next timeout is exceeded and set it.
            // If the time is in the past (possibly because we advanced
            // states), set a 100 ms timeout.
            val waitTime = if (timeoutTime < now)
                // The extra 100 ms makes sure the deadline has passed when we run, since
                // conversations expire only on a strict less-than. For example, a deadline 4900 ms
                // away waits 5000 ms.
                100L
            else
                timeoutTime - now + 100

            if (waitTime > 100) {
                log.debug("${javaClass.simpleName} Set to fire again in " +
                    "${waitTime/1000} seconds")
            }

            // Invoke ourselves in the UI thread at the appropriate time.
            handler.postDelayed(this, waitTime)
        }
    }

    /**
     * Set a conversation the "live" conversation.
     *
     * @param recipients The set of recipients in the conversation.  This may be
     * empty if the User has not entered recipients yet.
     * @param conversationId The ID of the conversation.  May be null if a
     * conversation id has not been allocated yet, in which case nothing is set.
     *
     * See whether we have a ConversationState for this conversation. If we do,
     * keep track of it; if we don't, create one.  Then advance the previous
     * conversation as if it were inactive.
     */
    fun setConversation(recipients: Array<Recipient>,
                        conversationId: String?) {
        // Don't bother trying to set anything if the conversation ID is null.
        if (conversationId == null) {
            return
        }

        // Was this just set anyway?
        val cc = currentConversation
        if (cc != null && cc.matches(recipients, conversationId)) {
            // Yes: do nothing.
            return
        }

        // Look through for this conversation in the conversation list.
        var toSet: ConversationState? = null

        // There is no break, so if several states match, the last one in the list is used.
        for (cs in conversations) {
            if (cs.matches(recipients, conversationId)) {
                toSet = cs
            }
        }

        // If we don't yet have a conversation state for this set of
        // recipients, create one.
        if (toSet == null) {
            toSet = ConversationState(recipients, conversationId)
            // States are added here and never removed, so a conversation keeps its state when
            // revisited.
            conversations.add(toSet)
        }

        // Time to advance the previous conversation (if any).
        //
        // If the global state is now inactive, advance it to be inactive too
        // (with no timeout).
        //
        // Otherwise, just set it to active. We can't do more than that without
        // exceeding the allowable state advance rate, and in line with the
        // logic above, we'll let that advance next time setGlobalState is
        // called.
        if (cc != null) {
            if (globalChatState === ChatState.inactive) {
                cc.chatState = ChatState.inactive
                cc.timeout = 0
            } else {
                cc.chatState = ChatState.active
                cc.timeout = System.currentTimeMillis() + 119900
            }

            fireChatStateChanged(cc)
        }

        // Now set the new current conversation
        toSet.chatState = globalChatState
        // The new conversation inherits both the global state and its deadline.
        toSet.timeout = globalTimeout

        fireChatStateChanged(toSet)

        log.info("Changed conversation to: $toSet from $currentConversation")
        // This is assigned after logging, so the log shows the previous conversation.
        currentConversation = toSet
    }

    /**
     * Set the new Chat State for the Global state.  The current conversation
     * (if any) takes the same state.
     *
     * @param newState The new state for the user to be sent to the remote
     * client.
     */
    fun setGlobalState(newState: ChatState) {
        updateState(newState, true)
    }

    /**
     * Internal worker for the public setGlobalState method.  This is also
     * called by processTimeouts() to update the state.
     *
     * @param state The new global chat state
     * @param reschedule Whether to reschedule the next outgoing message.
     */
    fun updateState(state: ChatState,
                    reschedule: Boolean) {

        // Update the global chat state if different to before.
        if (globalChatState !== state) {
            log.info("Global chat state changed from: $globalChatState to $state")
            globalChatState = state
        }

        // Calculate how long to let this state last before advancing
        if (globalChatState === ChatState.composing) {
            // With the 100 ms scheduling margin, composing falls to paused about 5 s after the
            // last call, and active or paused fall to inactive about 2 min after it.
            globalTimeout = System.currentTimeMillis() + 4900
        } else if (globalChatState === ChatState.active
            || globalChatState === ChatState.paused) {
            globalTimeout = System.currentTimeMillis() + 119900
        } else {
            // Inactive or Gone.  No time-out.
            globalTimeout = 0
        }

        // Update the current conversation state if needed.
        val cc = currentConversation

        if (cc != null) {
            // A notification is sent only on a real change, but the deadline below is refreshed
            // every time.
            if (cc.chatState !== globalChatState) {
                log.info("$cc chat state changed from: ${cc.chatState} to $globalChatState")
                cc.chatState = globalChatState
                fireChatStateChanged(cc)
            }
            cc.timeout = globalTimeout
        }

        // When true, processTimeouts recomputes the earliest deadline and replaces the queued
        // callback.
        if (reschedule) {
            // Update the queued UI thread work (after cancelling)
            processTimeouts()
        }
    }

    /**
     * Internal Runnable used for the time-out handler.  This just performs
     * the time-out checks.
     */
    override fun run() {
        processTimeouts()
    }

    /** The conversation being shown changed: see [setConversation]. */
    fun setRecipients(recipients: Array<Recipient>, conversationId: String?) = setConversation(recipients, conversationId)

    /** The user's own chat state changed: see [setGlobalState]. */
    fun setState(newState: ChatState) = setGlobalState(newState)

    /** Stops the timers for good: nothing further is scheduled or sent. */
    fun stop() {
        running = false
        handler.removeCallbacks(this)
    }
}
