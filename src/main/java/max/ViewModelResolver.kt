@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package max

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** The activity's view model of class [clazz], made by Koin and kept in the activity's store. */
fun <T : ViewModel> resolveViewModel(
    owner: ComponentActivity,
    qualifier: Qualifier?,
    clazz: KClass<T>,
    parameters: ParametersDefinition?
): T = org.koin.androidx.viewmodel.resolveViewModel(
    clazz,
    owner.viewModelStore,
    null,
    owner.defaultViewModelCreationExtras,
    qualifier,
    owner.getKoinScope(),
    parameters
)
