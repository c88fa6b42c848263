/*
 * Base for error callbacks that are also Kotlin functions from Throwable to Unit.
 */
package max;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public abstract class ErrorHandler implements Function1<Throwable, Unit> {

	public abstract void handle(Throwable err);

}
