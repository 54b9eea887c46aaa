/*
 * Builds a two-choice sort dialog. It turns the current sortMode into the marked index and reports
 * the sort key string of the choice through the listener.
 */
package com.zalrofen.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrofen.R;

/**
 * Lets the user sort the student list by roll number ("RollNo", sortMode 1) or by name ("Name",
 * sortMode 2). The current order is marked.
 */
public class SortStudentDialog extends DialogFragment {

    public interface OnSortListener {
        void onSortSelected(String sortBy);
    }

    /**
     * Index 0 is "RollNo" and index 1 is "Name", in the same order as the labels.
     */
    private static final String[] SORT_KEYS = {"RollNo", "Name"};

    private int sortMode;
    private OnSortListener listener;

    public SortStudentDialog() {
    }

    public SortStudentDialog(int sortMode, OnSortListener listener) {
        this.sortMode = sortMode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = {getString(R.string.dialog_roll_number), getString(R.string.dialog_name)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_sort_by)
                .setSingleChoiceItems(labels, sortMode - 1, (dialog, which) -> {
                    dismiss();
                    // Reports the key string, not the mode number.
                    listener.onSortSelected(SORT_KEYS[which]);
                })
                .create();
    }
}
