package max;

/**
 * The row id column of a table: an integer primary key that SQLite assigns in increasing order.
 */
public final class IdColumn extends ColumnDefinition {
    public IdColumn(String name) {
        super(name);
        this.primaryKey = true;
    }

    @Override
    public String getSqlType() {
        return "INTEGER PRIMARY KEY AUTOINCREMENT";
    }
}
