/*
 * Base call listener whose two hooks, each taking a call and an IOException, only reject a null
 * call; the shared static instance keeps that default behaviour.
 */
package max;

import java.io.IOException;
import okhttp3.Call;
import kotlin.jvm.internal.Intrinsics;

public abstract class EventListener {

	public interface b {
		EventListener a(Call call);
	}

	public static final EventListener a = new EventListener() {
	};

	public void a(Call call, IOException ioe) {
		Intrinsics.checkNotNullParameter(call, "call");
	}

	public void b(Call call, IOException ioe) {
		Intrinsics.checkNotNullParameter(call, "call");
	}
}
