/*
 * Formats chart numbers as plain decimal strings with a fixed number of decimals.
 */
package com.jalmelio.user.app.ui.charts;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 图表数值格式化
 */
public class StringUtils {

    /**
     * 保留scale位小数，四舍五入，例如 (36.45, 1) -> "36.5"
     */
    public static String double2String(double value, int scale) {
        // valueOf starts from the double's short decimal text, so 36.45 is rounded as written.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
