/*
 * Narrows ResultBase so that copy() on a ResultSource is declared to return ResultData.
 */
package max;

public interface ResultSource extends ResultBase {
    @Override
    ResultData copy();
}
