/*
 * Java member type that combines the member and type-parameter-owner views and adds getParameters
 * for its value parameters.
 */
package max;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameterListOwner;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaValueParameter;

public interface ValueParameterOwner extends JavaMember, JavaTypeParameterListOwner {

  List<JavaValueParameter> getParameters();
}
