package max;

import androidx.annotation.RecentlyNonNull;

public class ResultHolder {
    public ResultHolder() {}

    /**
     * The result is not stored, so both constructors produce identical holders.
     */
    public ResultHolder(@RecentlyNonNull ApiResult result) {}
}
