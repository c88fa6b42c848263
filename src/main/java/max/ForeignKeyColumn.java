/*
 * Integer column that adds a foreign-key clause after its parent's constraints, so a referenced
 * table orders yields " REFERENCES orders ON DELETE CASCADE".
 */
package max;

public final class ForeignKeyColumn extends IntColumn {
    public final String referencedTable;

    public ForeignKeyColumn(String str, String str2) {
        super(str);
        this.referencedTable = str2;
    }

    @Override
    public void appendConstraints(StringBuilder sb) {
        super.appendConstraints(sb);
        sb.append(" REFERENCES ");
        sb.append(this.referencedTable);
        sb.append(" ON DELETE CASCADE");
    }
}
