/*
 * Declares seven boolean feature switches, A to G, together with a default implementation.
 * DefaultFlagValues is used through its single INSTANCE and keeps no state. It answers true for
 * feature C only and false for the other six, so each call always returns the same value.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public interface DefaultFlags {
    boolean isFeatureA();

    boolean isFeatureB();

    boolean isFeatureC();

    boolean isFeatureD();

    boolean isFeatureE();

    boolean isFeatureF();

    boolean isFeatureG();

    public static final class DefaultFlagValues implements DefaultFlags {
        public static final DefaultFlagValues INSTANCE = new DefaultFlagValues();

        @Override // max.DefaultFlags
        public boolean isFeatureC() {
            // This check that this is non-null can never fail inside an instance method, and the
            // same holds for each override below.
            Intrinsics.checkParameterIsNotNull(this, "this");
            return true;
        }

        @Override // max.DefaultFlags
        public boolean isFeatureA() {
            Intrinsics.checkParameterIsNotNull(this, "this");
            return false;
        }

        @Override // max.DefaultFlags
        public boolean isFeatureD() {
            Intrinsics.checkParameterIsNotNull(this, "this");
            return false;
        }

        @Override // max.DefaultFlags
        public boolean isFeatureE() {
            Intrinsics.checkParameterIsNotNull(this, "this");
            return false;
        }

        @Override // max.DefaultFlags
        public boolean isFeatureG() {
            Intrinsics.checkParameterIsNotNull(this, "this");
            return false;
        }

        @Override // max.DefaultFlags
        public boolean isFeatureB() {
            Intrinsics.checkParameterIsNotNull(this, "this");
            return false;
        }

        @Override // max.DefaultFlags
        public boolean isFeatureF() {
            Intrinsics.checkParameterIsNotNull(this, "this");
            return false;
        }
    }
}
