/*
 * Activity-result contract that launches an IntentSenderRequest. It wraps the request in an Intent
 * with the AndroidX intent-sender action and extra, and returns the raw result code and data as an
 * ActivityResult.
 */
package max;

import android.content.Context;
import android.content.Intent;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.Intrinsics;

public final class IntentSenderContract extends ActivityResultContract {
    @Override
    public Intent createIntent(Context context, Object input) {
        // The cast throws ClassCastException for any input that is not an IntentSenderRequest.
        IntentSenderRequest request = (IntentSenderRequest) input;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(request, "input");
        Intent intent = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_INTENT_SEN\u2026NT_SENDER_REQUEST, input)");
        return intent;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // The data Intent is passed through as given, and may be null.
        return new ActivityResult(resultCode, intent);
    }
}
