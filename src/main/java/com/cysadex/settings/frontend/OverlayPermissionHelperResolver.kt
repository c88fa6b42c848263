@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import org.koin.core.component.KoinComponent
import max.OverlayPermissionHelper
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the OverlayPermissionHelper from the component's Koin scope.
 */
class OverlayPermissionHelperResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> OverlayPermissionHelper {

  /**
   * A KoinScopeComponent component resolves from its own scope. Anything else falls back to the root
   * scope.
   */
  override fun invoke(): OverlayPermissionHelper {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(OverlayPermissionHelper::class, null, null)
  }
}
