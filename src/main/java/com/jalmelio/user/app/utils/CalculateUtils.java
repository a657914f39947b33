/*
 * Numeric helpers for progress percentages, amount formatting, two-decimal rounding, and parsing
 * that falls back to a default value instead of throwing.
 */
package com.jalmelio.user.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CalculateUtils {

    /**
     * 获取除数运算结果
     */
    public static int getDivInt(int amount, int finishAmount) {
        // Non-positive inputs give 0, which also avoids dividing by zero.
        if (finishAmount <= 0 || amount <= 0) {
            return 0;
        }

        if (finishAmount >= amount) {
            return 100;
        }
        //后面参数表示小数精度，结果为非有限小数时采用四舍五入方式
        double percent = ((double) finishAmount / amount) * 100;
        BigDecimal bg = new BigDecimal(percent).setScale(0, RoundingMode.HALF_UP);
        int progress = bg.intValue();
        // Keeps any real progress visible: 1 of 300 is 0.33%, which rounds to 0 and is raised to
        // 1.
        if (progress == 0 && finishAmount > 0) {
            progress = 1;
        }

        // Keeps 100 for true completion: 299 of 300 is 99.67%, which rounds to 100 and is capped
        // at 99.
        if (progress == 100 && finishAmount < amount) {
            progress = 99;
        }
        return progress;
    }

    /**
     * 格式化金额
     */
    public static String getFormatAmount(double amount) {
        DecimalFormat bf = new DecimalFormat("0.00");
        return bf.format(amount);
    }

    public static String formatAmountWan(double amount) {
        if (amount <= 0) {
            return "";
        }
        if (amount >= 10000) {
            // At 10000 or more the value is truncated to whole units, so 25800 gives "2万". Below
            // that it keeps two decimals, so 5000 gives "0.50万".
            return (int) amount / 10000 + "万";
        }
        return formatDouble2(amount / 10000) + "万";
    }

    public static String formatDouble1(double dou) {
        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(dou);
    }

    /**
     * 金额保留两位小数
     */
    public static String formatDouble2(double dou) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(dou);
    }


    /**
     * double保留两位小数
     */
    public static double toDouble2(double d) {
        //后面参数表示小数精度，结果为非有限小数时采用四舍五入方式
        BigDecimal bg = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP);
        return bg.doubleValue();
    }


    /**
     * 计算收益
     */
    public static double calculateIncomeByPerAmount(double number, double unitIncome) {
        if (number <= 0 || unitIncome <= 0) {
            return 0;
        }
        // Non-positive quantity or unit income yields 0 before any multiplication.
        return toDouble2(number * unitIncome);
    }

    /**
     * 转int
     */
    public static int toInt(String str, int defValue) {
        // A null, blank or decimal string such as "12.5" falls back to defValue, because any
        // exception is swallowed; the other parsers below do the same.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static long toLong(String str, long defValue) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static double toDouble(String str, double defValue) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static float toFloat(String str, float defValue) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
        }
        return defValue;
    }
}
