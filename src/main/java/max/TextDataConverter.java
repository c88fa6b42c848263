/*
 * Converter for TextData: getText returns the text field, and convert returns the same object cast
 * to TextData; both throw for other types.
 */
package max;

/**
 * Converter for TextData entries.
 */
public final class TextDataConverter extends BaseConverter {

    public TextDataConverter(Converters.ConverterOptions options) {
        super(options);
    }

    @Override
    public String getText(Object data) {
        return ((TextData)data).text;
    }

    @Override
    public TextData convert(Object data) {
        return ((TextData)data);
    }
}
