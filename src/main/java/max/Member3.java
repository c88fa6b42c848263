package max;

import java.lang.reflect.Modifier;

public interface Member3 extends Member {
   int getModifiers();

   /** Maps reflection modifier flags to a visibility. */
   final class AccessMapper {
      /**
       * Public and private are checked first. Protected splits on static, and any other flags give
       * package visibility. For example, protected|static gives ProtectedStaticVisibility.
       */
      public static Visibility visibilityOf(Member3 member) {
         int flags = member.getModifiers();
         if (Modifier.isPublic(flags)) {
            return VisibilityLevels.Public.INSTANCE;
         } else if (Modifier.isPrivate(flags)) {
            return VisibilityLevels.Private.INSTANCE;
         } else {
            return Modifier.isProtected(flags) ? (Modifier.isStatic(flags) ? ProtectedStaticVisibility.INSTANCE : ProtectedVisibility.INSTANCE) : PackageVisibility.INSTANCE;
         }
      }
   }
}
