/*
 * String checks shared by the social insurance and payroll helpers.
 */
package kd.sit.sitbp.common.util;

public class SITStringUtils {

    private SITStringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
