/*
 * Offers a single static slot for a Holder2 instance, null until assigned.
 */
package max;

public final class Holder2 {
    public static Holder2 instance;
}
