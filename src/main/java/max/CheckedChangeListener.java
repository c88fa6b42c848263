/*
 * One checkbox listener whose behavior is chosen by the constructor used: a call rating screen (id
 * 0), a BcmFragment (id 1) or a login screen (id 2). Each branch logs the user's action. The call
 * rating branch records a settings change, the BcmFragment branch sends a changed priority-caller
 * setting and reports it to analytics, and the login branch clears stored credentials and the
 * password field when unchecked.
 */
package max;

import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;

import android.text.Editable;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.cysadex.call.frontend.CallRatingActivity;
import com.cysadex.login.frontend.LoginActivity;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set only by the constructors, so it always matches the owner's type and the casts in
     * onCheckedChanged succeed.
     */
    public final int listenerId;
    public final Object owner;

    public CheckedChangeListener(CallRatingActivity owner) {
        this.listenerId = 0;
        this.owner = owner;
    }

    public CheckedChangeListener(LoginActivity owner) {
        this.listenerId = 2;
        this.owner = owner;
    }

    public CheckedChangeListener(BcmFragment owner) {
        this.listenerId = 1;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.listenerId) {
            // Checking 'Do not ask again' reports the call ratings setting as off, hence the
            // negated flag.
            case 0:
                CallRatingActivity callRatingActivity = (CallRatingActivity) this.owner;
                AppLog2 appLog2 = CallRatingActivity.LOG;
                Intrinsics.checkNotNullParameter(callRatingActivity, "this$0");
                String stateWord = "Unchecked";
                if (isChecked) {
                    stateWord = "Checked";
                }
                CallRatingActivity.LOG.logUserAction(stateWord + " 'Do not ask again'");
                callRatingActivity.ratingRepository.getValue().logSettingChanged(!isChecked, "Call ratings");
                return;
            case 1:
                BcmFragment bcmFragment = (BcmFragment) this.owner;
                AppLog2 appLog22 = BcmFragment.logger;
                Intrinsics.checkNotNullParameter(bcmFragment, "this$0");
                try {
                    AccountService account2 = bcmFragment.getAccount();
                    Intrinsics.checkNotNull(account2);
                    // Nothing is sent when the account already has the requested value.
                    if (account2.getPhoneSettings().allowsPriorityCallers() != isChecked) {
                        BcmFragment.logger.logUserAction(isChecked ? "Allowing priority callers" : "Not allowing priority callers");
                        // The tracker comes from the fragment's own Koin scope if it has one,
                        // otherwise from the root scope.
                        AnalyticsTracker.trackEventWithData((AnalyticsTracker) ((Object) bcmFragment instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) bcmFragment).getScope() : KoinComponent.DefaultImpls.getKoin(bcmFragment).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "BCM change allow priority callers", "Priority callers", isChecked ? "Allow priority callers" : "No priority callers", false, 8);
                        bcmFragment.sendUpdate(null, isChecked, null);
                        return;
                    }
                    return;
                } catch (AccountException unused) {
                    compoundButton.setOnCheckedChangeListener(null);
                    compoundButton.setChecked(!isChecked);
                    compoundButton.setOnCheckedChangeListener(this);
                    return;
                }
            // Any id other than 0 and 1 is treated as the login screen; only the id-2 constructor
            // produces one.
            default:
                LoginActivity loginActivity = (LoginActivity) this.owner;
                LoginActivity loginActivity2 = LoginActivity.NULL_INSTANCE;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                LoginActivity.LOG.logUserAction("Remember password checkbox ".concat(isChecked ? "checked" : "not checked"));
                // Checking the box only logs; unchecking clears saved credentials and then the
                // password text.
                if (!isChecked) {
                    MailboxAccountHelper.INSTANCE.clearSavedCredentials();
                    TextInputLayout textInputLayout = loginActivity.passwordBoxLayout;
                    Editable editable = null;
                    if (textInputLayout == null) {
                        // An unset password layout throws instead of skipping the clear; a missing
                        // EditText or text leaves the field as it is.
                        Intrinsics.throwUninitializedPropertyAccessException("passwordBoxLayout");
                        throw null;
                    }
                    EditText editText = textInputLayout.getEditText();
                    if (editText != null) {
                        editable = editText.getText();
                    }
                    if (editable != null) {
                        editable.clear();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
