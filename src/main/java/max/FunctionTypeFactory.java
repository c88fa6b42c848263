/*
 * Declares a single method that builds a function type from a container key, a list of flagged
 * types, a class key and a visitor pair.
 */
package max;

import java.util.List;
import kotlin.Pair;

public interface FunctionTypeFactory extends CallableMemberDescriptor {
    FunctionTypeFactory createFunctionType(
            ComparableKey container,
            List<TypeWithFlag> types,
            ComparableKey classId,
            Pair<TypeDescriptor.Visitor<?>, ?> e
    );

}
