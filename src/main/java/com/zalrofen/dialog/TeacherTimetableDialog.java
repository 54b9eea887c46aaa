/*
 * Builds a plain list dialog of timetable actions from a fixed label table. It leaves out action 1
 * unless role is 1 and reports the action number of the tapped row. A parallel list maps list
 * indexes back to action numbers, because dropping action 1 shifts them.
 */
package com.zalrofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrofen.R;

import java.util.ArrayList;

/**
 * Lists what a teacher can open for one period of the timetable: 1 attendance, 2 homework,
 * 3 notice, 4 syllabus, 5 diary, 6 warning cards, 7 appreciation cards, 8 performance.
 * Attendance is taken by the class teacher (role 1), so action 1 is offered only for that role.
 */
public class TeacherTimetableDialog extends DialogFragment {

    public interface OnActionSelectedListener {
        void onActionSelected(int type);
    }

    /**
     * Action n uses LABELS[n - 1], so this order fixes the action numbers.
     */
    private static final int[] LABELS = {R.string.dialog_attendance, R.string.dialog_homework, R.string.dialog_notice,
            R.string.dialog_syllabus, R.string.dialog_diary, R.string.dialog_warning_cards,
            R.string.dialog_appreciation_cards, R.string.dialog_performance};

    private int role;
    private OnActionSelectedListener listener;

    public TeacherTimetableDialog() {
    }

    public TeacherTimetableDialog(Context context, int role, OnActionSelectedListener listener) {
        this.role = role;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // types and labels grow together; index i of the dialog list maps to types.get(i).
        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int type = 1; type <= LABELS.length; type++) {
            // With any role but 1 the list starts at homework, so tapping the first row reports 2.
            if (type != 1 || role == 1) {
                types.add(type);
                labels.add(getString(LABELS[type - 1]));
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> listener.onActionSelected(types.get(which)))
                .create();
    }
}
