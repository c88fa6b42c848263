/*
 * Holds the identity of a Kotlin function reference: receiver, owner class, name, signature, arity
 * and flags. Two references are equal only when every one of these matches. toString renders
 * through Kotlin's Reflection.
 */
package max;
import kotlin.jvm.internal.FunctionBase;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public class CallableReference implements FunctionBase, Serializable {
    
    public final Object receiver;
    public final Class ownerClass;
    public final String name;
    public final String signature;
    public final boolean adaptedFlag;
    public final int arity;
    public final int flags;

    public CallableReference(int arity, Object ownerInstance, Class ownerClass,
                             String functionName, String functionSignature, int flags) {
        receiver = ownerInstance;
        this.ownerClass = ownerClass;
        name = functionName;
        signature = functionSignature;
        // Bit 0 of flags is the adapted marker and the remaining bits are stored shifted down; for
        // flags 5 (binary 101), adaptedFlag is true and this.flags becomes 2.
        adaptedFlag = (flags & 1) == 1;
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override public int getArity() { return arity; }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CallableReference)) return false;

        CallableReference that = (CallableReference) other;
        // receiver and ownerClass may be null, but name and signature are dereferenced directly,
        // so they must not be.
        return adaptedFlag == that.adaptedFlag &&
                arity == that.arity &&
                flags == that.flags &&
                Intrinsics.areEqual(receiver, that.receiver) &&
                Intrinsics.areEqual(ownerClass, that.ownerClass) &&
                name.equals(that.name) &&
                signature.equals(that.signature);
    }

    @Override public int hashCode() {
        // Each field is added and then multiplied by 31, with a null field counting as 0, so
        // references that are equal under equals hash the same.
        int result = (receiver != null ? receiver.hashCode() : 0) * 31;
        result = (result + (ownerClass != null ? ownerClass.hashCode() : 0)) * 31;
        result = (result + name.hashCode()) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = (result + signature.hashCode()) * 31 + (adaptedFlag ? 1231 : 1237);
        result = result * 31 + arity;
        result = result * 31 + flags;
        return result;
    }

    @Override public String toString() { return Reflection.renderLambdaToString(this); }
}
