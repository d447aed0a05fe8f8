/*
 * Date rounding for comparisons with start and end dates.
 */
package kd.sit.sitbp.common.util;

import java.util.Calendar;
import java.util.Date;

public class SitDateUtil {

    private SitDateUtil() {
    }

    /**
     * The last second of the date's day, e.g. 2024-03-05 10:20 gives 2024-03-05 23:59:59.
     */
    public static Date ceil(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
