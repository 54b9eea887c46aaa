/*
 * Builds a single-choice dialog of classes, marks the one whose id matches the selected id, and on
 * a pick sends the class id and its display label to the listener. The state comes only from the
 * constructor; the no-argument constructor leaves it unset.
 */
package com.zalrofen.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrofen.R;
import com.zalrofen.model.ClassInfo;

import java.util.ArrayList;

/**
 * Lists the classes as "Name-Section" (the name alone without a section) with the current one
 * marked, and reports the picked class's id and that label.
 */
public class ClassPickerDialog extends DialogFragment {

    public interface OnClassPickedListener {
        void onClassIdPicked(int classId);

        void onClassPicked(int classId, String className);
    }

    private ArrayList<ClassInfo> classes;
    private int selectedClassId;
    private OnClassPickedListener listener;

    public ClassPickerDialog() {
    }

    public ClassPickerDialog(FragmentActivity activity, ArrayList<ClassInfo> classes, int selectedClassId, String from, OnClassPickedListener listener) {
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[classes.size()];
        // Stays -1, leaving nothing marked, if no class has the selected id.
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            // Class 7 with section B shows as "7-B". A null or empty section shows just "7".
            labels[i] = !TextUtils.isEmpty(classes.get(i).getSection()) ? classes.get(i).getName() + "-" + classes.get(i).getSection() : classes.get(i).getName();
            if (classes.get(i).getId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_pick_class)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // The dialog is dismissed before either callback runs.
                    dismiss();
                    int classId = classes.get(which).getId();
                    // Both callbacks fire on every pick: first the bare id, then the id with the
                    // same label the list showed.
                    listener.onClassIdPicked(classId);
                    listener.onClassPicked(classId, labels[which]);
                })
                .create();
    }
}
