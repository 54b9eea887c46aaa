package com.zalrofen.Fragment;

/** A student's attendance report. For now it shows its arguments. */
public class AttendanceReportFragment extends PlainFragment {
}
