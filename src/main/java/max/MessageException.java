/*
 * An unchecked exception that carries only a message, which may be null.
 */
package max;

import javax.annotation.Nullable;

public final class MessageException extends RuntimeException
{
    public MessageException(@Nullable final String s) {
        super(s);
    }
}
