package max;

public final class BooleanConverter implements Converter {
    public static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public Object convert(Object value) {
        // Boolean.valueOf gives true only for "true" in any case; other text, null included, gives
        // false.
        return Boolean.valueOf(((TextSource) value).readText());
    }
}
