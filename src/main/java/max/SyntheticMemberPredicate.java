/*
 * Kotlin function object that takes a java.lang.reflect.Member and returns whether it is
 * synthetic, boxed as a Boolean. INSTANCE is the shared reusable copy. The owner, name and
 * signature overrides describe it as a reference to Member.isSynthetic. A null argument fails the
 * not-null parameter check, and a non-Member argument fails the cast.
 */
package max;

import java.lang.reflect.Member;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;

public final class SyntheticMemberPredicate extends FunctionReference implements Function1 {
    public static final SyntheticMemberPredicate INSTANCE = new SyntheticMemberPredicate();

    public SyntheticMemberPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Member member = (Member) o;
        Intrinsics.checkNotNullParameter(member, "p0");
        return member.isSynthetic();
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Member.class);
    }

    @Override
    public final String getSignature() {
        return "isSynthetic()Z";
    }

    @Override
    public final String getName() {
        return "isSynthetic";
    }
}
