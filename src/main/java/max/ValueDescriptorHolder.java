/*
 * xx2 subtype, also implementing lj1, that returns the value given at construction from getValue.
 */
package max;

public final class ValueDescriptorHolder extends xx2 implements lj1{
    public final Object value;

    @Override
    public Object getValue() {
        return value;
    }

    public ValueDescriptorHolder(ja2 type, Object value){
        super(type,null);
        this.value = value;
    }
}
