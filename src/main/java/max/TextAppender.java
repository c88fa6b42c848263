/*
 * Appends prefix, text and suffix to the caller's builder and returns all its contents.
 */
package max;

public final class TextAppender {

    public static String appendWrapped(Bounds boundable, StringBuilder sb, String str) {
        sb.append(boundable.getPrefix());
        sb.append(str);
        sb.append(boundable.getSuffix());
        String sb2 = sb.toString();
        return sb2;
    }
}
