package max;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public abstract class SyncPinSetting extends ProfileLoaderBase {
   public SyncPinSetting(String name, final SiParameters parameters) {
      super(name, parameters);
      PreferenceStore2.INSTANCE.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.SyncPINAndPassword", false);
   }

   @Override
   public void parseJson(JSONObject data, JSONObject previousData, boolean isDelta) throws JSONException {
      Intrinsics.checkNotNullParameter(data, "data");
      // A missing or non-boolean value stores false and overwrites an earlier true, even for a
      // delta. previousData and isDelta do not affect the result.
      boolean isSyncpinEnabled = data.optBoolean(SETTING_NAME, false);
      PreferenceStore2.INSTANCE.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.SyncPINAndPassword", isSyncpinEnabled);
   }

   private static final String SETTING_NAME = "SyncPINAndPassword";
}
