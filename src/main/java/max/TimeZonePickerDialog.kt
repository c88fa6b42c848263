package max

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import us.zoom.androidlib.utils.ZmTimeZoneUtils
import java.util.TimeZone

/**
 * Time Zone picker
 */
class TimeZonePickerDialog : BaseDialogFragment() {

    /**
     * A callback that other classes can implement in order to know when a time zone has
     * been selected
     *
     */
    interface TimeZoneDialogCallback {
        /**
         * Indicates that a time zone was selected
         *
         * @param tz The selected time zone
         */
        fun onTimeZoneSelected(tz: TimeZone)
    }

    var callback : TimeZoneDialogCallback? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        try {
            // as? yields null instead of throwing when the activity lacks the interface, so
            // callback stays null.
            callback = this.activity as? TimeZoneDialogCallback
        } catch (e: ClassCastException) {
            LOG.errorWithThrowable("Activity must implement TimeZoneDialogCallback", e)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Throws if the dialog was shown without arguments. It reads "title" and
        // "default_zone_id".
        val bundle = requireArguments()
        val builder = AlertDialog.Builder(requireActivity(), R.style.dialogRadioButtons)

        // set the title
        builder.setTitle(bundle.getString("title"))

        val zoneMapList = ZmTimeZoneUtils.getZones(activity)

        // convert the map list to a string list of the zone ids
        val zoneIds = zoneMapList.map{it["id"] as? String}
        // Entries whose "id" is missing or not a String become null items.
        val zoneIdArray = zoneIds.toTypedArray()

        // set the basic list
        val defaultZoneId = bundle.getString("default_zone_id")
        // indexOf gives -1 when the default is absent or null, so no item starts checked.
        val defaultChoice = zoneIds.indexOf(defaultZoneId)
        builder.setSingleChoiceItems(zoneIdArray, defaultChoice,
            DialogClickListener2(this, zoneIds))

        // include the Cancel button
        builder.setNegativeButton(R.string.global_Cancel, DialogClickListener(this))

        // and return the finished dialog
        return builder.create()
    }

    companion object {

        val NONE: TimeZonePickerDialog? = null

        private val LOG = AppLog2(TimeZonePickerDialog::class.java)
    }
}
