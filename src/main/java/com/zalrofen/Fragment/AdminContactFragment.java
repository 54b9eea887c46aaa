package com.zalrofen.Fragment;

/** The admin's notes. For now it shows its arguments. */
public class AdminContactFragment extends PlainFragment {
}
