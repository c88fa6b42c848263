package max

import android.content.Context
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.net.URLDecoder

object AccountListParser {

    private val LOG = AppLog2(AccountListParser::class.java)

    // Input is a "|"-separated list of URL-encoded "name:number" entries.
    @JvmStatic fun parseAccountList(
        context: Context,
        accounts: String,
        myNumber: String?
    ): ArrayList<NameNumberPair> {
        PiiRedactor.getInstance().hash(accounts)
        val result = ArrayList<NameNumberPair>()

        val pairs = accounts.split("|")
        for (nameNumberPair in pairs) {
            // "Work%20Phone:123" gives name "Work Phone" and number "123". An entry without ":"
            // has no second part and is skipped.
            val nameNumberSplit = nameNumberPair.split(":")
            if (nameNumberSplit.size < 2) continue
            var name = URLDecoder.decode(nameNumberSplit[0])
            var number = URLDecoder.decode(nameNumberSplit[1])
            PiiRedactor.getInstance().hash(name)
            PiiRedactor.getInstance().hash(number)
            // "XXX" stands for the user's own phone
            if ("XXX" == name) {
                name = context.getString(R.string.my_phones_account_phone)
                number = myNumber
            }

            // number is null when "XXX" is given and myNumber is null, so it becomes "".
            result.add(NameNumberPair(name ?: "", number ?: "", true))
        }

        return result
    }
}
