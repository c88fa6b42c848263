/*
 * Base for setting dialogs: subclasses build radio-button alerts from createRadioDialogBuilder and
 * give their setting name, and every cancel is reported as a Cancelled setting change.
 */
package max

import android.content.DialogInterface
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

abstract class SettingDialog() : BaseDialogFragment() {

  protected fun createRadioDialogBuilder(): AlertDialog.Builder {
    val builder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.dialogRadioButtons))
    builder.setNegativeButton(
        R.string.global_Cancel,
        DialogClickListener(this)
    )
    return builder
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // Runs after the base cancel handling and uses settingName from the subclass.
    errorReporter.reportEvent(
        "Setting changed",
        "Setting changed",
        settingName,
        "Cancelled",
        "Cancelled"
    )
  }

  protected abstract val settingName: String

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
