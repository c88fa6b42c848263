/*
 * Column definition for SQL TEXT columns, optionally with a default value.
 */
package max;

import android.database.DatabaseUtils;

public final class TextColumn extends ColumnDefinition {

    public final String defaultValue;

    public final String sqlType;

    public TextColumn(String name) {
        super(name);
        this.sqlType = "TEXT";
        this.defaultValue = null;
    }

    /**
     * Only this constructor marks the column as having a default.
     */
    public TextColumn(String name, String defaultValue) {
        super(name);
        this.sqlType = "TEXT";
        this.hasDefault = true;
        this.defaultValue = defaultValue;
    }

    @Override
    public void appendDefaultValue(StringBuilder builder) {
        // The value is quoted and escaped for SQL, e.g. it's becomes 'it''s'.
        String defaultValue = this.defaultValue;
        builder.append(DatabaseUtils.sqlEscapeString(defaultValue));
    }

    @Override
    public String getSqlType() {
        return this.sqlType;
    }
}
