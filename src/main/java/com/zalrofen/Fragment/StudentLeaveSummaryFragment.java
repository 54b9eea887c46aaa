package com.zalrofen.Fragment;

/** The students' leaves. For now it shows its arguments. */
public class StudentLeaveSummaryFragment extends PlainFragment {
}
