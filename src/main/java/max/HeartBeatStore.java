/*
 * The constructor only opens the named private shared-preferences file and keeps no reference to
 * it.
 */
package max;

import android.content.Context;

public class HeartBeatStore {
    public static HeartBeatStore instance;

    public HeartBeatStore(Context context) {
        context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }
}
