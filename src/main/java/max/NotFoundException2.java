/*
 * Zero-argument function that builds the message for a failed lookup of a class and qualifier.
 */
package max;

import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import org.koin.ext.KClassExtKt;

public final class NotFoundException2 extends Lambda implements Function0 {
    public final KClass<?> subject;

    public final Qualifier query;

    public NotFoundException2(KClass<?> extendedMember, Qualifier qualifier) {
        super(0);
        this.subject = extendedMember;
        this.query = qualifier;
    }

    @Override
    public Object invoke() {
        // For class a.B and no qualifier, the text is 'a.B' - q:'null' not found, since a null
        // qualifier is appended as null.
        StringBuilder sb = new StringBuilder().append('\'');
        sb.append(KClassExtKt.getFullName(subject));
        sb.append("' - q:'");
        sb.append(query);
        sb.append("' not found");
        return sb.toString();
    }
}
