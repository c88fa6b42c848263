package max;

public final class TextUtil {

    /** Joins the three parts into one string. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
