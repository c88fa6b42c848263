package max;

import kotlin.jvm.functions.Function1;

public abstract class ErrorHandler implements Function1<Throwable, UnitSingleton> {

	/**
	 * Subclasses react here to the failure they receive.
	 */
	public abstract void handle(Throwable err);

}
