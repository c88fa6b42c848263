package max;
import kotlin.jvm.functions.Function1;

import android.text.Editable;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * No-op substituted for afterTextChange when mask bit 4 is set. It tolerates a null Editable.
 */
<<<<<<< ours
public final class IgnoreEditableCallback extends Lambda<UnitSingleton> implements Function1<Editable, UnitSingleton> {
||||||| base
public final class IgnoreEditableCallback extends Lambda implements UnaryFunction<Editable, UnitSingleton> {
=======
public final class IgnoreEditableCallback extends Lambda<Unit> implements Function1<Editable, Unit> {
>>>>>>> theirs
    public static final IgnoreEditableCallback INSTANCE = new IgnoreEditableCallback();

    @Override
    public Unit invoke(Editable editable) {
        return Unit.INSTANCE;
    }

    public IgnoreEditableCallback() {
        super(1);
    }
}
