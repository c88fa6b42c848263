/*
 * Builds the display state for the mobile number setting and publishes it through LiveData.
 * updateUi decides visibility from telephony support and class-of-service flags. It then picks the
 * text from stored preferences: a branded business-SIM message, a not-set label, or the formatted
 * number. postValue is used instead of setValue, so updateUi can run off the main thread, and
 * observers receive the latest model.
 */
package max;

import android.content.Context;

import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MobileNumberPresenter extends BaseViewModel {
    public final BrandingUtils brandingUtils;
    public final CosSettings cosInterface;
    public final Context context;
    public AccountService dialog;
    public final NativeTelephony nativeTelephony;
    public final PhoneNumberFormatter phoneNumberUtil;
    /**
     * Observed by the view; each updateUi call posts a new model here.
     */
    public final MutableLiveData<MobileNumberUiModel> uiModels = new MutableLiveData<>();
    /** The additional identities, refreshed when the user opens the mobile number setting. */
    public final AdditionalIdentitiesRepository repository = (AdditionalIdentitiesRepository) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AdditionalIdentitiesRepository.class), null, null);

    /**
     * Value object pairing visibility with the text to show; two models are equal only when both
     * fields match.
     */
    public static final class MobileNumberUiModel {
        public final boolean visible;
        public final String text;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MobileNumberUiModel)) {
                return false;
            }
            MobileNumberUiModel mobileNumberUiModel = (MobileNumberUiModel) obj;
            if (this.visible != mobileNumberUiModel.visible) {
                return false;
            }
            return Intrinsics.areEqual(this.text, mobileNumberUiModel.text);
        }

        @Override
        public int hashCode() {
            // text must not be null or this throws; updateUi always passes non-null text. Example:
            // visible true adds 31 to the text's hash.
            return this.text.hashCode() + ((this.visible ? 1 : 0) * 31);
        }

        @Override
        public String toString() {
            return "MobileNumberUiModel(visible=" + this.visible + ", text=" + this.text + ")";
        }

        public MobileNumberUiModel(boolean visible, String text) {
            this.visible = visible;
            this.text = text;
        }
    }

    /**
     * Each dependency is null-checked first, so a missing one fails at construction and names the
     * parameter.
     */
    public MobileNumberPresenter(Context context2, BrandingUtils brandingUtils2, CosSettings cosSettings, PhoneNumberFormatter phoneNumberFormatter, NativeTelephony nativeTelephony2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(brandingUtils2, "brandingUtils");
        Intrinsics.checkNotNullParameter(cosSettings, "cosInterface");
        Intrinsics.checkNotNullParameter(phoneNumberFormatter, "phoneNumberUtil");
        Intrinsics.checkNotNullParameter(nativeTelephony2, "nativeTelephony");
        this.context = context2;
        this.brandingUtils = brandingUtils2;
        this.cosInterface = cosSettings;
        this.phoneNumberUtil = phoneNumberFormatter;
        this.nativeTelephony = nativeTelephony2;
    }

    public final void updateUi() {
        String text;
        MutableLiveData<MobileNumberUiModel> mutableLiveData = this.uiModels;
        boolean hasTelephony = this.nativeTelephony.hasTelephony();
        boolean visible = false;
        // The setting is shown only when the device has telephony and push-to-cell or native voice
        // is allowed. Without telephony it stays hidden whatever the flags say.
        if (hasTelephony && (this.cosInterface.isPushToCellAllowed() || this.cosInterface.isNativeVoiceAllowed())) {
            visible = true;
        }
        // The empty default means no number has been saved.
        String mobileNumber = PreferenceStore2.INSTANCE.getString("mobilenumber", "", true);
        // The business-SIM text takes priority over a stored number, but only when native voice is
        // enabled and the autodetected flag is set.
        boolean autodetectedSim = this.cosInterface.isNativeVoiceEnabled() && PreferenceStore2.INSTANCE.getBoolean("autodetectedBusinessSim", false);
        if (autodetectedSim) {
            text = this.context.getString(R.string.autodetected_business_sim, this.brandingUtils.getProviderName());
        } else if (mobileNumber.length() == 0) {
            String notSet = this.context.getString(R.string.settings_field_not_set);
            Intrinsics.checkNotNullExpressionValue(notSet, "{\n            context.ge…_field_not_set)\n        }");
            text = notSet;
        } else {
            String formatForDisplay = this.phoneNumberUtil.formatForDisplay(mobileNumber);
            // If the formatter returns null, an empty string is shown, not the raw number.
            if (formatForDisplay != null) {
                text = formatForDisplay;
            } else {
                text = "";
            }
        }
        Intrinsics.checkNotNullExpressionValue(text, "if (autodetectedSim) {\n …y(mobileNumber)\n        }");
        mutableLiveData.postValue(new MobileNumberUiModel(visible, text));
    }
}
