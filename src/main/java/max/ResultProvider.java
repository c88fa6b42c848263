/*
 * Declares a Named type that also supplies a Child through getResult.
 */
package max;

public interface ResultProvider extends Named {

    public Child getResult();
}
