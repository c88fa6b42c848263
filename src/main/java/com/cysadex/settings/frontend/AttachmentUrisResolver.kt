@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.settings.frontend

import max.AttachmentUris
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.component.KoinScopeComponent

/**
 * Resolves the AttachmentUris from the component's Koin scope.
 */
class AttachmentUrisResolver(
  private val component: KoinComponent,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> AttachmentUris {

  /**
   * A KoinScopeComponent resolves from its own scope. Any other component falls back to the root scope.
   */
  override fun invoke(): AttachmentUris {
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    return scope.get(AttachmentUris::class, null, null)
  }
}
