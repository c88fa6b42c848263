/*
 * Drives the call manager screen. It inflates the bcm layout, shows the account's ring mode,
 * do-not-disturb, priority caller and forwarding state, and sends the user's changes to the bound
 * service. State comes in two ways: through the service binding stored in onServiceConnected, and
 * through broadcasts heard by a receiver that exists only between onResume and onPause. Both paths
 * end in refresh, which reads the account's phone settings and passes them to applyState. User
 * changes also arrive as broadcasts: a forwarding change is formatted and sent through sendUpdate,
 * while a ring mode change selects the matching rows at once and then calls setRingMode.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.koin.core.component.inject
import com.cysadex.callmanager.frontend.CallManagerStatusRow
import com.cysadex.callmanager.frontend.CallManagerStatusRowNotTinted
import com.cysadex.callmanager.frontend.RingMode
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab

/**
 * Handles the call manager page, which lets the user choose how incoming calls are handled
 */
class BcmFragment : CallManagerFragment() {

  override val tabName: String = MainTab.BCM.toString()
  /** The bound service's account, null while unbound. */
  val account: AccountService?
    get() = appService
  /** Ring mode and forwarding updates go through the bound service's AppServiceBinding; null while unbound. */
  private var service: AppServiceBinding? = null

  /**
   * Assigned in onCreateView; onStart, applyState and the receiver all read it, so none of them
   * may run before the view is created.
   */
  lateinit private var mainView: View
  /**
   * Non-null only while the fragment is resumed, so broadcasts that arrive while paused are not
   * seen; onResume calls refresh to catch up on them.
   */
  private var receiver: BroadcastFilterReceiver? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    mainView = inflater.inflate(R.layout.bcm, container, false)
    bindForwardingNumberView(mainView)
    return mainView
  }

  override fun onPause() {
    // Unregistering and clearing here pairs with the registration in onResume, so each resume
    // registers exactly one fresh receiver.
    receiver?.unregister()
    receiver = null

    super.onPause()
  }

  override fun onResume() {
    super.onResume()

    // A new anonymous receiver is built on each resume; its filter lists the same three actions
    // that onReceive dispatches on.
    this.receiver = object : BroadcastFilterReceiver() {
      override fun createIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED")
        filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER")
        filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.FORWARDING_NUMBER_REJECTED")
        return filter
      }

      override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
          "com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED" -> {
            refresh()
          }
          "com.cysadex.cp.New_Horizon_Communications_1216.FORWARDING_NUMBER_REJECTED" -> {
            ActionDispatcher(context).show(R.string.call_manager_forwarding_number_rejected)
          }
          "com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER" -> {
            // The user-change broadcast must carry extras, because the non-null assertion throws
            // on an intent without them.
            val bundle = intent.extras!!
            if (bundle.getBoolean("UserChangedForward", false)) {
              val rawForwardingNumber = bundle.getString("CallManagerForwardingNumber")
              // The formatter is resolved from Koin only when a forwarding change arrives, not
              // when the fragment is created.
              val commonService: PhoneNumberFormatter by inject()
              val newForwardingNumber = commonService.formatForCommportal(rawForwardingNumber)
              logger.info("Forwarding number number reformatted to formattedNumber")
              sendUpdate(null, null, newForwardingNumber)
            }
            else {
              val rawPriority = bundle.getString("CallManagerProfileName")
              if (rawPriority != null) {
                // valueOf throws IllegalArgumentException for a name that is not a RingMode
                // constant, so the profile name must match an enum constant exactly.
                val priority = RingMode.valueOf(rawPriority)
                // Rows are updated and the mode is sent only when this check returns true;
                // otherwise the broadcast is dropped.
                if (EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update)) {

                  // Update the state
                  val ringRow: CallManagerStatusRow = mainView.findViewById(R.id.ring_account_phone_text)
                  val ringAllRow: CallManagerStatusRow = mainView.findViewById(R.id.ring_all_phones_together_text)
                  val ringOrderRow: CallManagerStatusRow = mainView.findViewById(R.id.ring_all_phones_in_order_text)
                  val forwardingRow: CallManagerStatusRow = mainView.findViewById(R.id.forward_to_another_number)
                  val availableRow: CallManagerStatusRowNotTinted = mainView.findViewById(R.id.bcm_available_selector)
                  val dndRow: CallManagerStatusRowNotTinted = mainView.findViewById(R.id.bcm_dnd_selector)

                  // For example, DND selects the DND row, deselects Available and shows the DND
                  // container, while DEFAULT hides that container. The ring rows keep their
                  // previous selection.
                  if (priority == RingMode.DEFAULT || priority == RingMode.DND) {
                    availableRow.isSelected = priority == RingMode.DEFAULT
                    dndRow.isSelected = priority == RingMode.DND

                    val ringContainer: View = mainView.findViewById<View>(R.id.bcm_dnd_container)
                    ringContainer.visibility = if (priority == RingMode.DND) View.VISIBLE else View.GONE
                  }
                  else {
                    // For example, RING_ORDER selects only the in-order row. The Available and DND
                    // rows are left as they were.
                    ringRow.isSelected = priority == RingMode.RING_ACCOUNT
                    ringAllRow.isSelected = priority == RingMode.RING_TOGETHER
                    ringOrderRow.isSelected = priority == RingMode.RING_ORDER
                    forwardingRow.isSelected = priority == RingMode.RING_FORWARD
                  }

                  // Send
                  service!!.setRingMode(priority, null, null, SendCallback())
                }
              }
            }
          }
        }
      }
    }
    // Registers before refresh so that a change broadcast sent during the refresh is not missed.
    this.receiver!!.register()
    refresh()
  }

  /**
   * Called when our service binds - bind details on screen
   */
  override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    super.onServiceConnected(name, service)
    // The binder must be a RemoteServiceInterface2, or the cast throws. The binding is kept so
    // that later ring mode and forwarding updates can use it.
    this.service = (service as RemoteServiceInterface2).getAppServiceBinding()
    refresh()
  }

  /**
   * Called when we start - hook up the checkbox and list click listeners
   */
  override fun onStart() {
    super.onStart()

    // The priority callers container may be absent from the layout, hence the null check. The two
    // list rows below are looked up without one.
    val priorityCallers = mainView.findViewById<View>(R.id.bcm_allow_priority_callers)
    if (priorityCallers != null) {
      val checkbox = priorityCallers.findViewById<CheckBox>(R.id.bcm_allow_priority_callers_checkbox)
      checkbox.setOnCheckedChangeListener(CheckedChangeListener(this))
    }
    // Listeners are set again on every start, and each set replaces the one before.
    mainView.findViewById<View>(R.id.bcm_priority_callers_list).setOnClickListener {
      this.showDetail(PriorityCallerFragment())
    }
    mainView.findViewById<View>(R.id.bcm_phones_to_ring_list).setOnClickListener {
      showDetail(CallManagerInfoFragment())
    }
  }

  /**
   * Fragment view has been created.  Hook up toolbar
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Casting to the non-null MaxToolbar throws if the view or the toolbar is missing.
    val toolbar = this.view?.findViewById<View>(R.id.toolbar) as MaxToolbar
    toolbar.setTitleFromResource(activity as BaseAppCompatActivity, R.string.call_manager_toolbar_title)
  }

  /**
   * Keep a log of our work
   */
  companion object {
    @JvmField
    val logger = AppLog2(BcmFragment::class.java)
  }

  /**
   * Default phone number for a forwarding number view - the account's current forwarding number, or empty
   */
  override val defaultNumber: String
    get() = try {
      // Gives an empty string when there is no forwarding number or the account throws
      // AccountException. Only that exception is caught, so an unbound account still throws.
      account!!.getPhoneSettings().forwardingNumber() ?: ""
    } catch (ex: AccountException) {
      ""
    }

  /**
   * Sends a call manager update to the server; the ring mode is always left unchanged.
   *
   * @param priority Ring mode requested by the caller (not sent)
   * @param forwarding Forwarding flag to send
   * @param forwardingNumber The number to forward to
   */
  fun sendUpdate(priority: RingMode?, forwarding: Boolean?, forwardingNumber: String?) {
    // The ring mode sent is always null, whatever priority holds; only the forwarding flag and
    // number reach setRingMode.
    service!!.setRingMode(null, forwarding, forwardingNumber, SendCallback())
  }

  /**
   * Logs the result of a call manager update
   */
  internal class SendCallback : ViewCallbacks.Listener {

    override fun onDismiss() {
      // Nothing to do on success
    }

    /**
     * Failures are only logged. The screen is not refreshed, so it keeps showing the optimistic
     * selection until the next refresh.
     */
    override fun onFailure(error: String?) {
      logger.info("BCM send gave error $error")
    }
  }
  /**
   * Show the detail screen for this particular row
   *
   * @param fragment The detail fragment to show
   */
  private fun showDetail(fragment: Fragment) {
    // Replaces the whole content area and adds the transaction to the back stack, so Back returns
    // to this screen. This line throws if the fragment has no activity.
    activity?.supportFragmentManager!!.beginTransaction().replace(android.R.id.content, fragment, "detail").addToBackStack(null).commit()
  }

  /**
   * Refresh details over and above the forwarding number
   */
  private fun refresh() {
    // Does nothing while unbound. An AccountException leaves the screen exactly as it was.
    account?.let {
      try {
        applyState(it.getPhoneSettings())
      }
      catch (ex: AccountException) {
      }
    }
  }

  /**
   * Update the screen to match the account's call manager state
   */
  private fun applyState(subscribers: SubscriberIndications) {
    logger.info("Reshowing UI")
    // If the account does not subscribe to call manager, nothing on the screen is touched.
    if (subscribers.callManager.subscribed) {
      val dndVisible = subscribers.doNotDisturb.subscribed
      val fmfmVisible = subscribers.findMeFollowMe.subscribed
      val forwardingVisible = subscribers.forwarding.subscribed
      val dndView = subscribers.isDoNotDisturbEnabled()

      // Selected
      mainView.findViewById<View>(R.id.bcm_available_selector).isSelected = !dndView
      val dndSelector = mainView.findViewById<View>(R.id.bcm_dnd_selector)
      dndSelector.isSelected = dndView
      dndSelector.visibility = if (dndVisible) View.VISIBLE else View.GONE
      // Shown only when DND is on and the account subscribes to priority callers. For example, DND
      // on without that subscription hides it.
      mainView.findViewById<View>(R.id.bcm_dnd_container).visibility =
        if (dndView && subscribers.doNotDisturb.priorityCallersSubscribed)
          View.VISIBLE
        else
          View.GONE

      val priorityView = subscribers.allowsPriorityCallers()
      val allowPriorityCallers = mainView.findViewById<View>(R.id.bcm_allow_priority_callers_checkbox)

      (allowPriorityCallers as? CheckBox)?.isChecked = priorityView

      mainView.findViewById<TextView>(R.id.bcm_priority_callers_list_title)?.let {
        TypefaceHelper.setEnabledStyle(it, priorityView)
      }
      // False only when DND is on and priority callers are not allowed. In that case the ring rows
      // below keep their old state, and the forwarding number view is hidden.
      val showFmfmPriority = subscribers.allowsPriorityCallers() || !dndView

      val forwardingNumber = subscribers.forwardingNumber()

      // An empty number counts as missing, so the forwarding row is disabled for both null and "".
      val forwardingNumberMissing = forwardingNumber == null || forwardingNumber.isEmpty()

      // Update as appropriate (subscribers we don't subscribe to are invisible)
      if (showFmfmPriority) {
        // Account-only ringing counts as selected when find-me-follow-me is disabled and
        // forwarding is not active.
        mainView.findViewById<View>(R.id.ring_account_phone_text).isSelected =
          subscribers.findMeFollowMe.disabled && !subscribers.forwarding.active
        val ringAllRow = mainView.findViewById<CallManagerStatusRow>(R.id.ring_all_phones_together_text)
        ringAllRow.isSelected = subscribers.findMeFollowMe.basicSimRing
        ringAllRow.visibility = if (fmfmVisible) View.VISIBLE else View.GONE
        val ringOrderRow = mainView.findViewById<CallManagerStatusRow>(R.id.ring_all_phones_in_order_text)
        ringOrderRow.isSelected = subscribers.isRingInOrder()
        ringOrderRow.visibility = if (fmfmVisible) View.VISIBLE else View.GONE

        val forwardingRow = mainView.findViewById<CallManagerStatusRow>(R.id.forward_to_another_number)
        forwardingRow.isSelected = subscribers.forwarding.active
        forwardingRow.visibility = if (forwardingVisible) View.VISIBLE else View.GONE
        forwardingRow.isEnabled = !forwardingNumberMissing
      }
      // Needs both the forwarding subscription and showFmfmPriority. For example, with forwarding
      // subscribed and DND on without priority callers, the view is hidden.
      forwardingNumberView!!.visibility = if (forwardingVisible && showFmfmPriority) View.VISIBLE else View.GONE

      // Display the forwarding number
      displayForwardingNumber(subscribers.forwardingNumber())
      val phonesToRingList = mainView.findViewById<View>(R.id.bcm_phones_to_ring_list)
      val phonesToRingTitle = mainView.findViewById<TextView>(R.id.bcm_phones_to_ring_list_title)
      // Enabled only for in-order or simultaneous ringing, the two modes that ring a list of
      // phones. The title turns gray whenever the list is disabled.
      phonesToRingList.isEnabled = subscribers.isRingInOrder() || subscribers.findMeFollowMe.basicSimRing
      // requireContext throws if the fragment is detached, so applyState must run while it is
      // attached.
      val context = requireContext()
      phonesToRingTitle.setTextColor(
          if (!phonesToRingList.isEnabled) Color.GRAY else ContextCompat.getColor(context, R.color.TEXT_COLOR_PRIMARY))
    }
  }
}
