/*
 * Maps every Account to the fixed string "?", whatever its name or type.
 */
package max

import android.accounts.Account

object AccountLabelMapper : (Account) -> String {
    override fun invoke(account: Account): String {
        return "?"
    }
}
