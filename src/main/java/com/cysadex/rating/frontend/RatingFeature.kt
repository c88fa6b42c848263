package com.cysadex.rating.frontend

import androidx.annotation.StringRes
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * The parts of the app the rating screen asks about. Each question's label is a format string
 * that takes the question number.
 */
enum class RatingFeature(@StringRes val label: Int) {
    OVERALL(R.string.rating_question_overall),
    CHAT(R.string.rating_question_chat),
    CALL(R.string.rating_question_call),
    MEETINGS(R.string.rating_question_meetings),
    CONTACTS(R.string.rating_question_contacts)
}
