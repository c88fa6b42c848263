/*
 * Carries no state; neither constructor keeps anything, including the given Result.
 */
package max;

import com.google.android.gms.common.api.Result;

import androidx.annotation.RecentlyNonNull;

public class ResultHolder {
    public ResultHolder() {}

    public ResultHolder(@RecentlyNonNull Result result) {}
}
