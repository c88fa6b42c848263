package max;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.global.App;
import com.cysadex.im.frontend.InvalidRecipientReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

/**
 * Selection logic for {@link RecipientRow}.
 *
 *
 * @see RecipientRow
 */
public final class ContactSelectionHandler extends RecipientRow implements RecipientListener {

    /* Logger */
    public static final AppLog2 LOG = new AppLog2(ContactSelectionHandler.class);

    /* Listener to broadcast state changes to. */
    public final Listener listener;

    /* The host activity. */
    public final FragmentActivity activity;

    /* Construction parameters. */
    public final String address;
    public final boolean meeting;
    public final boolean skipChecks;

    /* Dependencies */
    public final Lazy numberValidator;
    public final Lazy selectionState;
    public final Lazy repository;

    /**
     * Dependencies are created on first use, not here. SYNCHRONIZED makes each resolver run at
     * most once, even across threads.
     */
    public ContactSelectionHandler(FragmentActivity activity, String address, boolean allowPicker,
                                   boolean meeting, boolean skipChecks, Listener listener) {
        super(allowPicker);
        this.activity = activity;
        this.address = address;
        this.meeting = meeting;
        this.skipChecks = skipChecks;
        this.listener = listener;
        // Each resolver receives this handler as the Koin component it resolves from. The
        // qualifier and block arguments are passed as null.
        this.selectionState = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new SelectionStateResolver(this, null, null));
        this.numberValidator = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new NumberValidatorResolver(this, null, null));
        this.repository = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new RepositoryResolver(this, null, null));
    }

    /**
     * <Implementation of the {@link RecipientListener} interface/>
     *
     * @param recipient the newly selected recipient.
     */
    @Override public void onRecipientChanged(Recipient recipient) {
        /* Tick the pending checkbox */
        pendingCheckBox.setChecked(true);
        pendingCheckBox = null;
        /* Finally, update the recipients and notify listeners. */
        listener.addRecipient(recipient);
        // Unlike toggle, this always notifies, because the recipient is added outside the click
        // that started it.
        listener.notifyChanged();
    }

    /**
     * <p>
     * <Implementation of the {@link RecipientRow} API/>
     * <p>
     * Receives the pre-rendered checkbox to toggle along with the contact to be
     * selected/unselected.
     *
     * @param contact the contact to toggle.
     * @param holder  the rendered {@link RecipientRow.Holder}
     */
    @Override
    public void toggle(Contact contact, Holder holder) {
        // Taken before any listener call so that the check at the end can tell whether this click
        // flipped the selection-enabled state.
        boolean notifyChanged = listener.isSelectionEnabled();
        CheckBox checkBox = holder.checkBox;
        List invalidRecipients;
        // The checkbox already shows the state the click moves to. Checked means the contact is
        // being added; unchecked means it is being removed.
        if (checkBox.isChecked()) {
            /* Liste pour stocker les raisons de recipients invalides */
            invalidRecipients = new ArrayList<>();
            /* Vérifie les raisons d'invalidation */
            boolean hasPhoneNumber = holder.address != null && holder.address.length() > 0;
            boolean hasSmsNumbers = holder.numbers != null && !holder.numbers.isEmpty();
            /* Vérifie si c'est un groupe */
            if (contact.displayContact.hasGroupId()) {
                // Blocks the calling thread until the member count is fetched. A null count is not
                // treated as empty, so only a known zero adds a warning.
                Integer count =
                    new MemberCountFetcher(contact, this).invokeBlocking();
                if (count != null && count == 0) {
                    /* Si le groupe n'a pas de membres, cela ne peut pas être sélectionné */
                    invalidRecipients.add(InvalidRecipientReason.GROUP_CONTACT_EMPTY);
                }
            }
            // Only the first matching branch of this chain applies. Together with the empty-group
            // check, that gives at most two reasons. Reordering the branches changes which reason
            // is reported.
            if (meeting) {
                ContactPresence presence = contact.presence;
                PresenceStatus badge;
                // Missing presence or badge counts as online. Only a known offline badge blocks a
                // meeting contact.
                boolean isOffline = presence != null && (badge = presence.getBadge()) != null && !badge.isOnline();
                if (isOffline) {
                    /* Pour les réunions, le contact doit être en ligne */
                    invalidRecipients.add(InvalidRecipientReason.MEETING_CONTACT_OFFLINE);
                }
            } else if (isGroupChat() && !hasSmsNumbers) {
                /* Dans un contexte de chat de groupe, le contact doit avoir un numéro */
                invalidRecipients.add(InvalidRecipientReason.NO_PHONE_NUMBER);
            } else if (isIndividualChat() && !getSelectionState().isGroupImAllowed()) {
                /* Alors que le chat de groupe n'est pas disponible */
                invalidRecipients.add(InvalidRecipientReason.RECIPIENT_ALREADY_SELECTED);
            } else if (isIndividualChat() && !hasPhoneNumber && !contact.displayContact.hasGroupId()) {
                /* Un chat privé avec un numéro uniquement est invalide */
                invalidRecipients.add(InvalidRecipientReason.NO_CHAT_ADDRESS);
            } else if (!contact.displayContact.hasGroupId() && !hasPhoneNumber && !hasSmsNumbers) {
                /* S'il manque à la fois le JID et les numéros, c'est invalide */
                invalidRecipients.add(InvalidRecipientReason.NO_CHAT_ADDRESS_OR_NUMBER);
            }
        } else {
            // Unticking never produces warnings. This shared empty list is only read, never added
            // to.
            invalidRecipients = java.util.Collections.emptyList();
        }
        /* Vérifie s'il existe des recipients invalides à notifier */
        if (!invalidRecipients.isEmpty()) {
            // Any reason rejects the whole selection and puts the checkbox back to unticked.
            listener.showWarnings((List<? extends InvalidRecipientReason>) invalidRecipients);
            checkBox.setChecked(false);
        } else {
            if (checkBox.isChecked()) {
                /*
                 * Nous devons désormais choisir un JID/numéro
                 */
                Recipient result = null;
                if (contact.displayContact.hasGroupId()) {
                    Number groupId = contact.displayContact.groupId;
                    // A group without a groupId leaves result null, so the checkbox is unticked
                    // and kept as pending below.
                    if (groupId != null) {
                        result = GroupContactRecipientCoroutineKt.getGroupContactRecipientBlocking(
                            this, groupId.longValue());
                    }
                } else {
                    String displayName = holder.textField.getText().toString();
                    HashMap<String, String> smsNumbers = holder.numbers;
                    String chatAddress = holder.address;
                    // Numbers are offered only when the picker is allowed, the chat is not an
                    // individual one, and the contact has at least one number.
                    boolean requiresSmsNumber = allowPicker &&
                        (!listener.isSelectionEnabled() || listener.isMultiRecipient()) &&
                        (smsNumbers != null && !smsNumbers.isEmpty());
                    // The chat address is required everywhere except group chat, and only if the
                    // contact has a non-empty one.
                    boolean requiresChatAddress = !(listener.isSelectionEnabled() && listener.isMultiRecipient())
                        && (chatAddress != null && chatAddress.length() != 0);
                    // No picker: the contact is added by chat address, and a null address leaves
                    // result null. Meetings always take this path.
                    if (!requiresSmsNumber || meeting) {
                        /* On n'affiche pas le sélecteur de recipients */
                        if (chatAddress != null) {
                            result = Recipient.Companion.createWithAddress(displayName, chatAddress);
                        }
                    } else chooser: {
                        if (!requiresChatAddress) {
                            // Holds because requiresSmsNumber demands a non-empty map and meeting
                            // is false on this path.
                            assert smsNumbers != null;
                            // With exactly one number and no chat address to offer, that number is
                            // used directly. Example: {"mobile": n} adds n without a dialog.
                            if (smsNumbers.size() == 1) {
                                /* Un seul numéro : pas besoin du sélecteur */
                                result = Recipient.Companion.createWithNumber(displayName,
                                    smsNumbers.entrySet().iterator().next().getValue()
                                );
                                break chooser;
                            }
                        }
                        // The chat address appears in the picker only when it is required.
                        // Otherwise the choice is among numbers alone.
                        String chatAddress2 = requiresChatAddress ? chatAddress : null;
                        /* Laisse l'utilisateur choisir le recipient à sélectionner. */
                        MessageLogger3.log(
                            "Choose one number/address for contact with numbers: ",
                            PiiRedactor.instance.redactMap(smsNumbers),
                            " and JID: ",
                            PiiRedactor.instance.hash(chatAddress2),
                            LOG
                        );
                        /* Construit les recipients à partir des numéros */
                        List<Recipient> numberRecipients = null;
                        if (smsNumbers != null) {
                            // Keeps the HashMap's own iteration order, which is unspecified, so
                            // the picker order is not guaranteed to be stable.
                            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                            /* Ignore les valeurs contenant « @ » */
                            for (Map.Entry entry : smsNumbers.entrySet()) {
                                String phoneType = (String) entry.getKey();
                                String phoneNumber = (String) entry.getValue();
                                if (!StringsKt.contains(phoneNumber, "@", false)) {
                                    linkedHashMap.put(phoneType, phoneNumber);
                                }
                            }
                            /* Map vers une liste de Recipient */
                            List<Recipient> recipientList = new ArrayList<>(linkedHashMap.size());
                            for (Map.Entry entry : linkedHashMap.entrySet()) {
                                String recipientLabel = (String) entry.getKey();
                                String phoneNumber = (String) entry.getValue();
                                Recipient recipientObj = Recipient.Companion.createWithNumberAndLabel(
                                    displayName, phoneNumber, recipientLabel
                                );
                                recipientList.add(recipientObj);
                            }
                            /* Convertit la liste immuable en liste mutable */
                            numberRecipients = CollectionsKt.toMutableList(recipientList);
                        }
                        // In this branch smsNumbers is never null, so this list is always the
                        // number list; the empty fallback only guards the null case.
                        List<Recipient> recipientsList = numberRecipients;
                        if (recipientsList == null) {
                            /* Crée une nouvelle liste */
                            recipientsList = new ArrayList<>();
                        }
                        if (chatAddress2 != null) {
                            recipientsList.add(Recipient.Companion.createWithAddress(
                                displayName, chatAddress2
                            ));
                        }
                        androidx.fragment.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        // This handler is the picker's listener. result stays null, so the
                        // checkbox is unticked and parked as pending until onRecipientChanged or
                        // onRecipientsCleared.
                        RecipientPickerDialogFragment.Companion
                            .newInstance(recipientsList, this)
                            .show(fragmentTransaction, "recipient_picker");
                    }
                }
                if (result != null) {
                    // Added immediately; there is no pending checkbox in this case.
                    listener.addRecipient(result);
                } else {
                    checkBox.setChecked(false);
                    pendingCheckBox = checkBox;
                }
            } else if (!checkBox.isChecked()) {
                if (contact.displayContact.hasGroupId()) {
                    Number groupId = contact.displayContact.groupId;
                    if (groupId != null) {
                        listener.removeContact(groupId.longValue());
                    }
                } else {
                    // Null numbers are sent as an empty map so the listener never receives null
                    // for them.
                    listener.setRecipients(holder.numbers != null ? holder.numbers : new HashMap<>(), holder.address);
                }
            }
            // addRecipient, setRecipients and removeContact alone do not notify. Listeners hear of
            // this click only if selection-enabled changed.
            if (notifyChanged != listener.isSelectionEnabled()) {
                listener.notifyChanged();
            }
        }
    }

    /**
     * <p>
     * <Implementation of the {@link RecipientRow} API/>
     * <p>
     * @param contact the contact to bind
     * @param holder  the rendered {@link Holder}
     */
    @Override
    public void bindIcon(Contact contact, Holder holder) {
        // Each icon pairs a chat mode with the address type it needs. The checks are tried in
        // order, first match wins. If none matches, the view keeps its previous drawable, even
        // when it is shown.
        boolean hasJid = holder.address != null && holder.address.length() > 0;
        boolean hasSms = holder.numbers != null && !holder.numbers.isEmpty();
        // Outside selection mode the icon is shown only for contacts with numbers but no chat
        // address.
        boolean shouldDisplayIcon = listener.isSelectionEnabled() || (hasSms && !hasJid);
        holder.iconView.setVisibility((shouldDisplayIcon ? View.VISIBLE : View.GONE));
        Integer iconRes = null;
        if (isGroupChat() && hasSms) {
            iconRes = R.drawable.sms;
        } else if (isIndividualChat() && hasJid) {
            iconRes = R.drawable.im;
        } else if (!listener.isSelectionEnabled() && hasSms && !hasJid) {
            iconRes = R.drawable.sms;
        }
        if (iconRes != null) {
            int resId = iconRes;
            ImageView iconView = holder.iconView;
            App app = App.instance;
            Context context = App.getContext();
            iconView.setImageDrawable(ContextCompat.getDrawable(context, resId));
        }
    }

    /**
     * <p>
     * <Implementation of the {@link RecipientRow} API/>
     * <p>
     * @param contact the contact to check
     * @param holder  the rendered {@link Holder}
     */
    @Override
    public boolean isSelected(Contact contact, Holder holder) {
        // Groups are matched by groupId, and a null id is never selected. Other contacts are
        // checked by their numbers (an empty map when null) and chat address.
        return (contact.displayContact.hasGroupId()) ? (contact.displayContact.groupId != null && listener.isContactSelected(contact.displayContact.groupId.longValue())) : listener.canSelectAll(holder.numbers != null ? holder.numbers : new HashMap(), holder.address);
    }

    /**
     * <Implementation of the {@link RecipientListener} interface/>
     */
    @Override public void onRecipientsCleared() {
        // The checkbox was already unticked by toggle. Forgetting it means a later pick does not
        // tick a row the user left.
        if (pendingCheckBox != null) pendingCheckBox.setChecked(false);
        pendingCheckBox = null;
    }

    /**
     * <Implementation of the {@link RecipientRow} API/>
     * <p>
     * @param contact the contact to check
     * @param holder  the rendered {@link Holder}
     */
    @Override public boolean isExcluded(Contact contact, Holder holder) {
        boolean hasJid = (holder.address == null || holder.address.length() <= 0) ? false : true;
        boolean hasSms = (holder.numbers == null || holder.numbers.isEmpty()) ? false : true;
        /**
         * Renvoie false lorsque le contact fait déjà partie de la conversation
         * désignée par l'adresse.
         */
        if (address != null) {
            if (GroupChatRepository.Companion.isGroupChatJid(address)) {
                // For a group chat JID, a contact without a chat address returns true. Otherwise
                // it returns true only when it is not yet a participant.
                return (holder.address == null || !((GroupChatRepository) numberValidator.getValue()).participantExists(
                    address, holder.address
                ));
            } else if (hasJid && Intrinsics.areEqual(holder.address, address)) {
                return false;
            } else {
                if (!hasSms) {
                    return true;
                }
                assert holder.numbers != null;
                Iterable values = holder.numbers.values();
                Intrinsics.checkNotNullExpressionValue(values, "holder.smsNumbers!!.values");
                Iterator it = values.iterator();
                // Returns false on the first number exactly equal to address. There is no
                // normalisation, so differently formatted numbers do not match.
                while (true) {
                    if (it.hasNext()) {
                        Object element = it.next();
                        if (Intrinsics.areEqual((String) element, address)) {
                            return false;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * <Implementation of the {@link RecipientRow} API/>
     * <p>
     * @param contact the contact to check
     * @param holder  the rendered {@link Holder}
     */
    @Override public boolean isSelectable(Contact contact, Holder holder) {
        // Meetings: true only for a non-group contact with a known offline badge.
        if (meeting) {
            ContactPresence presence = contact.presence;
            PresenceStatus badge;
            boolean isOffline = !contact.displayContact.hasGroupId()
                && presence != null && (badge = presence.getBadge()) != null && !badge.isOnline();
            return isOffline;
        } else if (contact.displayContact.hasGroupId()) {
            // Groups: true when group IM is not allowed, or when the chat is a group chat.
            boolean groupImAllowed = getSelectionState().isGroupImAllowed();
            return !groupImAllowed || isGroupChat();
        } else if (skipChecks || !allowPicker) {
            // With checks skipped or the picker disabled, non-group contacts always return false.
            return false;
        } else {
            boolean selected = holder.checkBox.isChecked();
            boolean hasJid = (holder.address == null || holder.address.length() <= 0) ? false : true;
            boolean hasSms = (holder.numbers == null || holder.numbers.isEmpty()) ? false : true;
            // A ticked contact bypasses the group-IM gate. Example: individual chat, group IM not
            // allowed, an unticked contact that has a chat address gives usable false, so the
            // method returns true.
            boolean usable = (getSelectionState().isGroupImAllowed() || !isIndividualChat() || selected)
                && (isGroupChat() && hasSms
                    || isIndividualChat() && hasJid
                    || !listener.isSelectionEnabled() && (hasJid || hasSms));
            return !usable;
        }
    }

    /**
     * @return manager that resolves the selections state of the chat based on its parameters.
     */
    public final ChatPreferences getSelectionState() {
        return (ChatPreferences) selectionState.getValue();
    }

    /**
     * @return {@code true} iff the current chat info indicate that it is an individual conversation
     */
    public final boolean isIndividualChat() {
        // Mutually exclusive with isGroupChat. Both are false when selection is disabled.
        return listener.isSelectionEnabled() && !listener.isMultiRecipient();
    }

    /**
     * @return {@code true} iff the current chat info indicate that it is a group conversation
     */
    public final boolean isGroupChat() {
        return listener.isSelectionEnabled() && listener.isMultiRecipient();
    }

    /**
     * Callbacks to be broadcasted on click.
     */
    public interface Listener {
        boolean canSelectAll(HashMap<String, String> numbers, String address);
        boolean isMultiRecipient();
        boolean isSelectionEnabled();
        boolean isContactSelected(long contactId);
        void addRecipient(Recipient recipient);
        void setRecipients(HashMap<String, String> numbers, String address);
        void removeContact(long contactId);
        void showWarnings(List<? extends InvalidRecipientReason> warnings);
        void notifyChanged();
    }
}
