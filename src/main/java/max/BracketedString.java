package max;

/**
 * A Wrapper class for a String that is used to output the contained string between < >
 */
public final class BracketedString {
    public final String value;

    public BracketedString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A null value prints as "<null>", since StringBuilder appends "null".
        return new StringBuilder().append('<').append(value).append('>').toString();
    }
}
