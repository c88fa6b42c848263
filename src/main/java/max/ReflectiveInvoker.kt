/*
 * Adapts a reflected Method to Invokable in two ways. InstanceMethodInvoker takes the receiver as
 * the first call argument. BoundMethodInvoker keeps a fixed receiver and forwards every argument.
 */
package max

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type

internal sealed class ReflectiveInvoker(
        internal val unboxMethod: Method,
        private val parameterTypes: List<Type>) : Invokable {

    /**
     * Captured once from the method's declared return class when the invoker is built.
     */
    private val returnType: Type = unboxMethod.returnType
    override fun getReturnType(): Type = returnType
    override fun getParameterTypes(): List<Type> = parameterTypes
    /**
     * No backing member is exposed, even though a Method is held.
     */
    override fun getMember(): Member? = null

    /** Used on instance methods; the instance is passed as the first argument. */
    internal class InstanceMethodInvoker(
            instanceMethod: Method
    ) : ReflectiveInvoker(instanceMethod, listOf(instanceMethod.declaringClass)) {

        override fun call(args: Array<Any?>): Any? {
            checkArgumentCount(args)
            val instance = args[0]
            // The receiver is stripped off and the rest is forwarded; for example, [obj, 1, 2]
            // becomes invoke(obj, 1, 2), and [obj] becomes invoke(obj).
            val arguments = if (args.size <= 1) arrayOfNulls<Any>(0) else args.copyOfRange(1, args.size)
            return unboxMethod.invoke(instance, *arguments)
        }
    }

    /** Used on instance methods with an existing instance to be used. */
    internal class BoundMethodInvoker(
          boundMethod: Method,
          boundInstance: Any
    ) : ReflectiveInvoker(
            boundMethod,
            emptyList()), BoundInvokable {

        /**
         * The receiver is fixed at construction, so callers pass only the method's own arguments,
         * and the reported parameter types are empty.
         */
        private val instance: Any = boundInstance

        override fun call(args: Array<Any?>): Any? {
            checkArgumentCount(args)
            return unboxMethod.invoke(instance, *args)
        }
    }
}
