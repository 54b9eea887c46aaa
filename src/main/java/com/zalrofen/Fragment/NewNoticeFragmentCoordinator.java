/*
 * Shows its arguments as text through PlainFragment; TAG holds the class name.
 */
package com.zalrofen.Fragment;

/** Creates a notice as a coordinator. For now it shows its arguments. */
public class NewNoticeFragmentCoordinator extends PlainFragment {

    public static String TAG = "NewNoticeFragmentCoordinator";
}
