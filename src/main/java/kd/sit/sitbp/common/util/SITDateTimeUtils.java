/*
 * Date parsing and today's date for the history version helpers.
 */
package kd.sit.sitbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SITDateTimeUtils {

    private SITDateTimeUtils() {
    }

    /**
     * A new SimpleDateFormat is created per call because that class is not thread-safe; text that
     * does not fit the pattern throws ParseException.
     */
    public static Date parseDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * Today at 00:00:00.000.
     */
    public static Date getTodayDateWithoutTime() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting to yyyy-MM-dd and parsing the result back drops the time of day, using
            // the default time zone.
            return format.parse(format.format(new Date()));
        } catch (ParseException e) {
            // Parsing the text that the same format just produced cannot fail, so the checked
            // exception is wrapped as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
