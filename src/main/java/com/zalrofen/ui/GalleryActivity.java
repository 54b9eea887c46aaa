/*
 * Supplies only the toolbar title; PlainActivity lists the handed extras beneath it.
 */
package com.zalrofen.ui;

/** The gallery of a teacher or a student. For now it shows the extras it is handed. */
public class GalleryActivity extends PlainActivity {

    @Override
    protected String getScreenTitle() {
        return "Gallery";
    }
}
