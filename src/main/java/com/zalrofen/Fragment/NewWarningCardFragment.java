/*
 * Shows its arguments as text through PlainFragment; TAG holds its class name.
 */
package com.zalrofen.Fragment;

/** Gives a warning card. For now it shows its arguments. */
public class NewWarningCardFragment extends PlainFragment {

    public static String TAG = "NewWarningCardFragment";
}
