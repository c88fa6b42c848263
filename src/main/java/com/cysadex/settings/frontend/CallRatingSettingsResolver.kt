@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.CallRatingSettings
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the CallRatingSettings from the component's Koin scope.
 */
class CallRatingSettingsResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> CallRatingSettings {

  /**
   * A KoinScopeComponent uses its own scope. Other components look the settings up in the root scope.
   */
  override fun invoke(): CallRatingSettings {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(CallRatingSettings::class, null, null)
  }
}
