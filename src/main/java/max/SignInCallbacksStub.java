package max;

/**
 * Binder stub identified by the sign-in callbacks descriptor string.
 */
public abstract class SignInCallbacksStub extends DescriptorBinder implements BinderInterface {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
