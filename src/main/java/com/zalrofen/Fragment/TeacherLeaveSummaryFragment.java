package com.zalrofen.Fragment;

/** The teachers' leaves. For now it shows its arguments. */
public class TeacherLeaveSummaryFragment extends PlainFragment {
}
