/*
 * A suspend lambda that ignores its coroutine scope and calls perform(true) on the captured
 * account.
 */
package com.cysadex.settings.frontend

import max.Account
import kotlinx.coroutines.CoroutineScope

class OptionSelectedCoroutine(private val account: Account) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    account.perform(true)
  }
}
