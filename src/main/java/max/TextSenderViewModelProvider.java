package max;

/**
 * Builds a TextSenderViewModel from seven scope lookups and no ey.b value; arg is only checked.
 */
public final class TextSenderViewModelProvider extends at1 implements dy0 {
    public static final TextSenderViewModelProvider INSTANCE = new TextSenderViewModelProvider();

    public TextSenderViewModelProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$viewModel");
        wg1.e(it, "it");
        // Cast order must match the constructor's parameter order.
        return new TextSenderViewModel((ImManager) scope.b(hz2.a(ImManager.class), null, null), (ChatLookupUtils) scope.b(hz2.a(ChatLookupUtils.class), null, null), (ContactsRepository) scope.b(hz2.a(ContactsRepository.class), null, null), (ContactDisplayUtils) scope.b(hz2.a(ContactDisplayUtils.class), null, null), (ContactsStore) scope.b(hz2.a(ContactsStore.class), null, null), (GroupChatRepository) scope.b(hz2.a(GroupChatRepository.class), null, null), (ImRosterRepository) scope.b(hz2.a(ImRosterRepository.class), null, null));
    }
}
