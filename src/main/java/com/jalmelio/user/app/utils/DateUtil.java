/*
 * Date helpers built on SimpleDateFormat and the pattern constants, mostly using the compact
 * yyyyMMdd form in the default time zone. Each method builds its own formatter, because
 * SimpleDateFormat is not thread-safe. The single-argument strToDate checks yyyyMMdd input and
 * wraps failures in RuntimeException. The string-based offset and formatting methods all go
 * through it. daysBetween compares two such strings by whole days, and AppUpdateManager uses it
 * with getDate to measure time since a cancel.
 */
package com.jalmelio.user.app.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    public static final String DATE_TIME = "yyyyMMddHHmmss";
    public static final String SHORT_DATE = "yyyyMMdd";
    public static final String SHORT_TIME = "HHmmss";
    public static final String DATE_ANT_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_ANT_TIME_S = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_ANT_TIME_S_S = "yyyy-MM-dd HH:mm:ss:SSS";
    public final static String DATE = "yyyy-MM-dd";
    public static final String TIME = "HH:mm:ss";

    /**
     * Used to turn millisecond differences into whole days in daysBetween.
     */
    public static final long MILLIS_PER_DAY = 86400000L; /* 1000 * 60 * 60 * 24; */
    /**
     * 指定的日期最大值
     */
    public static final long maxDate = 64058832000000L;

    /**
     * 获取格式化的日期字符串
     *
     * @return 格式化的日期字符串
     */
    public static String getShortDateString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE);


        return format.format(date);
    }


    /**
     * 获取当前日期格式化后的字符串
     *
     * @return String
     */
    public static String getNowDateString() {
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE);
        return format.format(new Date());
    }

    /**
     * 获取当前时间格式化后的字符串
     *
     * @return String
     */
    public static String getNowTimeString() {
        SimpleDateFormat format = new SimpleDateFormat(SHORT_TIME);
        return format.format(new Date());
    }

    /**
     * 获取当前日期的前一天的字符串
     */
    public static String getPreDateString() {
        return getDifferDateString(-1);
    }

    /**
     * 获取指定日期的前一天的字符串
     */
    public static String getPreDateString(String day) {
        // Goes through strToDate, so input must be exactly eight characters or a RuntimeException
        // is thrown.
        Date date = strToDate(day);

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);//日期往前移动一天
        return getShortDateString(calendar.getTime());
    }

    /**
     * 获取与当前日期相差指定天数的日期字符串
     */
    public static String getDifferDateString(int differ) {
        Date date = new Date();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar rolls across month and year boundaries, so -1 from the first of a month gives
        // the previous month's last day.
        calendar.add(Calendar.DATE, differ);//整数往后推,负数往前移动
        return getShortDateString(calendar.getTime());
    }

    /**
     * 获取当前日期时间的字符串
     *
     * @return String
     */
    public static String getNowString() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
        return format.format(new Date());
    }


    /**
     * 将日期转换成指定格式的字符串
     *
     * @param date   日期
     * @param format 格式化格式
     * @return String
     */
    public static String getDateString(Date date, String format) {
        SimpleDateFormat sft = new SimpleDateFormat(format);
        return sft.format(date);
    }

    /**
     * 将yyyyMMdd类型的字符串转成日期
     */
    public static Date strToDate(String dateStr) {
        // The length check rejects forms like "2024-1-1" before parsing. The default lenient parse
        // still rolls an out-of-range month or day into the next period.
        if (TextUtils.isEmpty(dateStr) || dateStr.length() != 8) {
            throw new RuntimeException("日期参数不合法");
        }
        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE);
            date = format.parse(dateStr);

        } catch (Exception e) {
            // Checked ParseException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
        return date;

    }

    public static Date strToDate(String dateStr, String formatStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.parse(dateStr);

    }

    /**
     * 根据指定的日期获取相差N个月后的date
     */
    public static String getMonthOffsetDateString(String dateStr, int monthOff) throws ParseException {
        Calendar cal = Calendar.getInstance();    //获取Calendar实例
        cal.setTime(strToDate(dateStr));    //设置时间为指定日期
        // Adding months clamps the day, so the 31st plus one month becomes the last day of a
        // shorter month.
        cal.add(Calendar.MONTH, monthOff);    //日期加上指定月数

        Date offDate = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE);


        return format.format(offDate);
    }


    /**
     * 获取给定日期相差指定天数的日期
     *
     * @return 相差指定天数的日期
     */
    public static Date getDiffDay(Date date, int diff) {

        Calendar cal = Calendar.getInstance();    //获取Calendar实例
        cal.setTime(date);    //设置时间为给定日期
        cal.add(Calendar.DATE, diff);    //日期加上指定天数

        return cal.getTime();

    }


    /**
     * 获取给定日期相差指定秒数的日期
     *
     * @return 相差指定秒数的日期
     */
    public static Date getDiffSecond(Date date, long second) {
        long dateTime = date.getTime();

        // second is a long, so 1000 * second is computed in long arithmetic.
        long dateTimeResult = dateTime + (1000 * second);

        return new Date(dateTimeResult);
    }

    /**
     * 获取给定日期相差指定天数的日期
     *
     * @param dateStr 日期格式"yyyyMMdd"
     * @return 相差指定天数的日期
     * @throws ParseException
     */
    public static String getDiffDay(String dateStr, int diff) throws ParseException {

        Calendar cal = Calendar.getInstance();    //获取Calendar实例
        cal.setTime(strToDate(dateStr));    //设置时间为指定日期
        cal.add(Calendar.DATE, diff);    //日期加上指定天数

        return getShortDateString(cal.getTime());

    }


    public static int daysBetween(String date1, String date2) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(SHORT_DATE);

        Long to = df.parse(date1).getTime();

        long from = df.parse(date2).getTime();

        // Integer division truncates toward zero: the 10th against the 3rd of one month gives 7,
        // and the reverse gives -7.
        long between_days = (to - from) / MILLIS_PER_DAY;

        // The long is converted through a string, so a value outside int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 间隔天数无异常封装
     */
    public static int daysBetweenV2(String date1, String date2) {
        try {
            return DateUtil.daysBetween(date1, date2);
        } catch (Exception e) {
            // Parse failures come out unchecked with the cause attached.
            throw new RuntimeException("时间转换异常", e);
        }

    }

    /**
     * 装换日期格式
     */
    public static String formatDateString(String date, String formatter) throws ParseException {
        Date d = strToDate(date);

        return getDateString(d, formatter);
    }

    /**
     * 装换成短日期
     */
    public static String convertToShortDate(String dateStr, String sourceFormatter) {

        // Empty input yields null, while unparsable input throws.
        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(sourceFormatter)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(sourceFormatter);
        Date date;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException("日期装换出错:dateStr=" + dateStr + ",sourceFormatter=" + sourceFormatter, e);
        }

        return getShortDateString(date);
    }

    /**
     * 装换日期格式
     */
    public static String convertDataFormat(String dateStr, String sourceFormatter, String targetFormatter) {

        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(sourceFormatter) || TextUtils.isEmpty(targetFormatter)) {
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat(sourceFormatter);
        Date date;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException("日期装换出错:dateStr=" + dateStr + ",sourceFormatter=" + sourceFormatter, e);
        }

        return getDateString(date, targetFormatter);
    }

    /**
     * Formats epoch milliseconds as yyyyMMdd in the default time zone; AppUpdateManager uses it to
     * turn the saved cancel time into a date for daysBetweenV2.
     */
    public static String getDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(SHORT_DATE);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }
}
