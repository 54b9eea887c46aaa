/*
 * Shows its arguments as text through PlainFragment; TAG holds the class name as spelled.
 */
package com.zalrofen.Fragment;

/** A student's attendance by month. For now it shows its arguments. */
public class StudentAttendanceCalendarFargment extends PlainFragment {

    public static String TAG = "StudentAttendanceCalendarFargment";
}
