package com.zalrofen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalrofen.R;
import com.zalrofen.model.OptionItem;

import java.util.ArrayList;

/**
 * Legend of a screen's icons: one row per item with its icon on the item's colour and its title.
 * The rows only inform; tapping them does nothing.
 */
public class OptionsDialog extends DialogFragment {

    private ArrayList<OptionItem> items;

    public OptionsDialog() {
    }

    public OptionsDialog(Context context, ArrayList<OptionItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (OptionItem item : items) {
            View row = inflater.inflate(R.layout.item_option, rows, false);
            ImageView icon = row.findViewById(R.id.img_icon);
            icon.setImageResource(item.getDrawableRes());
            if (!TextUtils.isEmpty(item.getColorHex())) {
                icon.setBackgroundColor(Color.parseColor(item.getColorHex()));
            }
            ((TextView) row.findViewById(R.id.txt_title)).setText(item.getTitle());
            rows.addView(row);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_legend)
                .setView(rows)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
