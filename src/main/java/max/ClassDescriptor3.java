/*
 * Describes a class declaration through getters for its members, enclosing class and type
 * parameters, and boolean flags for its modifiers; it joins three other node interfaces, and
 * nothing here changes the class.
 */
package max;

import java.util.Collection;

public interface ClassDescriptor3 extends ComposedInterface, DeclarationNode, Observable2 {
    ChildKey getVisibility();

    Collection<ConstructorInfo> getConstructors();

    ClassDescriptor3 getOuterClass();

    Collection<Session> getFunctions();

    Collection<MemberInfo> getProperties();

    Collection<MemberInfo> getMethods();

    Collection<NestedClassInfo> getNestedClasses();

    Collection<FieldInfo> getFields();

    boolean isData();

    boolean isAbstract();

    boolean isFinal();

    int getArity();

    boolean isInner();

    boolean isExpect();

    boolean isCompanion();

    Collection<TypedValue2> getTypeParameters();
}
