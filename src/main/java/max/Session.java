/*
 * Extends the reflection Java member and type-parameter owner interfaces with an active flag, a
 * state object and a list of value parameters.
 */
package max;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameterListOwner;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaValueParameter;

public interface Session extends JavaMember, JavaTypeParameterListOwner {
  boolean isActive();

  ObservableFeature getState();

  List<JavaValueParameter> getItems();
}
