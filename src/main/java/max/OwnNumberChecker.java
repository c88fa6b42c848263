/*
 * Decides whether a number string contains the external line code from the class-of-service
 * settings in a way that makes it invalid, and removes that code.
 */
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
        String ownNumber = this.cosInterface.getCosSettingsState().cos.externalLineCode;
        // A missing line code becomes the empty string, so callers never get null; hasOwnNumber
        // also treats a blank code as absent.
        return ownNumber != null ? ownNumber : "";
    }

    public final boolean hasOwnNumber() {
        return !StringsKt.isBlank(getOwnNumber());
    }

    /**
     * True only when number is not itself a valid number, an own number is set, number contains it, and
     * number becomes valid once it is removed.
     */
    public final boolean isOwnNumber(String number) {
        // All three checks run before they are combined, so isValidNumber is called twice on every
        // call. Example: with line code "9", if "9555" is rejected but "555" is accepted, the
        // result is true. With no line code the result is false, because hasOwnNumber fails even
        // though every string contains the empty code.
        boolean isInvalidNumber = !this.phoneNumbers.isValidNumber(number);
        boolean containsOwnNumber = number != null && StringsKt.contains(number, getOwnNumber(), false);
        boolean isValidWithoutOwnNumber = this.phoneNumbers.isValidNumber(removeOwnNumber(number));
        boolean result = isInvalidNumber && hasOwnNumber() && containsOwnNumber && isValidWithoutOwnNumber;
        AppLog2 appLog2 = log;
        PiiRedactor.instance.hash(number);
        getOwnNumber();
        hasOwnNumber();
        Objects.requireNonNull(appLog2);
        return result;
    }

    /**
     * Null input returns null. Every occurrence handling is left to StringsKt.replace.
     */
    public final String removeOwnNumber(String number) {
        return number != null ? StringsKt.replace(number, getOwnNumber(), "", false) : null;
    }
}
