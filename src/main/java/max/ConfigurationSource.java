/*
 * A type-constructor contract in Kotlin reflection's type model. It exposes type parameter
 * descriptors, a classifier descriptor, a collection of ComparableKey entries and the
 * KotlinBuiltIns in use. withConfig gives back another ConfigurationSource for a given
 * KotlinTypeRefiner.
 */
package max;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;

public interface ConfigurationSource extends TypeConstructorMarker {
    ConfigurationSource withConfig(KotlinTypeRefiner scheduler);

    List<TypeParameterDescriptor> getItems();

    ClassifierDescriptor getSettings();

    boolean isEnabled();

    Collection<ComparableKey> getEntries();

    KotlinBuiltIns getPolicy();
}
