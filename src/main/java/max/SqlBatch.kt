package max

import androidx.sqlite.db.SupportSQLiteDatabase

/** Runs [statements] on this database one after another, in the order given. */
fun SupportSQLiteDatabase.writeFields(vararg statements: String) {
    for (statement in statements) {
        execSQL(statement)
    }
}
