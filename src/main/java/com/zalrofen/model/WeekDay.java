/*
 * A plain holder with public mutable fields and no logic. The constructor only stores the four
 * values, and callers may change them afterwards.
 */
package com.zalrofen.model;

/** One day of the horizontal day strip: its name, day of month, date text and time. */
public class WeekDay {

    public String dayName;
    public String day;
    public String selectedDate;
    public long timeInMillis;

    public WeekDay(String dayName, String day, String selectedDate, long timeInMillis) {
        this.dayName = dayName;
        this.day = day;
        this.selectedDate = selectedDate;
        this.timeInMillis = timeInMillis;
    }
}
