/*
 * Column definition of SQL type INTEGER. When its default is written, the raw text is used if set,
 * otherwise the stored int.
 */
package max;

public class IntegerLiteralNode extends ColumnDefinition {

  public final String typeName;
  public String rawValue;
  public final int intValue;

  @Override
  public String getSqlType() {
    return this.typeName;
  }

  @Override
  public void appendDefaultValue(StringBuilder buffer) {
    buffer.append(this.rawValue != null ? (Object) this.rawValue : (Object) this.intValue);
  }

  public IntegerLiteralNode(String columnName) {
    super(columnName);
    this.typeName = "INTEGER";
    // Unlike the two-argument constructor, this one stores -1 and does not set hasDefault.
    this.intValue = -1;
  }

  public IntegerLiteralNode(String columnName, int intValue) {
    super(columnName);
    this.typeName = "INTEGER";
    this.hasDefault = true;
    this.intValue = intValue;
  }
}
