/*
 * Adds or multiplies two Doubles through BigDecimal built from each value's decimal string, so 0.1
 * + 0.2 gives exactly 0.3.
 */
package rennevia.myTools;

import java.math.BigDecimal;

/** Exact decimal sums and products of prices (no 0.30000000000000004). */
public class CalcUtils {

    public static Double add(Double v1, Double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static Double multiply(Double v1, Double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
