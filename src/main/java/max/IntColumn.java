package max;

/**
 * An integer column of a table definition.
 */
public class IntColumn extends ColumnDefinition {
    public IntColumn(String name) {
        super(name);
    }

    @Override
    public String getSqlType() {
        return "INTEGER";
    }
}
