package max;

import com.cysadex.common.PhoneNumberFormatter;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OwnNumberChecker {
    public static final AppLog2 log = new AppLog2(OwnNumberChecker.class);
    public final CosSettings cosInterface;
    public final PhoneNumberFormatter phoneNumbers;

    public OwnNumberChecker(PhoneNumberFormatter phoneNumberFormatter, CosSettings cosInterface2) {
        Intrinsics.checkParameterIsNotNull(phoneNumberFormatter, "phoneNumbers");
        Intrinsics.checkParameterIsNotNull(cosInterface2, "cosInterface");
        this.phoneNumbers = phoneNumberFormatter;
        this.cosInterface = cosInterface2;
    }

    public final String getOwnNumber() {
        String str = this.cosInterface.getCosSettingsState().cos.externalLineCode;
        // A null own number is treated as empty, so callers never receive null.
        return str != null ? str : "";
    }

    public final boolean hasOwnNumber() {
        return !StringsKt.isBlank(getOwnNumber());
    }

    /**
     * True only when str is not itself a valid number, an own number is set, str contains it, and
     * str becomes valid once it is removed.
     */
    public final boolean isOwnNumber(String str) {
        boolean isInvalidNumber = !this.phoneNumbers.isValidNumber(str);
        // Null input never contains the own number, so the result for null is false.
        boolean containsOwnNumber = str != null && StringsKt.contains(str, getOwnNumber(), false);
        boolean isValidWithoutOwnNumber = this.phoneNumbers.isValidNumber(removeOwnNumber(str));
        boolean result = isInvalidNumber && hasOwnNumber() && containsOwnNumber && isValidWithoutOwnNumber;
        AppLog2 appLog2 = log;
        PiiRedactor.instance.hash(str);
        getOwnNumber();
        hasOwnNumber();
        Objects.requireNonNull(appLog2);
        return result;
    }

    /**
     * Null input returns null. Every occurrence handling is left to StringsKt.replace.
     */
    public final String removeOwnNumber(String str) {
        return str != null ? StringsKt.replace(str, getOwnNumber(), "", false) : null;
    }
}
