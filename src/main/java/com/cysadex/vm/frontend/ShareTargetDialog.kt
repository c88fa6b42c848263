/*
 * Builds an app chooser whose entries are the email apps followed by the MMS apps, and decides how
 * to send once an app is picked. If the picked entry is in the email list, the email intent is
 * used; otherwise the MMS intent is used. When there is more than one recipient, a second dialog
 * lists them, and the app is launched only after a recipient is tapped. With one recipient or
 * none, the app is launched at once and null is returned. Every launch is followed by
 * recordChoice, which reports the analytics event.
 */
package com.cysadex.vm.frontend

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.appcompat.app.AlertDialog
import com.cysadex.analytics.Analytics
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AnalyticsTracker
import max.AppChooser
import max.AppLog2
import max.IntentResolution.MappedResolution
import max.IntentResolution.StringListResolution
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Modal dialog box used for choosing a target to share or forward to.
 *
 * This asks the user not only whether to send an email or an SMS, but also who
 * to send it to.
 */
internal class ShareTargetDialog
(private val context:Context,
 title:String?,
 emailResolution:StringListResolution?,
 mmsResolution:MappedResolution?,
 private val analyticsEvent:String?,
 private val analytics:Analytics?) :
        AppChooser(context, title.orEmpty(), mergeResolveInfos(emailResolution, mmsResolution), true), KoinComponent {

    override fun createDialogForApp(chosen:ResolveInfo):Dialog? {
        // return null if no dialogs required
        lateinit var method:SendMethod
        lateinit var intent:Intent

        // Anything outside the email list is treated as SMS, so the matching intent must be
        // non-null or the !! throws.
        if (emailTargets.contains(chosen)) {
            method = SendMethod.EMAIL
            intent = emailIntent!!
        } else {
            method = SendMethod.SMS
            intent = mmsIntent!!
        }

        var dlg:AlertDialog? = null
        // With a single recipient no extra is added here, and the intent is launched as it was
        // built.
        if (method == SendMethod.EMAIL && emailRecipients.size > 1) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.details_popup_menu_send_to)

            builder.setItems(emailRecipients.toTypedArray()) { _, which ->
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailRecipients[which]))
                launchApp(chosen, intent)
                recordChoice(method)
            }
            dlg = builder.create()
        } else if (method == SendMethod.SMS && mmsRecipients.size > 1) {
            // The keys are the labels shown to the user; the picked label is mapped back to its
            // value, which is sent as the "address" extra.
            val items = mmsRecipients.keys.toTypedArray<String>()
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.details_popup_menu_send_to)

            builder.setItems(items) { _, which ->
                intent.putExtra("address", mmsRecipients[items[which]])
                launchApp(chosen, intent)
                recordChoice(method)
            }
            dlg = builder.create()
        } else {
            launchApp(chosen, intent)
            recordChoice(method)
        }
        return dlg
    }

    fun recordChoice(chosenMethod:SendMethod) {
        // The method tag is added only for forward and reply events, and only when an analytics
        // object exists to hold it. A null event is not in the list, so contains returns false.
        if (FORWARD_REPLY_TAGS.contains(analyticsEvent) && analytics != null) {
            val methodTag:String = when(chosenMethod) {
                SendMethod.EMAIL -> "Email"
                SendMethod.SMS ->  "SMS"
            }
            analytics.put("Reply or forward with", methodTag)
        }

        // With analytics, the collected values are sent along with the event; without it, only the
        // event name is tracked.
        if (analytics != null) {
            analyticsServiceLazy.value.trackEventWithAnalytics(analyticsEvent, analytics)
        } else {
            analyticsServiceLazy.value.trackEvent(analyticsEvent)
        }
    }

    companion object {
        val LOG = AppLog2(ShareTargetDialog::class.java)
        val FORWARD_REPLY_TAGS = listOf("VM forward", "VM replied")

        //pull together in a specific order the resolve info for choices we will display to the user
        private fun mergeResolveInfos(emailResolution:StringListResolution?, mmsResolution:MappedResolution?):List<ResolveInfo> {
            // Email entries come first, so the chooser lists them before MMS entries. A null
            // resolution adds nothing, and an app found in both lists appears twice.
            val resolveItems = ArrayList<ResolveInfo>()
            resolveItems.addAll(emailResolution?.resolveInfos ?: emptyList())
            resolveItems.addAll(mmsResolution?.resolveInfos ?: emptyList())
            return resolveItems
        }
    }

    // Resolved through Koin on first use, which happens in recordChoice.
    private val analyticsServiceLazy: Lazy<AnalyticsTracker> = inject()
    private val emailIntent = emailResolution?.intent
    val emailRecipients = emailResolution?.stringValues ?: listOf<String>()
    private val emailTargets = emailResolution?.resolveInfos ?: listOf<ResolveInfo>()
    private val mmsIntent = mmsResolution?.intent
    val mmsRecipients = mmsResolution?.mappedValues ?: mapOf<String,String>()

    internal enum class SendMethod {
        EMAIL, SMS
    }
}
