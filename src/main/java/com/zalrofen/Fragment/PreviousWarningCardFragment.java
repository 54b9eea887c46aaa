/*
 * Shows its arguments as text through PlainFragment; TAG holds the class name as written.
 */
package com.zalrofen.Fragment;

/**
 * The warning or appreciation cards given to a student or by a teacher. For now it shows its
 * arguments.
 */
public class PreviousWarningCardFragment extends PlainFragment {

    public static String TAG = "PreviousWarningCardFragment";
}
