package com.zalrofen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting and parsing with English month and day names. */
public class DateUtils {

    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** The date the value gives in the pattern, or null when it doesn't parse. */
    public static Date parseDate(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The value rewritten from one pattern to another; the value itself when it doesn't parse. */
    public static String convertDate(String inPattern, String value, String outPattern) {
        Date date = parseDate(inPattern, value);
        return date == null ? value : formatDate(outPattern, date);
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, new Date());
    }
}
