// Stand-in for androidx.annotation.RecentlyNonNull, which the Android SDK's android.jar carries and no registry serves.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
