package max;

public final class FloatConverter implements Converter2 {
    public static final FloatConverter INSTANCE = new FloatConverter();

    @Override
    public Object convert(Object input) {
        // Input must be a TextSource; any other type throws ClassCastException.
        return Float.valueOf(((TextSource) input).readFloat());
    }
}
