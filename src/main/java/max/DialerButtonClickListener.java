/*
 * Handles clicks on the dialer's buttons, with the int given at construction choosing the action.
 * Value 0 shows the cursor in the dialed-number field, and 1 saves the typed number as a new
 * contact. Value 2 places a call, or recalls the last number when the field is empty, and any
 * other value deletes one character. Every branch reads views from the fragment's current view, so
 * clicks must come after that view exists. Services are looked up through Koin on each click
 * rather than held in fields.
 */
package max;

import org.koin.core.context.GlobalContext;
import kotlin.jvm.internal.Reflection;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.frontend.MainTab;
import org.koin.core.component.KoinScopeComponent;

public final class DialerButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 and 2 falls to the delete action.
     */
    public final int $r8$classId;
    public final DialerFragment fragment;

    public DialerButtonClickListener(DialerFragment dialerFragment, int i) {
        this.$r8$classId = i;
        this.fragment = dialerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0: {
                DialerFragment this$0 = this.fragment;
                View root = this$0.getView();
                ((EditText) (root != null ? root.findViewById(R.id.dialedNumberView) : null)).setCursorVisible(true);
                return;
            }
            case 1: {
                DialerFragment this$0 = this.fragment;
                DialerFragment.log.info("Clicked Add button with number");
                View root = this$0.getView();
                // With an empty field Add does nothing: no haptic feedback and no contact is
                // created.
                if (((EditText) (root == null ? null : root.findViewById(R.id.dialedNumberView))).length() != 0) {
                    View root2 = this$0.getView();
                    ((LinearLayout) (root2 == null ? null : root2.findViewById(R.id.addButton))).performHapticFeedback(1);
                    // Resolves ContactsHelper from the fragment's own Koin scope when the fragment
                    // is a KoinScopeComponent, and otherwise from the global root scope. The call
                    // branch uses the same lookup for AnalyticsTracker.
                    ContactsHelper contactAdder = (ContactsHelper) ((Object) this$0 instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) this$0).getScope()
                            : GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(ContactsHelper.class), null, null);
                    FragmentActivity hostActivity = this$0.getHostActivity();
                    View root3 = this$0.getView();
                    // Passes the host activity, the typed number as text, -1 and null to
                    // createContact.
                    contactAdder.createContact(hostActivity,
                            ((EditText) (root3 == null ? null : root3.findViewById(R.id.dialedNumberView))).getText().toString(),
                            -1, null);
                }
                return;
            }
            case 2: {
                DialerFragment this$0 = this.fragment;
                View root = this$0.getView();
                // A non-empty field places a call, while an empty one is filled with the last
                // stored target number instead.
                if (((EditText) (root == null ? null : root.findViewById(R.id.dialedNumberView))).length() != 0) {
                    View root2 = this$0.getView();
                    String number = ((EditText) (root2 == null ? null : root2.findViewById(R.id.dialedNumberView)))
                            .getText().toString();
                    // The number goes to the log only after PiiRedactor.redact.
                    DialerFragment.log.info("Clicked Call button, call target: " + PiiRedactor.INSTANCE.redact(number));
                    View root3 = this$0.getView();
                    ((LinearLayout) (root3 == null ? null : root3.findViewById(R.id.callButton))).performHapticFeedback(1);
                    ((AnalyticsTracker) ((Object) this$0 instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) this$0).getScope()
                            : GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("Dialer make call");
                    // When callService is null no call is placed, yet the event has already been
                    // tracked and the call button is still disabled below.
                    CallHelper callHelper = this$0.callService;
                    if (callHelper != null) {
                        callHelper.placeCallForResult(number, null, MainTab.DIALER.name(), this$0, 1, false);
                    }
                    View root4 = this$0.getView();
                    LinearLayout callButton = (LinearLayout) (root4 != null ? root4.findViewById(R.id.callButton) : null);
                    if (callButton != null) {
                        // The call button is disabled after a call request, and nothing in this
                        // listener enables it again.
                        callButton.setEnabled(false);
                    }
                } else {
                    // With no stored number, the default empty string is put into the field.
                    String lastNumber = PreferenceStore2.INSTANCE.getString("last target number", "", false);
                    DialerFragment.log.info("Clicked Call button, display target: " + PiiRedactor.INSTANCE.redact(lastNumber));
                    ((AnalyticsTracker) ((Object) this$0 instanceof KoinScopeComponent
                            ? ((KoinScopeComponent) (Object) this$0).getScope()
                            : GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope())
                            .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("Dialer show last number");
                    View root2 = this$0.getView();
                    ((EditText) (root2 == null ? null : root2.findViewById(R.id.dialedNumberView))).setText(lastNumber);
                    View root3 = this$0.getView();
                    EditText dialedNumber = (EditText) (root3 == null ? null : root3.findViewById(R.id.dialedNumberView));
                    View root4 = this$0.getView();
                    // Moves the cursor to the end of the recalled number, e.g. position 10 for a
                    // 10-digit number.
                    dialedNumber.setSelection(((EditText) (root4 == null ? null : root4.findViewById(R.id.dialedNumberView)))
                            .length());
                    View root5 = this$0.getView();
                    ((LinearLayout) (root5 != null ? root5.findViewById(R.id.deleteButton) : null)).setPressed(false);
                }
                return;
            }
            default: {
                DialerFragment this$0 = this.fragment;
                DialerFragment.log.info("Clicked Delete button");
                // 67 is KeyEvent.KEYCODE_DEL
                this$0.sendDigitKey(view, 67);
                return;
            }
        }
    }
}
