/*
 * Shows an onboarding screen about business calling over the SIM and decides which of its parts
 * are visible. onViewCreated reads the IS_MULTI_PERSONA argument to show or hide the multi-persona
 * section and pick the dialler text. It also fills the title and body texts with the brand name
 * and the wholesale provider name, and attaches a click listener to each of four buttons. onResume
 * then switches between the contacts-sharing controls and a lone continue button, using whatever
 * the host has set in callbacks. handleBack is called from outside and clears the whole back
 * stack.
 */
package max

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.get

class CellularEducationFragment : BoundServiceFragment() {

    /**
     * Set by the host and read on every resume; while it is null the check falls back to false, so
     * the contacts controls stay visible.
     */
    var callbacks: EducationCallbacks? = null
    var dismissListener: EducationDismissListener? = null

    /**
     * Pops every entry of the activity's back stack, because a null name with
     * POP_BACK_STACK_INCLUSIVE clears it all. For example, with 3 entries all are popped and it
     * returns true; with 0 entries nothing happens and it returns false, so the caller can handle
     * Back itself.
     */
    fun handleBack(): Boolean {
        LOG.logUserAction("Pressed Back")

        val fragmentManager = requireActivity().supportFragmentManager
        val backStackEntryCount = fragmentManager.backStackEntryCount

        if (backStackEntryCount > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        // The count was read before popping, and popBackStack is asynchronous, so the result
        // describes the stack as it was when Back was pressed.
        return backStackEntryCount > 0
    }

    /**
     * isContactsHidden decides in onResume whether the contacts controls or the continue button
     * are shown.
     */
    interface EducationCallbacks {
        fun isContactsHidden(): Boolean
        fun onSkipped()
    }

    interface EducationDismissListener {
        fun onDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_cellular_calling_education, container, false)
    }

    override fun onResume() {
        super.onResume()

        // This runs on each resume rather than once in onViewCreated, so a change in the host's
        // answer shows up when the screen returns to the foreground.
        val areContactsHidden = callbacks?.isContactsHidden() ?: false

        // The two branches are mirror images: hidden contacts leave only continueButton, otherwise
        // the contacts container with its share and skip buttons replaces it.
        if (areContactsHidden) {
            requireView().findViewById<View>(R.id.contactsContainer).visibility = View.GONE
            requireView().findViewById<View>(R.id.shareContactsButton).visibility = View.GONE
            requireView().findViewById<View>(R.id.skipButton).visibility = View.GONE
            requireView().findViewById<View>(R.id.continueButton).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.contactsContainer).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.shareContactsButton).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.skipButton).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.continueButton).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing flag means single persona; requireArguments throws if the fragment was created
        // without any arguments bundle.
        val isMultiPersona = requireArguments().getBoolean("IS_MULTI_PERSONA", false)
        val multiPersonaEducationView = requireView().findViewById<View>(R.id.multiPersonaEducation)
        multiPersonaEducationView.visibility = if (isMultiPersona) View.VISIBLE else View.GONE

        val diallerTextResId = if (isMultiPersona) {
            R.string.onboarding_business_sim_dialler_text_multi_persona
        } else {
            R.string.onboarding_business_sim_dialler_text_single_persona
        }
        requireView().findViewById<TextView>(R.id.diallerText).setText(diallerTextResId)

        // Set dynamic text values
        val brandName = getString(R.string.BRAND_NAME)
        // Resolved from the Koin container on each view creation and used as a format argument for
        // two of the texts below.
        val wholeSaleProviderName = get<BrandingUtils>().getWholesaleProviderName()

        // Brand name and wholesale provider name are passed in this order as the title's format
        // arguments.
        requireView().findViewById<TextView>(us.zoom.androidlib.R.id.title).text = getString(
            R.string.onboarding_business_sim_title, brandName, wholeSaleProviderName
        )
        requireView().findViewById<TextView>(R.id.shareContactsText).text = getString(
            R.string.onboarding_business_sim_contacts_text, wholeSaleProviderName
        )

        requireView().findViewById<TextView>(R.id.multiPersonaText).text = getString(
            R.string.onboarding_business_sim_switching_numbers_text, brandName
        )

        // The listener receives this fragment plus an index, and each button gets its own: 0 back,
        // 1 share contacts, 2 skip, 3 continue.
        requireView().findViewById<ImageView>(R.id.backButton)
            .setOnClickListener(EducationClickListener(this, 0))
        requireView().findViewById<MaterialButton>(R.id.shareContactsButton)
            .setOnClickListener(EducationClickListener(this, 1))
        requireView().findViewById<MaterialButton>(R.id.skipButton)
            .setOnClickListener(EducationClickListener(this, 2))
        requireView().findViewById<MaterialButton>(R.id.continueButton)
            .setOnClickListener(EducationClickListener(this, 3))
    }

    companion object {
        /**
         * A typed null of this fragment's class.
         */
        val NONE: CellularEducationFragment? = null
        private val LOG: AppLog2 = AppLog2(CellularEducationFragment::class.java)
    }
}
