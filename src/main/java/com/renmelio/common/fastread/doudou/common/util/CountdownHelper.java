/*
 * Formats a count of seconds as a fixed-width countdown string.
 */
package com.renmelio.common.fastread.doudou.common.util;

import java.util.Locale;

public class CountdownHelper {

    /**
     * Seconds as "days:hours:minutes:seconds", each two digits, e.g. 3907 -> "00:01:05:07".
     */
    public static String second2TimeSecond(long seconds) {
        // Days are not capped at two digits: 8640000 seconds gives "100:00:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
