/*
 * Base for RxJava Observables that keep an upstream ObservableSource, set once at construction, in
 * a public field.
 */
package max;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public abstract class SourceBackedFlow<T, U> extends Observable<U> {
    public final ObservableSource<T> source;

    public SourceBackedFlow(ObservableSource<T> source) {
        this.source = source;
    }
}
