package max

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

/** The About screen's view model; the screen builds its AboutUiModel from the branding and assets it resolves through it. */
class AboutViewModel : ViewModel(), KoinComponent
