@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.CosSettings
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the CosSettings from the component's Koin scope.
 */
class CosSettingsResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> CosSettings {

  /**
   * A KoinScopeComponent resolves from its own scope. Any other component falls back to the root scope.
   */
  override fun invoke(): CosSettings {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(CosSettings::class, null, null)
  }
}
