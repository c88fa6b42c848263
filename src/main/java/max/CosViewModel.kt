package max

import android.content.Context
import androidx.lifecycle.ViewModel

/**
 * View model giving a screen the class of service answers of CosSettings.
 */
class CosViewModel(val context: Context, val cosSettings: CosSettings) : ViewModel()
