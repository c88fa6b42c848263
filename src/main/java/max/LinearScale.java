package max;

public final class LinearScale {

    /**
     * Returns value * gain / offset + displaceUnit, using integer division.
     */
    public static int scaleValue(int value, int gain, int offset, int displaceUnit) {
        // For example, (7, 3, 2, 1) gives 21 / 2 + 1 = 11. An offset of 0 throws
        // ArithmeticException, and value * gain can overflow.
        return ((value * gain) / offset) + displaceUnit;
    }
}
