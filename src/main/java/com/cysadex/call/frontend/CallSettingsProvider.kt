package com.cysadex.call.frontend

import android.content.Context
import com.cysadex.global.App
import max.AccountListParser
import max.NameNumberPair
import max.PpsStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The click-to-dial settings of the account: the phone of the user's own that a click-to-dial
 * call rings first, as chosen under "Call from" ("ctd_call_from" picks an entry of
 * "ctd_source_numbers" counting from 1; 0 means ask every time).
 */
class CallSettingsProvider(private val context: Context) : KoinComponent {
    suspend fun getCtdSourceNumber(): String = selectedSource()?.number ?: ""

    suspend fun getCtdSourceName(): String = selectedSource()?.name ?: ""

    /** The account's own number, the mailbox that click-to-dial calls are made for. */
    val username: String? get() = get<PpsStore>().username

    private fun selectedSource(): NameNumberPair? {
        val values = App.koinApp?.mailboxValues ?: return null
        val sources = values.getAsString("ctd_source_numbers") ?: return null
        val callFrom = values.getAsInteger("ctd_call_from") ?: 0
        val pairs = AccountListParser.parseAccountList(context, sources, get<PpsStore>().username)
        return if (callFrom in 1..pairs.size) pairs[callFrom - 1] else null
    }
}
