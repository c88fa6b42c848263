@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import max.RingtonePicker
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the RingtonePicker from the component's Koin scope.
 */
class RingtonePickerResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> RingtonePicker {

  /**
   * A KoinScopeComponent resolves from its own scope. Any other component falls back to the root scope.
   */
  override fun invoke(): RingtonePicker {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(RingtonePicker::class, null, null)
  }
}
