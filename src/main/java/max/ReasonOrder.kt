package max

import com.cysadex.im.frontend.InvalidRecipientReason

/**
 * Orders the reasons a recipient is invalid as the enum declares them, so that the first reason
 * after sorting is the one to show.
 */
object ReasonOrder : Comparator<InvalidRecipientReason> {
    override fun compare(a: InvalidRecipientReason, b: InvalidRecipientReason): Int = a.ordinal.compareTo(b.ordinal)
}
