/*
 * Activity result contract that launches the given Intent as is and returns the result code and
 * data wrapped in an ActivityResult.
 */
package max;

import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.Intrinsics;

public final class IntentContract extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object o) {
        // The input must be an Intent; anything else fails this cast.
        Intent input = (Intent) o;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    public Object parseResult(final int resultCode, final Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
