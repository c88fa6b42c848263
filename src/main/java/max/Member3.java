/*
 * Describes a reflected Java member by its modifier flags and maps those flags to a visibility.
 */
package max;

import java.lang.reflect.Modifier;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;
import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaModifierListOwner;

public interface Member3 extends JavaModifierListOwner {
   int getModifiers();

   /** Maps reflection modifier flags to a visibility. */
   final class AccessMapper {
      public static Visibility visibilityOf(Member3 member) {
         int flags = member.getModifiers();
         if (Modifier.isPublic(flags)) {
            return Visibilities.Public.INSTANCE;
         } else if (Modifier.isPrivate(flags)) {
            return Visibilities.Private.INSTANCE;
         } else {
            // The flags are checked in the order public, private, protected; protected splits on
            // static, and a member with no access modifier gets package visibility. Example: flags
            // for protected static give ProtectedStaticVisibility.
            return Modifier.isProtected(flags) ? (Modifier.isStatic(flags) ? ProtectedStaticVisibility.INSTANCE : JavaVisibilities.ProtectedAndPackage.INSTANCE) : PackageVisibility.INSTANCE;
         }
      }
   }
}
