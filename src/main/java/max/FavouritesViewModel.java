/*
 * Exposes the favourite contacts as a LiveData list of FavouriteContact rows. The constructor sets
 * up three synchronized Koin lazies and resolves the contacts repository at once. It then chains
 * two Transformations.map steps: favouriteContacts first pass through a PredicateFunction built on
 * the repository, then UiModelMapper turns each contact into a row. The display utilities and
 * phone formatter are resolved only when the mapper first runs, which happens once the LiveData is
 * observed and emits.
 */
package max;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.cysadex.common.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class FavouritesViewModel extends CloseableCache implements KoinComponent {
    public final AppLog2 logger;
    public final Lazy contactsRepo$delegate;
    public final Lazy contactDisplayUtils$delegate;
    public final Lazy phoneNumbers$delegate;
    public final LiveData<List<FavouriteContact>> uiModels;

    public FavouritesViewModel() {
        AppLog2 appLog = new AppLog2(FavouritesViewModel.class);
        this.logger = appLog;
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.contactsRepo$delegate = LazyKt.lazy(mode, new ContactsRepoProvider(this, null, null));
        this.contactDisplayUtils$delegate = LazyKt.lazy(mode, new ContactDisplayUtilsProvider(this, null, null));
        this.phoneNumbers$delegate = LazyKt.lazy(mode, new PhoneNumbersProvider(this, null, null));
        // Reading the value here forces the repository lookup during construction, so a missing
        // Koin definition fails when the view model is created.
        ContactsRepository contactsRepo = (ContactsRepository) this.contactsRepo$delegate.getValue();

        // Turns the favourite contacts into the UI models shown in the list.
        final class UiModelMapper extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Iterable favourites = (List) o;
                Intrinsics.checkNotNullParameter(favourites, "favourites");
                FavouritesViewModel viewModel = FavouritesViewModel.this;
                // Sizes the list to the input size when the input is a Collection, otherwise to
                // 10.
                int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(favourites, 10);
                ArrayList list = new ArrayList<>(capacity);
                for (Contact favourite : (Iterable<Contact>) favourites) {
                    viewModel.logger.info("Build UI Model for " + favourite);
                    Collection<String> numbers = ((ContactDisplayUtils) viewModel.contactDisplayUtils$delegate.getValue())
                            .getPhoneNumbers(favourite).values();
                    // Only the first value from getPhoneNumbers is shown, so a contact with no
                    // numbers gets a null phone.
                    String firstNumber = kotlin.collections.CollectionsKt.firstOrNull(numbers);
                    Integer presenceLevel = null;
                    String phone = firstNumber == null ? null
                            : ((PhoneNumberFormatter)
                                    viewModel.phoneNumbers$delegate.getValue()).formatForDisplay(firstNumber);
                    String displayName = favourite.displayContact.displayName;
                    ContactDisplayUtils.Companion instance = ContactDisplayUtils.Companion;
                    String initials = ContactDisplayUtils.getInitials(displayName);
                    Pattern pattern = Pattern.compile("\\p{L}.*");
                    // Names starting with a letter show only their first word.
                    String firstName;
                    // Examples: "Ann Lee" matches and splits on spaces to "Ann"; "3rd Floor"
                    // starts with a digit and is kept whole.
                    if (!pattern.matcher(displayName).matches()
                            || (firstName = kotlin.collections.CollectionsKt.firstOrNull(
                                    kotlin.text.StringsKt.split(displayName, new String[]{" "}, false, 0))) == null) {
                        firstName = displayName;
                    }
                    // presenceLevel stays null when the contact has no presence or the presence
                    // has no badge.
                    ContactPresence presence = favourite.presence;
                    if (presence != null) {
                        PresenceStatus status = presence.getBadge();
                        if (status != null) {
                            presenceLevel = status.getLevel();
                        }
                    }
                    String contactId = favourite.displayContact.id;
                    list.add(new FavouriteContact(phone, firstName, initials, presenceLevel, contactId));
                }
                return list;
            }

            UiModelMapper() {
                super(1);
            }
        }
        // The outer map receives the list already passed through the inner PredicateFunction, so
        // UiModelMapper sees only what that step returns.
        this.uiModels = Transformations.map(
                Transformations.map(contactsRepo.favouriteContacts, new PredicateFunction(contactsRepo)),
                new UiModelMapper());
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
