/*
 * Abstraction over a reflective member that can be called with an argument array and reports its
 * return and parameter types. The nested check throws IllegalArgumentException when the argument
 * count differs from the callable's parameter count.
 */
package max;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface Invokable<M extends Member> {

	Object call(Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException;

	Type getReturnType();

	M getMember();

	List<Type> getParameterTypes();

	final class ArgumentChecks {

		public static <M extends Member> void checkArgumentCount(Invokable<? extends M> invokable, Object[] args) {
			// E.g. two expected and three given produces "Callable expects 2 arguments, but 3 were
			// provided."
			if (SetFactory.parameterCount(invokable) != args.length) {
				throw new IllegalArgumentException(StringAppender.appendAndBuild(MessageFactory.newMessage("Callable expects ")
					.append(SetFactory.parameterCount(invokable)).append(" arguments, but "), args.length, " were provided."));
			}
		}
	}
}
