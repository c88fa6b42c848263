package max;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayNameListener extends ChooseNumberDialog.ChooseNumberCallback {

public final MessageCursorAdapter controller;

public final String peerId;

public  DisplayNameListener(final MessageCursorAdapter controller, final String peerId) {
super();
this.controller = controller;
this.peerId = peerId;
}

/**
 * Sends an SMS from the controller to the chosen number of the contact peerId. displayName must not be
 * null.
 */
@Override
public  void onNumberChosen(final String number, final String displayName) {
Intrinsics.checkNotNullParameter(displayName, "displayName");
this.controller.smsCapability.sendSms(this.peerId, number);
}
}
