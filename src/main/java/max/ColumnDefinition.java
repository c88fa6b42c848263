/*
 * Builds one SQL column definition: the name, the subclass's SQL type, then constraints chosen by
 * the public flags. Example: column "id" with type INTEGER and notNull and unique set gives "id
 * INTEGER NOT NULL UNIQUE".
 */
package max;

public abstract class ColumnDefinition {
    public boolean caseSensitive;
    public final String columnName;
    public boolean notNull;
    public boolean hasDefault;
    public boolean unique;
    public boolean primaryKey;

    public ColumnDefinition(String name) {
        this.columnName = name;
        // Columns compare case-sensitively until this is cleared, which adds COLLATE NOCASE.
        this.caseSensitive = true;
    }

    public final void appendColumn(StringBuilder builder) {
        builder.append(columnName+" ");
        builder.append(getSqlType());
        appendConstraints(builder);
    }

    public void appendConstraints(StringBuilder builder) {
        if (this.notNull) {
            builder.append(" NOT NULL");
        }
        if (this.hasDefault) {
            builder.append(" DEFAULT ");
            appendDefaultValue(builder);
        }
        if (this.unique) {
            builder.append(" UNIQUE");
        }
        if (!this.caseSensitive) {
            builder.append(" COLLATE NOCASE");
        }
    }

    /**
     * Writes nothing here; override to supply the text written after DEFAULT.
     */
    public void appendDefaultValue(StringBuilder sb) {
    }

    public abstract String getSqlType();
}
