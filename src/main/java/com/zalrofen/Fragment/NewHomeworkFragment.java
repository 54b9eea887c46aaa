/*
 * Shows its arguments as text through PlainFragment; TAG holds the class name.
 */
package com.zalrofen.Fragment;

/** Creates a homework. For now it shows its arguments. */
public class NewHomeworkFragment extends PlainFragment {

    public static String TAG = "NewHomeworkFragment";
}
