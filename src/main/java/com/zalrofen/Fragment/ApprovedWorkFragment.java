package com.zalrofen.Fragment;

/** The approved works. For now it shows its arguments. */
public class ApprovedWorkFragment extends PlainFragment {
}
