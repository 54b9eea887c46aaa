/*
 * Builds a single-choice dialog with three fixed filters and reports the status id of the one
 * picked. The current status is marked by finding it in STATUS_IDS.
 */
package com.zalrofen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrofen.R;

/**
 * Lets the user choose which notifications are listed: unread (status 0), read (1) or all (-1).
 * The current status is marked.
 */
public class NotificationFilterDialog extends DialogFragment {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int statusId);
    }

    /**
     * The order must match the labels: index 0 unread, 1 read, 2 all.
     */
    private static final int[] STATUS_IDS = {0, 1, -1};

    private int statusId;
    private OnFilterSelectedListener listener;

    public NotificationFilterDialog() {
    }

    public NotificationFilterDialog(Context context, int statusId, OnFilterSelectedListener listener) {
        this.statusId = statusId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = {getString(R.string.dialog_unread), getString(R.string.dialog_read), getString(R.string.dialog_all)};
        // Stays -1, leaving nothing marked, if the status is not 0, 1 or -1.
        int checked = -1;
        for (int i = 0; i < STATUS_IDS.length; i++) {
            if (STATUS_IDS[i] == statusId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_filter_notifications)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dismiss();
                    // Maps the tapped index back to a status id, so tapping "All" reports -1.
                    listener.onFilterSelected(STATUS_IDS[which]);
                })
                .create();
    }
}
