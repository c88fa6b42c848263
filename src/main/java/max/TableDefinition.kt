/*
 * Collects column definitions for one table and renders SQL to create or drop that table, and
 * lists its primary-key columns. Columns go into a map keyed by column name through the chainable
 * addColumn. Both createStatement and primaryKeyColumns walk the map as it is when they are read,
 * so columns must be added first.
 */
package max

import java.util.Hashtable

class TableDefinition(val tableName: String) {

    val columns = Hashtable<String, ColumnDefinition>()

    fun addColumn(column: ColumnDefinition): TableDefinition {
        // A column whose name is already present replaces the earlier one.
        columns[column.columnName] = column
        return this
    }

    val createStatement: String
        get() {
            logger.debug("createStatement")
            val sb = StringBuilder()
            sb.append("CREATE TABLE ").append(tableName).append(" (")
            // Hashtable enumeration does not follow insertion order, so columns may appear in a
            // different order from the addColumn calls, and with no columns the result is "CREATE
            // TABLE name ();".
            val colEnum = columns.elements()
            while (colEnum.hasMoreElements()) {
                val column = colEnum.nextElement()
                column.appendColumn(sb)
                // A comma goes only between columns, never after the last one.
                if (colEnum.hasMoreElements()) {
                    sb.append(",")
                } else {
                    break
                }
            }
            return sb.append(");").toString()
        }

    val dropStatement: String
        get() = "DROP TABLE IF EXISTS $tableName"

    val primaryKeyColumns: Array<String>
        get() {
            val pkCols = ArrayList<String>()
            val colEnum = columns.elements()
            while (colEnum.hasMoreElements()) {
                val column = colEnum.nextElement()
                if (column.primaryKey) {
                    pkCols.add(column.columnName)
                }
            }
            return pkCols.toTypedArray()
        }

    companion object {

        val logger = AppLog2(TableDefinition::class.java)
    }
}
