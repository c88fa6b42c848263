package max;

import com.cysadex.global.frontend.MainTab;

/**
 * Calls the number the user chose in the choose-number dialog of a message list's contact; the
 * contact is looked up again from the number.
 */
public final class WatchedCallback extends ChooseNumberDialog.ChooseNumberCallback {
    public final MessageCursorAdapter adapter;

    public WatchedCallback(MessageCursorAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onNumberChosen(String number, String displayName) {
        MessageCursorAdapter.log.logUserAction("Chose number to call");
        this.adapter.resourceProvider.placeCallWithContactLookup(number, displayName, MainTab.CONTACTS.name(), true);
    }
}
