// Stand-in for the meeting SDK's support library: phone number clean-up.
package us.zoom.androidlib.utils;

public final class ZmPhoneNumberUtils {
    private ZmPhoneNumberUtils() {
    }

    /** The dialable part of what was typed: digits, '*', '#' and a leading '+'; "" for null. */
    public static String getPhoneNumber(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || c == '*' || c == '#' || (c == '+' && number.length() == 0)) {
                number.append(c);
            }
        }
        return number.toString();
    }
}
