/*
 * Passes false to the BooleanDefault constructor, typed for ModelType.
 */
package max;

public final class FalseDefaultSetting extends BooleanDefault<ModelType> {
    public FalseDefaultSetting() {
        super(false);
    }
}
