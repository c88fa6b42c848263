package max;

import kotlin.jvm.functions.Function1;

/**
 * Names a column of the report_recipients table in full, for the recipients query.
 */
public final class ColumnFormatter {
    public static final Function1<String, CharSequence> TRANSFORM = column -> "report_recipients." + column;
}
