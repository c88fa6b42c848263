package max;

/**
 * A two-piece rational curve on the range (0,1), split at a threshold.
 * <p>
 * The shape and threshold parameters are parsed from a call of the form
 * {@code name(shape, threshold, ...)}.
 */
public class ParsedCurveFunction extends CurveFunction {
    public double shape;
    public double threshold;

    /*
     * Parse the function factory call to obtain curve shape and threshold parameters.
     */
    public ParsedCurveFunction(String functionFactoryCall) {
        this.name = functionFactoryCall;

        // Needs '(' and at least two commas after it. For example "f(2, 0.5, x)" gives shape 2 and
        // threshold 0.5. With only one comma, indexOf returns -1 and substring throws.
        int openBracketIndex = functionFactoryCall.indexOf('(');
        int firstCommaIndex = functionFactoryCall.indexOf(',', openBracketIndex);
        shape = Double.parseDouble(functionFactoryCall.substring(openBracketIndex+1, firstCommaIndex).trim());

        int secondCommaIndex = functionFactoryCall.indexOf(',', firstCommaIndex+1);
        threshold = Double.parseDouble(functionFactoryCall.substring(firstCommaIndex+1, secondCommaIndex).trim());
    }


    /*
     * The value of the curve at x.
     */
    @Override
    public double probability(double x) {
        // With shape 1 the lower piece is just x. At x = threshold it equals threshold.
        if (x < threshold) {
            return threshold * x / (x + shape * (threshold - x));
        } else {
            return 1 + (1 - threshold) * (x - 1) / ((1 - x) - shape * (threshold - x));
        }
    }


    /*
     * The derivative of the curve at x.
     */
    @Override
    public double density(double x) {
        // With shape 1 the lower piece has density 1, matching probability(x) = x.
        if (x < threshold) {
            double denom = x + shape * (threshold - x);
            return shape * threshold * threshold / (denom * denom);
        } else {
            // Same value as the upper denominator in probability: (1 - x) - shape * (threshold -
            // x).
            double denom = (threshold - x) * -shape - x + 1;
            return shape * (threshold - 1) * (threshold - 1) / (denom * denom);
        }
    }
}
