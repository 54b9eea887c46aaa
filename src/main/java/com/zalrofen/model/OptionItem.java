/*
 * An immutable value for one options-dialog row: all three fields are final and are set once, in
 * the constructor.
 */
package com.zalrofen.model;

/** One choice of the options dialog: an icon, a title and a colour ("#rrggbb", or empty). */
public class OptionItem {

    /**
     * An Android drawable resource id, passed as a plain int.
     */
    private final int drawableRes;
    private final String title;
    private final String colorHex;

    public OptionItem(int drawableRes, String title, String colorHex) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.colorHex = colorHex;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public String getColorHex() {
        return colorHex;
    }
}
