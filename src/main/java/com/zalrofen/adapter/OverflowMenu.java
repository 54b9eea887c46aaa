/*
 * Shows a popup menu under an anchor view, built from {id, label-resource} pairs, and passes the
 * id of the tapped entry to a callback.
 */
package com.zalrofen.adapter;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.function.IntConsumer;

/** A row's overflow menu: each entry is {id, label}; the chosen entry's id is reported. */
class OverflowMenu {

    static void show(View anchor, int[][] entries, IntConsumer chosen) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int[] entry : entries) {
            // The id is also the item's order, so entries appear sorted by id whatever their array
            // order; entry[1] must be a string resource id.
            popup.getMenu().add(Menu.NONE, entry[0], entry[0], entry[1]);
        }
        popup.setOnMenuItemClickListener(item -> {
            chosen.accept(item.getItemId());
            // Returning true marks the click as handled.
            return true;
        });
        popup.show();
    }
}
