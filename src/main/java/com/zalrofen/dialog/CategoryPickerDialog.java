/*
 * Builds a single-choice dialog from a list of CategoryModel, marks the entry whose id equals the
 * selected category, and returns the picked entry's id through the listener. The state comes only
 * from the constructor; the no-argument constructor leaves it unset.
 */
package com.zalrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrofen.R;
import com.zalrofen.model.CategoryModel;

import java.util.ArrayList;

/**
 * Lists the class categories in the order given (the caller puts "All", id -1, first) with the
 * current one marked, and reports the id of the one picked.
 */
public class CategoryPickerDialog extends DialogFragment {

    public interface OnCategorySelectedListener {
        void onCategorySelected(int categoryId);
    }

    private ArrayList<CategoryModel> categories;
    private int selectedCategory;
    private OnCategorySelectedListener listener;

    public CategoryPickerDialog() {
    }

    public CategoryPickerDialog(Activity activity, ArrayList<CategoryModel> categories, int selectedCategory, String from, OnCategorySelectedListener listener) {
        this.categories = categories;
        this.selectedCategory = selectedCategory;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[categories.size()];
        // Stays -1, which leaves nothing marked, when no category has the selected id.
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = categories.get(i).getName();
            if (categories.get(i).getId() == selectedCategory) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_pick_category)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // The dialog is dismissed before the callback, so the listener runs with the
                    // picker already closing.
                    dismiss();
                    // The category id is reported, not the list index. For example, picking the
                    // first entry reports -1 when that entry is "All".
                    listener.onCategorySelected(categories.get(which).getId());
                })
                .create();
    }
}
