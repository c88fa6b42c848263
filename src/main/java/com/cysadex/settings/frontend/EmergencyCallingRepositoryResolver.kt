@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.EmergencyCallingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the EmergencyCallingRepository from the component's Koin scope.
 */
class EmergencyCallingRepositoryResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> EmergencyCallingRepository {

  /**
   * A KoinScopeComponent component resolves from its own scope. Anything else falls back to the root
   * scope.
   */
  override fun invoke(): EmergencyCallingRepository {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(EmergencyCallingRepository::class, null, null)
  }
}
