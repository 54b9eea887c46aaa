package com.zalrofen.Fragment;

/**
 * PerformanceTabActivity's chart tab. For now it shows the same results as the list tab, one line
 * per entry.
 */
public class CopyOfTestDetailFragment extends TestSubjectDetailFragment {
}
