package max;

import java.util.List;

public interface FunctionTypeFactory extends CallableMemberDescriptor {
    /**
     * Returns the same interface, so a result can create further function types.
     */
    FunctionTypeFactory createFunctionType(
            ComparableKey container,
            List<TypeWithFlag> types,
            ComparableKey classId,
            Pair3<TypeDescriptor.Visitor<?>, ?> e
    );

}
