/*
 * Holds shared charset constants, with the default charset set to the same UTF-8 instance in the
 * static block.
 */
package max;

import java.io.File;
import java.nio.charset.Charset;

public final class Charsets2 {

    public static final Charset UTF_8;

    public static final Charset DEFAULT_CHARSET;

    static {
        String separator = File.separator;
        UTF_8 = Charset.forName("UTF-8");
        DEFAULT_CHARSET = UTF_8;
    }

}
