/*
 * Joins the four arguments with no separators, e.g. "p",1,"of",2 gives "p1of2".
 */
package max;

public final class StringFormatter {
    public static String concat(String base, int number, String label, int pageNumber) {
        return base + number + label + pageNumber;
    }
}
