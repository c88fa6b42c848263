/*
 * Handles the text submitted from the add-chat-address dialog. The entered text gets a domain if
 * it has none and is turned into a Recipient. A valid result goes to the hosting activity's
 * ChatAddressListener; an invalid one closes the input dialog and opens an invalid-address dialog
 * that carries the raw entry.
 */
package max;
import kotlin.jvm.functions.Function2;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Receives the text from the AddChatAddressDialogFactory text
 * input dialog.
 * Validates the address. If valid, passes it on to the hosting activity;
 * if invalid, displays an 'invalid address' dialog.
 */
public final class AddChatAddressSubmitHandler extends Lambda implements Function2 {
    /**
     * Shared single instance, passed by AddChatAddressDialogFactory as the dialog's submit
     * callback.
     */
    public static final AddChatAddressSubmitHandler INSTANCE = new AddChatAddressSubmitHandler();

    @Override
    public Object invoke(Object addChatAddressDialog, Object enteredAddress) {

        TextInputDialogFragment addChatAddressDialog2 = (TextInputDialogFragment) addChatAddressDialog;
        String enteredAddress2 = (String) enteredAddress;

        Intrinsics.checkNotNullParameter(addChatAddressDialog2, "addChatAddressDialog");
        Intrinsics.checkNotNullParameter(enteredAddress2, "enteredAddress");

        AppLog2 log = AddChatAddressDialogFactory.LOG;
        PiiRedactor redactor = PiiRedactor.instance;
        // Only a hash of the entry is logged, so the address itself never reaches the log.
        MessageLogger3.log("Entered: ", redactor.hash(enteredAddress2), log);
        // The domain is added before validation, so the completed address is both the one checked
        // and the one handed on.
        String completeAddress = ImHelper.INSTANCE.addDomainIfMissing(enteredAddress2);
        Recipient.Companion recipientCompanion = Recipient.Companion;
        Recipient recipient = recipientCompanion.fromJid(null, completeAddress);

        if (recipient.isNumberValid()) {

            FragmentActivity activity = addChatAddressDialog2.getActivity();

            // If the activity does not implement ChatAddressListener, instance stays null and
            // checkNotNull throws rather than dropping the address.
            ChatAddressListener instance = null;
            if (activity instanceof ChatAddressListener) {
                instance = (ChatAddressListener) activity;
            }

            Intrinsics.checkNotNull(instance);
            instance.onChatAddressEntered(completeAddress);
            addChatAddressDialog2.dismiss();

        } else {

            log.warn("Entered address was invalid: " + redactor.hash(completeAddress));
            addChatAddressDialog2.dismiss();
            Intrinsics.checkNotNullParameter(enteredAddress2, "address");

            // The invalid dialog gets the text as typed, not the domain-completed form, under the
            // key "chatAddress".
            Bundle bundle = new Bundle(1);
            bundle.putString("chatAddress", enteredAddress2);

            InvalidAddressDialogFragment invalidAddressDialogFragment = new InvalidAddressDialogFragment();
            invalidAddressDialogFragment.setArguments(bundle);

            // The input dialog was dismissed first, so the invalid-address dialog takes its place
            // on the same fragment manager.
            invalidAddressDialogFragment.show(addChatAddressDialog2.requireActivity().getSupportFragmentManager(), "InvalidChatAddressDialog");

        }

        // Returns Unit because this acts as a Kotlin two-argument function.
        return Unit.INSTANCE;
    }

    public AddChatAddressSubmitHandler() {
        // Declares an arity of 2 to match Function2.
        super(2);
    }
}
