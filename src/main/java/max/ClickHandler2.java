/*
 * Routes clicks from six screens through one View.OnClickListener. Each constructor binds one
 * target object and fixes an action code from 0 to 5. onClick switches on that code, casts the
 * target back to its type and runs that screen's handler. Depending on the screen, the handler
 * logs the user action and then opens a fragment, saves entered data and routes onward, clears a
 * text field, shows a confirmation dialog, places a call, or finishes an activity. Code and target
 * never change after construction, so each branch's cast matches the type its constructor took.
 */
package max;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.login.frontend.StartupRouter;
import com.cysadex.tutorial.frontend.MobileNumberEntryActivity;
import com.cysadex.util.LoginPasswordTextInputLayout;
import com.cysadex.vm.frontend.DeletedItemsListFragment;
import com.cysadex.vm.frontend.MessageListFragment;
import com.cysadex.whatsnew.frontend.WhatsNewActivity;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinComponent;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. Only the constructors set it: 0 for
     * CallManagerFragment, up to 5 for WhatsNewActivity.
     */
    public final int action;
    /**
     * The screen or view the handler acts on. It is stored as Object and cast back inside the
     * branch chosen by action.
     */
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        int i = 0;
        // In every branch, the null check on the target throws before any work if a constructor
        // was given null.
        switch (action) {
            case 0:
                CallManagerFragment callManagerFragment = (CallManagerFragment) this.target;
                AppLog2 appLog2 = CallManagerFragment.LOG;
                Intrinsics.checkNotNullParameter(callManagerFragment, "this$0");
                CallManagerFragment.LOG.logUserAction("Clicked 'Call Manager'");
                CallManagerFragment callManagerFragment2 = null;
                // The view model's status type picks the next fragment. A status of none of the
                // three types leaves the fragment null, and the click then does nothing.
                CallManagerStatus callManagerStatus = callManagerFragment.getViewModel().status;
                if (callManagerStatus instanceof CallManagerStatus.BcmDataCallManagerStatus) {
                    callManagerFragment2 = new BcmFragment();
                } else if (callManagerStatus instanceof CallManagerStatus.ContextCallManagerStatus) {
                    callManagerFragment2 = new EasyCallManagerFragment();
                } else if (callManagerStatus instanceof CallManagerStatus.DefaultCallManagerStatus) {
                    callManagerFragment2 = new ProfileSelectionFragment();
                }
                if (callManagerFragment2 != null) {
                    FragmentManager supportFragmentManager = callManagerFragment.requireActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                    // Replaces whatever fills the activity's content view and records the
                    // transaction on the back stack, so Back returns to this screen.
                    fragmentTransaction.replace(android.R.id.content, callManagerFragment2, null);
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();
                    return;
                }
                return;
            case 1:
                MobileNumberEntryActivity mobileNumberEntryActivity = (MobileNumberEntryActivity) this.target;
                AppLog2 appLog22 = MobileNumberEntryActivity.LOG;
                Intrinsics.checkNotNullParameter(mobileNumberEntryActivity, "this$0");
                AppLog2 appLog23 = MobileNumberEntryActivity.LOG;
                appLog23.logUserAction("Clicked to continue to next screen");
                // Copies the field text into the activity's mobileNumber before logging, so the
                // same value is hashed for the log, tracked and stored.
                String mobileNumber = mobileNumberEntryActivity.mobileNumber = String.valueOf(((TextInputEditText) mobileNumberEntryActivity.findViewById(R.id.mobileNumberEditText)).getText());
                appLog23.info("Store mobile number: " + PiiRedactor.instance.hash(mobileNumber));
                // i works as a flag. Empty text leaves it 0 and the event records "Nothing"; any
                // entered character, say "5", makes it 1 and the event records "Number".
                if (mobileNumberEntryActivity.mobileNumber.length() > 0) {
                    i = 1;
                }
                String enteredValue = i != 0 ? "Number" : "Nothing";
                // Uses the activity's own Koin scope when it is a KoinScopeComponent, otherwise
                // the root scope. The same choice is reused for the StartupRouter lookup below.
                boolean isScopeComponent = (Object) mobileNumberEntryActivity instanceof KoinScopeComponent;
                AnalyticsTracker.trackEventWithData((AnalyticsTracker) (isScopeComponent ? ((KoinScopeComponent) (Object) mobileNumberEntryActivity).getScope() : KoinComponent.DefaultImpls.getKoin(mobileNumberEntryActivity).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "Mobile number entry shown", "Entered", enteredValue, false, 8);
                PreferenceStore2 preferenceStore2 = PreferenceStore2.INSTANCE;
                // Both preferences are written before routing, so whatever runs next already sees
                // the stored number and the flag for this entry screen.
                preferenceStore2.putString("mobilenumber", mobileNumberEntryActivity.mobileNumber, true);
                preferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.CellEntryDisplayed", true);
                // Only during app initialization does the router pick the next screen. In every
                // case the activity finishes afterwards.
                if (mobileNumberEntryActivity.isAppInitialization) {
                    ((StartupRouter) (isScopeComponent ? ((KoinScopeComponent) (Object) mobileNumberEntryActivity).getScope() : KoinComponent.DefaultImpls.getKoin(mobileNumberEntryActivity).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(StartupRouter.class), null, null)).launchDestination(mobileNumberEntryActivity, StartupRouter.StartupDestination.MOBILE_ENTRY);
                }
                mobileNumberEntryActivity.finish();
                return;
            case 2:
                TextInputLayout loginPasswordTextInputLayout = (LoginPasswordTextInputLayout) this.target;
                AppLog2 appLog24 = LoginPasswordTextInputLayout.log;
                Intrinsics.checkNotNullParameter(loginPasswordTextInputLayout, "this$0");
                EditText editText = loginPasswordTextInputLayout.getEditText();
                // Clearing happens only when the layout has an edit text whose text is non-null;
                // otherwise the click is ignored.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                FragmentTransaction transaction;
                Fragment deletedItemsListFragment = (DeletedItemsListFragment) this.target;
                AppLog2 appLog25 = DeletedItemsListFragment.LOG;
                Intrinsics.checkNotNullParameter(deletedItemsListFragment, "this$0");
                DeletedItemsListFragment.LOG.logUserAction("Clicked 'Empty Deleted Items'");
                // getFragmentManager may return null here. In that case no transaction exists, and
                // the dialog below is built but never shown.
                FragmentManager fragmentManager = deletedItemsListFragment.getFragmentManager();
                if (fragmentManager == null) {
                    transaction = null;
                } else {
                    transaction = fragmentManager.beginTransaction();
                }
                if (transaction != null) {
                    // Adding the transaction to the back stack lets Back dismiss the dialog by
                    // popping it.
                    transaction.addToBackStack(null);
                }
                ConfirmDeleteAllDialogFragment.Companion companion = ConfirmDeleteAllDialogFragment.Companion;
                ConfirmDeleteAllDialogFragment confirmEmptyDialog = new ConfirmDeleteAllDialogFragment();
                // Registers the deleted items list as the dialog's target fragment, with request
                // code 0.
                confirmEmptyDialog.setTargetFragment(deletedItemsListFragment, 0);
                if (transaction != null) {
                    confirmEmptyDialog.show(transaction, "ConfirmEmptyDialog");
                    return;
                }
                return;
            case 4:
                MessageListFragment messageListFragment = (MessageListFragment) this.target;
                AppLog2 appLog26 = MessageListFragment.logger;
                Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
                MessageListFragment.logger.logUserAction("Clicked 'initialize mailbox' button");
                // Without a stored access number the click does nothing: no event is tracked and
                // no call is placed.
                String stringOrNull = PreferenceStore2.INSTANCE.getStringOrNull("access number", false);
                if (stringOrNull != null) {
                    ((AnalyticsTracker) messageListFragment.analytics.getValue()).trackEvent("VM call to initialize");
                    CallHelper callHelper = messageListFragment.dialer;
                    // The event is tracked even when no dialer is set; in that case no call
                    // follows.
                    if (callHelper != null) {
                        String formatE164Static = ((PhoneNumberFormatter) messageListFragment.commonServices.getValue()).formatE164Static(stringOrNull);
                        // Formatting the stored number to E.164 must succeed. A null result throws
                        // here, before any call is attempted.
                        Intrinsics.checkNotNull(formatE164Static);
                        CallHelper.Companion companion2 = CallHelper.Companion;
                        callHelper.placeCallForResult(formatE164Static, "Voicemail", "INITVM", messageListFragment, 1, true);
                        return;
                    }
                    return;
                }
                return;
            // Action 5 lands here. The constructors only set 0 through 5, so no other code reaches
            // this branch.
            default:
                WhatsNewActivity whatsNewActivity = (WhatsNewActivity) this.target;
                AppLog2 appLog27 = WhatsNewActivity.LOG;
                Intrinsics.checkNotNullParameter(whatsNewActivity, "this$0");
                WhatsNewActivity.LOG.logUserAction("Clicked 'Continue to app'");
                whatsNewActivity.finishWithEmergencyCheck();
                return;
        }
    }

    /**
     * Each constructor fixes the action code that matches its parameter type, which keeps the cast
     * in onClick valid.
     */
    public ClickHandler2(MobileNumberEntryActivity target) {
        this.action = 1;
        this.target = target;
    }

    public ClickHandler2(LoginPasswordTextInputLayout target) {
        this.action = 2;
        this.target = target;
    }

    public ClickHandler2(DeletedItemsListFragment target) {
        this.action = 3;
        this.target = target;
    }

    public ClickHandler2(MessageListFragment target) {
        this.action = 4;
        this.target = target;
    }

    public ClickHandler2(WhatsNewActivity target) {
        this.action = 5;
        this.target = target;
    }

    public ClickHandler2(CallManagerFragment target) {
        this.action = 0;
        this.target = target;
    }
}
