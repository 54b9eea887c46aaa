/*
 * Shows its arguments as text through PlainFragment; TAG holds its class name.
 */
package com.zalrofen.Fragment;

/** Creates a notice. For now it shows its arguments. */
public class NewNoticeFragment extends PlainFragment {

    public static String TAG = "NewNoticeFragment";
}
