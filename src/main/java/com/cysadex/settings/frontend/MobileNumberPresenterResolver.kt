/*
 * Looks up a MobileNumberPresenter in the Scope held since construction each time it is invoked,
 * passing no qualifier or parameters.
 */
package com.cysadex.settings.frontend

import max.MobileNumberPresenter
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves the MobileNumberPresenter through the given scope.
 */
class MobileNumberPresenterResolver(
  private val scope: Scope,
  qualifier: Qualifier?,
  deferred: Function0<*>?
) : () -> MobileNumberPresenter {

  override fun invoke(): MobileNumberPresenter {
    return scope.get(MobileNumberPresenter::class, null, null)
  }
}
