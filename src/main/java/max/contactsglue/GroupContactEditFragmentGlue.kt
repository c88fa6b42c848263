package max.contactsglue

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import max.*

// File-local names that GroupContactEditFragment calls, mapped onto this model's classes.

/** A string resource id, as the fragment keeps it. */
internal val Int.asResId: Int
    get() = this

/** The base fragment's add-selected button, looked up in this fragment's view. */
internal val GroupContactEditFragment.addSelectedButton: MaterialButton?
    get() = view?.findViewById(R.id.addSelectedButton)

/** The base fragment's toolbar, looked up in this fragment's view. */
internal val GroupContactEditFragment.toolbar: MaxToolbar?
    get() = view?.findViewById(R.id.invite_participants_activity_toolbar)

/** The name dialog; a number-input prompt opens with the keyboard shown. */
internal fun TextInputDialogFragment.Companion.newInstance(
    title: String,
    hint: String?,
    initialText: String?,
    allowEmpty: Boolean,
    numberInput: Boolean,
    confirmButtonText: String?,
    textValidator: (TextInputDialogFragment, String) -> Unit
): TextInputDialogFragment = newInstance(
    title, hint, initialText, allowEmpty = allowEmpty, showKeyboard = numberInput,
    confirmText = confirmButtonText, textValidator = textValidator
)

/** Sets the title; this toolbar has no separate automation id to set. */
internal fun MaxToolbar.setTitleFromResource(activity: BaseAppCompatActivity, titleId: Int, setAutomationId: Boolean) =
    setTitleFromResource(activity, titleId)
