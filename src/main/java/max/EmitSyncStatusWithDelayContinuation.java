package max;

@CoroutineDebugInfo(c = "com.cysadex.contacts.repository.ServerContactsRepository", f = "ServerContactsRepository.kt", l = {588, 591}, m = "emitSyncStatusWithDelay")
public final class EmitSyncStatusWithDelayContinuation extends ContextualEntry {
    public Object delay;

    public int label;

    public Object result;

    public final BoxRepository repository;

    public Object stage;

    public Object status;

    public EmitSyncStatusWithDelayContinuation(BoxRepository serverContactsRepository, ResumeCallback<? super EmitSyncStatusWithDelayContinuation> continuation) {
        super((ResumeCallback) continuation);
        this.repository = serverContactsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Kept so the resumed function can read the value or exception it resumed with.
        this.result = obj;
        // Sets the high bit of the label before re-entering the suspend function.
        this.label |= 0x80000000;
        return BoxRepository.emitSyncStatusWithDelay(this.repository, null, null, 0L, this);
    }
}
