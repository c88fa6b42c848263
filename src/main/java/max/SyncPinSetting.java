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
      // Only a value the server sends changes the stored setting; a payload without the key
      // (such as a delta) keeps it.
      if (data.has(SETTING_NAME)) {
         boolean isSyncpinEnabled = data.optBoolean(SETTING_NAME, false);
         PreferenceStore2.INSTANCE.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.SyncPINAndPassword", isSyncpinEnabled);
      }
   }

   private static final String SETTING_NAME = "SyncPINAndPassword";
}
