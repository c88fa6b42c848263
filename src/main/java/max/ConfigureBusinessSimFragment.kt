/*
 * Lets a user say whether they are on a business SIM and reports the chosen identity to a
 * BusinessSimListener. onCreate copies the view model's additional identities and business number
 * into fields through LiveData observers, and the click handlers read those fields later, so a Yes
 * tap before the identities arrive does nothing. Yes leads to a picker dialog, a direct pick or
 * the business number depending on how many identities there are, while No reports the default
 * identity. A pick reported through notifyIdentitySelected tells the view model first and then the
 * listener.
 */
package max

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Observer
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.PhoneNumberFormatter
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

/**
 * Asks business users whether they are using a business SIM and, if so,
 * which identity it belongs to.
 */
class ConfigureBusinessSimFragment : BoundServiceFragment() {

    private val viewModel: ChooseCallingModeViewModel by viewModel()
    private val numberFormatter: PhoneNumberFormatter by inject()
    private var businessSimListener: BusinessSimListener? = null
    /**
     * Null until the view model's LiveData first emits; onYesClicked returns early while it is
     * null.
     */
    @JvmField var additionalIdentities: List<String>? = null
    private var businessNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.additionalIdentities.observe(this, Observer { identities ->
            additionalIdentities = identities
        })
        viewModel.liveBusinessE164.observe(this, Observer { number ->
            businessNumber = number
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_configure_business_sim, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one newInstance writes; without it the back button keeps its
        // layout visibility.
        val showBackButton: Boolean = requireArguments().getBoolean("SHOULD_SHOW_BACK_BUTTON", false)
        if (showBackButton) {
            requireView().findViewById<View>(R.id.backButton).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
                businessSimListener?.onCancelled()
            }
        }

        val userName = viewModel.getDefaultIdentity()
        requireView().findViewById<TextView>(us.zoom.androidlib.R.id.title).text =
            getString(R.string.configure_business_sim_screen_title, userName)
        requireView().findViewById<TextView>(R.id.yesButtonSecondary).text =
            getString(R.string.using_business_sim, userName)
        requireView().findViewById<LinearLayout>(R.id.usingBusinessSimButton).setOnClickListener {
            onYesClicked()
        }
        requireView().findViewById<LinearLayout>(R.id.notUsingBusinessSimButton).setOnClickListener {
            // Declining reports the default identity and passes false for hasAdditionalIdentities
            // whatever the list holds.
            businessSimListener?.onIdentitySelected(viewModel.getDefaultIdentity(), hasAdditionalIdentities = false)
        }
    }

    private fun onYesClicked() {
        val identities = additionalIdentities ?: return
        LOG.logUserAction(
            "Clicked 'Yes I'm using a business SIM' and they have " +
                    "${identities.size} additional identities currently configured"
        )
        // For example, three identities show a radio dialog, one is reported at once, and none
        // falls back to businessNumber, which does nothing if that is also null.
        if (additionalIdentities!!.size > 1) {
            // Mutable holder shared by the item and Confirm lambdas, so Confirm reports the last
            // tapped item.
            val selectedIdentity = Ref.ObjectRef<String>()
            val nameArray = additionalIdentities!!.map {
                numberFormatter.formatForDisplay(it)
            }.toTypedArray()
            val dialog = AlertDialog.Builder(ContextThemeWrapper(context, R.style.dialogRadioButtons))
            dialog.setTitle(
                getString(
                    R.string.multiple_additional_identities_dialog_title,
                    viewModel.getDefaultIdentity()
                )
            )
            // -1 starts with no item checked; each tap records that identity and enables Confirm.
            dialog.setSingleChoiceItems(nameArray, -1) { dialogInterface, which: Int ->
                selectedIdentity.element = additionalIdentities!![which]
                (dialogInterface as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
            }
            dialog.setPositiveButton(
                getString(R.string.global_Confirm)
            ) { _, _ ->
                notifyIdentitySelected(selectedIdentity.element)
            }
            dialog.setNegativeButton(getString(R.string.global_Cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            val alertDialog = dialog.create()
            alertDialog.show()
            // Buttons exist only once the dialog is shown, so Confirm is disabled after show(); it
            // stays off until an item is tapped, so selectedIdentity.element is set before Confirm
            // reads it.
            val saveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            saveButton.isEnabled = false

        } else if (additionalIdentities!!.size == 1) {
            notifyIdentitySelected(additionalIdentities!!.single())
        } else {
            businessNumber?.let { notifyIdentitySelected(it) }
        }
    }

    fun notifyIdentitySelected(identity: String) {
        viewModel.onIdentitySelected()
        // True whenever the list is non-empty, so the business-number fallback reports false.
        businessSimListener?.onIdentitySelected(identity, additionalIdentities!!.isNotEmpty())
    }

    interface BusinessSimListener {
        fun onIdentitySelected(identity: String, hasAdditionalIdentities: Boolean)
        fun onCancelled()
    }

    companion object {
        @JvmField val LOG = AppLog2(ConfigureBusinessSimFragment::class.java)

        /**
         * The listener is kept in a field rather than in the arguments bundle, so only instances
         * built here have one.
         */
        fun newInstance(shouldShowBackButton: Boolean, businessSimListener: BusinessSimListener) =
            ConfigureBusinessSimFragment().apply {
                arguments = Bundle().apply { putBoolean("SHOULD_SHOW_BACK_BUTTON", shouldShowBackButton) }
                this.businessSimListener = businessSimListener
            }
    }

}
