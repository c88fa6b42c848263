/*
 * Abstract binder stub that passes the sign-in callbacks interface descriptor to its zab base and
 * leaves the zae methods to subclasses.
 */
package max;

import com.google.android.gms.internal.base.zab;
import com.google.android.gms.signin.internal.zae;

public abstract class SignInCallbacksStub extends zab implements zae {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
