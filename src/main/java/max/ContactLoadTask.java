/*
 * Deferred loader, run through invoke, that finds the declaration container for the repository's
 * owner and asks the annotation loader for its annotations, using the stored page options and
 * kind.
 */
package max;

import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class ContactLoadTask extends Lambda implements Function0 {
    public final ContactRepository this$0;
    public final Message2 $pageOptions;
    public final AnnotatedKind $remoteServerScopeId;

    public ContactLoadTask(ContactRepository contactRepository, Message2 pageOptions, AnnotatedKind kind) {
        super(0);
        this.this$0 = contactRepository;
        this.$pageOptions = pageOptions;
        this.$remoteServerScopeId = kind;
    }

    @Override
    public Object invoke() {
        ContactRepository repository = this.this$0;
        DeclarationContainer container = repository.findContainer(repository.context.owner);
        List<AnnotationItem> list;
        if (container == null) {
            list = null;
        } else {
            list = this.this$0.context.components.annotationLoader.loadAnnotations(container, this.$pageOptions, this.$remoteServerScopeId);
        }
        // A missing container or a null result both become Kotlin's EmptyList, so callers always
        // get a non-null list.
        return list == null ? EmptyList.INSTANCE : list;
    }
}
