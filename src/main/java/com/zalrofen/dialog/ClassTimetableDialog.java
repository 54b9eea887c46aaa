/*
 * Builds a plain list dialog of class-period options from a fixed label table and reports the
 * chosen option number, not the list index. Leaving out option 9 shifts list indexes, so a
 * parallel list maps each index back to its option number.
 */
package com.zalrofen.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zalrofen.R;

import java.util.ArrayList;

/**
 * Lists what can be opened for one class period: 1 syllabus, 2 homework, 3 notice, 4 gallery,
 * 5 diary, 6 attendance, 7 warning cards, 8 appreciation cards, 9 leave applications,
 * 10 performance. Leave applications go to the class teacher, so option 9 is offered only when
 * the period's teacher is the class teacher.
 */
public class ClassTimetableDialog extends DialogFragment {

    public interface OnClassOptionListener {
        void onOptionSelected(int option);
    }

    /**
     * Option n uses LABELS[n - 1], so the order here fixes the option numbers.
     */
    private static final int[] LABELS = {R.string.dialog_syllabus, R.string.dialog_homework, R.string.dialog_notice,
            R.string.dialog_gallery, R.string.dialog_diary, R.string.dialog_attendance, R.string.dialog_warning_cards,
            R.string.dialog_appreciation_cards, R.string.dialog_leave_applications, R.string.dialog_performance};

    private boolean isClassTeacher;
    private OnClassOptionListener listener;

    public ClassTimetableDialog() {
    }

    public ClassTimetableDialog(FragmentActivity activity, boolean isClassTeacher, OnClassOptionListener listener) {
        this.isClassTeacher = isClassTeacher;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // options and labels grow together; index i of the dialog list maps to options.get(i).
        ArrayList<Integer> options = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int option = 1; option <= LABELS.length; option++) {
            // When the flag is false the list has nine rows. Tapping the ninth row (index 8) then
            // reports option 10, not 9.
            if (option != 9 || isClassTeacher) {
                options.add(option);
                labels.add(getString(LABELS[option - 1]));
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> listener.onOptionSelected(options.get(which)))
                .create();
    }
}
