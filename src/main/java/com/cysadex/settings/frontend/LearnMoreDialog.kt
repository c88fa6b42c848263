/*
 * Builds an alert dialog whose message is the outgoing cellular calling text with the brand name
 * filled in, closed by a single OK button.
 */
package com.cysadex.settings.frontend

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Explains cellular calling: outgoing calls over the mobile network show the brand's number.
 */
class LearnMoreDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val brandName = getString(R.string.BRAND_NAME)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.learn_more_cellular_activity_title)
            .setMessage(getString(R.string.learn_more_cellular_outgoing_content, brandName))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    /**
     * The tag "LearnMoreDialog" is the one under which the fragment manager can find the shown
     * dialog again.
     */
    fun display(fragmentManager: FragmentManager) = show(fragmentManager, "LearnMoreDialog")

    companion object {
        fun newInstance() = LearnMoreDialog()
    }
}
