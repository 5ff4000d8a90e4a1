// Stand-in for QMUI 1.x's QMUIColorHelper (not served by any registry): a colour int as "#" and its hex digits,
// alpha included when it is not zero (leading zeros dropped).
package com.qmuiteam.qmui.util;

public class QMUIColorHelper {
    public static String colorToString(int color) {
        return "#" + Integer.toHexString(color);
    }
}
