/*
 * Column definition whose SQL type is always the fixed string BLOB, set in the only constructor
 * and returned by getSqlType.
 */
package max;

public final class BlobType extends ColumnDefinition {

  public final String typeName;

  public BlobType(String name) {
    super(name);
    typeName = "BLOB";
  }

  @Override
  public String getSqlType() {
    return typeName;
  }
}
